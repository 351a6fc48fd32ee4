/*
 * Stand-in for the Umeng social SDK's UMSocialService, not the SDK.
 * It signs in one stand-in account of this device: an id generated once and kept in the
 * app's SharedPreferences file "umeng_standin" (key "uid"), nickname "wx_" + its first 8 characters.
 * Listeners are called synchronously on the caller's thread.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMSocialService {

	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		Bundle value = new Bundle();
		value.putString("uid", uid(context));
		listener.onComplete(value, platform);
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
		listener.onStart();
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("nickname", "wx_" + uid(context).substring(0, 8));
		listener.onComplete(200, info);
	}

	private static String uid(Context context) {
		SharedPreferences sp = context.getSharedPreferences("umeng_standin", 0);
		String uid = sp.getString("uid", null);
		if (uid == null) {
			uid = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("uid", uid).commit();
		}
		return uid;
	}
}
