/*
 * Application subclass that, at process start, records the package's versionName and sets up the
 * global ImageLoader with default settings, which the image loading elsewhere depends on. It also
 * holds, in a static field, the order passed from order creation to the payment screen.
 */
package cn.com.solrevik.fenqu;

import android.app.Application;
import android.content.pm.PackageManager.NameNotFoundException;

import cn.com.solrevik.fenqu.model.RKCreateOrderResultOrder;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyContext extends Application {

	/** 版本号 (versionName) */
	public static String version;

	/** 刚创建或待支付的订单，交给支付页面 */
	public static RKCreateOrderResultOrder createOrderResultOrder;

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// If the package lookup fails, version stays null.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

}
