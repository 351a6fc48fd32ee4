/*
 * Binds products to grid cells, filling each recycled or newly inflated cell with image, name,
 * stock count, market price and a sale price line. The constructor also stores width, half the
 * default display width minus 10 pixels; for a 1080-pixel display that is 1080 / 2 - 10 = 530.
 */
package cn.com.solrevik.fenqu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.solrevik.fenqu.model.RKCertainProduct;
import cn.com.solrevik.fenqu.widget.CustomFontTextView;
import cn.com.solrevik.yixian.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FqGoodsGridAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	private int width;
	// 图片加载器
	ImageLoader imageLoader = ImageLoader.getInstance();

	ArrayList<RKCertainProduct> data = new ArrayList<RKCertainProduct>();

	public FqGoodsGridAdapter(Context context,ArrayList<RKCertainProduct> array) {
		mInflater = LayoutInflater.from(context);
		// The caller's list is held by reference and must be non-null for getCount.
		this.data = array;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		width =(wm.getDefaultDisplay().getWidth()/2)-10;		
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView hodle = null;
		if (convertView == null) {
			hodle = new ListItemView();
			convertView = mInflater.inflate(R.layout.fq_goods_grid_item,
					null);
			hodle.image = (ImageView) convertView
					.findViewById(R.id.goods_grid_item_iv);
			hodle.titleText = (CustomFontTextView) convertView
					.findViewById(R.id.goods_grid_item_title);
			hodle.contentText = (CustomFontTextView) convertView
					.findViewById(R.id.goods_grid_item_count);
			hodle.priceText = (CustomFontTextView) convertView
					.findViewById(R.id.goods_grid_item_price);
			hodle.specialText = (CustomFontTextView) convertView
					.findViewById(R.id.goods_grid_item_special);
			convertView.setTag(hodle);
		} else {
			hodle = (ListItemView) convertView.getTag();
		}

		imageLoader.displayImage(data.get(position).getPimage(), hodle.image);
		hodle.titleText.setText(data.get(position).getPname());
		hodle.contentText.setText("共"+data.get(position).getStock()+"件");
		hodle.priceText.setText("¥"+data.get(position).getMarketprice());
		// The tag starts empty, so rows whose group-buy status is not "1" get no suffix, including
		// recycled rows that had one before.
		String tuangou_desc="";
		// Calling equals on the literal tolerates a null status or presale flag, which simply
		// counts as not "1".
		if("1".equals(data.get(position).getTuangou_status())){
			if("1".equals(data.get(position).getIsyushou())){
				tuangou_desc=" 预售！";
			}else{
				tuangou_desc=" 特价！";
			}
		}
		// The sale price line joins price and tag; for price 9.9 with status "1" and presale flag
		// "0" it reads ￥9.9 特价！.
		hodle.specialText.setText("￥"+data.get(position).getPrice()+tuangou_desc);

		return convertView;
	}

	static class ListItemView { // 自定义控件集合
		public ImageView image;
		public CustomFontTextView titleText;
		public CustomFontTextView contentText;
		public CustomFontTextView priceText;
		public CustomFontTextView specialText;
	}

}
