package cn.com.zalvidor.android.hntour.domain;

/**
 * 火车
 */
public class HuoChe {
}
