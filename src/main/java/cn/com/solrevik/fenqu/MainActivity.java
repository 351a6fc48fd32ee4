/*
 * Hosts the app's single content area and side menu, and exposes static helpers that other screens
 * call to change the header, the cart count and the fragment stack. onCreate stores itself in the
 * static mainActivity, connects the REST client to the auth interceptor, binds the header buttons
 * and loads the goods-tabs home fragment without a back-stack entry. Later navigation goes through
 * startFragment, which replaces main_fragment and pushes a back-stack entry. A back-stack listener
 * shows the back button only while such entries exist. The static helpers act on the most recently
 * created instance, so they require onCreate to have run.
 */
package cn.com.solrevik.fenqu;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import cn.com.solrevik.fenqu.fragment.FqGoodsCreateCartsFragment_;
import cn.com.solrevik.fenqu.fragment.FqGoodsTabsFragment_;
import cn.com.solrevik.fenqu.fragment.FqIndividualCenterFragment_;
import cn.com.solrevik.fenqu.fragment.FqLoginFragment_;
import cn.com.solrevik.yixian.R;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestTemplate;

/**
 * 主界面：顶部标题栏、内容区 main_fragment 和菜单区 menu_frame。各个 fragment 通过静态方法操作它。
 */
public class MainActivity extends FragmentActivity {

	// 正在运行的实例，静态方法都作用于它
	static MainActivity mainActivity;

	Button backBtn;
	Button listBtn;
	Button rightBtn;
	TextView titleTv;
	TextView countTv;
	View menuFrame;

	SharedPreferences preferences;
	RestAPIClient client;
	MyAuthInterceptor authInterceptor;

	ArrayList<MyOntouchListener> listeners = new ArrayList<MyOntouchListener>();

	public interface MyOntouchListener {
		void onTouchEvent(MotionEvent event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned first so that static helpers called by fragments created later in this method
		// find this instance.
		mainActivity = this;
		setContentView(R.layout.main);
		preferences = getSharedPreferences("fenqu", MODE_PRIVATE);

		client = new RestAPIClient_();
		// getInstance_ builds a new interceptor on every call.
		authInterceptor = MyAuthInterceptor_.getInstance_(this);
		// Must follow creation of the client, because initAuth reads the client's RestTemplate.
		initAuth();

		backBtn = (Button) findViewById(R.id.main_header_back);
		listBtn = (Button) findViewById(R.id.btn_list);
		rightBtn = (Button) findViewById(R.id.main_header_right);
		titleTv = (TextView) findViewById(R.id.main_header_title);
		countTv = (TextView) findViewById(R.id.main_header_count);
		menuFrame = findViewById(R.id.menu_frame);

		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				previousFragment(MainActivity.this);
			}
		});

		rightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cart button opens the create-cart screen only for a logged-in user;
				// otherwise it opens login instead.
				if (isLogin()) {
					startFragmentCloseMenu(MainActivity.this, new FqGoodsCreateCartsFragment_());
				} else {
					startFragmentCloseMenu(MainActivity.this, new FqLoginFragment_());
				}
			}
		});

		listBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list button has three cases: when logged out it opens login; when the menu
				// is visible it hides it; otherwise it loads a fresh individual-center fragment
				// into menu_frame and shows it.
				if (!isLogin()) {
					startFragmentCloseMenu(MainActivity.this, new FqLoginFragment_());
				} else if (menuFrame.getVisibility() == View.VISIBLE) {
					menuFrame.setVisibility(View.GONE);
				} else {
					// Uses replace without addToBackStack, so opening the menu adds no back entry
					// and does not show the back button.
					getSupportFragmentManager().beginTransaction()
							.replace(R.id.menu_frame, new FqIndividualCenterFragment_()).commit();
					menuFrame.setVisibility(View.VISIBLE);
				}
			}
		});

		// 返回按钮只在有可返回的页面时显示，首页隐藏
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				int count = getSupportFragmentManager().getBackStackEntryCount();
				backBtn.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			}
		});
		// Hidden at the start because the listener fires only on later back-stack changes, and the
		// home fragment below is not put on the back stack.
		backBtn.setVisibility(View.GONE);

		// 首页
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_fragment, new FqGoodsTabsFragment_()).commit();
	}

	// 为rest访问添加验证方式
	void initAuth() {
		RestTemplate restTemplate = client.getRestTemplate();
		List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
		interceptors.add(authInterceptor);
		// The template's interceptor list becomes a list holding only authInterceptor, so every
		// request made through this client carries its Basic authorization header.
		restTemplate.setInterceptors(interceptors);
	}

	boolean isLogin() {
		String userid = preferences.getString("userid", null);
		// Logged in means "userid" in the "fenqu" preferences is non-null and not blank; for
		// example, a stored "  " gives false.
		return userid != null && userid.trim().length() > 0;
	}

	/**
	 * 触摸事件先交给注册的监听（首页用手势切换分类），再照常分发。
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every listener sees every event, including events the view hierarchy later consumes; the
		// listeners' handling has no effect on the value this method returns.
		for (MyOntouchListener listener : listeners) {
			listener.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	public void registerListener(MyOntouchListener listener) {
		// A listener that is added twice is called twice for each event.
		listeners.add(listener);
	}

	public static void setTitle(String title) {
		mainActivity.titleTv.setText(title);
	}

	public static void showBack() {
		mainActivity.backBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * 购物车按钮及其数量显示或隐藏
	 */
	public static void isShowRight(Boolean isShow) {
		// isShow is unboxed here, so passing null throws a NullPointerException.
		int visibility = isShow ? View.VISIBLE : View.GONE;
		mainActivity.rightBtn.setVisibility(visibility);
		mainActivity.countTv.setVisibility(visibility);
	}

	public static void setCartsCount(String count) {
		mainActivity.countTv.setText(count);
	}

	/**
	 * 在后台取当前用户的购物车，完成后在标题栏显示其商品数。
	 */
	public static void refreshCartCount() {
		// The instance and the userid are captured now, so the thread keeps using them even if
		// mainActivity is reassigned later.
		final MainActivity activity = mainActivity;
		final String userid = activity.preferences.getString("userid", null);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The count is the size of the cart's goods list; for example, three goods
					// show "3". The text is set through runOnUiThread because views may only be
					// changed on the UI thread. Any failure is only logged and leaves the old
					// count on screen.
					final String count = String.valueOf(activity.client.doMycart(userid).getGoodlist().size());
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.countTv.setText(count);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public static void startFragment(Activity activity, Fragment fragment) {
		FragmentTransaction transaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.main_fragment, fragment);
		// addToBackStack(null) lets previousFragment or the back button bring back the fragment
		// being replaced.
		transaction.addToBackStack(null);
		transaction.commit();
	}

	public static void startFragmentCloseMenu(Activity activity, Fragment fragment) {
		((MainActivity) activity).menuFrame.setVisibility(View.GONE);
		startFragment(activity, fragment);
	}

	public static void previousFragment(Activity activity) {
		((FragmentActivity) activity).getSupportFragmentManager().popBackStack();
	}

	public static void backTohomeFragment(Activity activity) {
		((FragmentActivity) activity).getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
}
