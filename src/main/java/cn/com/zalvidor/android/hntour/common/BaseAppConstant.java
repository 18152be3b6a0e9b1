package cn.com.zalvidor.android.hntour.common;

/**
 * 应用常量的父类
 */
public class BaseAppConstant {
}
