/*
 * Shows the signed-in user's shopping cart in a pull-to-refresh list, lets each row be deleted,
 * recounted or given a code, and turns the whole cart into an order. Each server call runs in a
 * @Background method that replaces the shared goodlist field and recomputes amount. It then hands
 * off to @UiThread methods that rebuild the adapter, show the total and end the refresh. userid is
 * read once from preferences when the views are ready and is sent with each of the four cart
 * requests. A successful order is stored on the application context before the pay screen opens.
 */
package cn.com.solrevik.fenqu.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.solrevik.fenqu.MainActivity;
import cn.com.solrevik.fenqu.MyAuthInterceptor;
import cn.com.solrevik.fenqu.MyContext;
import cn.com.solrevik.fenqu.RestAPIClient;
import cn.com.solrevik.fenqu.model.RKCartItemChangeCount;
import cn.com.solrevik.fenqu.model.RKCartslist;
import cn.com.solrevik.fenqu.model.RKCreateOrderGoodsPrm;
import cn.com.solrevik.fenqu.model.RKCreateOrderPrm;
import cn.com.solrevik.fenqu.model.RKCreateOrderResult;
import cn.com.solrevik.fenqu.model.RKCreateOrderResultReason;
import cn.com.solrevik.fenqu.model.RKDeleteCartsPrm;
import cn.com.solrevik.fenqu.model.RKGoodsCartsItem;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestTemplate;

/**
 * Implements OnItemClickListener only so updeUi can register it on the list; its handler is empty,
 * so a tap on a row does nothing beyond the row's own buttons.
 */
@EFragment(R.layout.fq_goods_create_carts)
public class FqGoodsCreateCartsFragment extends BaseFragment implements
		OnItemClickListener {

	/**
	 * initAuth gives its RestTemplate the auth interceptor, so every request below goes through
	 * that interceptor.
	 */
	@RestService
	RestAPIClient client;
	@Bean
    MyAuthInterceptor authInterceptor;

	/**
	 * Non-null only while the submit progress dialog is showing; the show and dismiss methods use
	 * it to keep at most one dialog open.
	 */
	ProgressDialog dialog;

	@ViewById(R.id.pull_to_refresh_listview_create_carts)
	PullToRefreshListView listview;

	@ViewById(R.id.goods_create_carts_commit)
	ImageButton commitBtn;
	@ViewById(R.id.goods_create_carts_amount)
	CustomFontTextView amountTv;
	
	SharedPreferences preferences;
	MyContext myContext;

	String userid;

	/**
	 * Replaced as a whole by each load. The adapter built in updeUi holds this same list object,
	 * so a code set in a row reaches the order that commit builds.
	 */
	ArrayList<RKGoodsCartsItem> goodlist = new ArrayList<RKGoodsCartsItem>();

	/**
	 * Sum of price times quantity over goodlist, recomputed by each load and shown by updeUi.
	 */
	double amount = 0.0;

	@AfterInject
	void initAuth() {
		// Replaces any interceptors already on the template with a list holding only
		// authInterceptor.
		RestTemplate template = client.getRestTemplate();
		List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
		interceptors.add(authInterceptor);
		template.setInterceptors(interceptors);
	}

	@AfterViews
	public void loadData() {

		myContext = (MyContext) getActivity().getApplication();
		preferences = getActivity().getSharedPreferences("fenqu",
				Context.MODE_PRIVATE);
		// Null when the preference is missing; it is still passed to every request as it is.
		userid = preferences.getString("userid", null);
		Log.d("------FqGoodsCreateCartsFragment------", "userid : " + userid);

		MainActivity.showBack();

		commitBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 点击提交按钮 得到goodlist中的商品 商品id 型号 价格 数量 召唤码
				RKCreateOrderPrm parameter = new RKCreateOrderPrm();

				// Each cart item is copied field by field into the order; an empty cart yields an
				// order with an empty goods list.
				parameter.setUserid(userid);
				ArrayList<RKCreateOrderGoodsPrm> createOrderGoodsList = new ArrayList<RKCreateOrderGoodsPrm>();
				for (int i = 0; i < goodlist.size(); i++) {
					RKCreateOrderGoodsPrm goods = new RKCreateOrderGoodsPrm();
					goods.setGid(goodlist.get(i).getGid());
					goods.setPid(goodlist.get(i).getPid());
					goods.setSize(goodlist.get(i).getSize());
					goods.setPrice(goodlist.get(i).getPrice());
					goods.setQuantity(goodlist.get(i).getQuantity());
					goods.setCode(goodlist.get(i).getCode());
					createOrderGoodsList.add(goods);
				}

				parameter.setGoods(createOrderGoodsList);

				// The request runs on a background thread, so the click returns at once.
				loadCreateOrderDataBackground(parameter);
			}
		});

		listview.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadDataBackground();
			}
		});
		// First load once the views are ready; later loads come from pull-to-refresh or
		// refreshListView.
		loadDataBackground();
	}

	@Background
	public void loadChangeCountDataBackground(RKCartItemChangeCount parameter) {
		// Kept so the catch can restore the list the adapter is still showing.
		ArrayList<RKGoodsCartsItem> shownList = goodlist;
		try {
			// goodlist is emptied before the request. If the request or parsing throws, the list
			// on show is put back and updeUi is not called.
			goodlist = new ArrayList<RKGoodsCartsItem>();
			ResponseEntity<RKCartslist> result;
			result = client.doUpdateCarts(parameter);
			goodlist = result.getBody().getGoodlist();
			if (goodlist != null && goodlist.size() > 0) {
				amount = 0.0;
				for (int i = 0; i < goodlist.size(); i++) {
					// Prices and quantities are strings. For example, items "12.50" x "2" and
					// "3.00" x "1" sum to 28.0. A value that does not parse throws into the catch.
					amount += Double.parseDouble(goodlist.get(i).getPrice())
							* Integer.parseInt(goodlist.get(i).getQuantity());
				}
			} else {
				// An empty cart costs nothing; updeUi is still called after this branch.
				amount = 0.0;
				commitBtn.setClickable(false);
				toastUi("暂无数据！");
			}

			updeUi();
		} catch (Exception e) {
			e.printStackTrace();
			goodlist = shownList;
			toastUi("修改数量过程中出错！");
		}
	}

	@Background
	public void loadDataBackground() {
		ArrayList<RKGoodsCartsItem> shownList = goodlist;
		try {

			// doMycart hands back the cart body directly rather than a ResponseEntity; a null
			// result throws here and is handled by the catch.
			goodlist = client.doMycart(userid).getGoodlist();
			if (goodlist != null && goodlist.size() > 0) {

				amount = 0.0;
				for (int i = 0; i < goodlist.size(); i++) {
					 amount += Double.parseDouble(goodlist.get(i).getPrice())
					 * Integer.parseInt(goodlist.get(i).getQuantity());
				}

				Log.d("----------------", "----------------");
				updeUi();
			} else {
				// Unlike the update and delete paths, an empty result here does not call updeUi,
				// so the list and total on screen keep their earlier values.
				commitBtn.setClickable(false);
				toastUi("暂无数据！");
			}

		} catch (Exception e) {
			// Restores the list the adapter still shows, so row actions and commit keep matching
			// the screen.
			goodlist = shownList;
			toastUi("获取数据过程中出错！");
		}
	}

	/**
	 * Same flow as loadChangeCountDataBackground, except the server removes the item with the
	 * parameter's gid and returns the remaining cart.
	 */
	@Background
	public void loadDelDataBackground(RKDeleteCartsPrm parameter) {
		ArrayList<RKGoodsCartsItem> shownList = goodlist;
		try {

			goodlist = new ArrayList<RKGoodsCartsItem>();
			ResponseEntity<RKCartslist> result;
			result = client.doDeleteCarts(parameter);
			goodlist = result.getBody().getGoodlist();
			if (goodlist != null && goodlist.size() > 0) {
				amount = 0.0;
				for (int i = 0; i < goodlist.size(); i++) {
					 amount += Double.parseDouble(goodlist.get(i).getPrice())
							 * Integer.parseInt(goodlist.get(i).getQuantity());
				}
			} else{
				amount = 0.0;
				commitBtn.setClickable(false);
				toastUi("暂无数据！");
			}

			updeUi();
		} catch (Exception e) {
			e.printStackTrace();
			goodlist = shownList;
			toastUi("删除过程中出错！");
		}
	}

	@UiThread
	public void toastUi(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		// A load that fails or finds nothing says so here, which also ends a pull-to-refresh.
		listview.onRefreshComplete();
	}

	@UiThread
	public void dialogShowUi() {
		// The four-argument show makes an indeterminate dialog that the back key cannot cancel.
		if (dialog == null)
			dialog = ProgressDialog.show(getActivity(), null, "正在提交中...", true);
	}

	@UiThread
	public void dialogDismissUi() {
		if (dialog != null) {
			dialog.dismiss();
			// Cleared so the next submit creates a fresh dialog.
			dialog = null;
		}
	}

	@UiThread
	public void updeUi() {
		Log.d("----------------", "----------------");

		// A new adapter is built over goodlist on every load, so row views and listeners are
		// recreated rather than updated.
		listview.setAdapter(new FqGoodsCreateCartsAdapter(getActivity(),
				goodlist));
		// Ends the refresh with a label that carries the current local time.
		listview.onRefreshComplete(getString(R.string.pull_to_refresh_update)
				+ new Date().toLocaleString());
		listview.setSelection(0);
		listview.setOnItemClickListener(this);
		// ---金额----
		amountTv.setText("¥"+new DecimalFormat("###.00").format(amount));
		// Re-enables commit whenever the list has items, undoing any setClickable(false) from an
		// earlier empty load.
		commitBtn.setClickable(goodlist.size() > 0);
	}

	@Override
	public void refreshListView() {
		// Reloads the cart from the server, just as a pull-to-refresh does.
		loadDataBackground();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Background
	public void loadCreateOrderDataBackground(RKCreateOrderPrm parameter) {

		// Stays null on any request failure, which skips all of the handling below.
		RKCreateOrderResult rKCreateOrderResult = null;
		try {
			// Show and dismiss are both queued to the UI thread in call order, so the dismiss
			// always runs after the show.
			dialogShowUi();
			ResponseEntity<RKCreateOrderResult> result = client
					.doCreateCarts(parameter);
			dialogDismissUi();

			rKCreateOrderResult = result.getBody();
		} catch (Exception e) {
			dialogDismissUi();
			e.printStackTrace();
			toastUi("提交订单过程中出错！");
		}

		if (rKCreateOrderResult != null) {
			// A result of 1 means the order was created; any other value is handled as a failure
			// that lists reasons per item.
			if (rKCreateOrderResult.getResult() == 1) {
				myContext.createOrderResultOrder = rKCreateOrderResult
						.getOrder();

				startFragmentUi();
			} else {
				// 下单失败，显示错误原因
				ArrayList<RKCreateOrderResultReason> reasons = rKCreateOrderResult
						.getReasons();
				// Each reason is named after the first cart item with the same pid, or null when
				// none matches. For example, a reason "out of stock" for the item named "Tea" adds
				// "[Tea]out of stock" and a newline.
				String errorString = "";
				for (int i = 0; i < reasons.size(); i++) {
					String goodname = null;
					for (int j = 0; j < goodlist.size(); j++) {
						RKCreateOrderResultReason reason = reasons.get(i);
						if (goodlist.get(j).getPid().equals(reason.getPid())) {
							goodname = goodlist.get(j).getPname();
							break;
						}
					}
					errorString += "[" + goodname + "]"
							+ reasons.get(i).getReason() + "\n";
				}
				this.toastUi(errorString);
			}
		}
	}

	@UiThread
	public void startFragmentUi() {
		// The order saved on myContext just before this call is the only data handed on; the new
		// fragment is given no arguments.
		FqGoodsPayCartsFragment_ fragment = new FqGoodsPayCartsFragment_();
		MainActivity.startFragment(getActivity(), fragment);

	}

	/**
	 * Binds each cart item to a row whose buttons edit the item's code, delete the item or change
	 * its quantity. It works on the list object it was given.
	 */
	public class FqGoodsCreateCartsAdapter extends BaseAdapter {

		class ListItemView {
			public CustomFontTextView titleText;
			public CustomFontTextView contentText;
			public CustomFontTextView priceText;
			public CustomFontTextView callcodeText;
			public CustomFontTextView numText;
			public ImageButton imageButton;
			public ImageView image;
			public Button deletButton;
			public Button changeCountButton;
		}

		private LayoutInflater mInflater;
		private Context context;
		private ArrayList<RKGoodsCartsItem> data = new ArrayList<RKGoodsCartsItem>();

		private EditText itemCount;

		ImageLoader imageLoader = ImageLoader.getInstance();

		public FqGoodsCreateCartsAdapter(Context context,
				ArrayList<RKGoodsCartsItem> data) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		/**
		 * Both return placeholders; rows reach their items by position into data instead.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ListItemView hodle;

			// 自定义视图
			if (convertView == null) {
				// A new row is inflated and its views are looked up once, then cached in the tag
				// so that recycled rows skip findViewById.
				hodle = new ListItemView();

				// 获取列表项布局文件的视图
				convertView = mInflater.inflate(R.layout.fq_cart_goods_item,
						null);

				// 获取控件对象
				hodle.image = (ImageView) convertView
						.findViewById(R.id.goods_order_item_iv);
				hodle.titleText = (CustomFontTextView) convertView
						.findViewById(R.id.goods_order_item_title);
				hodle.contentText = (CustomFontTextView) convertView
						.findViewById(R.id.goods_order_item_size);
				hodle.numText = (CustomFontTextView) convertView
						.findViewById(R.id.goods_order_item_num);
				hodle.priceText = (CustomFontTextView) convertView
						.findViewById(R.id.goods_order_item_prace);
				hodle.imageButton = (ImageButton) convertView
						.findViewById(R.id.goods_order_item_input_zhaohuanma);
				hodle.deletButton = (Button) convertView
						.findViewById(R.id.goods_order_item_del);
				hodle.changeCountButton = (Button) convertView
						.findViewById(R.id.goods_order_item_change_count);
				hodle.callcodeText = (CustomFontTextView) convertView
						.findViewById(R.id.goods_order_item_callcode);

				// 设置控件集到convertView
				convertView.setTag(hodle);
			} else {
				hodle = (ListItemView) convertView.getTag();
			}

			// Listeners are set again on every bind because a recycled row may have served another
			// position; each listener captures the current position.
			imageLoader.displayImage(data.get(position).getImage(), hodle.image);
			hodle.titleText.setText(data.get(position).getPname());
			hodle.contentText.setText("规格：" + data.get(position).getSpec());
			hodle.numText.setText("数量：" + data.get(position).getQuantity());
			hodle.priceText.setText("¥" + data.get(position).getPrice());
			hodle.callcodeText.setText("召唤码："
					+ data.get(position).getCode());

			// 输入召唤码
			hodle.imageButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					final AlertDialog dialog = new AlertDialog.Builder(context)
							.create();
					dialog.show();
					Window window = dialog.getWindow();
					// 允许对话框中的输入框弹出软键盘
					window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
					// 设置窗口里的内容
					window.setContentView(R.layout.alertdialog_input_zhaohuanma);
					// 关闭提示框
					ImageButton closeButton = (ImageButton) window
							.findViewById(R.id.alertdialog_input_zhm_close);
					closeButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
					final EditText edit = (EditText) window
							.findViewById(R.id.alertdialog_input_zhm_edit);
					ImageButton okButton = (ImageButton) window
							.findViewById(R.id.alertdialog_input_zhm_ok);
					okButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 确定提交
							data.get(position).setCode(edit.getText().toString());
							dialog.cancel();
							// Redraws the rows so the new code shows.
							notifyDataSetChanged();
						}
					});

				}
			});

			// 删除
			hodle.deletButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					new AlertDialog.Builder(context)
							.setTitle("删除商品")
							.setMessage("确定要删除吗？")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									// The gid is read from data, the list this row shows; a
									// load may have replaced goodlist since.
									RKDeleteCartsPrm parameter = new RKDeleteCartsPrm();
									parameter.setUserid(userid);
									parameter.setGid(data.get(
											position).getGid());

									// The server's reply replaces the whole cart; see
									// loadDelDataBackground.
									loadDelDataBackground(parameter);
									// 删除后 刷新listview
								}
							})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {

								}
							}).show();

				}
			});

			// 修改商品数量
			hodle.changeCountButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// A new input field on each click, stored in the adapter field that the OK
					// handler reads.
					itemCount = new EditText(context);

					new AlertDialog.Builder(context)
							.setTitle("请输入数量")
							.setMessage("确定要更改数量吗？")
							.setView(itemCount)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									int newItemCount = 0;
									try {

										// Non-numeric input throws here and only shows a toast;
										// any int, including zero or a negative number, is sent
										// unchanged.
										newItemCount = Integer.parseInt(itemCount
												.getText().toString().trim());

										RKCartItemChangeCount changeCount = new RKCartItemChangeCount();
										changeCount.setUserid(userid);
										changeCount.setGid(data
												.get(position).getGid());
										// Size is sent along with gid, so the cart line is
										// identified by both.
										changeCount.setSize(data
												.get(position).getSize());
										changeCount.setQuantity(String
												.valueOf(newItemCount));
										// 更改商品数量的网络请求
										loadChangeCountDataBackground(changeCount);

									} catch (Exception e) {
										toastUi("数量输入错误");
									}

								}
							})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {

								}
							}).show();

				}
			});

			return convertView;
		}
	}

}
