/*
 * Shows one message from the fragment arguments, then reports it as read to the server. The text
 * is set from the "msg" argument on the main thread. A background call then sends msgid and the
 * stored userid through client, which carries authInterceptor. The reply is ignored and failures
 * are swallowed, so the screen looks the same either way.
 */
package cn.com.solrevik.fenqu.fragment;

import android.widget.Toast;

import cn.com.solrevik.fenqu.MyAuthInterceptor;
import cn.com.solrevik.fenqu.RestAPIClient;
import cn.com.solrevik.fenqu.model.RKReadmsgPrm;
import cn.com.solrevik.fenqu.widget.CustomFontTextView;
import cn.com.solrevik.yixian.R;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.annotations.rest.RestService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestTemplate;

@EFragment(R.layout.fq_my_message_details)
public class FqMyMessageDetailsFragment extends BaseFragment {
	@ViewById(R.id.my_message_details_content)
	CustomFontTextView contentCtv;

	String content, userid, msgid;

	@Bean
	MyAuthInterceptor authInterceptor;
	@RestService
	RestAPIClient client;

	@AfterInject
	void initAuth() {
		RestTemplate restTemplate = client.getRestTemplate();
		List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
		interceptors.add(authInterceptor);
		restTemplate.setInterceptors(interceptors);
	}

	@AfterViews
	public void loadData() {
		userid = getActivity().getSharedPreferences("fenqu", getActivity().MODE_PRIVATE).getString("userid", null);
		// getArguments must be non-null here, so the fragment has to be created with a Bundle. A
		// missing "msg" key only gives null text.
		content = getArguments().getString("msg");
		msgid = getArguments().getString("msgid");
		contentCtv.setText(content);
		loadDataBackground();
	}

	@Background
	public void loadDataBackground() {
		try {
			RKReadmsgPrm rkReadmsgPrm = new RKReadmsgPrm();
			rkReadmsgPrm.setMsgid(msgid);
			rkReadmsgPrm.setUserid(userid);
			// The response is not read. Any exception, such as a network failure, is dropped by
			// the empty catch.
			client.doReadmsg(rkReadmsgPrm);
		} catch (Exception e) {
		}
	}

	@UiThread
	public void toastUi(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	@UiThread
	public void updeUi() {
	}
}
