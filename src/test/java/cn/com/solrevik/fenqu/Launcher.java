/*
 * Starts ShopServer, calls useAsProxy, and builds MainActivity inside Robolectric. It then idles
 * the main looper for about three seconds and prints every visible non-empty text in the window.
 * Last it writes a PNG of the whole window; NATIVE graphics mode lets draw produce real pixels.
 */
package cn.com.solrevik.fenqu;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import shop.ShopServer;

/**
 * Starts the app (not a test): the shop replacement, then MainActivity with its home screen; prints the screen's
 * visible texts and writes target/screen.png. Run with: mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		ShopServer shop = ShopServer.start();
		shop.useAsProxy();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The wait is 30 rounds of idling plus a 100 ms sleep, about 3 s in all, with no condition
		// checked, so a load slower than that can show unfinished.
		for (int i = 0; i < 30; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		View root = activity.getWindow().getDecorView();
		print(root);
		// The decor view is measured and laid out EXACTLY at its current size before draw, so the
		// bitmap's size matches the tree it paints.
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + png.getAbsolutePath());
		shop.stop();
	}

	/**
	 * This is a depth-first walk that stops at any view not shown, so hidden subtrees print
	 * nothing, and TextViews with text print in tree order.
	 */
	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
