/*
 * Password change screen: reads the user id and name from the "fenqu" preferences, checks the
 * three entered passwords, then sends an update request on a background thread. initAuth makes the
 * REST client send requests through the auth interceptor. Results come back as toasts on the UI
 * thread, and on success the activity goes back to the previous fragment.
 */
package cn.com.solrevik.fenqu.fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.solrevik.fenqu.MainActivity;
import cn.com.solrevik.fenqu.MyAuthInterceptor;
import cn.com.solrevik.fenqu.RestAPIClient;
import cn.com.solrevik.fenqu.model.RKUpdateinfoPrm;
import cn.com.solrevik.fenqu.model.RKUserinfoResult;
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

@EFragment(R.layout.fq_edit_password)
public class FqEditPasswordFragment extends BaseFragment {
	@RestService
	RestAPIClient client;
	SharedPreferences preferences;
	@ViewById(R.id.edit_password_again)
	EditText passwordAgainEt;
	@ViewById(R.id.edit_password_old)
	EditText passwordOldEt;
	@ViewById(R.id.edit_password_new)
	EditText passwordNewEt;
	@Bean
	MyAuthInterceptor authInterceptor;
	String pswNew, pswOld, pswAgain, userid, username;
	ProgressDialog dialog;

	@Click(R.id.edit_password_ok)
	void doCommit() {
		pswOld = passwordOldEt.getText().toString().trim();
		pswNew = passwordNewEt.getText().toString().trim();
		pswAgain = passwordAgainEt.getText().toString().trim();
		if (pswOld.length() > 0 && pswNew.length() > 0 && pswAgain.length() > 0) {
			if (pswNew.equals(pswAgain)) {
				RKUpdateinfoPrm prm = new RKUpdateinfoPrm();
				prm.setUserid(userid);
				prm.setOldpassword(pswOld);
				// pswAgain equals pswNew at this point, so either could serve as the new password.
				prm.setPassword(pswAgain);
				prm.setUsername(username);
				loadDataBackground(prm);

			} else {
				Toast.makeText(getActivity(), "新密码输入不一致！", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(), "请填写全部信息！", Toast.LENGTH_SHORT).show();
		}

	}

	@AfterInject
	void initAuth() {
		RestTemplate template = client.getRestTemplate();
		List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
		interceptors.add(authInterceptor);
		template.setInterceptors(interceptors);
	}

	@AfterViews
	public void loadData() {
		preferences = getActivity().getSharedPreferences("fenqu", getActivity().MODE_PRIVATE);
		// Either value is null when the key is absent, and that null goes into the request
		// unchanged.
		userid = preferences.getString("userid", null);
		username = preferences.getString("username", null);
	}

	@Background
	public void loadDataBackground(RKUpdateinfoPrm prm) {
		try {
			RKUserinfoResult result = client.doUpdateinfo(prm).getBody();
			if (result.getResult() == 1) {
				toastUi(result.getExtra());
				updeUi();
			} else {
				toastUi(result.getExtra());
			}
		} catch (Exception e) {
			toastUi("提交过程出错，请重新提交！");
		}
	}

	@UiThread
	public void updeUi() {
		MainActivity.previousFragment(getActivity());
	}

	@UiThread
	public void toastUi(String toast) {
		Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
	}

	@UiThread
	public void dialogDismissUi() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@UiThread
	public void dialogShowUi() {
		if (dialog == null) {
			dialog = ProgressDialog.show(getActivity(), null, "正在上传中...", true);
		}
	}
}
