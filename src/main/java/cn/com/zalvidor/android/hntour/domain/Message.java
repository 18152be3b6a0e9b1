package cn.com.zalvidor.android.hntour.domain;

/**
 * 会员消息
 */
public class Message {
}
