/*
 * Shows the messages for the stored userid in a pull-to-refresh list and opens a message's details
 * when it is tapped. After injection, initAuth installs the auth interceptor on the REST client.
 * After the views are bound, loadData reads userid from preferences and starts loadDataBackground,
 * which fetches the list off the UI thread and then calls updeUi on success or toastUi on failure.
 * Pull-to-refresh and refreshListView reuse the same load. msglist is shared between the load, the
 * adapter and onItemClick.
 */
package cn.com.solrevik.fenqu.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.solrevik.fenqu.MainActivity;
import cn.com.solrevik.fenqu.MyAuthInterceptor;
import cn.com.solrevik.fenqu.RestAPIClient;
import cn.com.solrevik.fenqu.model.RKMsglist;
import cn.com.solrevik.fenqu.model.RKMsglistItem;
import cn.com.solrevik.fenqu.widget.CustomFontTextView;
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

@EFragment(R.layout.fq_my_message)
public class FqMyMessageFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	@RestService
	RestAPIClient client;

	@ViewById(R.id.pull_to_refresh_listview_my_message)
	PullToRefreshListView listview;

	@Bean
	MyAuthInterceptor authInterceptor;

	RKMsglist rkMsglist;

	SharedPreferences preferences;
	String userid;

	ArrayList<RKMsglistItem> msglist;

	@AfterInject
	void initAuth() {
		RestTemplate restTemplate = client.getRestTemplate();
		// The new list replaces any interceptors already on the template rather than adding to
		// them.
		List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
		interceptors.add(authInterceptor);
		restTemplate.setInterceptors(interceptors);
	}

	@AfterViews
	public void loadData() {
		MainActivity.setTitle("我的消息");
		preferences = getActivity().getSharedPreferences("fenqu", Context.MODE_PRIVATE);
		// userid is null when no value was stored, and it is passed to doMsglist as is.
		userid = preferences.getString("userid", null);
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
		// Only a result of 1 counts as success; any other result, a null reply or any exception
		// caught here ends in a toast instead of a list update.
		try {
			rkMsglist = client.doMsglist(userid);
			if (rkMsglist != null) {
				if (rkMsglist.getResult() == 1) {
					msglist = rkMsglist.getMsglist();
					updeUi();
				} else {
					toastUi("获取数据失败！");
				}
			} else {
				toastUi("暂无数据！");
			}
		} catch (Exception e) {
			toastUi("获取数据过程中出错！");
		}
	}

	@UiThread
	public void toastUi(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		// Each toast here reports a failed load, so it also ends a pull-to-refresh.
		listview.onRefreshComplete();
	}

	@UiThread
	public void updeUi() {
		listview.setAdapter(new myMessageAdapter(msglist));
		// The refresh label ends with the current local time, and the list scrolls back to the
		// top.
		listview.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
		listview.setSelection(0);
		listview.setOnItemClickListener(this);
	}

	@Override
	public void refreshListView() {
		loadDataBackground();
	}

	public class myMessageAdapter extends BaseAdapter {

		ArrayList<RKMsglistItem> data;

		public myMessageAdapter(ArrayList<RKMsglistItem> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			// Sized by the list passed in at construction; the adapter keeps that reference, so a
			// later load replaces the whole adapter rather than changing this list.
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHodle hodle;
			// A new row inflates the item layout once and caches its three views in an ItemHodle
			// tag; recycled rows reuse that holder.
			if (convertView == null) {
				hodle = new ItemHodle();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.fq_my_message_item, null);
				hodle.iv = (ImageView) convertView.findViewById(R.id.my_message_item_iv);
				hodle.title = (CustomFontTextView) convertView.findViewById(R.id.my_message_item_title);
				hodle.time = (CustomFontTextView) convertView.findViewById(R.id.my_message_item_time);
				convertView.setTag(hodle);
			} else {
				hodle = (ItemHodle) convertView.getTag();
			}
			// An isread of 0 shows the marker image; INVISIBLE for read rows keeps the image's
			// space so the rows line up.
			if (data.get(position).getIsread() == 0) {
				hodle.iv.setVisibility(View.VISIBLE);
			} else {
				hodle.iv.setVisibility(View.INVISIBLE);
			}
			hodle.title.setText(data.get(position).getTitle());
			hodle.time.setText(data.get(position).getTime());
			return convertView;
		}

	}

	public class ItemHodle {

		CustomFontTextView title;
		CustomFontTextView time;
		ImageView iv;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FqMyMessageDetailsFragment_ fragment = new FqMyMessageDetailsFragment_();
		Bundle b = new Bundle();
		// position counts one row before the first message, so tapping position 1 reads msglist
		// index 0; content and msgid go to the details fragment under the keys msg and msgid.
		b.putString("msg", msglist.get(position - 1).getContent());
		b.putString("msgid", msglist.get(position - 1).getMsgid());
		fragment.setArguments(b);
		MainActivity.startFragment(getActivity(), fragment);
	}
}
