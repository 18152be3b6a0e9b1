package cn.com.zalvidor.android.hntour.domain;

/**
 * 场景
 */
public class Scene {
}
