/*
 * Exercises the app's account flows by tapping views, typing into fields and checking toasts,
 * SharedPreferences, the shown fragment and the records of the ShopServer instance shop.
 * Activities that a screen starts are taken from its shadow and built with Robolectric in started,
 * then driven by the Activity-taking tap, typeIn and tapExpect helpers. Each validation test taps
 * submit again and again, filling one more field each time, so the order of its expected toasts is
 * the order in which the screen checks its fields. Server values the app sends but never reads
 * back are reached by reflection on ShopServer's users map.
 */
package cn.com.solrevik.fenqu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;

import cn.com.solrevik.fenqu.cramer.SelectPicActivity;
import cn.com.solrevik.fenqu.fragment.FqContactFragment;
import cn.com.solrevik.fenqu.fragment.FqDisclaimerFragment;
import cn.com.solrevik.fenqu.fragment.FqEditPasswordFragment;
import cn.com.solrevik.fenqu.fragment.FqGoodsTabsFragment;
import cn.com.solrevik.fenqu.fragment.FqLoginFragment;
import cn.com.solrevik.fenqu.fragment.FqLostPasswordActivity_;
import cn.com.solrevik.fenqu.fragment.FqMyFanXianFragment;
import cn.com.solrevik.fenqu.fragment.FqMyFanXianProcedureFragment;
import cn.com.solrevik.fenqu.fragment.FqMyMessageFragment;
import cn.com.solrevik.fenqu.fragment.FqMyOrderFragment;
import cn.com.solrevik.fenqu.fragment.FqMyZhaoHuanFragment;
import cn.com.solrevik.fenqu.fragment.FqPerfectUserInfoFragment;
import cn.com.solrevik.fenqu.fragment.FqPickupMapFragment;
import cn.com.solrevik.fenqu.fragment.FqRegisterClauseActivity_;
import cn.com.solrevik.fenqu.fragment.FqRigisterActivity_;
import cn.com.solrevik.fenqu.fragment.FqShopQAFragment;
import cn.com.solrevik.yixian.R;
import shop.ShopServer;

/** Account jobs: login, WeChat/Weibo sign-in, register, lost password, the menu, edit password, delivery info. */
public class AccountTest extends AppTestBase {

	/**
	 * The first login test expects this phone in the tester profile, and the lost-password tests
	 * send it with the tester username.
	 */
	private static final String PHONE = "13800138000";
	/**
	 * Eighteen characters; deliveryInfoChecksInOrder drops the first one to get a
	 * seventeen-character number that the screen rejects.
	 */
	private static final String ID_NUMBER = "110101199001011234";

	// ---- login ----

	@Test
	public void passwordLoginStoresProfileSendsPushIdAndGoesBack() throws Exception {
		login("tester", "test123");
		assertEquals("1", prefs().getString("userid", null));
		assertEquals("tester", prefs().getString("username", null));
		assertEquals("张三", prefs().getString("shoujianren", null));
		assertEquals(PHONE, prefs().getString("userphone", null));
		assertEquals("永兴社区老年人日间照料中心", prefs().getString("address", null));
		// platform and jpushid are read from the server's record for user 1 through shopUser,
		// because the app never reads them back.
		assertEquals("android", shopUser("1", "platform"));
		assertEquals("", shopUser("1", "jpushid"));
		assertEquals("0", textOf(R.id.main_header_count));
		assertTrue(screen() instanceof FqGoodsTabsFragment);
	}

	@Test
	public void wrongPasswordShowsServerMessageAndStays() throws Exception {
		openLogin();
		type(R.id.login_username, "tester");
		type(R.id.login_password, "wrong");
		// tapExpect clears the toast record first, so only a toast raised by this tap can satisfy
		// the check.
		tapExpect(activity, R.id.login_load, "用户名或密码错误");
		settle();
		assertTrue(screen() instanceof FqLoginFragment);
		// A failed login must leave no userid in preferences.
		assertNull(prefs().getString("userid", null));
	}

	@Test
	public void weChatLogin() throws Exception {
		openLogin();
		tap(R.id.login_weixin);
		waitForLoginDone();
		// The uid is read from the umeng_standin preferences, so the check holds whatever uid that
		// sign-in produced.
		String uid = activity.getSharedPreferences("umeng_standin", 0).getString("uid", null);
		assertEquals(uid, prefs().getString("weixinid", null));
		// Example: a uid starting abcdefgh must produce the username wx_abcdefgh.
		assertEquals("wx_" + uid.substring(0, 8), prefs().getString("username", null));
		assertTrue(screen() instanceof FqGoodsTabsFragment);
	}

	@Test
	public void weiboLogin() throws Exception {
		openLogin();
		tap(R.id.login_xinlang);
		waitForLoginDone();
		String uid = activity.getSharedPreferences("weibo_standin", 0).getString("uid", null);
		assertEquals(uid, prefs().getString("weiboid", null));
		// Unlike the WeChat path, the Weibo username is the bare uid with no prefix.
		assertEquals(uid, prefs().getString("username", null));
		assertTrue(screen() instanceof FqGoodsTabsFragment);
	}

	// ---- register ----

	@Test
	public void registerThenLogin() throws Exception {
		openLogin();
		tap(R.id.login_register);
		// started asserts that the login screen launched FqRigisterActivity_ and builds it from
		// that same Intent.
		Activity reg = started(activity, FqRigisterActivity_.class);
		typeIn(reg, R.id.register_username_edit, "newbie");
		typeIn(reg, R.id.register_photo_edit, "13900139000");
		tapExpect(reg, R.id.register_yzm_btn, "验证码已发送到13900139000");
		// shop.lastCode gives the last code the server issued for this phone, so the right code is
		// typed without reading any message.
		typeIn(reg, R.id.register_yzm_edit, shop.lastCode("13900139000"));
		typeIn(reg, R.id.register_password_edit, "pw1234");
		typeIn(reg, R.id.register_password_again_edit, "pw1234");
		((CheckBox) reg.findViewById(R.id.register_check)).setChecked(true);
		tapExpect(reg, R.id.register_register_btn, "注册成功！");
		// A successful registration finishes the register screen, and loginHere then proves the
		// new account can sign in.
		assertTrue(reg.isFinishing());
		loginHere("newbie", "pw1234");
	}

	@Test
	public void registerChecksInOrderWrongCodeAndClause() throws Exception {
		openLogin();
		tap(R.id.login_register);
		Activity reg = started(activity, FqRigisterActivity_.class);
		// With no phone typed, the code button must show no toast at all.
		tapExpectNothing(reg, R.id.register_yzm_btn);
		// The clause check comes before every field check, so with all fields empty the clause
		// toast appears first.
		tapExpect(reg, R.id.register_register_btn, "请确认已经同意纷趣服务条款！");
		((CheckBox) reg.findViewById(R.id.register_check)).setChecked(true);
		tapExpect(reg, R.id.register_register_btn, "用户名不能为空！");
		typeIn(reg, R.id.register_username_edit, "newbie");
		tapExpect(reg, R.id.register_register_btn, "手机号不能为空！");
		typeIn(reg, R.id.register_photo_edit, "13900139000");
		tapExpect(reg, R.id.register_register_btn, "验证码不能为空！");
		tapExpect(reg, R.id.register_yzm_btn, "验证码已发送到13900139000");
		// wrongCode returns a code that always differs from the one just issued.
		typeIn(reg, R.id.register_yzm_edit, wrongCode("13900139000"));
		typeIn(reg, R.id.register_password_edit, "pw1234");
		typeIn(reg, R.id.register_password_again_edit, "pw12345");
		// pw1234 against pw12345 draws the mismatch toast, so a wrong code is reported only after
		// the password pair matches.
		tapExpect(reg, R.id.register_register_btn, "请正确输入密码且密码要一致！");
		typeIn(reg, R.id.register_password_again_edit, "pw1234");
		tapExpect(reg, R.id.register_register_btn, "验证码错误");
		settle();
		// A rejected code must keep the register screen open.
		assertFalse(reg.isFinishing());

		// Tapping the clause text must open FqRegisterClauseActivity_, whose back button finishes
		// it.
		tap(reg, R.id.register_check_txt);
		Activity clause = started(reg, FqRegisterClauseActivity_.class);
		tap(clause, R.id.register_clause_back);
		assertTrue(clause.isFinishing());
	}

	// ---- lost password ----

	@Test
	public void lostPasswordResetThenLogin() throws Exception {
		Activity lost = openLostPassword();
		typeIn(lost, R.id.lost_passwod_username_edit, "tester");
		typeIn(lost, R.id.lost_passwod_photo_edit, PHONE);
		tapExpect(lost, R.id.lost_passwod_yzm_btn, "验证码已发送到" + PHONE);
		typeIn(lost, R.id.lost_passwod_yzm_edit, shop.lastCode(PHONE));
		typeIn(lost, R.id.lost_passwod_password_edit, "new456");
		typeIn(lost, R.id.lost_passwod_password_again_edit, "new456");
		tapExpect(lost, R.id.lost_password_btn, "密码已重置，请重新登录");
		// The finish is polled with waitFor rather than asserted once right after the toast.
		waitFor(lost::isFinishing);
		// Signing in with new456 shows the reset reached the server's user record.
		loginHere("tester", "new456");
	}

	@Test
	public void lostPasswordChecksInOrderAndWrongCode() throws Exception {
		Activity lost = openLostPassword();
		tapExpectNothing(lost, R.id.lost_passwod_yzm_btn);
		tapExpect(lost, R.id.lost_password_btn, "用户名不能为空！");
		typeIn(lost, R.id.lost_passwod_username_edit, "tester");
		tapExpect(lost, R.id.lost_password_btn, "手机号不能为空！");
		typeIn(lost, R.id.lost_passwod_photo_edit, PHONE);
		tapExpect(lost, R.id.lost_password_btn, "验证码不能为空！");
		tapExpect(lost, R.id.lost_passwod_yzm_btn, "验证码已发送到" + PHONE);
		typeIn(lost, R.id.lost_passwod_yzm_edit, wrongCode(PHONE));
		typeIn(lost, R.id.lost_passwod_password_edit, "new456");
		// Only the first new password is typed here, so the empty second field already fails the
		// match check.
		tapExpect(lost, R.id.lost_password_btn, "请正确输入密码且密码要一致！");
		typeIn(lost, R.id.lost_passwod_password_again_edit, "new456");
		tapExpect(lost, R.id.lost_password_btn, "验证码错误");
		settle();
		assertFalse(lost.isFinishing());
		// After the rejected reset, the old password test123 must still sign in.
		loginHere("tester", "test123");
	}

	// ---- menu, edit password, logout ----

	@Test
	public void menuShowsUserAndOpensEachRow() throws Exception {
		login("tester", "test123");
		openMenu();
		assertEquals("tester", textOf(R.id.individual_center_name));
		assertEquals("版本号：1.0", textOf(R.id.individual_center_version));
		// Each row id is paired with the fragment it must open, and every row click must hide
		// menu_frame, which is why the loop reopens the menu before each tap.
		Object[][] rows = { { R.id.ry_row_link_dingdan, FqMyOrderFragment.class },
				{ R.id.ry_row_link_zhaohuan, FqMyZhaoHuanFragment.class },
				{ R.id.ry_row_link_fanxian, FqMyFanXianFragment.class },
				{ R.id.ry_row_link_xiaoxi, FqMyMessageFragment.class },
				{ R.id.ry_row_link_gonglue, FqDisclaimerFragment.class },
				{ R.id.ry_row_link_liucheng, FqMyFanXianProcedureFragment.class },
				{ R.id.ry_row_link_qa, FqShopQAFragment.class },
				{ R.id.ry_row_link_shouhou, FqContactFragment.class },
				{ R.id.ry_row_link_address, FqPerfectUserInfoFragment.class } };
		for (Object[] row : rows) {
			openMenu();
			tap((Integer) row[0]);
			waitForScreen((Class<?>) row[1]);
			assertEquals(View.GONE, view(R.id.menu_frame).getVisibility());
		}
	}

	@Test
	public void editPasswordThenLogout() throws Exception {
		login("tester", "test123");
		openMenu();
		tap(R.id.individual_center_edit);
		waitForScreen(FqEditPasswordFragment.class);
		type(R.id.edit_password_old, "test123");
		type(R.id.edit_password_new, "new789");
		type(R.id.edit_password_again, "new789");
		tapExpect(activity, R.id.edit_password_ok, "密码修改成功");
		waitForScreen(FqGoodsTabsFragment.class);

		// A non-empty jpushid on the server record lets the test see logout clear it.
		setShopUser("1", "jpushid", "device-1"); // as if JPush had registered this device
		openMenu();
		List<Runnable> later = new ArrayList<Runnable>();
		// Holding the background jobs in later lets the test check the cleared userid first, then
		// run them and confirm they still update user 1.
		BackgroundExecutor.setExecutor(later::add); // the logout's update runs only once the user id is cleared
		tap(R.id.individual_center_exit);
		waitForScreen(FqLoginFragment.class);
		assertEquals("", prefs().getString("userid", null));
		// A thread pool is put back before the held jobs run and before the next login.
		BackgroundExecutor.setExecutor(Executors.newCachedThreadPool());
		later.forEach(Runnable::run);
		assertEquals("", shopUser("1", "jpushid")); // cleared for the user who left
		loginHere("tester", "new789");
	}

	@Test
	public void editPasswordChecksAndWrongOldPassword() throws Exception {
		login("tester", "test123");
		openMenu();
		tap(R.id.individual_center_edit);
		waitForScreen(FqEditPasswordFragment.class);
		type(R.id.edit_password_new, "new789");
		type(R.id.edit_password_again, "new789");
		// With the old password empty, the all-fields check fires before the match check.
		tapExpect(activity, R.id.edit_password_ok, "请填写全部信息！");
		type(R.id.edit_password_old, "wrong");
		// new780 against new789 draws the mismatch toast; the wrong old password is reported only
		// once the two new entries agree.
		type(R.id.edit_password_again, "new780");
		tapExpect(activity, R.id.edit_password_ok, "新密码输入不一致！");
		type(R.id.edit_password_again, "new789");
		tapExpect(activity, R.id.edit_password_ok, "原密码错误");
		settle();
		// A wrong old password must keep the edit screen showing.
		assertTrue(screen() instanceof FqEditPasswordFragment);
	}

	// ---- delivery info ----

	@Test
	public void deliveryInfoSaves() throws Exception {
		openDeliveryInfo();
		assertEquals("张三", textOf(R.id.perfect_user_info_receiver));
		assertEquals(PHONE, textOf(R.id.perfect_user_info_phone));
		assertEquals("永兴社区老年人日间照料中心", textOf(R.id.perfect_user_info_address));
		// The front photo comes through the gallery branch of pickPhoto and the back through the
		// camera branch, so both branches run.
		pickPhoto(R.id.perfect_user_info_upload_front, false);
		pickPhoto(R.id.perfect_user_info_upload_back, true);
		// Each upload stores a server URL under idcardimage1 or idcardimage2, not a local path.
		assertEquals("http://api.shop.example/img/idcard/1_1.jpg", prefs().getString("idcardimage1", null));
		assertEquals("http://api.shop.example/img/idcard/1_2.jpg", prefs().getString("idcardimage2", null));
		// Every captured log line is scanned so that no ID photo content shows up in the log.
		for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
			assertFalse("an ID-card photo in the log", log.msg.contains("/9j/")); // a JPEG in base64 starts so
		}
		type(R.id.perfect_user_info_receiver, "李四");
		type(R.id.perfect_user_info_phone, "13900139000");
		type(R.id.perfect_user_info_address, "幸福路1号");
		type(R.id.perfect_user_info_cartid, ID_NUMBER);
		tapExpect(activity, R.id.perfect_user_info_commit, "保存成功");
		waitForScreen(FqGoodsTabsFragment.class);
		assertEquals("李四", prefs().getString("shoujianren", null));
		assertEquals("13900139000", prefs().getString("userphone", null));
		assertEquals("幸福路1号", prefs().getString("address", null));

		openMenu();
		tap(R.id.ry_row_link_address);
		waitForScreen(FqPerfectUserInfoFragment.class);
		assertEquals("李四", textOf(R.id.perfect_user_info_receiver));
		// The stored ID number must come back into the form when it is reopened.
		assertEquals(ID_NUMBER, textOf(R.id.perfect_user_info_cartid));
		// waitFor polls until both ImageViews have drawables, because the saved photos are not
		// shown at once.
		waitFor(() -> ((ImageView) view(R.id.perfect_user_info_iv_front)).getDrawable() != null
				&& ((ImageView) view(R.id.perfect_user_info_iv_back)).getDrawable() != null);
	}

	@Test
	public void deliveryInfoChecksInOrder() throws Exception {
		openDeliveryInfo();
		// A lone space must still draw the missing-receiver toast, so a name made only of
		// whitespace counts as empty.
		type(R.id.perfect_user_info_receiver, " ");
		type(R.id.perfect_user_info_phone, "");
		type(R.id.perfect_user_info_address, "");
		tapExpect(activity, R.id.perfect_user_info_commit, "请输入收件人姓名！");
		type(R.id.perfect_user_info_receiver, "李四");
		tapExpect(activity, R.id.perfect_user_info_commit, "请输入手机号码！");
		// Ten digits, one short of the eleven in 13900139000, so the format check rejects it.
		type(R.id.perfect_user_info_phone, "1390013900");
		tapExpect(activity, R.id.perfect_user_info_commit, "手机号码输入错误！");
		type(R.id.perfect_user_info_phone, "13900139000");
		tapExpect(activity, R.id.perfect_user_info_commit, "请输入收货地址！");
		type(R.id.perfect_user_info_address, "幸福路1号");
		tapExpect(activity, R.id.perfect_user_info_commit, "请输入身份证号！");
		// Seventeen characters must fail the ID format check.
		type(R.id.perfect_user_info_cartid, ID_NUMBER.substring(1));
		tapExpect(activity, R.id.perfect_user_info_commit, "身份证号码输入错误！");
		type(R.id.perfect_user_info_cartid, ID_NUMBER);
		// With no photos uploaded, this last check stops the save.
		tapExpect(activity, R.id.perfect_user_info_commit, "请上传身份证，包括正面和背面！");
		settle();
		assertTrue(screen() instanceof FqPerfectUserInfoFragment);
		// Preferences must keep the old receiver after the failed save.
		assertEquals("张三", prefs().getString("shoujianren", null));
	}

	@Test
	public void pickupPointFromMap() throws Exception {
		openDeliveryInfo();
		type(R.id.perfect_user_info_receiver, "李四");
		tap(R.id.btn_location);
		FqPickupMapFragment map = waitForScreen(FqPickupMapFragment.class);
		AMap aMap = ((MapView) view(R.id.map)).getMap();
		// Waits until exactly two markers are on screen before looking for the one to choose.
		waitFor(() -> aMap.getMapScreenMarkers().size() == 2);
		Marker chosen = null;
		for (Marker marker : aMap.getMapScreenMarkers()) {
			if (marker.getTitle().equals("君兰苑社区老年人日间照料中心")) {
				chosen = marker;
			}
		}
		assertNotNull(chosen);
		// onMarkerClick is called directly rather than through a tap on the map.
		map.onMarkerClick(chosen);
		assertEquals("当前选择：君兰苑社区老年人日间照料中心", textOf(R.id.mark_listenter_text));
		tap(R.id.pickup_button);
		waitForScreen(FqPerfectUserInfoFragment.class);
		// The chosen marker's title becomes both the stored address and the text of the address
		// field.
		assertEquals("君兰苑社区老年人日间照料中心", prefs().getString("address", null));
		assertEquals("君兰苑社区老年人日间照料中心", textOf(R.id.perfect_user_info_address));
		// The receiver typed before opening the map must survive the trip to the map and back.
		assertEquals("李四", textOf(R.id.perfect_user_info_receiver));
	}

	// ---- helpers ----

	private void openLogin() throws Exception {
		tap(R.id.btn_list);
		// The same btn_list that openMenu uses to open the menu is tapped here; the wait ends once
		// login_load exists.
		waitFor(() -> view(R.id.login_load) != null);
	}

	private void waitForLoginDone() throws Exception {
		// Both conditions must hold: a userid is stored and the screen is no longer
		// FqLoginFragment.
		waitFor(() -> !prefs().getString("userid", "").isEmpty() && !(screen() instanceof FqLoginFragment));
	}

	private void openMenu() throws Exception {
		// btn_list is tapped only when menu_frame is not visible, so openMenu can be called
		// whether or not the menu is already up.
		if (view(R.id.menu_frame).getVisibility() != View.VISIBLE) {
			tap(R.id.btn_list);
		}
		waitFor(() -> view(R.id.individual_center_name) != null && view(R.id.menu_frame).isShown());
	}

	private void openDeliveryInfo() throws Exception {
		login("tester", "test123");
		openMenu();
		tap(R.id.ry_row_link_address);
		waitForScreen(FqPerfectUserInfoFragment.class);
	}

	private Activity openLostPassword() throws Exception {
		openLogin();
		tap(R.id.login_lost_password);
		return started(activity, FqLostPasswordActivity_.class);
	}

	/** Builds the activity that `from` has just started. */
	private <T extends Activity> T started(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails if the next started activity has another class; if nothing was started, the null
		// intent throws NullPointerException.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup takes the activity through its lifecycle to resumed and visible before it is
		// returned.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Answers the ID-card button through SelectPicActivity: a picture from the gallery, or one from the camera. */
	private void pickPhoto(int button, boolean camera) throws Exception {
		tap(button);
		// The button starts SelectPicActivity for a result, and request keeps that intent so the
		// answer can be routed back to it.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		SelectPicActivity picker = Robolectric.buildActivity(SelectPicActivity.class, request.intent).setup().get();
		tap(picker, camera ? R.id.btn_take_photo : R.id.btn_pick_photo);
		// This is the picker's own request to the gallery or camera, answered below.
		ShadowActivity.IntentForResult asked = shadowOf(picker).getNextStartedActivityForResult();
		// A 4x4 bitmap is enough, since the test checks the flow and not the image.
		Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		Intent answer = new Intent();
		if (camera) {
			// Camera branch: the bitmap itself goes in the data extra.
			answer.putExtra("data", picture);
		} else {
			// Gallery branch: the bitmap is written as a PNG file in the cache directory and
			// passed as a file Uri.
			File file = new File(activity.getCacheDir(), "gallery.png");
			FileOutputStream out = new FileOutputStream(file);
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			answer.setData(Uri.fromFile(file));
		}
		shadowOf(picker).receiveResult(asked.intent, Activity.RESULT_OK, answer);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The picker must return a photo_path that names a non-empty file.
		assertTrue(new File(shadowOf(picker).getResultIntent().getStringExtra("photo_path")).length() > 0);
		// Clearing the toast record here means the upload toast waited for next must come from
		// this pick.
		ShadowToast.reset();
		// Hands the picker's result intent to the main activity as the answer to its original
		// request.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		waitForToast("上传成功");
	}

	private void tap(Activity in, int id) {
		in.findViewById(id).performClick();
		// Runs the main looper's queued work so the effects the click posted happen before the
		// next check.
		ShadowLooper.idleMainLooper();
	}

	private void typeIn(Activity in, int id, String text) {
		((TextView) in.findViewById(id)).setText(text);
	}

	private void tapExpect(Activity in, int id, String toast) throws Exception {
		ShadowToast.reset();
		tap(in, id);
		waitForToast(toast);
	}

	private void tapExpectNothing(Activity in, int id) throws Exception {
		ShadowToast.reset();
		tap(in, id);
		settle();
		// settle lets pending work run, so a toast shown late would still be counted.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	private String wrongCode(String phone) {
		// Example: if the last code is 000000 this returns 111111, and otherwise it returns
		// 000000, so the result never matches.
		return "000000".equals(shop.lastCode(phone)) ? "111111" : "000000";
	}

	/** A field of the shop replacement's user record, for what the app sends but never reads back. */
	private String shopUser(String userid, String field) throws Exception {
		return (String) userField(field).get(userRecord(userid));
	}

	private void setShopUser(String userid, String field, String value) throws Exception {
		userField(field).set(userRecord(userid), value);
	}

	private Object userRecord(String userid) throws Exception {
		Field users = ShopServer.class.getDeclaredField("users");
		users.setAccessible(true);
		// Reads the private users map of shop and returns the record for userid, or null when
		// there is none.
		return ((Map<?, ?>) users.get(shop)).get(userid);
	}

	private static Field userField(String field) throws Exception {
		// User is a nested class of ShopServer, so it is looked up by its binary name with $.
		Field value = Class.forName("shop.ShopServer$User").getDeclaredField(field);
		value.setAccessible(true);
		return value;
	}
}
