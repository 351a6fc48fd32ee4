/*
 * Signs a user in with the typed username and password or through WeChat or Weibo authorization.
 * All three paths end in the background method loadDataBackground, which uses the password login
 * when its argument is null and the third-party login otherwise. On success it stores the returned
 * profile in the "fenqu" preferences, reports the device's JPush registration id, counts the cart
 * items and returns to the previous fragment. On failure it shows the server's message or a
 * generic error. The progress dialog, the request parameter and the response are fields shared
 * between the click handlers, the background call and the UI-thread methods.
 */
package cn.com.solrevik.fenqu.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.solrevik.fenqu.MainActivity;
import cn.com.solrevik.fenqu.MyAuthInterceptor;
import cn.com.solrevik.fenqu.MyContext;
import cn.com.solrevik.fenqu.RestAPIClient;
import cn.com.solrevik.fenqu.model.RKLogin3rdPrm;
import cn.com.solrevik.fenqu.model.RKLoginPrm;
import cn.com.solrevik.fenqu.model.RKUpdateinfoPrm;
import cn.com.solrevik.fenqu.model.RKUserinfoResult;
import cn.com.solrevik.yixian.R;
import cn.jpush.android.api.JPushInterface;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.annotations.rest.RestService;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestTemplate;

@EFragment(R.layout.fq_login)
public class FqLoginFragment extends BaseFragment {

	/**
	 * Client whose RestTemplate gets authInterceptor in initAuth, before any login call is made.
	 */
	@RestService
	RestAPIClient client;
	@Bean
	MyAuthInterceptor authInterceptor;

	@ViewById(R.id.login_username)
	TextView usernameTv;
	@ViewById(R.id.login_password)
	TextView passwordTv;
	/**
	 * Opened in loadData on the "fenqu" file; a successful login writes the profile into it, and
	 * the personal center reads username and userid back from it.
	 */
	SharedPreferences sPreferences;
	private MyContext myContext;
	/**
	 * Social service obtained in loadData under the "com.umeng.login" descriptor; the WeChat flow
	 * uses it for authorization and for the profile lookup.
	 */
	UMSocialService mController;

	// 第三方登录所用到的变量
	private AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;
	private AuthListener mLoginListener = new AuthListener();

	/**
	 * Filled by doLoad just before the background call reads it; third-party logins do not use it.
	 */
	RKLoginPrm parameter;// 上传的参数
	/**
	 * Overwritten by each login response; its result code and userinfo decide the branch taken in
	 * loadDataBackground.
	 */
	RKUserinfoResult rkResult = new RKUserinfoResult();// 访问网络返回的对象
	int result;

	@AfterInject
	void initAuth() {
		RestTemplate restTemplate = client.getRestTemplate();
		List<ClientHttpRequestInterceptor> innerInterceptors = new ArrayList<ClientHttpRequestInterceptor>();
		innerInterceptors.add(authInterceptor);
		// Replaces any interceptors already on the template, so login requests carry only
		// authInterceptor.
		restTemplate.setInterceptors(innerInterceptors);
	}

	@AfterViews
	public void loadData() {
		MainActivity.setTitle("登陆");
		myContext = (MyContext) getActivity().getApplication();
		sPreferences = getActivity().getSharedPreferences("fenqu", Context.MODE_PRIVATE);
		MainActivity.showBack();

		mController = UMServiceFactory.getUMSocialService("com.umeng.login");
	}

	@Click(R.id.login_load)
	void doLoad() {
		// A new parameter object is built on each click; the null argument passed below selects
		// the username and password branch.
		parameter = new RKLoginPrm();
		parameter.setUsername(usernameTv.getText().toString());
		parameter.setUserpass(passwordTv.getText().toString());
		loadDataBackground(null);
	}

	// 登录返回数据后跳转
	@UiThread
	public void startFragmentUi(String cartsCount) {
		// Runs on the UI thread after a successful login: publishes the cart count, dismisses any
		// progress dialog and returns through MainActivity.previousFragment.
		MainActivity.setCartsCount(cartsCount);
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		MainActivity.previousFragment(getActivity());
	}

	@Background
	public void loadDataBackground(RKLogin3rdPrm rkLogin3rdPrm) {
		try {
			// Called from the background thread, so the dialog is shown by a post to the UI
			// thread; the null check there keeps repeated logins from opening more than one
			// dialog.
			dialogShowUi();

			// A null argument means the typed credentials held in parameter; otherwise the WeChat
			// or Weibo account object is sent.
			if (rkLogin3rdPrm == null) {
				rkResult = client.doLogin(parameter).getBody();// 获取对象
			} else {
				rkResult = client.doLogin3rd(rkLogin3rdPrm).getBody();// 获取对象
			}
			result = rkResult.getResult();
			Log.i("-----------------", result + "");
			// A result code of 1 is the only success branch; any other value shows the response's
			// extra text as a toast.
			if (result == 1) {
				// Writes all profile fields through one editor and commits synchronously, so the
				// user id is stored before the push id update and the cart call run.
				sPreferences.edit().putString("userid", rkResult.getUserinfo().getUserid())
						.putString("username", rkResult.getUserinfo().getUsername())
						.putString("shoujianren", rkResult.getUserinfo().getShoujianren())
						.putString("userphone", rkResult.getUserinfo().getUserphone())
						.putString("address", rkResult.getUserinfo().getAddress())
						.putString("idcardno", rkResult.getUserinfo().getIdcardno())
						.putString("idcardimage1", rkResult.getUserinfo().getIdcardimage1())
						.putString("idcardimage2", rkResult.getUserinfo().getIdcardimage2())
						.putString("weixinid", rkResult.getUserinfo().getWeixinid())
						.putString("weixinname", rkResult.getUserinfo().getWeixinname())
						.putString("weiboid", rkResult.getUserinfo().getWeiboid())
						.putString("weiboname", rkResult.getUserinfo().getWeiboname()).commit();

				// 把极光ID上传
				RKUpdateinfoPrm rkUpdateinfoPrm = new RKUpdateinfoPrm();
				rkUpdateinfoPrm.setUserid(rkResult.getUserinfo().getUserid());
				rkUpdateinfoPrm.setPlatform("android");
				// Reports the device's JPush registration id together with the returned user id
				// and platform "android".
				rkUpdateinfoPrm.setJpushid(JPushInterface.getRegistrationID(getActivity()));
				client.doUpdateinfo(rkUpdateinfoPrm);

				// 网络访问得到购物车列表，取购物车数量
				String cartsCount = String.valueOf(client.doMycart(rkResult.getUserinfo().getUserid()).getGoodlist().size());
				startFragmentUi(cartsCount);
			} else {
				dialogDismissUi();
				toastUi(rkResult.getExtra());
			}

		} catch (Exception e) {
			// Any exception in the calls above closes the dialog and shows a generic login-error
			// toast.
			e.printStackTrace();
			dialogDismissUi();
			toastUi("登录过程中出错！");
		}
	}

	@UiThread
	public void updeUi() {

	}

	/**
	 * Progress dialog shared by the show, dismiss and start methods; it is null whenever no dialog
	 * is showing.
	 */
	ProgressDialog dialog;

	@UiThread
	public void toastUi(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	@UiThread
	public void dialogShowUi() {
		// Creates an indeterminate dialog with no title, and only when none is already showing.
		if (dialog == null) {
			dialog = ProgressDialog.show(getActivity(), null, "正在登陆...", true);
		}
	}

	@UiThread
	public void dialogDismissUi() {
		// Does nothing when no dialog exists, so both the failure branch and the exception path
		// can call it.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Click(R.id.login_register)
	void doRegister() {// 注册
		// Registration and password recovery open separate activities rather than swapping
		// fragments.
		Intent intent = new Intent(getActivity(), FqRigisterActivity_.class);
		startActivity(intent);
	}

	@Click(R.id.login_lost_password)
	void doLostPwd() {// 忘记密码
		Intent intent = new Intent(getActivity(), FqLostPasswordActivity_.class);
		startActivity(intent);
	}

	/**
	 * 第三方登录
	 */

	@Click(R.id.login_weixin)
	void doWeiXin() {// 微信登录
		// 添加微信平台
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// Registers the WeChat platform with the social SDK on each click, before doOauthVerify
		// starts authorization.
		UMWXHandler wxHandler = new UMWXHandler(getActivity(), appId, appSecret);
		wxHandler.addToSocialSDK();
		// The flow has two steps: authorization returns a uid in the bundle, then getPlatformInfo
		// fetches the profile whose nickname becomes the login name.
		mController.doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
				Toast.makeText(getActivity(), "授权开始", Toast.LENGTH_SHORT).show();
				Log.d("weixin", "------授权开始----------");
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				Toast.makeText(getActivity(), "授权错误", Toast.LENGTH_SHORT).show();
				Log.d("weixin", "------授权错误---------");
			}

			@Override
			public void onComplete(final Bundle value, SHARE_MEDIA platform) {
				// 获取uid
				if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
					// uid不为空，获取用户信息
					Toast.makeText(getActivity(), "授权成功.", Toast.LENGTH_SHORT).show();
					mController.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
						@Override
						public void onStart() {
							Log.d("weixin", "------获取平台数据开始...-------");
						}

						@Override
						public void onComplete(int status, Map<String, Object> info) {
							Log.d("weixin", "------获取平台数据完成...-------");
							// Only a 200 status with a non-null map goes on to login; any other
							// status is only logged.
							if (status == 200 && info != null) {
								// Writes every profile key and value to the log, one per line,
								// before the login request is built.
								StringBuilder sb = new StringBuilder();
								Set<String> keys = info.keySet();
								for (String key : keys) {
									sb.append(key + "=" + info.get(key).toString() + "\r\n");
								}
								Log.d("TestData", sb.toString());
								RKLogin3rdPrm rkLogin3rdPrm = new RKLogin3rdPrm();
								// Account type "wx" with the WeChat uid as the account; the object
								// is non-null, so loadDataBackground takes the third-party branch.
								rkLogin3rdPrm.setAccounttype("wx");
								rkLogin3rdPrm.setAccount(value.getString("uid"));
								rkLogin3rdPrm.setName(info.get("nickname").toString());
								loadDataBackground(rkLogin3rdPrm);
							} else {
								Log.d("TestData", "发生错误：" + status);
							}
						}
					});
				} else {
					// Reached when the bundle is null or carries an empty uid.
					Toast.makeText(getActivity(), "授权失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(getActivity(), "授权取消", Toast.LENGTH_SHORT).show();
				Log.d("weixin", "------授权取消...-------");
			}
		});
	}

	/*
	 * 新浪微博登录
	 */
	@Click(R.id.login_xinlang)
	void doXinLang() {
		// 网页授权
		mAuthInfo = new AuthInfo(this.getActivity(), "YOUR_WEIBO_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		// Web authorization through the SSO handler; its result arrives in a new AuthListener.
		mSsoHandler = new SsoHandler(getActivity(), mAuthInfo);
		mSsoHandler.authorizeWeb(new AuthListener());
	}

	/**
	 * Weibo callback; only a parsed token with a valid session leads to a login call.
	 */
	private class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 解析值
			Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
			if (accessToken != null && accessToken.isSessionValid()) {
				String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
						.format(new Date(accessToken.getExpiresTime()));
				RKLogin3rdPrm rkLogin3rdPrm = new RKLogin3rdPrm();
				// Account type "wb", with the uid used both as the account and as the display
				// name.
				rkLogin3rdPrm.setAccounttype("wb");
				rkLogin3rdPrm.setAccount(values.getString("uid"));
				rkLogin3rdPrm.setName(values.getString("uid"));
				loadDataBackground(rkLogin3rdPrm);

			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			// Errors and cancellation only show a toast; no progress dialog is open yet, because
			// dialogShowUi runs inside loadDataBackground.
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(getActivity(), "登录取消", Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * 接收登出请求结果的监听器
	 */
	private class LogOutRequestListener implements RequestListener {
		@Override
		public void onComplete(String response) {
			// Empty responses are ignored. Otherwise the JSON "result" string is compared with
			// "true" ignoring case, and parse errors are only printed.
			if (!TextUtils.isEmpty(response)) {
				try {
					JSONObject obj = new JSONObject(response);
					String value = obj.getString("result");

					if ("true".equalsIgnoreCase(value)) {
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			e.printStackTrace();
		}
	}

}
