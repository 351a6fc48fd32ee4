/*
 * Binds orders to rows that show an order's time and a status label mapped from its status code.
 * getView follows the same pattern as the other adapters: inflate and cache child views in a
 * tag-held holder when no row is recycled, then refresh the fields for the position. The private
 * inner MyAdapter binds one order's goods to rows of a separate goods layout, using its own
 * inflater and the outer class's image loader, and GoodsListView is its holder.
 */
package cn.com.solrevik.fenqu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.solrevik.fenqu.model.RKCreateOrderResultOrder;
import cn.com.solrevik.fenqu.model.RKCreateOrderResultOrderGoods;
import cn.com.solrevik.fenqu.widget.CustomFontTextView;
import cn.com.solrevik.yixian.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FqMyOrderAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	// 图片加载器
	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * There is no default list here, so the constructor argument is the only source and must be
	 * non-null before getCount runs.
	 */
	ArrayList<RKCreateOrderResultOrder> data;

	/**
	 * 订单列表数据适配
	 * */
	public FqMyOrderAdapter(Context context, ArrayList<RKCreateOrderResultOrder> array) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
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
			convertView = mInflater.inflate(R.layout.fq_my_order_item,
					null);

			hodle.statusText = (CustomFontTextView) convertView
					.findViewById(R.id.my_order_item_status);
			hodle.timeText = (CustomFontTextView) convertView
					.findViewById(R.id.my_order_item_time);
			convertView.setTag(hodle);
		} else {
			hodle = (ListItemView) convertView.getTag();
		}

		// Time is shown as the string the order carries, with no formatting.
		hodle.timeText.setText(data.get(position).getTime());
		// Status codes: "1" maps to 已生成, "2" to 已支付, "3" to 已发货. Any other value shows no
		// status. getStatus() must not be null.
		if(data.get(position).getStatus().equals("1")){
			hodle.statusText.setText("已生成");
		}else if(data.get(position).getStatus().equals("2")){
			hodle.statusText.setText("已支付");
		}else if(data.get(position).getStatus().equals("3")){
			hodle.statusText.setText("已发货");
		}else{
			// Clearing the label matters for recycled rows, which would otherwise keep the status
			// of the order they showed before.
			hodle.statusText.setText("");
		}

		return convertView;
	}

	static class ListItemView { // 自定义控件集合
		public ListView listview;
		
		public CustomFontTextView timeText;
		public CustomFontTextView statusText;
	}

	/**
	 * Holder for one goods row of MyAdapter, filled on inflation and read back from the tag.
	 */
	static class GoodsListView { // 自定义控件集合
		public ImageView image;
		public CustomFontTextView titleText;
		public CustomFontTextView contentText;
		public CustomFontTextView numText;
		public CustomFontTextView priceText;
	}

	/**
	 * Counts and positions refer to the goods list given at construction, not to the outer order
	 * list.
	 */
	private class MyAdapter  extends BaseAdapter{
		private LayoutInflater mInflater;
		ArrayList<RKCreateOrderResultOrderGoods>  goodslist;
		/**
		 * 订单的商品列表数据适配
		 * */
		public MyAdapter(Context context,ArrayList<RKCreateOrderResultOrderGoods>  goodslist) {
			mInflater = LayoutInflater.from(context);
			this.goodslist = goodslist;
		}
		
		@Override
		public int getCount() {
			return goodslist.size();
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
			// Logs every bind with its position at info level, so each scroll adds log lines.
			Log.i("MyAdapter", "------------getView--------------"+position);
			GoodsListView hodle = null;

			if (convertView == null) {
				hodle = new GoodsListView();
				convertView = mInflater.inflate(R.layout.fq_my_order_item_goods_item, null);

				hodle.image = (ImageView) convertView
						.findViewById(R.id.my_order_item_goods_item_iv);
				hodle.titleText = (CustomFontTextView) convertView
						.findViewById(R.id.my_order_item_goods_item_title);
				hodle.contentText = (CustomFontTextView) convertView
						.findViewById(R.id.my_order_item_goods_item_size);
				hodle.numText = (CustomFontTextView) convertView
						.findViewById(R.id.my_order_item_goods_item_num);
				hodle.priceText = (CustomFontTextView) convertView
						.findViewById(R.id.my_order_item_goods_item_prace);

				convertView.setTag(hodle);
			} else {
				hodle = (GoodsListView) convertView.getTag();
			}

			// Uses the outer adapter's image loader, the shared ImageLoader instance; each field
			// is reset on every bind so recycled rows show the current goods item.
			imageLoader.displayImage(goodslist.get(position).getImage(), hodle.image);
			hodle.titleText.setText(goodslist.get(position).getPname());
			hodle.contentText.setText("尺寸："+goodslist.get(position).getSize());
			hodle.numText.setText("数量："+goodslist.get(position).getQuantity());
			hodle.priceText.setText("¥"+goodslist.get(position).getPrice());


			return convertView;
		}
	}
}
