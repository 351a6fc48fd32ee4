/*
 * Shows product types in a wrap-around gallery and, for the selected type, its subtypes in a
 * pull-to-refresh list, plus a text banner and a keyword search. loadDataBackground fills
 * typelist, rktb and map (subtype lists keyed by type id) off the UI thread, then galleryUi and
 * updeUi display them. Picking a type, by gallery selection or by fling, changes selectedId, and
 * updeUi then shows map's list for that type. Tapping a subtype or searching opens
 * FqGoodsGridFragmet_ with subtypeid and subtypename or keyword arguments. initAuth must run
 * before any request because it installs the interceptor on the client's RestTemplate.
 */
package cn.com.solrevik.fenqu.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.solrevik.fenqu.MainActivity;
import cn.com.solrevik.fenqu.MyAuthInterceptor;
import cn.com.solrevik.fenqu.RestAPIClient;
import cn.com.solrevik.fenqu.adapter.CustomGalleryAdpter;
import cn.com.solrevik.fenqu.adapter.FqGoodsTabsAdapter;
import cn.com.solrevik.fenqu.model.RKProductType;
import cn.com.solrevik.fenqu.model.RKSubtype;
import cn.com.solrevik.fenqu.model.RKTextBanner;
import cn.com.solrevik.fenqu.widget.CustomGallery;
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
import java.util.HashMap;
import java.util.List;

import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestTemplate;

@EFragment(R.layout.fq_goods_list)
public class FqGoodsTabsFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, GestureDetector.OnGestureListener {

	/**
	 * Set in loadData and cast to MainActivity there, so the host activity has to be a
	 * MainActivity.
	 */
	Activity activity;
	@ViewById(R.id.search_keyword)
	EditText keyword;

	@Click(R.id.search_btn)
	void doSearch() {
		// A null or empty keyword only shows a toast, and nothing is opened.
		if (keyword.getText() == null
				|| keyword.getText().toString().length() <= 0) {
			toastUi("请输入搜索的关键字！");
		} else {
			FqGoodsGridFragmet_ fragment = new FqGoodsGridFragmet_();
			Bundle bundle = new Bundle();
			// The keyword is copied into the Bundle at tap time, so later edits to the field do
			// not reach the opened grid.
			bundle.putString("keyword", keyword.getText().toString());
			fragment.setArguments(bundle);
			MainActivity.startFragment(getActivity(), fragment);
			MainActivity.showBack();
		}
	}

	@RestService
	RestAPIClient client;
	@Bean
	MyAuthInterceptor authInterceptor;

	/**
	 * Replaces the RestTemplate's interceptors with a list holding only authInterceptor, so any
	 * interceptor set earlier is dropped; client and authInterceptor must already be assigned.
	 */
	@AfterInject
	void initAuth() {
		isShowCart = true;
		RestTemplate restTemplate = client.getRestTemplate();
		List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
		interceptors.add(authInterceptor);
		restTemplate.setInterceptors(interceptors);
	}

	@ViewById(R.id.custom_gallery)
	CustomGallery gallery;

	/**
	 * Bound to the same id as keyword, so both fields hold the same EditText.
	 */
	@ViewById(R.id.search_keyword)
	EditText search_keyword;
	@ViewById(R.id.pull_to_refresh_listview)
	PullToRefreshListView listview;

	@AfterViews
	public void AferView() {
		// Enter triggers doSearch on key-down only, so one press searches once; returning false
		// lets the key event carry on to normal handling.
		search_keyword.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					doSearch();
				}
				return false;
			}
		});
	}

	@AfterViews
	public void loadData() {
		MainActivity.setTitle("易鲜");
		activity = getActivity();
		// The listener passes each event it receives to gestureDetector, which calls this
		// fragment's onFling; the listener reaches MainActivity through registerListener.
		gestureDetector = new GestureDetector(activity, this);
		listener = new MainActivity.MyOntouchListener() {
			@Override
			public void onTouchEvent(MotionEvent event) {
				gestureDetector.onTouchEvent(event);
			}
		};
		((MainActivity) activity).registerListener(listener);
		loadDataBackground();
		// Pull-to-refresh only redraws from the already loaded map through updeUi; unlike
		// refreshListView, it does not fetch again.
		listview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				updeUi();
			}
		});
	}

	@ViewById(R.id.textBanner)
	TextView textBanner;

	/**
	 * Holds the progress dialog from dialogShowUi until dialogDismissUi clears it.
	 */
	ProgressDialog dialog;
	ArrayList<RKProductType> typelist;
	/**
	 * Subtype lists keyed by type id, written by the background load and read on the UI thread by
	 * updeUi.
	 */
	HashMap<String, ArrayList<RKSubtype>> map = new HashMap<String, ArrayList<RKSubtype>>();
	ArrayList<RKSubtype> selectedData = new ArrayList<RKSubtype>();
	RKTextBanner rktb;
	/**
	 * Type id whose subtypes updeUi shows; each load sets it to the first type's id, and selection
	 * changes it.
	 */
	String selectedId;

	/**
	 * Types are fetched first because their ids key the subtype requests: N types cost N+2 calls.
	 * An empty type list throws at get(0). That failure, or any failed call, dismisses the dialog
	 * and says so, and map may be left partly filled.
	 */
	@Background
	public void loadDataBackground() {
		try {
			dialogShowUi();
			typelist = client.doProductType().getTypelist();
			rktb = client.doGetTextBanner().getBody();
			selectedId = typelist.get(0).getTypeid();
			for (int i = 0; i < typelist.size(); i++) {
				String key = typelist.get(i).getTypeid();
				// put replaces the list for a key already present, so a reload overwrites the
				// entry of each returned type while entries for types no longer returned stay.
				map.put(key, client.doProductSubtype(key).getTypelist());
			}
			// galleryUi dismisses the dialog; both calls are queued for the UI thread in this
			// order after the loop.
			galleryUi();
			updeUi();
		} catch (Exception e) {
			dialogDismissUi();
			toastUi("获取数据过程中出错！");
		}
	}

	@UiThread
	public void toastUi(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	@UiThread
	public void updeUi() {
		// map.get gives null when selectedId has no entry, for example when the load failed before
		// reaching this type, and that leads to the no-data toast.
		selectedData = map.get(selectedId);
		if (selectedData != null) {
			listview.setAdapter(new FqGoodsTabsAdapter(getActivity(),
					selectedData));
			listview.onRefreshComplete(getString(R.string.pull_to_refresh_update) +
					new Date().toLocaleString());
			listview.setSelection(0);
			listview.setOnItemClickListener(this);
		} else {
			toastUi("暂无数据！");
		}
		if (rktb != null) {
			textBanner.setText(rktb.getTitle());
			// The click listener reads rktb when it is clicked, so after a reload it shows the
			// newest banner.
			textBanner.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					AlertDialog alertDialog;
					alertDialog = new AlertDialog.Builder(view.getContext())
							.create();
					alertDialog.setTitle(rktb.getTitle());
					alertDialog.setMessage(rktb.getContent());
					alertDialog.setCancelable(true);
					alertDialog.setButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
					alertDialog.show();
				}
			});
		}
	}

	@Override
	public void refreshListView() {
		// Fetches everything again; dialogShowUi shows a new dialog because galleryUi or the
		// failure path has cleared dialog.
		loadDataBackground();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long arg3) {
		FqGoodsGridFragmet_ fragment = new FqGoodsGridFragmet_();
		Bundle bundle = new Bundle();
		// The position is one ahead of the selectedData index: a tap at position 3 opens entry 2.
		bundle.putString("subtypeid", selectedData.get(position - 1).getTypeid());
		bundle.putString("subtypename", selectedData.get(position - 1).getTypename());
		fragment.setArguments(bundle);
		MainActivity.startFragment(getActivity(), fragment);
		MainActivity.showBack();
	}

	/**
	 * A gallery position, not a type index; the type is typelist.get(selectPosition %
	 * typelist.size()).
	 */
	int selectPosition;
	CustomGalleryAdpter adpter;

	@UiThread
	public void galleryUi() {
		dialogDismissUi();
		adpter = new CustomGalleryAdpter(getActivity(), typelist);
		gallery.setAdapter(adpter);
		// 初始化开始位置
		selectPosition = Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2 % typelist.size());
		gallery.setSelection(selectPosition);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long arg3) {
				// Kept in step with the gallery so that a later fling moves on from the shown
				// position.
				selectPosition = position;
				adpter.notifyDataSetChanged(position);
				selectedId = typelist.get(position % typelist.size()).getTypeid();
				updeUi();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

	}

	@UiThread
	public void dialogShowUi() {
		// Skips when a dialog is already shown, so overlapping loads do not stack dialogs.
		if (dialog == null) {
			dialog = ProgressDialog
					.show(getActivity(), null, "正在加载中...", true);
		}
	}

	@UiThread
	public void dialogDismissUi() {
		if (dialog != null) {
			dialog.dismiss();
			// Cleared so that the next dialogShowUi creates a fresh dialog.
			dialog = null;
		}
	}

	MainActivity.MyOntouchListener listener;// 回调函数，new出来

	private GestureDetector gestureDetector = null;// 手势监听

	/**
	 * These gesture callbacks do nothing; only onFling changes the selection.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * Horizontal travel over 120 px to the right decrements selectPosition, and over 120 px to the
	 * left increments it; then the type at selectPosition is applied (a shorter fling reapplies the
	 * current type). Before the types are shown it does nothing. Always returns true.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e2 != null && e1 != null && adpter != null) {
			if (e2.getX() - e1.getX() > 120) {// 向右滑动
				selectPosition--;
			} else if (e2.getX() - e1.getX() < -120) {// 向左滑动
				selectPosition++;
			}
			// Only the adapter and the list follow the fling, and the gallery's own selection is
			// not moved here. With 5 types, a right fling from 1073741820 gives 1073741819, and
			// 1073741819 % 5 is 4, the last type.
			adpter.notifyDataSetChanged(selectPosition);
			selectedId = typelist.get(selectPosition % typelist.size()).getTypeid();
			updeUi();
		}
		return true;
	}
}
