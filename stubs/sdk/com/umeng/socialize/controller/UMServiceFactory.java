/*
 * Stand-in for the Umeng social SDK's UMServiceFactory, not the SDK.
 * Only the member the app calls.
 */
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
