package cn.com.zalvidor.android.hntour.domain;

/**
 * 人人网头像
 */
public class Renren_head {
}
