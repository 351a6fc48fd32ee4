package cn.com.solrevik.yixian;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
