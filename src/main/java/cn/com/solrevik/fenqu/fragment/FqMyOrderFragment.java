/*
 * Shows the signed-in user's orders as an expandable list, with one group per order and that
 * order's goods as its children. loadData runs once the views exist: it shows a progress dialog,
 * reads the user id from the "fenqu" preferences and calls loadDataBackground. loadDataBackground
 * fetches the list off the UI thread through the REST client, whose RestTemplate initAuth has
 * given the auth interceptor. On result 1, updeUi binds the adapter on the UI thread, expands
 * every group and routes child taps by order status; otherwise the dialog is dismissed. The
 * adapter reads the orders field directly, so that field must be set before the adapter is
 * attached.
 */
package cn.com.solrevik.fenqu.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.solrevik.fenqu.MainActivity;
import cn.com.solrevik.fenqu.MyAuthInterceptor;
import cn.com.solrevik.fenqu.MyContext;
import cn.com.solrevik.fenqu.RestAPIClient;
import cn.com.solrevik.fenqu.model.RKCreateOrderResultOrder;
import cn.com.solrevik.fenqu.model.RKMyOrderlist;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestTemplate;

@EFragment(R.layout.fq_my_order)
public class FqMyOrderFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	@ViewById(R.id.fq_my_order_expendlist)
	ExpandableListView listview;
	@RestService
	RestAPIClient client;
	@Bean
	MyAuthInterceptor authInterceptor;
	/**
	 * Last response from doMyOrderlist. It is written on the background thread and read later by
	 * updeUi on the UI thread, so updeUi must only run after a successful fetch.
	 */
	RKMyOrderlist rkMyOrderlist;
	/**
	 * Null when no user id is stored in preferences; it is passed to doMyOrderlist as it is.
	 */
	String userid;
	SharedPreferences preferences;
	/**
	 * Backing data for the adapter, indexed by group position in the adapter and in the child
	 * click handler. It is null until the first successful fetch.
	 */
	ArrayList<RKCreateOrderResultOrder> orders;
	/**
	 * Application object, used to hand the selected unpaid order to the payment fragment.
	 */
	MyContext myContext;

	/**
	 * Non-null only while a progress dialog is showing. Every dismiss path sets it back to null,
	 * so the null checks prevent both a second dialog and a double dismiss.
	 */
	ProgressDialog dialog;

	@AfterInject
	void initAuth() {
		RestTemplate restTemplate = client.getRestTemplate();
		List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
		interceptors.add(authInterceptor);
		restTemplate.setInterceptors(interceptors);
	}

	@AfterViews
	public void loadData() {
		MainActivity.setTitle("我的订单");
		if (dialog == null) {
			dialog = ProgressDialog.show(getActivity(), null, "正在加载中...", true);
		}
		Log.i("FqMyOrderFragment", "------------come in------------");
		// The cast requires the application class to be MyContext; any other application class
		// throws ClassCastException here.
		myContext=(MyContext) getActivity().getApplication();
		preferences = getActivity().getSharedPreferences("fenqu", Context.MODE_PRIVATE);
		userid = preferences.getString("userid", null);
		Log.d("FqMyOrderFragment", "-------userid-----------" + userid);
		// Returns at once; the fetch continues on a background thread.
		loadDataBackground();
	}

	@Background
	public void loadDataBackground() {
		try {
			rkMyOrderlist = client.doMyOrderlist(userid);
			if (rkMyOrderlist.getResult() == 1) {
				// orders is replaced only on success, by updeUi on the UI thread together with the
				// adapter, so a failed refresh leaves the previous list in place.
				updeUi();
			} else {
				dialogDismissUi();
				toastUi("暂无数据！");

			}
		} catch (Exception e) {
			dialogDismissUi();
			e.printStackTrace();
		}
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
	}

	@UiThread
	public void updeUi() {
		orders = rkMyOrderlist.getOrders();
		listview.setAdapter(new MyExpandableListViewAdapter(getActivity()));
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		// Read once, before any group is expanded, when the list shows one row per group. The loop
		// therefore expands each order once, and rows added by expanding do not extend the loop.
		int count = listview.getCount();
		for (int i = 0; i < count; i++) {
			listview.expandGroup(i);
		}
		// Consuming every group click keeps groups from collapsing, so all goods stay visible.
		listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				return true;
			}
		});
		listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Status "1" puts the order on the application object and opens the pay-carts
				// fragment. Every other status opens the pay-done fragment with only the order id,
				// passed as the "orderid" argument. getStatus must return a non-null value here,
				// because equals is called on it.
				if(orders.get(groupPosition).getStatus().equals("1")){
					myContext.createOrderResultOrder=orders.get(groupPosition);
					FqGoodsPayCartsFragment_ fragemnt=new FqGoodsPayCartsFragment_();
					MainActivity.startFragment(getActivity(), fragemnt);
				}else{
					FqPayDoneFragment_ fragment=new FqPayDoneFragment_();
					Bundle bundle=new Bundle();
					bundle.putString("orderid", orders.get(groupPosition).getOrderid());
					fragment.setArguments(bundle);
					MainActivity.startFragment(getActivity(), fragment);
				}	
				// Returning false leaves the click unconsumed, so the list still runs its default
				// child-click handling.
				return false;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * Holds no data of its own: every method indexes the fragment's orders field. Group positions
	 * are order indices, and child positions index that order's goods list.
	 */
	class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
		private Context context;
		ImageLoader imageLoader = ImageLoader.getInstance();

		public MyExpandableListViewAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getGroupCount() {
			// Requires orders to be non-null, which is why the adapter is created only after that
			// field is set.
			return orders.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return orders.get(groupPosition).getGoodlist().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return orders.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return orders.get(groupPosition).getGoodlist().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupHolder holder = null;
			if (convertView == null) {
				holder = new GroupHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.fq_my_order_item, null);
				holder.statusText = (CustomFontTextView) convertView.findViewById(R.id.my_order_item_status);
				holder.timeText = (CustomFontTextView) convertView.findViewById(R.id.my_order_item_time);
				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
			}
			holder.timeText.setText(orders.get(groupPosition).getTime());
			// Example: a total of 99.5 with status "2" renders as （ ¥99.5 ）已支付.
			String price = "（ ¥" + orders.get(groupPosition).getTotal() + " ）";
			// Codes "1" through "7" each select one label; all of them share the same price
			// prefix.
			if (orders.get(groupPosition).getStatus().equals("1")) {
				holder.statusText.setText(price + "未支付");
			} else if (orders.get(groupPosition).getStatus().equals("2")) {
				holder.statusText.setText(price + "已支付");
			} else if (orders.get(groupPosition).getStatus().equals("3")) {
				holder.statusText.setText(price + "待出库");
			} else if (orders.get(groupPosition).getStatus().equals("4")) {
				holder.statusText.setText(price + "已出库");
			} else if (orders.get(groupPosition).getStatus().equals("5")) {
				holder.statusText.setText(price + "待提货");
			} else if (orders.get(groupPosition).getStatus().equals("6")) {
				holder.statusText.setText(price + "已提货");
			} else if (orders.get(groupPosition).getStatus().equals("7")) {
				holder.statusText.setText(price + "已快递");
			}
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ItemHolder hodle = null;
			if (convertView == null) {
				hodle = new ItemHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.fq_my_order_item_goods_item, null);
				hodle.image = (ImageView) convertView.findViewById(R.id.my_order_item_goods_item_iv);
				hodle.titleText = (CustomFontTextView) convertView.findViewById(R.id.my_order_item_goods_item_title);
				hodle.contentText = (CustomFontTextView) convertView.findViewById(R.id.my_order_item_goods_item_size);
				hodle.numText = (CustomFontTextView) convertView.findViewById(R.id.my_order_item_goods_item_num);
				hodle.priceText = (CustomFontTextView) convertView.findViewById(R.id.my_order_item_goods_item_prace);
				hodle.kuaidiText = (CustomFontTextView) convertView.findViewById(R.id.my_order_item_goods_item_kuaidi);
				hodle.kuaidinumText = (CustomFontTextView) convertView.findViewById(R.id.my_order_item_goods_item_kuaidi_num);
				convertView.setTag(hodle);
			} else {
				hodle = (ItemHolder) convertView.getTag();
			}
			// The image loader fetches the image URL into the reused ImageView.
			imageLoader.displayImage(orders.get(groupPosition).getGoodlist().get(childPosition).getImage(), hodle.image);
			hodle.titleText.setText(orders.get(groupPosition).getGoodlist().get(childPosition).getPname());
			hodle.contentText.setText("规格：" + orders.get(groupPosition).getGoodlist().get(childPosition).getSpec());
			hodle.numText.setText("数量：" + orders.get(groupPosition).getGoodlist().get(childPosition).getQuantity());
			// The price view is always cleared, so it never shows a value.
			hodle.priceText.setText("");
			hodle.kuaidiText.setText(orders.get(groupPosition).getExcom());
			// getExnum must return a non-null value. An empty string shows no brackets, while
			// "123" shows as [123].
			if (orders.get(groupPosition).getExnum().length() > 0) {
				hodle.kuaidinumText.setText("[" + orders.get(groupPosition).getExnum() + "]");
			} else {
				// recycled views must not keep another order's tracking number
				hodle.kuaidinumText.setText("");
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Returning true lets the child click listener receive taps.
			return true;
		}
	}

	/**
	 * Stored as the tag of a group row, so rebinding that row skips findViewById.
	 */
	class GroupHolder {
		public CustomFontTextView timeText;
		public CustomFontTextView statusText;
		public ListView listview;
	}

	/**
	 * Same caching for child rows, with one field per view that getChildView looks up in the goods
	 * item layout.
	 */
	class ItemHolder {
		public ImageView image;
		public CustomFontTextView titleText;
		public CustomFontTextView contentText;
		public CustomFontTextView numText;
		public CustomFontTextView priceText;
		public CustomFontTextView kuaidiText;
		public CustomFontTextView kuaidinumText;

	}

	@Override
	public void refreshListView() {
		loadDataBackground();
	}

}
