package cn.com.zalvidor.android.hntour.domain;

/**
 * 航班
 */
public class HangBan {
}
