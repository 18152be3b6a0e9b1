package cn.com.zalvidor.android.hntour.domain;

/**
 * 取消规则
 */
public class CancelPenalty {
}
