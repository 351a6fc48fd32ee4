/*
 * Shows the signed-in user's profile screen. After injection it routes the REST client through the
 * auth interceptor. After the views are bound it fills the name from the "fenqu" preferences and
 * the version from the application object. Every click handler swaps in another fragment through
 * MainActivity.startFragmentCloseMenu. Logout first reports the stored user id with an empty push
 * id on a background thread, then blanks the stored id and opens the login screen. The preferences
 * and application fields are only set in loadData, so the click handlers depend on the views
 * having been bound first.
 */
package cn.com.solrevik.fenqu.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import cn.com.solrevik.fenqu.MainActivity;
import cn.com.solrevik.fenqu.MyAuthInterceptor;
import cn.com.solrevik.fenqu.MyContext;
import cn.com.solrevik.fenqu.RestAPIClient;
import cn.com.solrevik.fenqu.model.RKUpdateinfoPrm;
import cn.com.solrevik.fenqu.widget.CustomFontTextView;
import cn.com.solrevik.yixian.R;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.annotations.rest.RestService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestTemplate;

// 个人中心
@EFragment(R.layout.fq_individual_center)
public class FqIndividualCenterFragment extends BaseFragment {
	/**
	 * Bound to the layout's name view and written once in loadData with the stored username.
	 */
	@ViewById(R.id.individual_center_name)
	CustomFontTextView nameTv;
	@ViewById(R.id.individual_center_version)
	CustomFontTextView versionTv;
	/**
	 * Opened in loadData on the "fenqu" file, the same file the login screen writes the profile
	 * into; it stays null until views are bound, so doExit must not run before loadData.
	 */
	SharedPreferences preferences;

	/**
	 * REST client whose template gets the auth interceptor in initAuth; the logout update call
	 * goes through it.
	 */
	@RestService
	RestAPIClient client;
	@Bean
	MyAuthInterceptor authInterceptor;

	/**
	 * Application object cast to MyContext; only its version field is read.
	 */
	MyContext myContext;

	/**
	 * Runs after the client and interceptor are injected and before any view exists, so every
	 * request from this fragment, including the logout update, passes through the interceptor.
	 */
	@AfterInject
	void initAuth() {
		// Sets the inherited isShowCart flag before the views are built.
		isShowCart = true;
		RestTemplate restTemplate = client.getRestTemplate();
		List<ClientHttpRequestInterceptor> innerInterceptors = new ArrayList<ClientHttpRequestInterceptor>();
		innerInterceptors.add(authInterceptor);
		// setInterceptors replaces the template's list, leaving authInterceptor as the only
		// interceptor.
		restTemplate.setInterceptors(innerInterceptors);
	}

	@AfterViews
	public void loadData() {
		myContext = (MyContext) getActivity().getApplication();
		preferences = getActivity().getSharedPreferences("fenqu", Context.MODE_PRIVATE);

		// getString falls back to null when no login has stored a username.
		nameTv.setText(preferences.getString("username", null));
		// For a version value of 1.2 this shows "版本号：1.2"; a null version would print as "null"
		// through string concatenation.
		versionTv.setText("版本号："+myContext.version);
	}

	@UiThread
	public void updeUi() {

	}

	@UiThread
	public void toastUi(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Runs off the main thread and sends the given user id with platform "android". Any exception
	 * from the call is caught and dropped, so a failed request produces no message.
	 */
	@Background
	public void loadDataBackground(String userid) {
		try {
			RKUpdateinfoPrm rkUpdateinfoPrm = new RKUpdateinfoPrm();
			rkUpdateinfoPrm.setUserid(userid);
			rkUpdateinfoPrm.setPlatform("android");
			// An empty push id is sent here, while the login flow sends the device's JPush
			// registration id.
			rkUpdateinfoPrm.setJpushid("");
			client.doUpdateinfo(rkUpdateinfoPrm);

		} catch (Exception e) {
		}
	}

	@Click(R.id.individual_center_edit)
	void doEdit() {// 修改密码

		FqEditPasswordFragment_ editPasswordFragment = new FqEditPasswordFragment_();
		MainActivity.startFragmentCloseMenu(getActivity(), editPasswordFragment);
	}

	@Click(R.id.individual_center_exit)
	void doExit() {// 退出登录
		// The user id is read before the next line blanks it; the argument is evaluated now, so
		// the background call still gets the old id.
		loadDataBackground(preferences.getString("userid", null));
		// Stores an empty string rather than removing the key, so later reads of "userid" return
		// "" instead of null.
		preferences.edit().putString("userid", "").commit();
		FqLoginFragment_ loginFragment = new FqLoginFragment_();
		MainActivity.startFragmentCloseMenu(getActivity(), loginFragment);
	}

	/**
	 * Each row handler from here on builds a fresh fragment instance and passes it with the
	 * current activity to MainActivity.startFragmentCloseMenu; none of them reads preferences or
	 * calls the client.
	 */
	@Click(R.id.ry_row_link_dingdan)
	void doMyOrder(View v) {// 我的券码
		FqMyOrderFragment_ myOrderFragment = new FqMyOrderFragment_();
		MainActivity.startFragmentCloseMenu(getActivity(), myOrderFragment);
	}

	@Click(R.id.ry_row_link_zhaohuan)
	void doMyZhaoHuan(View v) {// 我的返现回款
		FqMyZhaoHuanFragment_ myZhaoHuanFragment = new FqMyZhaoHuanFragment_();
		MainActivity.startFragmentCloseMenu(getActivity(), myZhaoHuanFragment);
	}

	@Click(R.id.ry_row_link_fanxian)
	void doMyFanXian(View v) {// 我的返现
		FqMyFanXianFragment_ myFanXianFragment = new FqMyFanXianFragment_();
		MainActivity.startFragmentCloseMenu(getActivity(), myFanXianFragment);
	}

	@Click(R.id.ry_row_link_xiaoxi)
	void doMyMessage(View v) {// 我的消息
		FqMyMessageFragment_ myMessageFragment = new FqMyMessageFragment_();
		MainActivity.startFragmentCloseMenu(getActivity(), myMessageFragment);
	}

	@Click(R.id.ry_row_link_gonglue)
	void doDisclaimer(View v) {// 免责声明
		FqDisclaimerFragment_ disclaimerFragment = new FqDisclaimerFragment_();
		MainActivity.startFragmentCloseMenu(getActivity(), disclaimerFragment);
	}

	@Click(R.id.ry_row_link_liucheng)
	void doFanXianProcedure(View v) {// 分趣海淘返现流程
		FqMyFanXianProcedureFragment_ procedureFragment = new FqMyFanXianProcedureFragment_();
		MainActivity.startFragmentCloseMenu(getActivity(), procedureFragment);
	}

	@Click(R.id.ry_row_link_qa)
	void doShopQA(View v) {// 海淘Q&A
		FqShopQAFragment_ shopQAFragment = new FqShopQAFragment_();
		MainActivity.startFragmentCloseMenu(getActivity(), shopQAFragment);
	}

	@Click(R.id.ry_row_link_shouhou)
	void doContact(View v) {// 联系我们
		FqContactFragment_ contactFragment = new FqContactFragment_();
		MainActivity.startFragmentCloseMenu(getActivity(), contactFragment);
	}

	@Click(R.id.ry_row_link_address)
	void doPerfectUserInfo(View v) {// 用户完善个人资料
		FqPerfectUserInfoFragment_ perfectUserInfoFragment = new FqPerfectUserInfoFragment_();
		MainActivity.startFragmentCloseMenu(getActivity(), perfectUserInfoFragment);

	}

}
