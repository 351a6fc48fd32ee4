/*
 * Payment screen for the order held in MyContext.createOrderResultOrder. loadData runs once the
 * views are bound; it reads that order and the stored userid, then sets up two paths. The commit
 * button opens a note dialog whose OK saves the note and then requests payment. The WeChat button
 * fetches pay parameters from the server and hands them to the WeChat SDK. Network calls run on
 * background threads and report back through @UiThread methods, which show a toast on failure or
 * open the pay-done screen.
 */
package cn.com.solrevik.fenqu.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.solrevik.fenqu.MainActivity;
import cn.com.solrevik.fenqu.MyAuthInterceptor;
import cn.com.solrevik.fenqu.MyContext;
import cn.com.solrevik.fenqu.RestAPIClient;
import cn.com.solrevik.fenqu.adapter.FqGoodsPayCartsAdapter;
import cn.com.solrevik.fenqu.model.RKCreateOrderResult;
import cn.com.solrevik.fenqu.model.RKCreateOrderResultOrder;
import cn.com.solrevik.fenqu.model.RKCreateOrderResultReason;
import cn.com.solrevik.fenqu.model.RKOrderNotePrm;
import cn.com.solrevik.fenqu.model.RKPayOrderPrm;
import cn.com.solrevik.fenqu.model.RKWxPayReq;
import cn.com.solrevik.fenqu.widget.CustomFontTextView;
import cn.com.solrevik.fenqu.widget.PullToRefreshListView;
import cn.com.solrevik.fenqu.widget.PullToRefreshListView.OnRefreshListener;
import cn.com.solrevik.yixian.R;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.annotations.rest.RestService;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestTemplate;

/**
 * 支付订单：显示 MyContext.createOrderResultOrder 的商品和总额，填写备注后付款，或用微信支付。
 */
@EFragment(R.layout.fq_goods_pay_carts)
public class FqGoodsPayCartsFragment extends BaseFragment {

	@RestService
	RestAPIClient client;
	@Bean
	MyAuthInterceptor authInterceptor;

	@ViewById(R.id.pull_to_refresh_listview_carts)
	PullToRefreshListView listview;
	@ViewById(R.id.goods_carts_commit)
	ImageButton commitBtn;
	@ViewById(R.id.goods_carts_commitwx)
	ImageButton commitBtnwx;
	@ViewById(R.id.goods_carts_amount)
	CustomFontTextView amountTv;

	SharedPreferences preferences;
	MyContext myContext;
	String userid;
	/**
	 * Every handler reads this order, so it has to be set in MyContext before this screen opens.
	 */
	RKCreateOrderResultOrder order;

	@AfterInject
	void initAuth() {
		// @AfterInject runs before @AfterViews, so the interceptor is in place before loadData can
		// start any request.
		RestTemplate template = client.getRestTemplate();
		List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
		interceptors.add(authInterceptor);
		template.setInterceptors(interceptors);
	}

	@AfterViews
	public void loadData() {
		myContext = (MyContext) getActivity().getApplication();
		preferences = getActivity().getSharedPreferences("fenqu", Context.MODE_PRIVATE);
		userid = preferences.getString("userid", null);
		// The field is static, so every instance of this screen sees the same stored order.
		order = myContext.createOrderResultOrder;

		MainActivity.showBack();

		// 提交：先填写订单备注
		commitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
				dialog.show();
				Window window = dialog.getWindow();
				// 允许对话框中的输入框弹出软键盘
				window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				window.setContentView(R.layout.goods_pay_carts_dialog);
				TextView txt = (TextView) window.findViewById(R.id.goods_pay_carts_dialog_txt);
				txt.setText("订单金额：¥" + order.getTotal());
				final EditText noteEt = (EditText) window.findViewById(R.id.order_note);
				Button okBtn = (Button) window.findViewById(R.id.goods_pay_carts_dialog_ok);
				okBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						RKOrderNotePrm prm = new RKOrderNotePrm();
						prm.setOrderid(order.getOrderid());
						prm.setUsernote(noteEt.getText().toString());
						// The note is saved first, and payment happens only later inside that
						// background call, so dismissing the dialog with the close button skips
						// both steps.
						AddOrderNotebackground(prm);
						dialog.cancel();
					}
				});
				Button closeBtn = (Button) window.findViewById(R.id.goods_pay_carts_dialog_close);
				closeBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
			}
		});

		// 微信支付
		commitBtnwx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendWxPayReqBackground();
			}
		});

		listview.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh just rebinds the same in-memory order; it makes no network request.
				updeUi();
			}
		});
		updeUi();
	}

	@UiThread
	public void updeUi() {
		// A new adapter is built from the order's goods on every call, and the refresh footer is
		// stamped with the current time.
		listview.setAdapter(new FqGoodsPayCartsAdapter(getActivity(), order.getGoodlist()));
		listview.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
		amountTv.setText("¥" + order.getTotal());
	}

	/**
	 * 提交订单备注，然后付款
	 */
	@Background
	public void AddOrderNotebackground(RKOrderNotePrm prm) {
		try {
			client.doAddOrderNote(prm);
			// Payment is requested only if doAddOrderNote returned without throwing.
			loadDataBackground();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 付款：成功进入支付完成页，否则显示服务器给出的原因
	 */
	@Background
	public void loadDataBackground() {
		try {
			RKPayOrderPrm prm = new RKPayOrderPrm();
			prm.setUserid(userid);
			prm.setOrderid(order.getOrderid());
			RKCreateOrderResult result = client.doPayCarts(prm).getBody();
			// A result of 1 means the order was paid. Any other value joins all the reasons one
			// per line; for example, two reasons "A" and "B" give "A\nB\n".
			if (result.getResult() == 1) {
				startFragmentUi();
			} else {
				ArrayList<RKCreateOrderResultReason> reasons = result.getReasons();
				String errorString = "";
				for (int i = 0; i < reasons.size(); i++) {
					errorString += reasons.get(i).getReason() + "\n";
				}
				toastUi(errorString);
			}
		} catch (Exception e) {
			// Network or parsing failures are only logged, so the user gets no message.
			e.printStackTrace();
		}
	}

	/**
	 * 取微信支付参数，交给微信；没有微信时 sendReq 返回 false，提示支付未成功
	 */
	@Background
	public void sendWxPayReqBackground() {
		try {
			// The first good's name labels the payment, so the order must contain at least one
			// good.
			String productName = order.getGoodlist().get(0).getPname();
			// Sends the order id, the total as a string and that name; the response supplies the
			// app id, partner id, prepay id, nonce, timestamp, package and sign copied into PayReq
			// below.
			RKWxPayReq wxPayReq = client.doWxPayReq(order.getOrderid(), String.valueOf(order.getTotal()), productName).getBody();

			IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), null);
			// Registers the same app id from the response that is placed in the request below.
			api.registerApp(wxPayReq.getAppid());
			PayReq req = new PayReq();
			req.appId = wxPayReq.getAppid();
			req.partnerId = wxPayReq.getPartnerid();
			req.prepayId = wxPayReq.getPrepayid();
			req.nonceStr = wxPayReq.getNoncestr();
			req.timeStamp = wxPayReq.getTimestamp();
			req.packageValue = wxPayReq.getPackage();
			req.sign = wxPayReq.getSign();
			// A false return from sendReq is the only failure shown here; the outcome of the
			// payment itself is not handled in this method.
			if (!api.sendReq(req)) {
				toastUi("微信支付未成功，请确认已安装微信");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void toastUi(String msg) {
		// A toast must be shown on the UI thread, and the background methods reach this method
		// through @UiThread.
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	@UiThread
	public void startFragmentUi() {
		FqPayDoneFragment_ fragment = new FqPayDoneFragment_();
		Bundle bundle = new Bundle();
		// The pay-done screen receives the order id under "orderid", and startFragment puts that
		// screen on the back stack.
		bundle.putString("orderid", order.getOrderid());
		fragment.setArguments(bundle);
		MainActivity.startFragment(getActivity(), fragment);
	}

}
