/*
 * Shows the user's call list in a pull-to-refresh list. loadData shows a progress dialog, reads
 * the user id from the "fenqu" preferences, registers a refresh listener and starts
 * loadDataBackground. Both the first load and each pull fetch through the REST client, whose
 * RestTemplate initAuth gives the auth interceptor. A result of 1 swaps in the new goods list and
 * a fresh adapter on the UI thread, while other results or a failure show a toast. Each fetch ends
 * with dialogDismissUi, which also ends the pull-to-refresh state.
 */
package cn.com.solrevik.fenqu.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.solrevik.fenqu.MainActivity;
import cn.com.solrevik.fenqu.MyAuthInterceptor;
import cn.com.solrevik.fenqu.MyContext;
import cn.com.solrevik.fenqu.RestAPIClient;
import cn.com.solrevik.fenqu.adapter.FqMyZhaoHuanAdapter;
import cn.com.solrevik.fenqu.model.RKMyCalllist;
import cn.com.solrevik.fenqu.model.RKMyCalllistGoodlist;
import cn.com.solrevik.fenqu.widget.PullToRefreshListView;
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
import java.util.Date;
import java.util.List;

import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestTemplate;

@EFragment(R.layout.fq_my_zhaohuan)
public class FqMyZhaoHuanFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	@ViewById(R.id.pull_to_refresh_listview_zhaohuan)
	PullToRefreshListView listview;
	@RestService
	RestAPIClient client;
	@Bean
	MyAuthInterceptor authInterceptor;
	RKMyCalllist rkMyCalllist;
	String userid;
	SharedPreferences preferences;
	ProgressDialog dialog;
	/**
	 * Starts empty and is replaced as a whole on each successful fetch; the adapter receives
	 * whatever list is current when updeUi builds it.
	 */
	ArrayList<RKMyCalllistGoodlist> myCalllistGoodlists=new ArrayList<RKMyCalllistGoodlist>();
	MyContext myContext;
	/**
	 * Last result code; only 1 counts as success.
	 */
	int result;

	@AfterInject
	void initAuth() {
		RestTemplate restTemplate = client.getRestTemplate();
		List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
		interceptors.add(authInterceptor);
		restTemplate.setInterceptors(interceptors);
	}

	@AfterViews
	public void loadData() {
		MainActivity.setTitle("我的召唤");
		if (dialog == null) {
			dialog = ProgressDialog.show(getActivity(), null, "正在加载中...", true);
		}
		myContext=(MyContext) getActivity().getApplication();
		preferences = getActivity().getSharedPreferences("fenqu", Context.MODE_PRIVATE);
		userid = preferences.getString("userid", null);
		// A pull runs the same fetch as the first load, but without the progress dialog;
		// dialogDismissUi then ends the refresh animation.
		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadDataBackground();
			}
		});
		loadDataBackground();
	}

	@Background
	public void loadDataBackground() {
		try {
			// If the call returns null, no toast is shown and only the final dismiss runs.
			rkMyCalllist = client.doMycalllist(userid);
			if (rkMyCalllist != null) {
				result = rkMyCalllist.getResult();
				if (result == 1) {
					myCalllistGoodlists = rkMyCalllist.getGoodlist();
					updeUi();
				} else {
					toastUi("暂无数据！");
				}
			}
		} catch (Exception e) {
			// Any exception in the fetch, or while reading the response, shows this error toast.
			toastUi("获取数据过程中出错！");
		}
		// Reached on every path, including a null response or a thrown exception, so the spinner
		// and a pull-to-refresh are always ended. After a successful updeUi the dialog is already
		// null.
		dialogDismissUi();
	}

	@UiThread
	public void toastUi(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	@UiThread
	public void dialogShowUi() {
		if (dialog == null) {
			dialog = ProgressDialog.show(getActivity(), null, "正在加载中...", true);
		}
	}

	@UiThread
	public void dialogDismissUi() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		// Runs even when no dialog is open, which is the case for every pull after the first load.
		listview.onRefreshComplete();
	}

	@UiThread
	public void updeUi() {
		listview.setAdapter(new FqMyZhaoHuanAdapter(getActivity(), myCalllistGoodlists));
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

		// Ends the refresh with an update label made of the pull_to_refresh_update string followed
		// by the current local date and time.
		listview.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
		// Scrolls back to the first row after each reload.
		listview.setSelection(0);
		// Registers this fragment as the item click listener, whose onItemClick has an empty body.
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void refreshListView() {
		loadDataBackground();
	}
	
}
