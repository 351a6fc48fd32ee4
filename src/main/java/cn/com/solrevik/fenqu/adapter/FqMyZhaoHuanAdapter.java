/*
 * Binds a list of RKMyCalllistGoodlist items to rows of the fq_my_zhaohuan_item layout, showing
 * each item's first image, name, size, quantity, total, finish status and head count. getView
 * reuses recycled rows through a ListItemView holder kept in the view tag, so the seven view
 * lookups happen only when a row is first inflated. The adapter keeps the caller's list reference,
 * so later changes to that list show after notifyDataSetChanged.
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

public class FqMyZhaoHuanAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	/**
	 * This empty list is always replaced by the constructor's argument.
	 */
	ArrayList<RKMyCalllistGoodlist> data = new ArrayList<RKMyCalllistGoodlist>();
	/**
	 * Universal Image Loader singleton shared across the app; displayImage works only once it has
	 * been initialised with a configuration.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	public FqMyZhaoHuanAdapter(Context context, ArrayList<RKMyCalllistGoodlist> data) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.data = data;
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Every position yields null here and 0 from getItemId, so code handling row clicks has to
	 * read the list itself.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView hodle;
		// A null convertView means a fresh row: inflate it and cache its views in a new holder;
		// otherwise the holder is taken back from the tag.
		if (convertView == null) {
			hodle = new ListItemView();
			convertView = mInflater.inflate(R.layout.fq_my_zhaohuan_item, null);
			hodle.image = (ImageView) convertView.findViewById(R.id.my_zhaohuan_item_iv);
			hodle.titleText = (CustomFontTextView) convertView.findViewById(R.id.my_zhaohuan_item_title);
			hodle.contentText = (CustomFontTextView) convertView.findViewById(R.id.my_zhaohuan_item_size);
			hodle.numText = (CustomFontTextView) convertView.findViewById(R.id.my_zhaohuan_item_num);
			hodle.priceText = (CustomFontTextView) convertView.findViewById(R.id.my_zhaohuan_item_prace);
			hodle.statusText = (CustomFontTextView) convertView.findViewById(R.id.my_zhaohuan_item_status);
			hodle.countText = (CustomFontTextView) convertView.findViewById(R.id.my_zhaohuan_item_count);
			convertView.setTag(hodle);

		} else {
			hodle = (ListItemView) convertView.getTag();
		}
		// Shows only the first image, and only when the list is non-empty; otherwise the ImageView
		// is cleared, and a load still running for the row's earlier item is cancelled.
		if (data.get(position).getImagelist().size()>0) {
			imageLoader.displayImage(data.get(position).getImagelist().get(0).getImage(), hodle.image);
		} else {
			imageLoader.cancelDisplayTask(hodle.image);
			hodle.image.setImageDrawable(null);
		}
		hodle.titleText.setText(data.get(position).getPname());
		hodle.contentText.setText("尺寸："+data.get(position).getSize());
		hodle.numText.setText("数量："+data.get(position).getQuantity());
		// The total is shown as the raw value after the yuan sign, with no number formatting.
		hodle.priceText.setText("¥"+data.get(position).getTotal());
		// Only an isfinish of exactly 1 counts as finished; any other value shows the not-finished
		// text.
		if (data.get(position).getIsfinish()==1) {
			hodle.statusText.setText("召唤已经结束");
		}else{
			hodle.statusText.setText("召唤未结束");
		}
		hodle.countText.setText("共召唤"+data.get(position).getHeadcount()+"人");
		return convertView;
	}

	static class ListItemView { // 自定义控件集合
		public ImageView image;
		public CustomFontTextView titleText;
		public CustomFontTextView contentText;
		public CustomFontTextView statusText;
		public CustomFontTextView countText;
		public CustomFontTextView numText;
		public CustomFontTextView priceText;
	}

}
