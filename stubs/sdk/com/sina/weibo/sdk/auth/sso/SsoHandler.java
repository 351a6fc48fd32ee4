/*
 * Stand-in for the Sina Weibo SDK's SsoHandler, not the SDK.
 * authorizeWeb signs in one stand-in account of this device: a uid generated once and kept in the
 * app's SharedPreferences file "weibo_standin" (key "uid"); the listener gets, synchronously on the
 * caller's thread, a Bundle with "uid", "access_token" and "expires_in" (seconds).
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {

	private Activity activity;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.activity = activity;
	}

	public void authorizeWeb(WeiboAuthListener listener) {
		SharedPreferences sp = activity.getSharedPreferences("weibo_standin", 0);
		String uid = sp.getString("uid", null);
		if (uid == null) {
			uid = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("uid", uid).commit();
		}
		Bundle values = new Bundle();
		values.putString("uid", uid);
		values.putString("access_token", "standin-" + uid);
		values.putString("expires_in", "86400");
		listener.onComplete(values);
	}
}
