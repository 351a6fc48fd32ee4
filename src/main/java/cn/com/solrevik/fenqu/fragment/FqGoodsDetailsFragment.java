/*
 * Shows one product's details: a background call fetches it by the "pid" argument, then UI-thread
 * methods fill the name, stock and price texts, load a picture flipper with one indicator dot per
 * image, and add rows of buttons for colour, spec and size. Pressing a button picks the goods
 * entry that matches the current choices, reloads the flipper with that entry's images and resets
 * stock and prices, and the quantity counter is kept within selectStock. A worker thread posts a
 * message every five seconds to a handler that advances the flipper while isAuto holds, and a
 * touch down on the scroll view clears isAuto. Adding to the cart needs a stored user id; the
 * request runs in the background and its reply is shown on the UI thread.
 */
package cn.com.solrevik.fenqu.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.com.solrevik.fenqu.BannerDetailActivity;
import cn.com.solrevik.fenqu.MainActivity;
import cn.com.solrevik.fenqu.MyAuthInterceptor;
import cn.com.solrevik.fenqu.MyContext;
import cn.com.solrevik.fenqu.RestAPIClient;
import cn.com.solrevik.fenqu.model.RKAddtocartPrm;
import cn.com.solrevik.fenqu.model.RKCartslist;
import cn.com.solrevik.fenqu.model.RKGoods;
import cn.com.solrevik.fenqu.model.RKImgurl;
import cn.com.solrevik.fenqu.model.RKProduct;
import cn.com.solrevik.fenqu.model.RKSize;
import cn.com.solrevik.fenqu.widget.CustomFontTextView;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestTemplate;

@EFragment(R.layout.fq_goods_details)
public class FqGoodsDetailsFragment extends BaseFragment implements GestureDetector.OnGestureListener {

	/**
	 * Every request made through this client passes through authInterceptor, which initAuth
	 * installs before any call is made.
	 */
	@RestService
	RestAPIClient client;
	@ViewById(R.id.goods_detail_title)
	CustomFontTextView titleCtv;
	@ViewById(R.id.goods_detail_count)
	CustomFontTextView countCtv;
	@ViewById(R.id.goods_detail_price)
	CustomFontTextView priceCtv;
	@ViewById(R.id.goods_detail_special)
	CustomFontTextView specialCtv;
	@ViewById(R.id.goods_detail_scrollview)
	ScrollView scrollView;
	@ViewById(R.id.goods_detail_desc_wv)
	WebView descWv;
	@Bean
	MyAuthInterceptor authInterceptor;

	@ViewById(R.id.home_vflipper)
	ViewFlipper vFlipper;
	@ViewById(R.id.home_vflipper_imgs)
	LinearLayout imgsLayout;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Position of the shown flipper page, kept in 0..count-1 by the wrap-around steps in onFling,
	 * slide and the handler.
	 */
	int index = 0;
	/**
	 * Number of images now in the flipper, or 0 when banners is null or empty.
	 */
	int count = 0;
	/**
	 * True between onStart and onStop; a tap opens the image viewer only while it is set.
	 */
	boolean isHome = true;
	/**
	 * Lets the handler advance the flipper; doInitUiThread sets it, and any onDown clears it for
	 * the rest of that image set.
	 */
	boolean isAuto = true;
	myThread autoThread = new myThread();
	Thread autoFlip; // runs autoThread while the view lives
	String pid;
	ArrayList<RKImgurl> banners;
	RKProduct rkProduct;
	@ViewById(R.id.goods_detail_attributes)
	LinearLayout attrLayout;

	ArrayList<String> attrColor; // 颜色属性集合
	ArrayList<String> attrSpec; // 规格属性集合
	/**
	 * Size names shown as buttons in the size row, filled from attrRkSizes.
	 */
	ArrayList<String> attrSizes;
	ArrayList<RKSize> attrRkSizes;

	String selectColor; // 已经选择的颜色属性
	String selectSpec; // 已经选择的规格属性

	String selectSize; // 已经选择的尺寸
	@ViewById(R.id.goods_detail_stock)
	CustomFontTextView stockTv;
	/**
	 * Upper limit for the quantity counter, held as text and parsed with Integer.parseInt in
	 * doStockAdd.
	 */
	String selectStock; // 库存
	SharedPreferences preferences;
	String userid;

	Activity activity;
	FragmentTransaction transaction;

	private MyContext myContext;
	MainActivity.MyOntouchListener listener;
	ArrayList<RKGoods> goods;
	/**
	 * Goods entry the current choices point at; its gid, images, sizes and prices drive the cart
	 * request and the display.
	 */
	RKGoods selectGoods;

	@Click(R.id.goods_details_gonglue)
	void showGonglue() {
		// Reads rkProduct, which loadData sets on a background thread, so this needs the product
		// to have loaded.
		fqCommonTextFragment_ fragment = new fqCommonTextFragment_();
		fragment.setTitle("召唤攻略");
		fragment.setBody(rkProduct.getDiscountDesc());
		MainActivity.startFragment(getActivity(), fragment);
	}

	/**
	 * @Description: 添加到购物车
	 */
	@Click(R.id.goods_details_carts)
	void docarts() {

		// A blank or missing stored user id counts as not logged in and opens the login page
		// instead.
		if (userid != null && userid.trim().length() > 0) {
			if (selectGoods != null) {

				RKAddtocartPrm parameter = new RKAddtocartPrm();
				parameter.setUserid(userid);
				parameter.setGid(selectGoods.getGid());
				parameter.setSize(selectSize);
				// The quantity is the counter text itself; the minus and plus buttons never step
				// it below 1 or above selectStock.
				parameter.setQuantity(stockTv.getText().toString());
				parameter.setCode("");
				addCartsDataBackground(parameter);
			} else {

				toastUi("后台添加数据有误！！！暂不能购买，请稍后在试！");
			}
		} else {
			FqLoginFragment_ fragment = new FqLoginFragment_();
			MainActivity.startFragment(getActivity(), fragment);
		}
	}

	/**
	 * @Description: 减少购买数量
	 */
	@Click(R.id.goods_detail_stock_del)
	void doStockDel() {
		// Example: text "3" gives 2, which is shown; text "1" gives 0, so the counter stays at 1.
		int num = Integer.parseInt((String) stockTv.getText()) - 1;
		if (num > 0) {
			stockTv.setText(num + "");
		}
	}

	/**
	 * @Description: 添加购买数量
	 */
	@Click(R.id.goods_detail_stock_add)
	void doStockAdd() {
		int num = Integer.parseInt((String) stockTv.getText()) + 1;
		// Example: with selectStock "5" and text "5", num is 6, which exceeds the limit, so only
		// the toast appears.
		if (num <= Integer.parseInt(selectStock)) {

			stockTv.setText(num + "");
		} else {

			toastUi("库存不足！");
		}

	}

	@AfterInject
	void initAuth() {
		isShowCart = true;
		// The interceptor list is replaced, not appended to, so authInterceptor ends up as the
		// template's only interceptor.
		RestTemplate template = client.getRestTemplate();
		List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
		interceptors.add(authInterceptor);
		template.setInterceptors(interceptors);
	}

	@AfterViews
	public void AferView() {
		// Read each time a view is created, so a login made elsewhere is seen when this page is
		// shown again.
		preferences = getActivity().getSharedPreferences("fenqu", Context.MODE_PRIVATE);
		userid = preferences.getString("userid", null);
		Log.d("------FqGoodsDetailsFragment--------", "userid : " + userid);
		MainActivity.showBack();

		// A fresh thread for each view; onDestroyView interrupts it, so only one auto-flip loop
		// runs per view.
		autoFlip = new Thread(autoThread);
		autoFlip.start();
		myContext = (MyContext) getActivity().getApplication();
		activity = getActivity();

		// The scroll view's touches go to GestureDetectorScrollView; its onDown returns false, so
		// the detector does not claim the down event and the ScrollView still scrolls.
		gestureScrollViewDetector = new GestureDetector(
				new GestureDetectorScrollView());

		gestureScrollViewListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return gestureScrollViewDetector.onTouchEvent(event);
			}

		};

		scrollView.setOnTouchListener(gestureScrollViewListener);

		// The fragment must be started with a "pid" argument; loadData sends it to the product
		// request.
		pid = getArguments().getString("pid");
		Log.d("FqGoodsDetailsFragment", "pid  :  " + pid);
		loadData();
	}

	@Background
	public void loadData() {
		if (myContext != null) {

			// Network call, which is why the method runs on a background thread.
			rkProduct = client.doProductdetail(pid).getProduct();

			if (rkProduct != null) {
				goods = rkProduct.getGoods();
				// Must run before the UI calls below, because they read attrColor, attrSpec,
				// attrRkSizes and selectGoods that it sets.
				initAttributeData();

				// The flipper starts with the first goods entry's images, so goods must hold at
				// least one entry.
				banners = goods.get(0).getImagelist();
				// Each @UiThread call is queued to the main thread and runs in the order made
				// here, after the fields above are set.
				doInitUiThread();
				initViewsUiThread();

				initAttrViewsUiThread();
			} else {
				toastUi("暂无数据！");
			}
		}
	}

	@UiThread
	void doInitUiThread() {
		// Resets the flipper state, so choosing another attribute restarts at the first image with
		// auto-flipping on again.
		index = 0;
		isHome = true;
		isAuto = true;

		count = 0;
		if (banners != null && banners.size() > 0) {
			count = banners.size();
		}
		vFlipper.removeAllViews();
		imgsLayout.removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView imgView = new ImageView(getActivity());
			imgView.setAdjustViewBounds(true);
			imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			String img = banners.get(i).getImage();
			// The image URL is kept as the view's tag; the placeholder background shows until the
			// loader fills the image.
			imgView.setTag(img);

			if (img != null) {
				imageLoader.displayImage(img, imgView);
			}
			imgView.setBackgroundResource(R.drawable.goods_details_zwt);
			vFlipper.addView(imgView);

			// One small dot per image; setImageSelected marks the dot whose position equals index.
			ImageView imgView_mini = new ImageView(getActivity());
			imgView_mini.setAdjustViewBounds(true);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(15, 15, 15, 15);

			imgView_mini.setLayoutParams(lp);
			imgView_mini
					.setBackgroundResource(R.drawable.vflipper_img_main_style);

			imgsLayout.addView(imgView_mini, i);
		}

		setImageSelected(index);
	}

	@UiThread
	void doUiThread() {
		setImageSelected(index);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Also stops the handler from moving the flipper until doInitUiThread sets isAuto again.
		isAuto = false;// 手指触摸图片时，取消自动翻页
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.i("--------banner------------", "--------onSingleTapUp-------");

		// Opens the image viewer without any image list, unlike the inner gesture listeners, which
		// pass IMAGE_URLS.
		if (isHome && isInflipper(e.getRawX(), e.getRawY())) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), BannerDetailActivity.class);
			startActivity(intent);
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e2 == null || e1 == null) {
			return false;
		} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE) {
			vFlipper.showPrevious();
			// Wraps before stepping: with count 3 and index 0, a right swipe sets index to 3, then
			// 2, the last image, matching showPrevious.
			if (index == 0) {
				index = count;
			}
			index--;
			doUiThread();
			return true;
		} else if (e2.getX() - e1.getX() < -SWIPE_MIN_DISTANCE) {
			vFlipper.showNext();
			// With count 3 and index 2, a left swipe sets index to -1, then 0, matching showNext's
			// wrap to the first child.
			if (index == count - 1) {
				index = -1;
			}
			index++;
			doUiThread();
			return true;
		}
		return false;
	}

	/**
	 * Selects only the dot at index and clears every other, so an index outside the range leaves
	 * all dots unselected.
	 */
	private void setImageSelected(int index) {
		for (int i = 0; i < imgsLayout.getChildCount(); i++) {
			if (i == index) {
				((ImageView) imgsLayout.getChildAt(i)).setSelected(true);
			} else {
				((ImageView) imgsLayout.getChildAt(i)).setSelected(false);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		isHome = false;
	}

	@Override
	public void onStart() {
		super.onStart();
		isHome = true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		autoFlip.interrupt(); // AferView starts a new one with the next view
	}

	/**
	 * Only the vertical band of the shown image is tested; any X inside that band counts as a hit.
	 */
	private boolean isInflipper(float TouchX, float TouchY) {
		boolean isIn = false;
		if (vFlipper.getCurrentView() != null) {
			int[] outloc = new int[2];
			vFlipper.getCurrentView().getLocationOnScreen(outloc);
			int top = outloc[1];
			int height = vFlipper.getCurrentView().getHeight();

			if (TouchY >= top && TouchY <= top + height) {
				isIn = true;
			}
		}
		return isIn;
	}

	@UiThread
	void initViewsUiThread() {

		titleCtv.setText(rkProduct.getPname());
		countCtv.setText("共" + rkProduct.getStock() + "件");
		// Keeps a stock value that is already set; initAttrViewsUiThread, queued after this, may
		// still replace it with a single blank size's stock.
		if (selectStock == null) {

			selectStock = rkProduct.getStock();
		}
		// Prices come from the first goods entry, matching selectGoods as initAttributeData leaves
		// it.
		priceCtv.setText("¥" + rkProduct.getGoods().get(0).getMarketprice());
		specialCtv.setText("¥" + rkProduct.getGoods().get(0).getPrice());
		initDesc();
	}

	/**
	 * @Description: 图文详情
	 */
	private void initDesc() {
		// JavaScript is on for the description page, and file access is off.
		WebSettings settings = descWv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(false);
		descWv.loadUrl("http://shop.example/app/share/producthtml?pid="
				+ pid);
		descWv.setWebViewClient(new webViewClient());
	}

	/**
	 * Loads every link inside descWv and returns true, so navigation stays in this view rather
	 * than leaving for another app.
	 */
	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * @Description: 获取商品属性等
	 */
	public void initAttributeData() {

		// 获取颜色属性
		attrColor = new ArrayList<String>();
		// Colours and specs are collected across all goods entries, without repeats and in
		// first-seen order.
		attrSpec = new ArrayList<String>();
		for (int i = 0; i < goods.size(); i++) {

			// 颜色属性去重操作
			String color = goods.get(i).getColor();
			// Example: colours red, blue, red and a blank give attrColor [red, blue]; blank or
			// null values are skipped.
			if (color != null && color.trim().length() > 0) {
				boolean colorFlag = true;
				for (int c = 0; c < attrColor.size(); c++) {
					if (attrColor.get(c).equals(color)) {
						colorFlag = false;
					}
				}
				if (colorFlag) {
					attrColor.add(color);
				}
			}

			// 规格属性去重操作
			String spec = goods.get(i).getSpec();
			if (spec != null && spec.trim().length() > 0) {
				boolean specFlag = true;
				for (int s = 0; s < attrSpec.size(); s++) {
					if (attrSpec.get(s).equals(spec)) {
						specFlag = false;
					}
				}
				if (specFlag) {
					attrSpec.add(spec);
				}
			}
		}

		// 获取第一个商品的所有型号
		selectGoods = goods.get(0);
		attrRkSizes = new ArrayList<RKSize>();
		attrRkSizes = selectGoods.getSizes();

		attrSizes = new ArrayList<String>();
		for (int i = 0; i < attrRkSizes.size(); i++) {
			String sizeString = attrRkSizes.get(i).getSize();
			// Empty size names are left out, so a goods entry whose only size is "" gives an empty
			// attrSizes.
			if (!sizeString.equals("")) {
				attrSizes.add(sizeString);
			}
		}
	}

	/**
	 * @Description: 动态添加视图
	 */
	@UiThread
	void initAttrViewsUiThread() {
		// A single blank size has no button, so its own stock becomes the quantity limit.
		if (attrRkSizes.size() == 1 && attrRkSizes.get(0).getSize().trim().length() == 0) {
			selectStock = attrRkSizes.get(0).getStock();
		}

		if (attrColor != null && attrColor.size() > 0) {
			selectColor = attrColor.get(0);
			// Row ids 10, 20 and 30 name the colour, spec and size rows; 30 is looked up later to
			// remove the size row.
			attrLayout.addView(getAttrLayout(10, "颜色", attrColor));
		}

		if (attrSpec != null && attrSpec.size() > 0) {
			selectSpec = attrSpec.get(0);
			attrLayout.addView(getAttrLayout(20, "规格", attrSpec));
		}

		// The && binds tighter than ||: the size row shows when there is no colour and no spec, or
		// when there is more than one named size. Example: colours [red] with two sizes shows it;
		// with one size it does not.
		if ((attrSpec == null || attrSpec.size() == 0)
				&& (attrColor == null || attrColor.size() == 0) || attrSizes.size() > 1) {
			if (attrSizes != null && attrSizes.size() > 0) {
				selectSize = attrRkSizes.get(0).getSize();
				attrLayout.addView(getAttrLayout(30, "尺寸", attrSizes));
			}
		}
	}

	/**
	 * @Description: 动态添加布局
	 */
	public LinearLayout getAttrLayout(int fatherId, final String title,
			ArrayList<String> attr) {

		// Builds a vertical block of the title text followed by one or more horizontal rows of
		// buttons.
		LinearLayout layoutFather = new LinearLayout(getActivity());
		layoutFather.setId(fatherId);
		layoutFather.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		layoutFather.setOrientation(LinearLayout.VERTICAL);

		final CustomFontTextView tv = new CustomFontTextView(getActivity());
		tv.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.setTextSize(18.0f);
		tv.setText(title);
		layoutFather.addView(tv);

		LinearLayout layout = new LinearLayout(getActivity());
		// Ids: the block gets fatherId, each row fatherId*10, each button fatherId*100+i; for
		// colour these are 10, 100 and 1000, 1001 and so on.
		layout.setId(fatherId * 10);
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.HORIZONTAL);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// Usable row width: screen width less 20 pixels.
		int fatherWith = display.getWidth() - 20;
		int With = 0;
		for (int i = 0; i < attr.size(); i++) {
			final Button btn = new Button(getActivity());
			btn.setId(fatherId * 100 + i);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 5, 5, 5);
			btn.setLayoutParams(params);

			btn.setBackgroundResource(R.drawable.goods_details_attrbg_selector);
			btn.setText(attr.get(i));

			// The first button starts selected, matching the caller picking attr.get(0) as the
			// current choice.
			if (i == 0) {
				btn.setSelected(true);
			}
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The buttons may wrap onto several rows, below the title of the attribute.
					LinearLayout rows = (LinearLayout) v.getParent().getParent();
					// Starts at child 1 because child 0 is the title text; only the pressed button
					// stays selected in every row.
					for (int r = 1; r < rows.getChildCount(); r++) {
						LinearLayout father = (LinearLayout) rows.getChildAt(r);
						int count = father.getChildCount();
						for (int j = 0; j < count; j++) {
							Button view = (Button) father.getChildAt(j);
							if (view.getId() == v.getId()) {
								v.setSelected(true);
							} else {
								view.setSelected(false);
							}
						}
					}

					// The title tells which choice this button changes.
					if (title.equals("颜色")) {
						selectColor = ((Button) v).getText().toString();
					} else if (title.equals("规格")) {
						selectSpec = ((Button) v).getText().toString();
					}else if (title.equals("尺寸")) {
						selectSize = ((Button) v).getText().toString();
					}
					// Picks the goods entry for the current colour and spec, then shows its images
					// from the start.
					getGoodsByAttrs(selectColor, selectSpec);

					banners = new ArrayList<RKImgurl>();
					banners = selectGoods.getImagelist();

					doInitUiThread();

					if (!title.equals("尺寸")) {
						// Sizes of the newly picked goods; here blank names are kept, unlike in
						// initAttributeData.
						attrRkSizes = selectGoods.getSizes();
						attrSizes = new ArrayList<String>();
						for (int i = 0; i < attrRkSizes.size(); i++) {
							attrSizes.add(attrRkSizes.get(i).getSize());
						}
						// The size row belongs to the goods: it is made again for the new one.
						attrLayout.removeView(attrLayout.findViewById(30));
						selectSize = null;
						// Example: one size leaves no size row and selectSize null; three sizes
						// make a row with the first chosen.
						if (attrSizes.size() > 1) {
							selectSize = attrSizes.get(0);
							attrLayout.addView(getAttrLayout(30, "尺寸", attrSizes));
						}
					}else {
						
						// Finds the size entry whose name matches the pressed button, and its
						// stock becomes the quantity limit.
						RKSize currSize = null;
						for (int i = 0; i < selectGoods.getSizes().size(); i++) {
							RKSize size = selectGoods.getSizes().get(i);
							if (size.getSize().equals(selectSize)) {
								currSize = size;
								break;
							}
						}
						selectStock = currSize.getStock();
						countCtv.setText("共" + selectStock + "件");
					}
				}
			});

			// Measuring with 0, 0 (unspecified) gives the button's natural width before it is
			// placed.
			btn.measure(0, 0);
			With = With + btn.getMeasuredWidth();
			// Running width of the row; the 5-pixel margins are not counted. Example: with a limit
			// of 700 and buttons of 300 each, the third makes 900, so it starts a new row and the
			// count restarts at 300.
			if (With < fatherWith) {

				layout.addView(btn);
			} else {
				layoutFather.addView(layout);

				layout = new LinearLayout(getActivity());
				layout.setId(fatherId * 10);
				layout.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				layout.setOrientation(LinearLayout.HORIZONTAL);
				layout.addView(btn);
				With = btn.getMeasuredWidth();
			}
		}
		// The last row is added here, because the loop adds a row only when the next button
		// overflows it.
		layoutFather.addView(layout);
		return layoutFather;
	}

	public void getGoodsByAttrs(String selectColor, String selectSpec) {

		// With no specs, the colour alone picks the entry; otherwise spec must match, and colour
		// too when there are colours.
		if (attrSpec == null || attrSpec.size() == 0) {
			for (int j = 0; j < goods.size(); j++) {
				if (goods.get(j).getColor().equals(selectColor)) {
					// No break: the last matching entry wins, and selectGoods keeps its old value
					// if none match.
					selectGoods = goods.get(j);
				}
			}
		} else if (attrSpec != null && attrSpec.size() > 0) {
			for (int j = 0; j < goods.size(); j++) {
				if (goods.get(j).getSpec().equals(selectSpec) && (attrColor.size() == 0
						|| goods.get(j).getColor().equals(selectColor))) {
					selectGoods = goods.get(j);
				}
			}
		}

		// The limit is the sum of all size stocks. Example: sizes with stock "2" and "3" give "5";
		// a non-numeric stock makes parseInt throw.
		if (selectGoods.getSizes().size() > 0) {
			int stock = 0;
			int tstock;
			for (int i = 0; i < selectGoods.getSizes().size(); i++) {
				RKSize size = selectGoods.getSizes().get(i);
				tstock = Integer.parseInt(size.getStock());
				stock = stock + tstock;
			}
			selectStock = String.valueOf(stock);
			countCtv.setText("共" + selectStock + "件");
			priceCtv.setText("¥" + selectGoods.getMarketprice());
			specialCtv.setText("¥" + selectGoods.getPrice());
		}

	}

	@UiThread
	void afterChangeAttrUiThread() {

		// Shows the bare price string, without the currency sign the other price setters add.
		priceCtv.setText(selectGoods.getPrice());
	}

	/** 主线程执行(ui) */
	@UiThread
	public void toastUi(String msg) {
		// Posted to the main thread, so background methods such as loadData can call it.
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * @Description: 添加到购物车
	 */
	@Background
	public void addCartsDataBackground(RKAddtocartPrm parameter) {
		// Network call off the UI thread; the reply body is handed to addCartsUi.
		ResponseEntity<RKCartslist> result = client.doAddtocart(parameter);
		addCartsUi(result.getBody());
	}

	/**
	 * @Description: 更新购物车列表
	 */
	@UiThread
	public void addCartsUi(RKCartslist result) {
		
		// The cart count is refreshed whether or not the add succeeded.
		MainActivity.refreshCartCount();
		
		// A result of 1 means success: the dialog shows the reply's extra text and offers going to
		// the cart or paying; any other result shows that text as a toast.
		if (result.getResult() == 1) {

			final AlertDialog dialog = new AlertDialog.Builder(getActivity())
					.create();
			dialog.show();
			Window window = dialog.getWindow();
			// Clearing this flag lets the dialog's window take keyboard focus.
			window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			window.setContentView(R.layout.alertdialog_carts_info);
			CustomFontTextView title = (CustomFontTextView) window
					.findViewById(R.id.alertdialog_carts_info_title);

			title.setText(result.getExtra());

			CustomFontTextView gocartstv = (CustomFontTextView) window
					.findViewById(R.id.alertdialog_carts_info_carts);

			gocartstv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					MainActivity.backTohomeFragment(getActivity());
					dialog.cancel();
				}
			});

			CustomFontTextView gopaytv = (CustomFontTextView) window
					.findViewById(R.id.alertdialog_carts_info_pay);

			gopaytv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					FqGoodsCreateCartsFragment_ fragment_ = new FqGoodsCreateCartsFragment_();
					MainActivity.startFragment(getActivity(), fragment_);
					dialog.cancel();
				}
			});

		} else {

			toastUi(result.getExtra());
		}
	}

	/**
	 * Thresholds in pixels and pixels per second: a fling needs more than 120 pixels of horizontal
	 * travel and more than 200 pixels per second.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	/**
	 * A fling that drifts more than this many pixels vertically is not treated as a page swipe.
	 */
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private GestureDetector gestureDetector = null;
	private GestureDetector gestureViewFlipperDetector = null;
	View.OnTouchListener gestureViewFlipperListener = null;

	/**
	 * Attached in AferView; it routes the scroll view's gestures to GestureDetectorScrollView.
	 */
	private GestureDetector gestureScrollViewDetector = null;
	View.OnTouchListener gestureScrollViewListener = null;

	/**
	 * Tap, down and fling handling for the flipper; a tap inside the image's band opens the viewer
	 * with all image URLs.
	 */
	class GestureDetectorViewFlipper extends
			GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Log.i("--------banner------------", "--------onSingleTapUp-------");

			if (isHome && isInflipper(e.getRawX(), e.getRawY())) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), BannerDetailActivity.class);
				int imgsCount = 0;
				ArrayList<String> imgList = new ArrayList<String>();
				if (banners != null && banners.size() > 0) {
					imgsCount = banners.size();
				}
				for (int i = 0; i < imgsCount; i++) {
					imgList.add(banners.get(i).getImage());
				}
				// The URL list is passed as a String array under IMAGE_URLS.
				String[] strs = new String[imgList.size()];
				strs = imgList.toArray(strs);
				intent.putExtra("IMAGE_URLS", strs);
				startActivity(intent);
			}
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			isAuto = false;// 手指触摸图片时，取消自动翻页
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Any exception thrown during the fling, such as from a null start event, is caught
			// and ignored.
			try {
				// silding toward right or left
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {

				} else {
					slide(e1, e2, velocityX, velocityY, vFlipper);
				}

			} catch (Exception e) {
			}
			// Returns false, so the event is not reported as consumed.
			return false;
		}

	}

	/**
	 * Moves the flipper one page: a leftward fling (start X minus end X over 120) shows the next
	 * image, a rightward one the previous, both needing more than 200 pixels per second.
	 */
	public void slide(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY, ViewFlipper vfpr) {

		if ((e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE)
				&& (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)) {
			vFlipper.showNext();
			if (index == count - 1) {
				index = -1;
			}
			index++;
			doUiThread();

		} else if ((e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE)
				&& (Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)) {
			vFlipper.showPrevious();
			if (index == 0) {
				index = count;
			}
			index--;
			doUiThread();
		}
	}

	// 定时发送消息，让banner图自动翻页的线程
	class myThread implements Runnable {

		@Override
		public void run() {
			// Loops until the thread is interrupted, posting message 0 every 5000 milliseconds.
			while (!Thread.currentThread().isInterrupted()) {

				Message message = new Message();
				message.what = 0;
				handler.sendMessage(message);
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					// An interrupt during sleep clears the flag, so it is set again here to let
					// the while test end the loop.
					Thread.currentThread().interrupt();
				}
			}
		}

	}

	/**
	 * Built with the no-argument constructor, so it uses the looper of the thread that creates the
	 * fragment.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Skips the step once a touch has cleared isAuto; the wrap keeps index in
				// 0..count-1, as in onFling.
				if (isAuto) {
					vFlipper.showNext();// 向右滑动
					if (index == count - 1) {
						index = -1;
					}
					index++;

					doUiThread();
				}
				break;

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Listener for the scroll view's detector; a tap on the image band opens the viewer with all
	 * image URLs, and a near-horizontal fling turns the page.
	 */
	class GestureDetectorScrollView extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Log.i("--------banner------------", "--------onSingleTapUp-------");

			if (isHome && isInflipper(e.getRawX(), e.getRawY())) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), BannerDetailActivity.class);
				int imgsCount = 0;
				ArrayList<String> imgList = new ArrayList<String>();
				if (banners != null && banners.size() > 0) {
					imgsCount = banners.size();
				}
				for (int i = 0; i < imgsCount; i++) {
					imgList.add(banners.get(i).getImage());
				}
				String[] strs = new String[imgList.size()];
				strs = imgList.toArray(strs);
				intent.putExtra("IMAGE_URLS", strs);
				startActivity(intent);
			}
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning false lets the ScrollView keep handling the touch so it can still scroll.
			isAuto = false;// 手指触摸图片时，取消自动翻页
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// silding toward right or left
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {

				} else {
					slide(e1, e2, velocityX, velocityY, vFlipper);
				}

			} catch (Exception e) {
			}
			return false;
		}
	}

}
