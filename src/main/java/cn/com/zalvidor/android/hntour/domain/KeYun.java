package cn.com.zalvidor.android.hntour.domain;

/**
 * 客运
 */
public class KeYun {
}
