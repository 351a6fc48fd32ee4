package cn.com.solrevik.fenqu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewAnimator;
import org.springframework.http.client.ClientHttpRequestInterceptor;

import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import cn.com.solrevik.yixian.R;
import shop.ShopServer;

/**
 * Runs the app as a user would: a fresh shop replacement, MainActivity with its home screen, and helpers that tap,
 * type and wait (bounded) while background calls and UI posts run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.FlipperShadow.class)
public abstract class AppTestBase {

	/** Robolectric's showNext divides by the child count; a flipper without children (details not loaded yet) keeps still. */
	@Implements(ViewAnimator.class)
	public static class FlipperShadow extends ShadowViewAnimator {
		@Implementation
		@Override
		protected void showNext() {
			if (((ViewGroup) realView).getChildCount() > 0) {
				super.showNext();
			}
		}
	}

	/** A test that ends on the details screen leaves its image auto-advance thread running: stop it. */
	@After
	public void stopAutoAdvance() {
		for (Thread thread : autoAdvanceThreads()) {
			thread.interrupt();
		}
	}

	/** The details screen's image auto-advance threads (one runs while a details view lives). */
	protected static List<Thread> autoAdvanceThreads() {
		List<Thread> threads = new ArrayList<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement frame : thread.getStackTrace()) {
				if (frame.getClassName().endsWith("FqGoodsDetailsFragment$myThread")) {
					threads.add(thread);
					break;
				}
			}
		}
		return threads;
	}

	protected ShopServer shop;
	protected MainActivity activity;
	private RestAPIClient api;

	@Before
	public void startApp() throws Exception {
		shop = ShopServer.start();
		shop.useAsProxy();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> view(R.id.custom_gallery) != null && !textOf(R.id.textBanner).isEmpty());
	}

	@After
	public void stopShop() {
		shop.stop();
	}

	protected void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out; screen " + screen() + ", toast " + ShadowToast.getTextOfLatestToast());
	}

	/** Lets background calls and UI posts run for a while, for checks that something does not happen. */
	protected void settle() throws Exception {
		for (int i = 0; i < 25; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	protected Fragment screen() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
	}

	protected <T> T waitForScreen(final Class<T> type) throws Exception {
		waitFor(() -> type.isInstance(screen()) && screen().getView() != null);
		return type.cast(screen());
	}

	protected View view(int id) {
		return activity.findViewById(id);
	}

	protected String textOf(int id) {
		View v = view(id);
		return v == null ? "" : ((TextView) v).getText().toString();
	}

	protected void tap(int id) throws Exception {
		view(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	protected void type(int id, String text) {
		((TextView) view(id)).setText(text);
	}

	protected void waitForToast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The app's REST client, with the authorization MainActivity.initAuth adds. */
	protected RestAPIClient api() {
		if (api == null) {
			api = new RestAPIClient_();
			List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
			interceptors.add(MyAuthInterceptor_.getInstance_(activity));
			api.getRestTemplate().setInterceptors(interceptors);
		}
		return api;
	}

	protected SharedPreferences prefs() {
		return activity.getSharedPreferences("fenqu", 0);
	}

	/** Logs in through the login screen, as the menu button opens it when nobody is logged in. */
	protected void login(String username, String password) throws Exception {
		tap(R.id.btn_list);
		loginHere(username, password);
	}

	/** Logs in on the login screen now showing and waits for the screen before it. */
	protected void loginHere(String username, String password) throws Exception {
		waitFor(() -> view(R.id.login_load) != null);
		type(R.id.login_username, username);
		type(R.id.login_password, password);
		tap(R.id.login_load);
		waitFor(() -> !prefs().getString("userid", "").isEmpty() && view(R.id.login_load) == null);
		assertEquals(username, prefs().getString("username", null));
	}
}
