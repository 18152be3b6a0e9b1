package cn.com.zalvidor.android.hntour.domain;

/**
 * 宾馆属性
 */
public class HotelDescriptiveInfo {
}
