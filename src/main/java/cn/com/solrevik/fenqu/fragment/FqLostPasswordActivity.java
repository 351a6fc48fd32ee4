/*
 * Resets a forgotten password in two server calls. The first sends the phone number from photoEdit
 * to request a code, and the second sends the username, phone, the code from yzmEdit and the new
 * password. Both calls go through client, whose RestTemplate gets authInterceptor in initAuth, and
 * they run off the main thread. Results come back as toasts. The progress dialog is shown before
 * the reset call and cleared when it ends, and a result of 1 closes the screen.
 */
package cn.com.solrevik.fenqu.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.solrevik.fenqu.MyAuthInterceptor;
import cn.com.solrevik.fenqu.RestAPIClient;
import cn.com.solrevik.fenqu.model.RKLostPasswordPrm;
import cn.com.solrevik.fenqu.model.RKResult;
import cn.com.solrevik.fenqu.model.RKVerificationPrm;
import cn.com.solrevik.yixian.R;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.annotations.rest.RestService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestTemplate;

@EActivity(R.layout.fq_lost_password)
public class FqLostPasswordActivity extends Activity {
	@ViewById(R.id.lost_passwod_username_edit)
	EditText usernameEdit;
	@ViewById(R.id.lost_passwod_password_edit)
	EditText passwordEdit;
	@ViewById(R.id.lost_passwod_photo_edit)
	EditText photoEdit;
	@ViewById(R.id.lost_passwod_yzm_edit)
	EditText yzmEdit;
	@ViewById(R.id.lost_passwod_password_again_edit)
	EditText againEdit;

	/**
	 * Null means no dialog is showing. dialogShowUi checks this so a repeated tap does not stack a
	 * second dialog, and dialogDismissUi sets it back to null.
	 */
	ProgressDialog dialog;

	@Click(R.id.lost_passwod_back)
	void doBack() {
		finish();
	}

	RKVerificationPrm verificationPrm;
	RKLostPasswordPrm rkLostPasswordPrm;
	RKResult rkResult;

	@Click(R.id.lost_passwod_yzm_btn)
	void getYzm() {
		// A blank phone field does nothing and shows no toast.
		if (photoEdit.getText().toString().trim().length() > 0) {
			verificationPrm = new RKVerificationPrm();
			verificationPrm.setUserphone(photoEdit.getText().toString());
			loadVerificationDataBackground(verificationPrm);
		}
	}

	@Click(R.id.lost_password_btn)
	void doLostPasswordCommit() {
		Log.d("--FqLostPasswordActivity---", "------doLostPasswordCommit-------");
		// The checks run in order: username, phone, code, passwords. Only the first failure is
		// reported. Both passwords must be non-blank and equal after trimming, so "abc " and "abc"
		// pass.
		if (usernameEdit.getText().toString().trim().length() > 0) {
			if (photoEdit.getText().toString().trim().length() > 0) {
				if (yzmEdit.getText().toString().trim().length() > 0) {
					if (passwordEdit.getText().toString().trim().length() > 0 && againEdit.getText().toString().trim().length() > 0
							&& passwordEdit.getText().toString().trim().equals(againEdit.getText().toString().trim())) {
						dialogShowUi();
						rkLostPasswordPrm = new RKLostPasswordPrm();
						rkLostPasswordPrm.setUsername(usernameEdit.getText().toString());
						rkLostPasswordPrm.setUserphone(photoEdit.getText().toString());
						rkLostPasswordPrm.setConfirmcode(yzmEdit.getText().toString());
						rkLostPasswordPrm.setPassword(passwordEdit.getText().toString());
						loadLostPasswordDataBackground(rkLostPasswordPrm);
					} else {
						toastUi("请正确输入密码且密码要一致！");
					}
				} else {
					toastUi("验证码不能为空！");
				}
			} else {
				toastUi("手机号不能为空！");
			}
		} else {
			toastUi("用户名不能为空！");
		}
	}

	@Bean
	MyAuthInterceptor authInterceptor;
	@RestService
	RestAPIClient client;

	/**
	 * Runs once client and authInterceptor are set. It replaces the RestTemplate's interceptor
	 * list with one holding only authInterceptor, so every call below passes through it.
	 */
	@AfterInject
	void initAuth() {
		RestTemplate restTemplate = client.getRestTemplate();
		List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
		interceptors.add(authInterceptor);
		restTemplate.setInterceptors(interceptors);
	}

	@AfterViews
	public void loadData() {
	}

	@Background
	public void loadDataBackground() {
		try {
			updeUi();
		} catch (Exception e) {
		}
	}

	@UiThread
	public void toastUi(String text) {
		Toast.makeText(FqLostPasswordActivity.this, text, Toast.LENGTH_SHORT).show();
	}

	@UiThread
	public void updeUi() {

	}

	/**
	 * The dialog is dismissed before finish so it is not left on a closing window.
	 */
	@UiThread
	public void finishUi() {
		dialogDismissUi();
		finish();
	}

	@UiThread
	public void dialogShowUi() {
		if (dialog == null) {
			dialog = ProgressDialog.show(this, null, "正在处理...", true);

		}
	}

	@UiThread
	public void dialogDismissUi() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Background
	public void loadVerificationDataBackground(RKVerificationPrm prm) {
		try {
			// A null body or a network error lands in the catch. The generic error toast then
			// replaces the server's message.
			RKResult rkResult = client.doVerification(prm).getBody();
			toastUi(rkResult.getExtra());
		} catch (Exception e) {
			toastUi("获取验证码过程中出错！");
		}
	}

	@Background
	public void loadLostPasswordDataBackground(RKLostPasswordPrm rkLostPasswordPrm) {
		try {
			RKResult rkResult = client.doLostPassword(rkLostPasswordPrm).getBody();
			toastUi(rkResult.getExtra());
			// Only a result of 1 closes the screen. Any other value keeps the form for a retry,
			// with the server's extra text already shown.
			if (rkResult.getResult() == 1) {
				finishUi();
			}
			// This also runs after finishUi. By then the dialog is null, so the null check makes
			// it a no-op.
			dialogDismissUi();
		} catch (Exception e) {
			// The dialog is cleared on every failure so the form can be used again.
			dialogDismissUi();
			toastUi("重置密码过程中出错！");
		}
	}
}
