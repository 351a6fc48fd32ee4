/*
 * Drives the catalog from the home screen: type gallery and subtype list, search, product grids,
 * product details with their attribute buttons and image flipper, a city broadcast reload and the
 * pickup map. Helpers read lists and grids by building views from their adapters, and join the
 * texts of a view tree with spaces, which is the form the expected strings take. Gestures are fed
 * through the activity's dispatchTouchEvent, and the main looper is idled after each event so the
 * app's posted work runs in between. Every test starts on the home screen that
 * AppTestBase.startApp waited for.
 */
package cn.com.solrevik.fenqu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;

import cn.com.solrevik.fenqu.fragment.BaseFragment;
import cn.com.solrevik.fenqu.fragment.FqGoodsDetailsFragment;
import cn.com.solrevik.fenqu.fragment.FqGoodsGridFragmet;
import cn.com.solrevik.fenqu.fragment.FqPickupFragment;
import cn.com.solrevik.fenqu.fragment.fqCommonTextFragment;
import cn.com.solrevik.fenqu.model.RKGoodsCartsItem;
import cn.com.solrevik.yixian.R;

/** Catalog jobs: home types and subtypes, search, product grids, product details, city reload, pickup map. */
public class CatalogTest extends AppTestBase {

	/**
	 * Each home row as rows() reads it: the subtype name and its subtitle, joined by a space.
	 */
	static final String VEG = "蔬菜 自有农场，无污染有机产品", FRUIT = "水果 新鲜水果，产地直送";
	static final String SEA = "海鲜 鱼、虾、参、贝，应有尽有", ICE = "冰激凌 冷链配送，直达家门";
	static final String DUMPLINGS = "速冻面点 2天 1小时后结束"; // no slogan: the countdown to its expiry, 50 h from the shop's start

	@Test
	public void homeShowsTypesBannerAndSubtypes() throws Exception {
		Gallery gallery = (Gallery) view(R.id.custom_gallery);
		int at = gallery.getSelectedItemPosition();
		// The gallery repeats its types, so the item two places after the selected one is the
		// first type again.
		assertEquals("生鲜 冷冻 生鲜", text(gallery.getAdapter().getView(at, null, gallery)) + " "
				+ text(gallery.getAdapter().getView(at + 1, null, gallery)) + " "
				+ text(gallery.getAdapter().getView(at + 2, null, gallery)));
		assertEquals("新用户注册即可参加召唤返现", textOf(R.id.textBanner));
		assertEquals(Arrays.asList(VEG, FRUIT), rows());

		tap(R.id.textBanner);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("注册并完成首单付款后发起召唤，每召唤一位朋友下单返现5元。", shadowOf(dialog).getMessage().toString());
		assertEquals("新用户注册即可参加召唤返现", shadowOf(dialog).getTitle().toString());
		// Dismissed so the dialog does not stay open over the rest of the test.
		dialog.dismiss();

		// Selecting the next type reloads the subtype list; the first row changes before the
		// checks run.
		gallery.setSelection(at + 1);
		waitFor(() -> rows().get(0).equals(SEA));
		assertEquals(Arrays.asList(SEA, ICE, DUMPLINGS), rows());
	}

	@Test
	public void flingsOverOneHundredTwentyPxSwitchTypeAndPullRedraws() throws Exception {
		swipe(-200); // to the left: next type
		waitFor(() -> rows().get(0).equals(SEA));
		swipe(60); // too short: stays
		// Checks that nothing happens, so it lets work run for a fixed time rather than waiting
		// for a condition.
		settle();
		assertEquals(SEA, rows().get(0));
		swipe(200); // to the right: previous type
		waitFor(() -> rows().equals(Arrays.asList(VEG, FRUIT)));

		ListAdapter before = list().getAdapter();
		pull();
		// A redraw installs a new adapter, so identity against the old one shows that the reload
		// happened.
		waitFor(() -> list().getAdapter() != before);
		assertEquals(Arrays.asList(VEG, FRUIT), rows());
		// The header must be back on its idle tip once the reload ends.
		assertEquals("下拉刷新", textOf(R.id.head_tipsTextView));

		// a home whose load fails says so, and a fling there does nothing
		shop.stop();
		// The field now points to a new activity, so the helpers below read that one; its first
		// load fails because the shop is down.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForToast("获取数据过程中出错！");
		swipe(-200);
		// With no types loaded there is nothing to switch to, and the list stays empty.
		assertTrue(rows().isEmpty());
	}

	@Test
	public void searchFromHomeAndGrid() throws Exception {
		// An empty keyword is refused with a toast and no screen opens.
		search("");
		waitForToast("请输入搜索的关键字！");
		search("苹果");
		waitForScreen(FqGoodsGridFragmet.class);
		waitFor(() -> cells().size() == 1);
		assertEquals("苹果", textOf(R.id.goods_grid_title));
		// Cell text: name, stock count, list price, special price and the sale label.
		assertEquals("烟台苹果 共23件 ¥39.00 ￥29.00 特价！", cells().get(0));

		// This search runs from the grid screen itself, so the grid is reloaded in place.
		search("");
		waitForToast("请输入搜索的关键字！");
		search("榴莲");
		waitForToast("没有找到与榴莲相关的宝贝！");
		// A search that finds nothing also clears the cells of the previous result.
		waitFor(() -> cells().isEmpty());
		search("虾");
		waitFor(() -> cells().size() == 1);
		assertEquals("虾", textOf(R.id.goods_grid_title));
		assertEquals("阿根廷红虾 共15件 ¥168.00 ￥128.00 预售！", cells().get(0));
	}

	@Test
	public void subtypeRowOpensItsGridAndAnEmptySubtypeSaysNoData() throws Exception {
		openRow(FRUIT);
		waitFor(() -> cells().size() == 2);
		assertEquals("水果", textOf(R.id.goods_grid_title));
		assertEquals(Arrays.asList("烟台苹果 共23件 ¥39.00 ￥29.00 特价！", "进口香蕉 共16件 ¥15.00 ￥12.80"), cells());

		// Back from the grid returns to home with the first type's rows again.
		tap(R.id.main_header_back);
		waitFor(() -> rows().equals(Arrays.asList(VEG, FRUIT)));
		swipe(-200);
		waitFor(() -> rows().get(0).equals(SEA));
		// Cleared so that only a toast from opening the empty subtype can satisfy the wait below.
		ShadowToast.reset();
		openRow(DUMPLINGS);
		waitForToast("暂无数据！");
		assertEquals(0, cells().size());
	}

	@Test
	public void productDetailsSwitchGoodsAndCountQuantity() throws Exception {
		openProduct("苹果");
		assertEquals("烟台苹果 共23件 ¥39.00 ¥29.00", details());
		assertEquals(Arrays.asList(shop("p2011.png")), flipperImages());

		// Clicked directly, without idling the looper: the text updates at once, while the images
		// change later and are waited for.
		attribute("青苹果").performClick();
		assertEquals("烟台苹果 共8件 ¥35.00 ¥26.00", details());
		waitFor(() -> flipperImages().equals(Arrays.asList(shop("p2012.png"))));
		// From 1, seven taps give 8, the 青苹果 stock (共8件).
		for (int i = 0; i < 7; i++) {
			tap(R.id.goods_detail_stock_add);
		}
		assertEquals("8", textOf(R.id.goods_detail_stock));
		// A ninth unit would exceed the stock, so the tap is refused with a toast and the count
		// stays 8.
		tap(R.id.goods_detail_stock_add);
		waitForToast("库存不足！");
		assertEquals("8", textOf(R.id.goods_detail_stock));
		tap(R.id.goods_detail_stock_del);
		assertEquals("7", textOf(R.id.goods_detail_stock));

		ImageView image = (ImageView) ((ViewFlipper) view(R.id.home_vflipper)).getCurrentView();
		// tapAt uses the view's position and size, so the image must be shown and laid out first.
		waitFor(() -> image.getDrawable() != null && !image.isLayoutRequested()); // the image is shown
		tapAt(image);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertArrayEquals(new String[] { shop("p2012.png") }, intent.getStringArrayExtra("IMAGE_URLS"));
		// Built from the started intent: one URL makes a pager of one page.
		BannerDetailActivity images = Robolectric.buildActivity(BannerDetailActivity.class, intent).setup().get();
		assertEquals(1, ((ViewPager) images.findViewById(R.id.banner_detail_pager)).getAdapter().getCount());

		// One image auto-advance thread runs while the details view lives.
		assertEquals(1, autoAdvanceThreads().size());
		tap(R.id.goods_details_gonglue);
		waitForScreen(fqCommonTextFragment.class);
		assertEquals("召唤攻略", textOf(R.id.main_header_title));
		assertEquals("付款后在“我的订单”中发起召唤，把召唤码发给朋友；每位朋友用召唤码下单，您得5元返现，召唤满3人结束。",
				textOf(R.id.common_textView));
		waitFor(() -> autoAdvanceThreads().isEmpty()); // stopped with the details view
	}

	@Test
	public void colorAndSpecTogetherPickTheGoodsAndItsSizes() throws Exception {
		// Logged in because the cart line is checked on the server for user "1".
		login("tester", "test123");
		openProduct("冰激凌");
		assertEquals("意式冰激凌 共56件 ¥25.00 ¥19.90", details());
		// Group labels and button labels in view order; the size group lists the sizes of the
		// current goods.
		assertEquals("颜色 香草 巧克力 规格 盒装 杯装 尺寸 500ml 1L", text(attributes()));

		attribute("杯装").performClick(); // vanilla cups: one size, no images
		assertEquals("意式冰激凌 共20件 ¥8.00 ¥6.90", details());
		// Vanilla cups have one size, so the size group is left out.
		assertEquals("颜色 香草 巧克力 规格 盒装 杯装", text(attributes()));
		waitFor(() -> flipperImages().isEmpty());
		// No log entry under that tag while the goods without images was shown.
		assertTrue(ShadowLog.getLogsForTag("FqGoodsDetailsFragment_").isEmpty()); // its UI work threw nothing

		attribute("巧克力").performClick(); // chocolate cups: two sizes
		assertEquals("意式冰激凌 共17件 ¥9.00 ¥7.90", details());
		// The color choice keeps the cup spec, and the two picks together select the chocolate
		// cups and their two sizes.
		assertEquals("颜色 香草 巧克力 规格 盒装 杯装 尺寸 100ml 200ml", text(attributes()));
		waitFor(() -> flipperImages().equals(Arrays.asList(shop("p4014.png"))));
		attribute("200ml").performClick();
		assertEquals("意式冰激凌 共5件 ¥9.00 ¥7.90", details());
		// A size pick keeps the color and the spec selected and leaves only one size selected.
		assertTrue(attribute("200ml").isSelected() && !attribute("100ml").isSelected() && attribute("巧克力").isSelected());

		tap(R.id.goods_details_carts);
		// The cart is polled on the server, since adding runs in the background.
		waitFor(() -> api().doMycart("1").getGoodlist().size() == 1);
		RKGoodsCartsItem line = api().doMycart("1").getGoodlist().get(0);
		assertEquals("4014 200ml", line.getGid() + " " + line.getSize());
	}

	@Test
	public void specAndSizeButtonsAndTheLowestQuantity() throws Exception {
		openProduct("香蕉");
		assertEquals("进口香蕉 共16件 ¥15.00 ¥12.80", details());
		attribute("整箱(约5kg)").performClick();
		assertEquals("进口香蕉 共4件 ¥68.00 ¥55.00", details());
		waitFor(() -> flipperImages().equals(Arrays.asList(shop("p2022.png"))));

		// Two backs: details to grid, then grid to home; openProduct's own waits cover the second
		// one.
		tap(R.id.main_header_back);
		waitForScreen(FqGoodsGridFragmet.class);
		tap(R.id.main_header_back);
		openProduct("西红柿");
		assertEquals("有机西红柿 共30件 ¥12.00 ¥9.90", details());
		assertEquals(Arrays.asList(shop("p1011a.png"), shop("p1011b.png")), flipperImages());
		attribute("1kg").performClick();
		assertEquals("有机西红柿 共10件 ¥12.00 ¥9.90", details());
		tap(R.id.goods_detail_stock_del);
		// At 1 the minus button does nothing: 1 is the lowest quantity.
		assertEquals("1", textOf(R.id.goods_detail_stock));
	}

	@Test
	public void cityBroadcastReloadsTheHomeScreen() throws Exception {
		// Counted first so the check below compares against this test's own starting count.
		int receivers = cityReceivers();
		openRow(FRUIT);
		tap(R.id.main_header_back);
		waitFor(() -> rows().equals(Arrays.asList(VEG, FRUIT)));
		// Coming back from the back stack must not register a second receiver for home.
		assertEquals(receivers, cityReceivers()); // home, back from the back stack, listens once

		Gallery gallery = (Gallery) view(R.id.custom_gallery);
		Object before = gallery.getAdapter();
		// The same action string the app's receivers are registered for; the reload shows as a new
		// gallery adapter.
		LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("cn.com.solrevik.rycityand.filter.CITY_SELECTED"));
		waitFor(() -> gallery.getAdapter() != before);
		assertEquals(Arrays.asList(VEG, FRUIT), rows());
	}

	@Test
	public void pickupMapShowsTwoMarkersAndTappingOneToastsItsTitle() throws Exception {
		FqPickupFragment fragment = new FqPickupFragment();
		// Opened directly rather than through the menu.
		MainActivity.startFragment(activity, fragment);
		waitForScreen(FqPickupFragment.class);
		List<Marker> markers = ((MapView) view(R.id.map)).getMap().getMapScreenMarkers();
		List<String> titles = new ArrayList<String>();
		for (Marker marker : markers) {
			titles.add(marker.getTitle());
		}
		assertEquals(Arrays.asList("永兴社区老年人日间照料中心", "君兰苑社区老年人日间照料中心"), titles);
		fragment.onMarkerClick(markers.get(1)); // the listener set on the map; a tap needs its rendering
		waitForToast("你点击了marker:君兰苑社区老年人日间照料中心");
	}

	// ---- helpers ----

	/** The city receivers registered with the app's LocalBroadcastManager. */
	private int cityReceivers() throws Exception {
		// Read by reflection from the manager's private receiver map, whose keys are the
		// registered receivers.
		Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
		receivers.setAccessible(true);
		int count = 0;
		for (Object receiver : ((Map<?, ?>) receivers.get(LocalBroadcastManager.getInstance(activity))).keySet()) {
			// Only BaseFragment.CitySelectedReceiver instances are counted; other receivers are
			// ignored.
			count += receiver instanceof BaseFragment.CitySelectedReceiver ? 1 : 0;
		}
		return count;
	}

	private ListView list() {
		return (ListView) view(R.id.pull_to_refresh_listview);
	}

	/** "name subtitle" of each subtype row of the home list (its pull header left out). */
	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list().getAdapter();
		// Starts at 1 to skip the pull header at position 0; with no adapter the list is empty.
		for (int i = 1; adapter != null && i < adapter.getCount(); i++) {
			rows.add(text(adapter.getView(i, null, list())));
		}
		return rows;
	}

	private void openRow(String row) throws Exception {
		// Position is the row index plus one for the header; a row not shown gives indexOf -1,
		// which clicks the header at position 0.
		list().performItemClick(null, rows().indexOf(row) + 1, 0);
		waitForScreen(FqGoodsGridFragmet.class);
	}

	private AdapterView<?> grid() {
		return (AdapterView<?>) view(R.id.goods_gridview);
	}

	/** The texts of each product cell of the grid on show. */
	private List<String> cells() {
		List<String> cells = new ArrayList<String>();
		// grid() and its adapter are checked on each pass, so an empty list comes back when no
		// grid or adapter exists yet.
		for (int i = 0; grid() != null && grid().getAdapter() != null && i < grid().getAdapter().getCount(); i++) {
			cells.add(text(grid().getAdapter().getView(i, null, grid())));
		}
		return cells;
	}

	private void search(String keyword) throws Exception {
		// Cleared so that waitForToast can only match a toast raised by this search.
		ShadowToast.reset();
		type(R.id.search_keyword, keyword);
		tap(R.id.search_btn);
	}

	/** Searches from home and opens the first product found. */
	private void openProduct(String keyword) throws Exception {
		search(keyword);
		waitForScreen(FqGoodsGridFragmet.class);
		waitFor(() -> cells().size() > 0);
		grid().performItemClick(null, 0, 0);
		waitForScreen(FqGoodsDetailsFragment.class);
		// Details load in the background: waits until both the title and the attribute buttons are
		// in.
		waitFor(() -> !textOf(R.id.goods_detail_title).isEmpty() && attributes().getChildCount() > 0);
	}

	private String details() {
		return textOf(R.id.goods_detail_title) + " " + textOf(R.id.goods_detail_count) + " "
				+ textOf(R.id.goods_detail_price) + " " + textOf(R.id.goods_detail_special);
	}

	private ViewGroup attributes() {
		return (ViewGroup) view(R.id.goods_detail_attributes);
	}

	private Button attribute(String label) {
		ArrayList<View> found = new ArrayList<View>();
		// Android matches text by containment, ignoring case, so a label inside another label can
		// hit the wrong button; with no match, get(0) throws.
		attributes().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		return (Button) found.get(0);
	}

	private List<String> flipperImages() {
		ViewFlipper flipper = (ViewFlipper) view(R.id.home_vflipper);
		List<String> images = new ArrayList<String>();
		for (int i = 0; i < flipper.getChildCount(); i++) {
			// Each flipper child carries its image URL as its tag.
			images.add((String) flipper.getChildAt(i).getTag());
		}
		return images;
	}

	private static String shop(String image) {
		return "http://api.shop.example/img/" + image;
	}

	/** The texts of a view and its children, joined by spaces. */
	private static String text(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder text = new StringBuilder();
		// Empty texts are skipped, so no double spaces appear: "a", "" and "b" give "a b".
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String child = text(((ViewGroup) view).getChildAt(i));
			if (!child.isEmpty()) {
				text.append(text.length() > 0 ? " " : "").append(child);
			}
		}
		return text.toString();
	}

	/** A quick horizontal swipe of dx px across the title, fed to the activity as the touch screen does. */
	private void swipe(int dx) throws Exception {
		View title = view(R.id.main_header_title);
		int[] at = new int[2];
		title.getLocationOnScreen(at);
		// Starts half of dx before the title's center and ends half after it: dx=-200 goes from
		// center+100 to center-100 within 40 ms, a fast fling.
		float x = at[0] + title.getWidth() / 2f - dx / 2f, y = at[1] + title.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		touch(t, t, MotionEvent.ACTION_DOWN, x, y);
		touch(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2f, y);
		touch(t, t + 40, MotionEvent.ACTION_UP, x + dx, y);
	}

	/** A slow pull down by 150 px from the empty foot of the home list, then a release without a fling. */
	private void pull() throws Exception {
		int[] at = new int[2];
		list().getLocationOnScreen(at);
		// Starts 20 px above the list's bottom edge, where the list is empty.
		float y = at[1] + list().getHeight() - 20;
		long t = SystemClock.uptimeMillis();
		touch(t, t, MotionEvent.ACTION_DOWN, 160, y);
		touch(t, t + 100, MotionEvent.ACTION_MOVE, 160, y + 150);
		// Held still for 300 ms at the end point, so the release has no speed left and no fling
		// follows.
		touch(t, t + 400, MotionEvent.ACTION_MOVE, 160, y + 150);
		touch(t, t + 500, MotionEvent.ACTION_UP, 160, y + 150);
	}

	private void tapAt(View target) throws Exception {
		int[] at = new int[2];
		target.getLocationOnScreen(at);
		// Down and up at the view's center, 50 ms apart: a plain tap.
		float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		touch(t, t, MotionEvent.ACTION_DOWN, x, y);
		touch(t, t + 50, MotionEvent.ACTION_UP, x, y);
	}

	private void touch(long down, long at, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		// Recycled once dispatched; the looper is then idled so work posted by the event runs
		// before the next one.
		event.recycle();
		ShadowLooper.idleMainLooper();
	}
}
