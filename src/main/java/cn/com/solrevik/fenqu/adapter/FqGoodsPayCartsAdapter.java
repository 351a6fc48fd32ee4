/*
 * Binds the goods of a created order to rows of the same order-item layout the cart adapter uses,
 * for display only. getView inflates a row when none is recycled, keeps its child views in a
 * holder stored in the tag, and then sets image, name, size, quantity and price from the item at
 * that position. The code-input button in the layout is hidden and given no listener, so these
 * rows offer no editing.
 */
package cn.com.solrevik.fenqu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.com.solrevik.fenqu.model.RKCreateOrderResultOrderGoods;
import cn.com.solrevik.fenqu.widget.CustomFontTextView;
import cn.com.solrevik.yixian.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FqGoodsPayCartsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	// 图片加载器
	ImageLoader imageLoader = ImageLoader.getInstance();

	ArrayList<RKCreateOrderResultOrderGoods> data = new ArrayList<RKCreateOrderResultOrderGoods>();

	/**
	 * 订单的商品列表数据适配
	 * */
	public FqGoodsPayCartsAdapter(Context context, ArrayList<RKCreateOrderResultOrderGoods> array) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// Held by reference; a null list makes getCount throw.
		this.data = array;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ListItemView hodle = null;

		if (convertView == null) {
			hodle = new ListItemView();
			convertView = mInflater.inflate(R.layout.fq_goods_order_item, null);

			hodle.image = (ImageView) convertView
					.findViewById(R.id.goods_order_item_iv);
			hodle.titleText = (CustomFontTextView) convertView
					.findViewById(R.id.goods_order_item_title);
			hodle.contentText = (CustomFontTextView) convertView
					.findViewById(R.id.goods_order_item_size);
			hodle.numText = (CustomFontTextView) convertView
					.findViewById(R.id.goods_order_item_num);
			hodle.priceText = (CustomFontTextView) convertView
					.findViewById(R.id.goods_order_item_prace);
			hodle.imageButton = (ImageButton) convertView
					.findViewById(R.id.goods_order_item_input_zhaohuanma);
			
			// Hiding happens only when a row is first inflated; since nothing here shows the
			// button again, recycled rows stay hidden too. GONE also frees the space the button
			// would take.
			hodle.imageButton.setVisibility(View.GONE);

			convertView.setTag(hodle);
		} else {
			hodle = (ListItemView) convertView.getTag();
		}

		// These setters run on every bind, so recycled rows always show the current position's
		// item.
		imageLoader.displayImage(data.get(position).getImage(), hodle.image);
		hodle.titleText.setText(data.get(position).getPname());
		hodle.contentText.setText("尺寸："+data.get(position).getSize());
		hodle.numText.setText("数量："+data.get(position).getQuantity());
		hodle.priceText.setText("¥"+data.get(position).getPrice());


		return convertView;
	}

	static class ListItemView { // 自定义控件集合
		public ImageView image;
		public CustomFontTextView titleText;
		public CustomFontTextView contentText;
		public CustomFontTextView numText;
		public CustomFontTextView priceText;
		public ImageButton imageButton;
	}

}
