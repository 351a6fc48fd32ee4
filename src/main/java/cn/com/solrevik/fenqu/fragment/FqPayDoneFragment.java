/*
 * Sends one doCallPerson request for a paid order and reacts to its result. loadData runs after
 * the views exist and reads userid from the "fenqu" preferences and orderid from the fragment
 * arguments. doZhaohuan packs both into an RKCallPersonPrm and hands it to loadDataBackground. On
 * a result of 1, startFragmentUi opens FqZhaohuanSuccessFragment_; otherwise toastUi shows the
 * result's extra text. initAuth must run before any request so the template carries
 * authInterceptor.
 */
package cn.com.solrevik.fenqu.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import cn.com.solrevik.fenqu.MainActivity;
import cn.com.solrevik.fenqu.MyAuthInterceptor;
import cn.com.solrevik.fenqu.RestAPIClient;
import cn.com.solrevik.fenqu.model.RKCallPersonPrm;
import cn.com.solrevik.fenqu.model.RKCallperson;
import cn.com.solrevik.yixian.R;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.rest.RestService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestTemplate;

/**
 * 支付完成：可以为这个订单召唤好友（参数 "orderid"）。
 */
@EFragment(R.layout.fq_paydone)
public class FqPayDoneFragment extends BaseFragment {

	@RestService
	RestAPIClient client;
	@Bean
	MyAuthInterceptor authInterceptor;

	SharedPreferences preferences;
	String userid;
	String orderid;

	@AfterInject
	void initAuth() {
		RestTemplate template = client.getRestTemplate();
		List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
		interceptors.add(authInterceptor);
		// The interceptor list is replaced with one holding only authInterceptor, so every request
		// this client makes passes through it.
		template.setInterceptors(interceptors);
	}

	@AfterViews
	public void loadData() {
		preferences = getActivity().getSharedPreferences("fenqu", Context.MODE_PRIVATE);
		// userid is null when nothing was saved under "userid", and it is still sent as is.
		userid = preferences.getString("userid", null);
		orderid = getArguments().getString("orderid");
	}

	@Click(R.id.paydone_zhaohuan)
	void doZhaohuan() {// 召唤好友
		RKCallPersonPrm parameter = new RKCallPersonPrm();
		parameter.setUserid(userid);
		parameter.setOrderid(orderid);
		loadDataBackground(parameter);
	}

	@Click(R.id.paydone_zhaohuan_iswhat)
	void doIsWhat() {// 什么是召唤
		FqZhaohuanGuiZeFragment_ fragment = new FqZhaohuanGuiZeFragment_();
		MainActivity.startFragment(getActivity(), fragment);
	}

	@Background
	public void loadDataBackground(RKCallPersonPrm parameter) {
		try {
			// A null body or a failed call throws here. The catch below only prints it, so the
			// user gets neither a toast nor a new screen.
			RKCallperson result = client.doCallPerson(parameter).getBody();
			if (result.getResult() == 1) {
				startFragmentUi();
			} else {
				toastUi(result.getExtra());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void toastUi(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	@UiThread
	public void startFragmentUi() {
		FqZhaohuanSuccessFragment_ fragment = new FqZhaohuanSuccessFragment_();
		MainActivity.startFragment(getActivity(), fragment);
	}

}
