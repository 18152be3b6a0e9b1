package cn.com.zalvidor.android.hntour.domain;

/**
 * 公交
 */
public class GongJiao {
}
