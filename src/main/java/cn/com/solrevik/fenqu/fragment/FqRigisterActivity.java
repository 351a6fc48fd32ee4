/*
 * Collects registration details, requests a verification code and submits the registration. After
 * injection the REST client's only interceptor is the auth interceptor, and both server calls run
 * on background threads. Results come back through toastUi, which posts a short toast on the UI
 * thread. A successful registration ends in finishUi, which closes the screen.
 */
package cn.com.solrevik.fenqu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.solrevik.fenqu.MyAuthInterceptor;
import cn.com.solrevik.fenqu.RestAPIClient;
import cn.com.solrevik.fenqu.model.RKRegisterPrm;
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

import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestTemplate;

@EActivity(R.layout.fq_register)
public class FqRigisterActivity extends Activity {

    @Bean
    MyAuthInterceptor authInterceptor;
    @RestService
    RestAPIClient client;
    RKResult rkResult;
    RKRegisterPrm rkRegisterPrm;
    RKVerificationPrm verificationPrm;

    /**
     * Runs once the bean and the rest client are injected, so both are non-null; setInterceptors
     * replaces any earlier interceptors.
     */
    @AfterInject
    void initAuth() {
        RestTemplate restTemplate = client.getRestTemplate();
        List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
        //为rest访问添加验证方式
        interceptors.add(authInterceptor);
        restTemplate.setInterceptors(interceptors);
    }

    @Click(R.id.register_back)
    void doBack() {
        finish();
    }

    @ViewById(R.id.register_check)
    CheckBox checkCB;

    @ViewById(R.id.register_username_edit)
    EditText usernameEdit;
    @ViewById(R.id.register_photo_edit)
    EditText photoEdit;
    @ViewById(R.id.register_yzm_edit)
    EditText yzmEdit;
    @ViewById(R.id.register_password_edit)
    EditText passwordEdit;
    @ViewById(R.id.register_password_again_edit)
    EditText againEdit;

    /**
     * The keyboard is hidden first. If the phone field is blank after trimming, nothing is sent
     * and no message is shown; otherwise the untrimmed phone text is what gets sent.
     */
    @Click(R.id.register_yzm_btn)
    void getYzm() {
        //判断输入，是否为空
        //隐藏软键盘和光标
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(yzmEdit.getWindowToken(), 0);
        if (photoEdit.getText().toString().trim().length() > 0) {
            verificationPrm = new RKVerificationPrm();
            verificationPrm.setUserphone(photoEdit.getText().toString());
            loadVerificationDataBackground(verificationPrm);
        }

    }

    @Click(R.id.register_register_btn)
    void doRegister() {
        // Checks run in a fixed order and only the first failure is reported: clause checkbox,
        // username, phone, code, then both passwords, which must be non-blank and equal after
        // trimming. Values are sent untrimmed, so " abc" and "abc " pass the comparison and the
        // raw text " abc" is what gets submitted.
        if (checkCB.isChecked()) {
            //判断输入，是否为空
            if (usernameEdit.getText().toString().trim().length() > 0) {
                if (photoEdit.getText().toString().trim().length() > 0) {
                    if (yzmEdit.getText().toString().trim().length() > 0) {
                        if (passwordEdit.getText().toString().trim().length() > 0 && againEdit.getText().toString().trim().length() > 0 && passwordEdit.getText().toString().trim().equals(againEdit.getText().toString().trim())) {
                            rkRegisterPrm = new RKRegisterPrm();
                            rkRegisterPrm.setUsername(usernameEdit.getText().toString());
                            rkRegisterPrm.setUserphone(photoEdit.getText().toString());
                            rkRegisterPrm.setConfirmcode(yzmEdit.getText().toString());
                            rkRegisterPrm.setUserpass(passwordEdit.getText().toString());
                            loadRegisterDataBackground(rkRegisterPrm);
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
        } else {
            toastUi("请确认已经同意纷趣服务条款！");
        }
    }

    @Click(R.id.register_check_txt)
    void doClause() {
        // AndroidAnnotations generates FqRegisterClauseActivity_ from the annotated class, and
        // that generated subclass is the one that gets launched.
        Intent intent = new Intent(this, FqRegisterClauseActivity_.class);
        startActivity(intent);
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
    public void toastUi(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @UiThread
    public void updeUi() {

    }

    /**
     * Shows the success toast and closes this activity, returning to whichever screen started it.
     */
    @UiThread
    public void finishUi() {
        toastUi("注册成功！");
        this.finish();
    }

    /**
     * Runs the verification request off the UI thread and toasts the server's extra text; a failed
     * request or a null body lands in the catch and shows the generic error.
     */
    @Background
    public void loadVerificationDataBackground(RKVerificationPrm rkVerificationPrm) {
        try {
            ResponseEntity<RKResult> result = client.doVerification(rkVerificationPrm);
            RKResult rkResult = result.getBody();
            toastUi(rkResult.getExtra());
        } catch (Exception e) {
            toastUi("获取验证码过程中出错！");
        }
    }

    /**
     * Toasts the server's extra text whatever the outcome and closes the screen only when the
     * result code is 1, so any other code leaves the form open for another try; exceptions,
     * including a null body, show the generic error.
     */
    @Background
    public void loadRegisterDataBackground(RKRegisterPrm rkRegisterPrm) {
        try {
            ResponseEntity<RKResult> result = client.doRegister(rkRegisterPrm);
            RKResult rkResult = result.getBody();
            toastUi(rkResult.getExtra());
            if (rkResult.getResult() == 1) {
                finishUi();
            }
        } catch (Exception e) {
            toastUi("注册过程中出错！");
        }
    }
}
