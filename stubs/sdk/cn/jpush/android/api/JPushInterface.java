/*
 * Stand-in for the JPush SDK's JPushInterface, not the SDK. This device is never registered for push.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static String getRegistrationID(Context context) {
		return "";
	}
}
