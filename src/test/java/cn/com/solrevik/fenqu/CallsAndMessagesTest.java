/*
 * Drives the personal-center screens (my calls, cash back, messages and the static text pages)
 * through the UI after logging in as "tester", while the server side is prepared through the REST
 * client from AppTestBase.api(). shopOrder places an order; calledOrder pays for it and starts a
 * call; friendOrder signs up a new user who orders with the call code. Data placed before a list
 * screen opens shows on its first load. Data placed later shows only after a pull or a reload on
 * coming back. openFromMenu and openList navigate through the menu button, and rows, row and text
 * read list rows through the adapter, past the pull header.
 */
package cn.com.solrevik.fenqu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.solrevik.fenqu.fragment.FqContactFragment;
import cn.com.solrevik.fenqu.fragment.FqDisclaimerFragment;
import cn.com.solrevik.fenqu.fragment.FqMyFanXianFragment;
import cn.com.solrevik.fenqu.fragment.FqMyFanXianProcedureFragment;
import cn.com.solrevik.fenqu.fragment.FqMyMessageDetailsFragment;
import cn.com.solrevik.fenqu.fragment.FqMyMessageFragment;
import cn.com.solrevik.fenqu.fragment.FqMyOrderFragment;
import cn.com.solrevik.fenqu.fragment.FqMyZhaoHuanFragment;
import cn.com.solrevik.fenqu.fragment.FqPayDoneFragment;
import cn.com.solrevik.fenqu.fragment.FqShopQAFragment;
import cn.com.solrevik.fenqu.fragment.FqZhaohuanGuiZeFragment;
import cn.com.solrevik.fenqu.model.RKCallPersonPrm;
import cn.com.solrevik.fenqu.model.RKCreateOrderGoodsPrm;
import cn.com.solrevik.fenqu.model.RKCreateOrderPrm;
import cn.com.solrevik.fenqu.model.RKLogin3rdPrm;
import cn.com.solrevik.fenqu.model.RKMsglistItem;
import cn.com.solrevik.yixian.R;

/**
 * My calls, my cash back, messages and the static pages, run through the app. The calls themselves (a paid order
 * that was called, friends' orders placed with its code) are prepared through the app's REST client.
 */
public class CallsAndMessagesTest extends AppTestBase {

	/**
	 * User id of the account logged in as "tester"; orders, calls and messages set up for this id
	 * must show in that user's lists.
	 */
	private static final String TESTER = "1";

	@Test
	public void myCallsShowGoodsCountAndStatusAndReloadOnPull() throws Exception {
		// Placed before login so the list's first load already holds this called order, with
		// quantity 2.
		String code = calledOrder("1011", "500g", 2);
		login("tester", "test123");
		ListView list = openList(R.id.ry_row_link_zhaohuan, FqMyZhaoHuanFragment.class,
				R.id.pull_to_refresh_listview_zhaohuan, 1);
		assertEquals("我的召唤", textOf(R.id.main_header_title));
		View row = row(list, 0);
		assertEquals("有机西红柿", text(row, R.id.my_zhaohuan_item_title));
		assertEquals("尺寸：500g", text(row, R.id.my_zhaohuan_item_size));
		assertEquals("数量：2", text(row, R.id.my_zhaohuan_item_num));
		// Two units of the ¥9.90 special price: 2 × 9.90 = 19.80.
		assertEquals("¥19.80", text(row, R.id.my_zhaohuan_item_prace));
		assertEquals("召唤未结束", text(row, R.id.my_zhaohuan_item_status));
		// No friend has ordered with the code yet, so the count starts at 0.
		assertEquals("共召唤0人", text(row, R.id.my_zhaohuan_item_count));
		// Whatever dialog the screen showed so far must be closed once the rows are in; if no
		// dialog was ever shown, getLatestDialog gives null and this line throws.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		for (int i = 1; i <= 3; i++) {
			// Each friend is a new user, so three distinct users order with the same code.
			friendOrder("friend" + i, "1011", "500g", code);
		}
		// The list does not reload by itself; only the pull makes it fetch the friends' orders.
		pull(list);
		// row() builds a fresh view from the adapter on each poll, so the condition sees the data
		// as the refresh delivers it.
		waitFor(() -> "共召唤3人".equals(text(row(list, 0), R.id.my_zhaohuan_item_count)));
		// The third friend ends the call, which matches the rule that a call ends at 3 people.
		assertEquals("召唤已经结束", text(row(list, 0), R.id.my_zhaohuan_item_status));
	}

	@Test
	public void myCallsWithoutCallsShowNothingAndRefusedListsEndTheirPull() throws Exception {
		login("tester", "test123");
		// Zero rows, not -1: the list must have loaded and come back empty.
		openList(R.id.ry_row_link_zhaohuan, FqMyZhaoHuanFragment.class, R.id.pull_to_refresh_listview_zhaohuan, 0);
		settle();
		// An empty but successful load shows no toast.
		assertNull(ShadowToast.getTextOfLatestToast());

		// the server refuses the lists for a user id it does not know; a pull then fails the same way and ends
		prefs().edit().putString("userid", "999").commit();
		// Each entry holds the menu row, the screen class, the list id and the toast that a
		// refused load shows; the messages screen uses its own failure text.
		Object[][] lists = {
				{ R.id.ry_row_link_zhaohuan, FqMyZhaoHuanFragment.class, R.id.pull_to_refresh_listview_zhaohuan, "暂无数据！" },
				{ R.id.ry_row_link_fanxian, FqMyFanXianFragment.class, R.id.pull_to_refresh_listview_my_fanxian, "暂无数据！" },
				{ R.id.ry_row_link_xiaoxi, FqMyMessageFragment.class, R.id.pull_to_refresh_listview_my_message, "获取数据失败！" } };
		for (Object[] screen : lists) {
			// Cleared so that a toast left from the previous screen, often with the same text,
			// cannot satisfy the wait early.
			ShadowToast.reset();
			openFromMenu((Integer) screen[0], (Class<?>) screen[1]);
			waitForToast((String) screen[3]);
			ListView list = (ListView) view((Integer) screen[2]);
			ShadowToast.reset();
			pull(list);
			// The header switches to its refreshing tip as soon as the drag is released, before
			// any answer arrives.
			assertEquals("正在刷新...", text(list, R.id.head_tipsTextView));
			waitForToast((String) screen[3]);
			// After the failure the pull must end, putting the header back on its idle tip; the
			// class name labels the failing screen.
			assertEquals(screen[1].toString(), "下拉刷新", text(list, R.id.head_tipsTextView));
		}
	}

	@Test
	public void cashBackShowsRewardsTotalAboveZeroAndOpensProcedure() throws Exception {
		String code = calledOrder("1011", "500g", 2);
		login("tester", "test123");
		ListView list = openList(R.id.ry_row_link_fanxian, FqMyFanXianFragment.class,
				R.id.pull_to_refresh_listview_my_fanxian, 1);
		assertEquals("我的返现", textOf(R.id.main_header_title));
		assertEquals("有机西红柿", text(row(list, 0), R.id.my_zhaohuan_item_title));
		// This row shows the unit price (¥9.90), not the 2-unit total that the calls list shows.
		assertEquals("¥9.90", text(row(list, 0), R.id.my_zhaohuan_item_prace));
		assertEquals("该订单返现0元", text(row(list, 0), R.id.my_zhaohuan_item_count));
		// An empty total means no cash back has been earned yet.
		assertEquals("", textOf(R.id.my_fanxian_count)); // nothing called back yet: no total

		// One friend's order earns 5 yuan. It is placed before leaving for the procedure screen so
		// that the reload on coming back picks it up.
		friendOrder("friend", "1011", "500g", code);
		tap(R.id.my_fanxian_commit);
		waitForScreen(FqMyFanXianProcedureFragment.class);
		assertEquals("我的返现流程", textOf(R.id.main_header_title));
		assertTrue(screenText().contains("召唤结束后，返现计入“我的返现”"));

		tap(R.id.main_header_back);
		waitForScreen(FqMyFanXianFragment.class);
		// Coming back reloads the list without a pull. The total is formatted with one decimal
		// ("5.0"), while the row uses a whole number ("5").
		waitFor(() -> "共返现5.0元".equals(textOf(R.id.my_fanxian_count)));
		ListView again = (ListView) view(R.id.pull_to_refresh_listview_my_fanxian);
		assertEquals("该订单返现5元", text(row(again, 0), R.id.my_zhaohuan_item_count));
	}

	@Test
	public void messageOpensItsTextAndLosesItsDotOnceRead() throws Exception {
		String first = calledOrder("1011", "500g", 1);
		// Each call creates one message for the tester; the newer one is listed first.
		String second = calledOrder("2021", "1kg", 1);
		login("tester", "test123");
		ListView list = openList(R.id.ry_row_link_xiaoxi, FqMyMessageFragment.class,
				R.id.pull_to_refresh_listview_my_message, 2);
		assertEquals("我的消息", textOf(R.id.main_header_title));
		assertEquals("召唤码：" + second, text(row(list, 0), R.id.my_message_item_title));
		assertEquals("召唤码：" + first, text(row(list, 1), R.id.my_message_item_title));
		// The dot marks a message as unread; both start unread.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.my_message_item_iv).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.my_message_item_iv).getVisibility());

		// Positions count the pull header, so the second row (index 1) is position 2.
		list.performItemClick(row(list, 1), 2, 2); // the older message, second row under the pull header
		waitForScreen(FqMyMessageDetailsFragment.class);
		String content = textOf(R.id.my_message_details_content);
		assertTrue(content, content.contains("召唤码是" + first));
		// Opening the message marks it read on the server. If no message has that title,
		// messageOnServer gives null and the poll throws.
		waitFor(() -> messageOnServer(first).getIsread() == 1);

		tap(R.id.main_header_back);
		waitForScreen(FqMyMessageFragment.class);
		ListView again = (ListView) view(R.id.pull_to_refresh_listview_my_message);
		waitFor(() -> rows(again) == 2);
		// A read message's dot is made INVISIBLE, not GONE, and the unread one keeps its dot.
		assertEquals(View.INVISIBLE, row(again, 1).findViewById(R.id.my_message_item_iv).getVisibility());
		assertEquals(View.VISIBLE, row(again, 0).findViewById(R.id.my_message_item_iv).getVisibility());
	}

	@Test
	public void staticPagesOpenWithTitleAndText() throws Exception {
		// A paid order with no call code and no call; the pay-done screen below is reached through
		// it.
		shopOrder(TESTER, "1011", "500g", 1, "", true);
		login("tester", "test123");
		// Each entry holds the menu row, the screen class, the header title and a text the page
		// must contain.
		Object[][] pages = {
				{ R.id.ry_row_link_gonglue, FqDisclaimerFragment.class, "省钱攻略", "价格与库存以下单时为准" },
				{ R.id.ry_row_link_liucheng, FqMyFanXianProcedureFragment.class, "我的返现流程", "好友下单时输入召唤码" },
				{ R.id.ry_row_link_qa, FqShopQAFragment.class, "购物相关Q&A", "问：召唤码有什么用？" },
				{ R.id.ry_row_link_shouhou, FqContactFragment.class, "联系我们及售后", "售后问题请通过“我的消息”查看回复" } };
		for (Object[] page : pages) {
			openFromMenu((Integer) page[0], (Class<?>) page[1]);
			assertEquals(page[2], textOf(R.id.main_header_title));
			assertTrue(page[2] + " text", screenText().contains((String) page[3]));
		}

		// the call rules open from a paid order's pay-done screen
		openFromMenu(R.id.ry_row_link_dingdan, FqMyOrderFragment.class);
		ExpandableListView orders = (ExpandableListView) view(R.id.fq_my_order_expendlist);
		// Two flat items: the one order's group and its child, expanded under it.
		waitFor(() -> orders.getExpandableListAdapter() != null && orders.getCount() == 2);
		// Flat position 1 is the child right under the group at position 0; its view is built
		// fresh from the adapter.
		orders.performItemClick(orders.getExpandableListAdapter().getChildView(0, 0, true, null, orders), 1, 0);
		waitForScreen(FqPayDoneFragment.class);
		tap(R.id.paydone_zhaohuan_iswhat);
		waitForScreen(FqZhaohuanGuiZeFragment.class);
		assertTrue(screenText().contains("召唤规则"));
		assertTrue(screenText().contains("召唤结束后按召唤人数返现"));
	}

	// ---- helpers ----

	/** Opens a menu row's screen: the menu button shows the individual center, the row replaces the content. */
	private void openFromMenu(int rowId, Class<?> screen) throws Exception {
		tap(R.id.btn_list);
		// The row exists only once the menu is open and visible, so the wait covers the menu's
		// opening.
		waitFor(() -> view(rowId) != null && view(R.id.menu_frame).getVisibility() == View.VISIBLE);
		tap(rowId);
		waitForScreen(screen);
		// Opening a row must also close the menu.
		assertEquals(View.GONE, view(R.id.menu_frame).getVisibility());
	}

	/** Opens a list screen from the menu and waits until its list shows the given number of rows. */
	private ListView openList(int rowId, Class<?> screen, int listId, int count) throws Exception {
		openFromMenu(rowId, screen);
		ListView list = (ListView) view(listId);
		waitFor(() -> rows(list) == count);
		return list;
	}

	/** Rows of a pull-to-refresh list, without its header; -1 before its first load. */
	private static int rows(ListView list) {
		// -1 lets waitFor tell "not loaded yet" from "loaded empty": for example, an adapter of 3
		// items with 1 header gives 2 rows.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	private static View row(ListView list, int index) {
		// With no convertView, getView builds a new row from the adapter's current data on every
		// call; the index is shifted past the headers.
		return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Pulls the list down past its header and lets go, as a finger would. */
	private static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		// Down at y=5, moved to y=800 within 100 ms and released there: a 795 px drag, far past
		// the header, so the release starts a refresh. All events share the down time t.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 20, 800, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 20, 800, 0));
	}

	/** All texts shown on the current screen. */
	private String screenText() {
		List<String> texts = new ArrayList<String>();
		collect(screen().getView(), texts);
		// Joins the texts in List.toString form ("[a, b]"), so callers check with contains and a
		// needle normally sits inside one TextView.
		return texts.toString();
	}

	private static void collect(View view, List<String> texts) {
		// Buttons and edit fields are TextViews too, so their labels count; other leaf views add
		// nothing.
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Places an order of one goods line (paid by the test hook when asked); returns its id. */
	private String shopOrder(String userid, String gid, String size, int quantity, String code, boolean paid) {
		RKCreateOrderGoodsPrm goods = new RKCreateOrderGoodsPrm();
		goods.setGid(gid);
		goods.setSize(size);
		// The quantity travels as a string. An empty code means the order is placed without a call
		// code.
		goods.setQuantity(String.valueOf(quantity));
		goods.setCode(code);
		RKCreateOrderPrm order = new RKCreateOrderPrm();
		order.setUserid(userid);
		order.setGoods(new ArrayList<RKCreateOrderGoodsPrm>());
		order.getGoods().add(goods);
		String orderid = api().doCreateCarts(order).getBody().getOrder().getOrderid();
		if (paid) {
			// Payment goes through the shop replacement's hook, not through the app.
			shop.markPaid(orderid);
		}
		return orderid;
	}

	/** A paid order of the tester, called: returns its call code. */
	private String calledOrder(String gid, String size, int quantity) {
		RKCallPersonPrm call = new RKCallPersonPrm();
		call.setUserid(TESTER);
		call.setOrderid(shopOrder(TESTER, gid, size, quantity, "", true));
		// Only the digits of the reply's extra text are kept as the code; an extra with no digits
		// would give an empty code.
		return api().doCallPerson(call).getBody().getExtra().replaceAll("\\D", "");
	}

	/** A new user (signed up with a WeChat account) orders the goods with the call code. */
	private void friendOrder(String name, String gid, String size, String code) {
		RKLogin3rdPrm signup = new RKLogin3rdPrm();
		signup.setAccounttype("wx");
		signup.setAccount(name);
		signup.setName(name);
		// A new account name signs up a new user each time, and its returned id places the order.
		String userid = api().doLogin3rd(signup).getBody().getUserinfo().getUserid();
		// One unit with the call code, left unpaid.
		shopOrder(userid, gid, size, 1, code, false);
	}

	private RKMsglistItem messageOnServer(String code) {
		// Searched by title over the tester's whole message list; null when no message has that
		// code's title.
		for (RKMsglistItem item : api().doMsglist(TESTER).getMsglist()) {
			if (item.getTitle().equals("召唤码：" + code)) {
				return item;
			}
		}
		return null;
	}
}
