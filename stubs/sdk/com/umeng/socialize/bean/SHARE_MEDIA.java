/*
 * Stand-in for the Umeng social SDK's SHARE_MEDIA, not the SDK. Only the constant the app uses.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN
}
