/*
 * Exposes the JPUSH_MESSAGE permission name as a string constant.
 */
package cn.com.solrevik.yixian;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "cn.com.solrevik.yixian.permission.JPUSH_MESSAGE";
	}
}
