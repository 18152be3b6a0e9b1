package cn.com.zalvidor.android.hntour.domain;

/**
 * 游记
 */
public class Note {
}
