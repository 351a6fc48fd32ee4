/*
 * Shows a swipeable full-screen pager of images whose URLs arrive in the "IMAGE_URLS" string-array
 * extra. onCreate reads the array first and then attaches ImagePagerAdapter. The adapter sizes the
 * pager from that array. For each page it creates, it inflates a page layout and lets the shared
 * ImageLoader fetch the image, then hides that page's loading view when the load ends in either
 * success or failure.
 */
package cn.com.solrevik.fenqu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.solrevik.yixian.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 商品图片大图浏览：左右翻看 "IMAGE_URLS" 中的图片。
 */
public class BannerDetailActivity extends Activity {

	String[] imageUrls;
	ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banner_detail);
		imageUrls = getIntent().getStringArrayExtra("IMAGE_URLS");
		pager = (ViewPager) findViewById(R.id.banner_detail_pager);
		// Attached only after imageUrls is read, because getCount dereferences the array as soon
		// as the pager asks for its size.
		pager.setAdapter(new ImagePagerAdapter());
	}

	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageUrls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is keyed by its own root view, which is exactly what instantiateItem
			// returns.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(BannerDetailActivity.this).inflate(R.layout.item_pager_image, container, false);
			ImageView imageView = (ImageView) view.findViewById(R.id.image);
			final View loading = view.findViewById(R.id.loading);
			// The load is asynchronous, so the view is added to the container below before any
			// image arrives; both callbacks hide the loading view so it does not stay up after a
			// success or a failure.
			ImageLoader.getInstance().displayImage(imageUrls[position], imageView, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					loading.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					loading.setVisibility(View.GONE);
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same root view that instantiateItem added, matching the identity test in
			// isViewFromObject.
			container.removeView((View) object);
		}
	}
}
