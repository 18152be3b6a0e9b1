package cn.com.zalvidor.android.hntour.domain;

/**
 * 自行车
 */
public class ZiXingChe {
}
