package cn.com.zalvidor.android.hntour;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
