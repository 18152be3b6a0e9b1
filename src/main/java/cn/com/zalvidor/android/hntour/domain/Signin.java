package cn.com.zalvidor.android.hntour.domain;

/**
 * 签到
 */
public class Signin {
}
