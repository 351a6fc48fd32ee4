/*
 * Binds cashback goods to rows of the my-zhaohuan item layout. getView inflates a row when none is
 * recycled, caches its child views in a holder kept in the tag, then sets the first image, name,
 * size, quantity, price and a cashback line from the item at that position. The caller's list is
 * kept by reference, so rows follow whatever the caller puts in it once the list view asks for
 * rows again.
 */
package cn.com.solrevik.fenqu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.solrevik.fenqu.model.RKMyCalllistGoodlist;
import cn.com.solrevik.fenqu.widget.CustomFontTextView;
import cn.com.solrevik.yixian.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FqMyFanXianAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	// 图片加载器
	ImageLoader imageLoader = ImageLoader.getInstance();

	ArrayList<RKMyCalllistGoodlist> data = new ArrayList<RKMyCalllistGoodlist>();

	/**
	 * 返现商品列表数据适配
	 * */
	public FqMyFanXianAdapter(Context context, ArrayList<RKMyCalllistGoodlist> list) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.data = list;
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

		// Child views are looked up only on inflation; recycled rows read them back from the tag.
		if (convertView == null) {
			hodle = new ListItemView();
			convertView = mInflater.inflate(R.layout.fq_my_zhaohuan_item,
					null);

			hodle.image = (ImageView) convertView
					.findViewById(R.id.my_zhaohuan_item_iv);
			hodle.titleText = (CustomFontTextView) convertView
					.findViewById(R.id.my_zhaohuan_item_title);
			hodle.contentText = (CustomFontTextView) convertView
					.findViewById(R.id.my_zhaohuan_item_size);
			hodle.numText = (CustomFontTextView) convertView
					.findViewById(R.id.my_zhaohuan_item_num);
			hodle.priceText = (CustomFontTextView) convertView
					.findViewById(R.id.my_zhaohuan_item_prace);
			hodle.statusText = (CustomFontTextView) convertView
					.findViewById(R.id.my_zhaohuan_item_status);
			hodle.countText = (CustomFontTextView) convertView
					.findViewById(R.id.my_zhaohuan_item_count);

			convertView.setTag(hodle);
		} else {
			hodle = (ListItemView) convertView.getTag();
		}

		// Only the first image is shown. Each item's image list must be non-empty, or get(0)
		// throws IndexOutOfBoundsException.
		imageLoader.displayImage(data.get(position).getImagelist().get(0).getImage(), hodle.image);
		// Each text is reset on every bind so recycled rows show only the current item.
		hodle.titleText.setText(data.get(position).getPname());
		hodle.contentText.setText("尺寸："+data.get(position).getSize());
		hodle.numText.setText("数量："+data.get(position).getQuantity());
		hodle.priceText.setText("¥"+data.get(position).getPrice());
		// The cashback line wraps the reward; a reward of 12.5 reads 该订单返现12.5元.
		hodle.countText.setText("该订单返现"+data.get(position).getReward()+"元");


		return convertView;
	}

	/**
	 * Holds the looked-up child views of one row so each bind skips findViewById.
	 */
	static class ListItemView { // 自定义控件集合
		public ImageView image;
		public CustomFontTextView titleText;
		public CustomFontTextView contentText;
		public CustomFontTextView numText;
		public CustomFontTextView priceText;
		public CustomFontTextView statusText;
		public CustomFontTextView countText;
	}

}
