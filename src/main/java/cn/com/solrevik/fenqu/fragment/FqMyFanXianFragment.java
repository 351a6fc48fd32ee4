/*
 * Reads userid from the "fenqu" preferences once the views are ready. It then fetches the list off
 * the main thread through client, which carries authInterceptor. A successful fetch replaces
 * myCalllistGoodlists and count, and then posts updeUi. A null response, a result other than 1, or
 * an exception posts toastUi instead. Both UI paths end the refresh spinner.
 */
package cn.com.solrevik.fenqu.fragment;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.solrevik.fenqu.MainActivity;
import cn.com.solrevik.fenqu.MyAuthInterceptor;
import cn.com.solrevik.fenqu.MyContext;
import cn.com.solrevik.fenqu.RestAPIClient;
import cn.com.solrevik.fenqu.adapter.FqMyFanXianAdapter;
import cn.com.solrevik.fenqu.model.RKMyCalllist;
import cn.com.solrevik.fenqu.model.RKMyCalllistGoodlist;
import cn.com.solrevik.fenqu.widget.CustomFontTextView;
import cn.com.solrevik.fenqu.widget.PullToRefreshListView;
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
import java.util.Date;
import java.util.List;

import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestTemplate;

/**
 * Lists the user's cashback items and their summed reward. Pull-to-refresh and refreshListView both
 * reload them.
 */
@EFragment(R.layout.fq_my_fanxian)
public class FqMyFanXianFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	@ViewById(R.id.pull_to_refresh_listview_my_fanxian)
	PullToRefreshListView listview;
	@ViewById(R.id.my_fanxian_count)
	CustomFontTextView countTv;

	SharedPreferences preferences;
	MyContext myContext;

	/**
	 * Replaced, not appended to, on each successful load. It starts empty, so the adapter always
	 * has a list.
	 */
	ArrayList<RKMyCalllistGoodlist> myCalllistGoodlists = new ArrayList<RKMyCalllistGoodlist>();
	RKMyCalllist rkMyCalllist;
	int result;
	String userid;
	/**
	 * Sum of rewards from the last successful load, reset to 0 before each sum.
	 */
	double count;

	/**
	 * Each tap opens a fresh procedure fragment through MainActivity.startFragment.
	 */
	@Click(R.id.my_fanxian_commit)
	void doProcedure() {
		FqMyFanXianProcedureFragment_ fragment = new FqMyFanXianProcedureFragment_();
		MainActivity.startFragment(getActivity(), fragment);
	}

	@Bean
	MyAuthInterceptor authInterceptor;
	@RestService
	RestAPIClient client;

	/**
	 * Installs authInterceptor as the RestTemplate's only interceptor before any request is made.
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
		MainActivity.setTitle("我的返现");
		myContext = (MyContext) getActivity().getApplication();
		preferences = getActivity().getSharedPreferences("fenqu", getActivity().MODE_PRIVATE);
		// Null when no userid is stored, and passed to doMycalllist as is.
		userid = preferences.getString("userid", null);
		// Each pull reloads the whole list.
		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				loadDataBackground();
			}
		});
		loadDataBackground();
	}

	@Background
	public void loadDataBackground() {
		try {
			// doMycalllist returns the parsed model directly, not a response wrapper.
			rkMyCalllist = client.doMycalllist(userid);
			if (rkMyCalllist != null) {
				result = rkMyCalllist.getResult();
				// A result other than 1 shows a toast, as does a null response.
				if (result == 1) {
					myCalllistGoodlists = rkMyCalllist.getGoodlist();
					count = 0;
					// Rewards arrive as strings. For example, "5" and "10" sum to 15.0. A
					// non-numeric reward throws, which skips updeUi and leaves the list as it
					// was.
					for (int i = 0; i < myCalllistGoodlists.size(); i++) {
						count = count + Double.parseDouble(myCalllistGoodlists.get(i).getReward());
					}
					updeUi();
				} else {
					toastUi("暂无数据！");
				}
			} else {
				toastUi("暂无数据！");
			}
		} catch (Exception e) {
			// Any exception, including a failed reward parse, shows this toast, and the toast also
			// ends the refresh.
			toastUi("获取数据过程中出错！");
		}
	}

	@UiThread
	public void toastUi(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
		// Each toast here reports a failed load, so it also ends a pull-to-refresh.
		listview.onRefreshComplete();
	}

	/**
	 * Runs on the main thread after a successful load. A total of 15.0 reads 共返现15.0元, because a
	 * double prints its decimal part. A total of 0.05 clears the label.
	 */
	@UiThread
	public void updeUi() {
		// The total is written only when above 0.1. Otherwise the label is cleared.
		if (count > 0.1)
			countTv.setText("共返现" + count + "元");
		else
			countTv.setText("");
		// A new adapter on each load makes the list show exactly the latest goodlist.
		listview.setAdapter(new FqMyFanXianAdapter(getActivity(), myCalllistGoodlists));
		// Ends the refresh with the update text plus the current local time.
		listview.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
		listview.setSelection(0);
		listview.setOnItemClickListener(this);
	}

	/**
	 * Reloads exactly as a pull does.
	 */
	@Override
	public void refreshListView() {
		loadDataBackground();
	}

	/**
	 * Item taps are registered in updeUi but do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}
