/*
 * Stand-in for the Sina Weibo SDK's WeiboException, not the SDK.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends Exception {
}
