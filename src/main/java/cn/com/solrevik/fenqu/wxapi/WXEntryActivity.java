package cn.com.solrevik.fenqu.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 在包名的wxapi下放置一个名为WXEntryActivity的类，用于接收微信返回的数据。
 */
public class WXEntryActivity extends WXCallbackActivity {

}
