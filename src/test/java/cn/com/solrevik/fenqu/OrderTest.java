/*
 * Drives cart, order, payment and call-code jobs through the real screens, starting from
 * AppTestBase's loaded home screen and fresh shop. Tests reach a product through openProduct,
 * build a cart, and then assert on list rows, totals, dialogs and toasts. Row helpers build row
 * views straight from the adapters, offset past header views. Switching users needs logout and
 * then a login helper, in that order, and after a commit the order id is read from MyContext's
 * static createOrderResultOrder.
 */
package cn.com.solrevik.fenqu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.solrevik.fenqu.fragment.FqGoodsCreateCartsFragment;
import cn.com.solrevik.fenqu.fragment.FqGoodsDetailsFragment;
import cn.com.solrevik.fenqu.fragment.FqGoodsGridFragmet;
import cn.com.solrevik.fenqu.fragment.FqGoodsPayCartsFragment;
import cn.com.solrevik.fenqu.fragment.FqGoodsTabsFragment;
import cn.com.solrevik.fenqu.fragment.FqLoginFragment;
import cn.com.solrevik.fenqu.fragment.FqMyOrderFragment;
import cn.com.solrevik.fenqu.fragment.FqPayDoneFragment;
import cn.com.solrevik.fenqu.fragment.FqZhaohuanGuiZeFragment;
import cn.com.solrevik.fenqu.fragment.FqZhaohuanSuccessFragment;
import cn.com.solrevik.fenqu.model.RKCreateOrderResultOrder;
import cn.com.solrevik.yixian.R;
import shop.ShopServer;

/** Cart, order, payment and call jobs, run through MainActivity's screens against the shop replacement. */
public class OrderTest extends AppTestBase {

	// seed: subtype 蔬菜 (row 1) holds 有机西红柿 (9.90) and 黄瓜 (4.50, 3 in stock)
	static final int TOMATO = 0, CUCUMBER = 1;
	static final int CART = R.id.pull_to_refresh_listview_create_carts;

	@Test
	public void addToCartFromDetails() throws Exception {
		openProduct(CUCUMBER);
		// Nobody is logged in yet, so this tap opens the login screen, and details must load again
		// before the second tap.
		tap(R.id.goods_details_carts);
		waitForScreen(FqLoginFragment.class);
		loginHere("tester", "test123");
		waitForDetails();
		tap(R.id.goods_details_carts);
		Dialog dialog = waitForDialog(R.id.alertdialog_carts_info_pay);
		assertEquals("已加入购物车（黄瓜 × 1）", text(dialog.findViewById(R.id.alertdialog_carts_info_title)));
		waitFor(() -> textOf(R.id.main_header_count).equals("1"));
		dialog.findViewById(R.id.alertdialog_carts_info_pay).performClick();
		waitForScreen(FqGoodsCreateCartsFragment.class);
		waitFor(() -> rows(CART) == 1);

		// 1 in the cart and 3 more of a stock of 3 (the screen's own check lets 3 pass)
		tap(R.id.main_header_back);
		waitForDetails();
		// Two increments from the default 1 give 3, and with 1 already in the cart the add asks
		// for 4 against a stock of 3, so it must fail.
		tap(R.id.goods_detail_stock_add);
		tap(R.id.goods_detail_stock_add);
		assertEquals("3", textOf(R.id.goods_detail_stock));
		// Earlier toasts are cleared, so only one raised by the next tap can match the wait.
		ShadowToast.reset();
		tap(R.id.goods_details_carts);
		waitForToast("库存不足！");
	}

	@Test
	public void cartCommitAndPay() throws Exception {
		cartWithTomatoesAndCucumber();
		assertEquals("有机西红柿", rowText(CART, 0, R.id.goods_order_item_title));
		assertEquals("数量：2", rowText(CART, 0, R.id.goods_order_item_num));
		assertEquals("¥9.90", rowText(CART, 0, R.id.goods_order_item_prace));
		assertEquals("黄瓜", rowText(CART, 1, R.id.goods_order_item_title));
		// The total is 24.30, from 2 × 9.90 + 4.50.
		assertEquals("¥24.30", textOf(R.id.goods_create_carts_amount));
		// the connection drops while a quantity changes: what is on show stays what the commit sends
		shop.stop();
		// With the server stopped the change fails, so the row keeps 2 and the commit below still
		// carries 24.30.
		changeQuantity(0, "3");
		waitForToast("修改数量过程中出错！");
		// The new ShopServer instance is routed through again with useAsProxy before the app uses
		// it.
		shop = ShopServer.start();
		shop.useAsProxy();
		tap(R.id.goods_create_carts_commit);

		waitForScreen(FqGoodsPayCartsFragment.class);
		waitFor(() -> rows(R.id.pull_to_refresh_listview_carts) == 2);
		assertEquals("数量：2", rowText(R.id.pull_to_refresh_listview_carts, 0, R.id.goods_order_item_num));
		assertEquals("黄瓜", rowText(R.id.pull_to_refresh_listview_carts, 1, R.id.goods_order_item_title));
		assertEquals("¥24.30", textOf(R.id.goods_carts_amount));
		tap(R.id.goods_carts_commit);
		Dialog note = waitForDialog(R.id.order_note);
		assertEquals("订单金额：¥24.30", text(note.findViewById(R.id.goods_pay_carts_dialog_txt)));
		((TextView) note.findViewById(R.id.order_note)).setText("放在门口");
		note.findViewById(R.id.goods_pay_carts_dialog_ok).performClick();
		waitForToast("订单尚未支付，请使用微信支付\n");

		// Payment through WeChat fails in the test device with a toast, and the pay screen must
		// stay.
		tap(R.id.goods_carts_commitwx);
		waitForToast("微信支付未成功，请确认已安装微信");
		assertTrue(screen() instanceof FqGoodsPayCartsFragment);
	}

	@Test
	public void cartQuantityDeleteAndCallCode() throws Exception {
		cartWithTomatoesAndCucumber();
		// A non-numeric quantity is rejected with a toast.
		changeQuantity(0, "zwei");
		waitForToast("数量输入错误");
		changeQuantity(0, "3");
		// The total becomes 34.20, from 3 × 9.90 + 4.50.
		waitFor(() -> textOf(R.id.goods_create_carts_amount).equals("¥34.20"));
		assertEquals("数量：3", rowText(CART, 0, R.id.goods_order_item_num));

		AlertDialog delete = tapInRow(1, R.id.goods_order_item_del);
		// The negative button cancels the delete, and settle lets any late reload run so the
		// unchanged count proves nothing was removed.
		delete.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals(2, rows(CART));
		// The positive button deletes the cucumber row, leaving 3 × 9.90 = 29.70.
		tapInRow(1, R.id.goods_order_item_del).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> rows(CART) == 1);
		assertEquals("¥29.70", textOf(R.id.goods_create_carts_amount));

		// A code the shop does not know must block the commit with a per-product toast and keep
		// the cart screen.
		enterCallCode("000000");
		assertEquals("召唤码：000000", rowText(CART, 0, R.id.goods_order_item_callcode));
		tap(R.id.goods_create_carts_commit);
		waitForToast("[有机西红柿]召唤码无效\n");
		assertTrue(screen() instanceof FqGoodsCreateCartsFragment);

		tapInRow(0, R.id.goods_order_item_del).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> rows(CART) == 0);
		assertEquals("¥.00", textOf(R.id.goods_create_carts_amount)); // nothing left to pay
	}

	@Test
	public void myOrders() throws Exception {
		login("tester", "test123");
		// The tomato order stays unpaid, and the cucumber order is marked paid directly in the
		// shop.
		String unpaid = order(TOMATO);
		shop.markPaid(order(CUCUMBER));
		ExpandableListView list = openMyOrders();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Group 0 must be the paid cucumber order and group 1 the unpaid tomato order.
		assertEquals(2, adapter.getGroupCount());
		assertEquals("（ ¥4.50 ）已支付", groupText(list, 0));
		assertEquals("（ ¥9.90 ）未支付", groupText(list, 1));
		View child = adapter.getChildView(0, 0, true, null, list);
		assertEquals("黄瓜", text(child.findViewById(R.id.my_order_item_goods_item_title)));
		assertEquals("数量：1", text(child.findViewById(R.id.my_order_item_goods_item_num)));

		// the statuses and express data the replacement never sets, put on the loaded order
		RKCreateOrderResultOrder order = (RKCreateOrderResultOrder) adapter.getGroup(0);
		String[] labels = { "未支付", "已支付", "待出库", "已出库", "待提货", "已提货", "已快递" };
		// Status n (1 to 7) must show labels[n - 1]; for example status 4 reads 已出库.
		for (int status = 1; status <= 7; status++) {
			order.setStatus(String.valueOf(status));
			assertEquals("（ ¥4.50 ）" + labels[status - 1], groupText(list, 0));
		}
		order.setStatus("2");
		order.setExcom("顺丰");
		order.setExnum("SF100");
		// The child view is built again so it reflects the express fields just set.
		child = adapter.getChildView(0, 0, true, null, list);
		assertEquals("顺丰", text(child.findViewById(R.id.my_order_item_goods_item_kuaidi)));
		assertEquals("[SF100]", text(child.findViewById(R.id.my_order_item_goods_item_kuaidi_num)));

		// An unpaid order opens the pay screen for that order, and a paid one opens the pay-done
		// screen.
		clickChild(list, 1);
		waitForScreen(FqGoodsPayCartsFragment.class);
		assertEquals(unpaid, MyContext.createOrderResultOrder.getOrderid());
		assertEquals("¥9.90", textOf(R.id.goods_carts_amount));
		tap(R.id.main_header_back);
		clickChild(waitForMyOrders(), 0);
		waitForScreen(FqPayDoneFragment.class);
		tap(R.id.paydone_zhaohuan_iswhat);
		waitForScreen(FqZhaohuanGuiZeFragment.class);
	}

	@Test
	public void callFriends() throws Exception {
		// a friend (the stand-in WeChat account of this device) fills a cart with all 3 cucumbers
		tap(R.id.btn_list);
		// Nobody is logged in, so the menu button opens the login screen, confirmed by its WeChat
		// button.
		waitFor(() -> view(R.id.login_weixin) != null);
		loginFriendHere();
		openProduct(CUCUMBER);
		// Two increments from 1 put all 3 cucumbers in the friend's cart.
		tap(R.id.goods_detail_stock_add);
		tap(R.id.goods_detail_stock_add);
		tap(R.id.goods_details_carts);
		waitForDialog(R.id.alertdialog_carts_info_title).cancel();
		logout();

		// the tester buys 1, the order is paid, and 召唤 gives its code as a message
		loginHere("tester", "test123");
		// The tester's one cucumber is ordered and marked paid, leaving 2 in stock.
		shop.markPaid(order(CUCUMBER));
		clickChild(openMyOrders(), 0);
		waitForScreen(FqPayDoneFragment.class);
		tap(R.id.paydone_zhaohuan);
		waitForScreen(FqZhaohuanSuccessFragment.class);
		tap(R.id.zhaohuan_ok_back);
		waitForScreen(FqGoodsTabsFragment.class);
		menu(R.id.ry_row_link_xiaoxi);
		waitFor(() -> rows(R.id.pull_to_refresh_listview_my_message) == 1);
		String title = rowText(R.id.pull_to_refresh_listview_my_message, 0, R.id.my_message_item_title);
		// The title must be the 4-character prefix 召唤码： followed by six digits, and substring(4)
		// below keeps just the digits.
		assertTrue(title, title.matches("召唤码：\\d{6}"));
		logout();

		// the friend orders with the code: 3 of the 2 left fail, 1 goes through
		loginFriendHere();
		home();
		tap(R.id.main_header_right);
		waitForScreen(FqGoodsCreateCartsFragment.class);
		waitFor(() -> rows(CART) == 1);
		enterCallCode(title.substring(4));
		tap(R.id.goods_create_carts_commit);
		// The friend's cart still asks for 3 with only 2 left, so the commit fails and names the
		// remaining count.
		waitForToast("[黄瓜]库存不足，仅剩2件\n");
		changeQuantity(0, "1");
		// Cutting the quantity to 1 gives 1 × 4.50.
		waitFor(() -> textOf(R.id.goods_create_carts_amount).equals("¥4.50"));
		enterCallCode(title.substring(4));
		tap(R.id.goods_create_carts_commit);
		waitForScreen(FqGoodsPayCartsFragment.class);
		logout();

		loginHere("tester", "test123");
		menu(R.id.ry_row_link_zhaohuan);
		waitFor(() -> rows(R.id.pull_to_refresh_listview_zhaohuan) == 1);
		// The call list must show one row, counting the single friend who ordered with the code.
		assertEquals("共召唤1人", rowText(R.id.pull_to_refresh_listview_zhaohuan, 0, R.id.my_zhaohuan_item_count));
	}

	// ---- helpers ----

	/** Home, 蔬菜's row, then the product's cell of the grid; waits for the details. */
	private void openProduct(int product) throws Exception {
		home();
		// Position 1 of the home list is the seeded vegetable subtype, and the product argument is
		// the grid position (TOMATO 0, CUCUMBER 1).
		waitFor(() -> rows(R.id.pull_to_refresh_listview) > 0);
		((ListView) view(R.id.pull_to_refresh_listview)).performItemClick(null, 1, 0);
		waitForScreen(FqGoodsGridFragmet.class);
		// The grid is clicked only after its adapter is set.
		waitFor(() -> ((AdapterView<?>) view(R.id.goods_gridview)).getAdapter() != null);
		((AdapterView<?>) view(R.id.goods_gridview)).performItemClick(null, product, 0);
		waitForDetails();
	}

	private void waitForDetails() throws Exception {
		waitForScreen(FqGoodsDetailsFragment.class);
		// Details count as loaded once the attributes container has children.
		waitFor(() -> ((ViewGroup) view(R.id.goods_detail_attributes)).getChildCount() > 0);
	}

	/** Logged in: 2 tomatoes, 继续购物, 1 cucumber, 去结算: the cart screen loaded. */
	private void cartWithTomatoesAndCucumber() throws Exception {
		login("tester", "test123");
		openProduct(TOMATO);
		tap(R.id.goods_detail_stock_add);
		tap(R.id.goods_details_carts);
		// The dialog is matched by a view only it contains, and that same button is then clicked.
		waitForDialog(R.id.alertdialog_carts_info_carts).findViewById(R.id.alertdialog_carts_info_carts).performClick();
		waitForScreen(FqGoodsTabsFragment.class); // 继续购物 goes home
		openProduct(CUCUMBER);
		tap(R.id.goods_details_carts);
		waitForDialog(R.id.alertdialog_carts_info_pay).findViewById(R.id.alertdialog_carts_info_pay).performClick();
		waitForScreen(FqGoodsCreateCartsFragment.class);
		waitFor(() -> rows(CART) == 2);
	}

	/** Logged in: one of the product ordered through details, cart and commit; the order's id. */
	private String order(int product) throws Exception {
		openProduct(product);
		tap(R.id.goods_details_carts);
		waitForDialog(R.id.alertdialog_carts_info_pay).findViewById(R.id.alertdialog_carts_info_pay).performClick();
		waitForScreen(FqGoodsCreateCartsFragment.class);
		waitFor(() -> rows(CART) == 1);
		tap(R.id.goods_create_carts_commit);
		waitForScreen(FqGoodsPayCartsFragment.class);
		// The commit stores the created order in MyContext's static field, and its id is read from
		// there.
		return MyContext.createOrderResultOrder.getOrderid();
	}

	/** On the login screen: WeChat login (a user other than the tester, "1"); waits for the screen before it. */
	private void loginFriendHere() throws Exception {
		tap(R.id.login_weixin);
		// The pattern "1?" matches both an empty id and the tester's "1", so the wait ends once a
		// different user id is stored and the login screen is gone.
		waitFor(() -> !prefs().getString("userid", "").matches("1?") && view(R.id.login_weixin) == null);
	}

	private void logout() throws Exception {
		menu(R.id.individual_center_exit);
		waitForScreen(FqLoginFragment.class);
	}

	/** 返回 until the home screen shows. */
	private void home() throws Exception {
		// At most 9 back taps are made, and if home is still not showing, the wait below fails on
		// its timeout.
		for (int i = 0; i < 9 && !(screen() instanceof FqGoodsTabsFragment); i++) {
			tap(R.id.main_header_back);
		}
		waitForScreen(FqGoodsTabsFragment.class);
	}

	private void menu(int id) throws Exception {
		tap(R.id.btn_list);
		// Menu entries exist only after the menu opens, so the target tap waits for its view.
		waitFor(() -> view(id) != null);
		tap(id);
	}

	private ExpandableListView openMyOrders() throws Exception {
		menu(R.id.ry_row_link_dingdan);
		return waitForMyOrders();
	}

	private ExpandableListView waitForMyOrders() throws Exception {
		waitForScreen(FqMyOrderFragment.class);
		// The adapter is set only once the orders have loaded.
		waitFor(() -> ((ExpandableListView) view(R.id.fq_my_order_expendlist)).getExpandableListAdapter() != null);
		return (ExpandableListView) view(R.id.fq_my_order_expendlist);
	}

	private static String groupText(ExpandableListView list, int group) {
		// A fresh group view is built from the adapter, so it shows the group's current data
		// without a relayout.
		return text(list.getExpandableListAdapter().getGroupView(group, true, null, list).findViewById(R.id.my_order_item_status));
	}

	private static void clickChild(ExpandableListView list, int group) {
		// Group's first child is turned into a flat list position, and the looper is then idled so
		// posted work from the click runs.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
		ShadowLooper.idleMainLooper();
	}

	private void changeQuantity(int row, String quantity) {
		AlertDialog dialog = tapInRow(row, R.id.goods_order_item_change_count);
		((TextView) shadowOf(dialog).getView()).setText(quantity);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private void enterCallCode(String code) throws Exception {
		row(CART, 0).findViewById(R.id.goods_order_item_input_zhaohuanma).performClick();
		Dialog dialog = waitForDialog(R.id.alertdialog_input_zhm_edit);
		((TextView) dialog.findViewById(R.id.alertdialog_input_zhm_edit)).setText(code);
		dialog.findViewById(R.id.alertdialog_input_zhm_ok).performClick();
	}

	private AlertDialog tapInRow(int row, int id) {
		row(CART, row).findViewById(id).performClick();
		// Returns the latest alert dialog, the one the tap just showed, for the caller to press
		// its buttons.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private int rows(int list) {
		ListView lv = (ListView) view(list);
		// The count is -1 until the list and its adapter exist, so a wait for 0 rows cannot pass
		// early; header views are not counted.
		return lv == null || lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - lv.getHeaderViewsCount();
	}

	private View row(int list, int row) {
		ListView lv = (ListView) view(list);
		// Header views are skipped and the row is built directly from the adapter, whatever the
		// scroll position.
		return lv.getAdapter().getView(lv.getHeaderViewsCount() + row, null, lv);
	}

	private String rowText(int list, int row, int id) {
		return text(row(list, row).findViewById(id));
	}

	private Dialog waitForDialog(final int id) throws Exception {
		// The latest dialog matches only while it is showing and contains the given view, which
		// tells the app's dialogs apart.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
