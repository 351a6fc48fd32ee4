/*
 * Feeds product type names into a horizontally scrolling list of tabs, each one fifth of the
 * screen wide. Row views are reused through a holder stored in the view tag, and the first tab is
 * drawn as selected.
 */
package cn.com.solrevik.fenqu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import cn.com.solrevik.fenqu.model.RKProductType;
import cn.com.solrevik.fenqu.widget.CustomFontTextView;
import cn.com.solrevik.yixian.R;

import java.util.ArrayList;

/**
 * 横滚
 */
public class HorizontalListviewAdapter extends BaseAdapter {

	private ArrayList<RKProductType> data;
	private Context context;
	private int width;
	private LayoutInflater listContainer;

	public HorizontalListviewAdapter(Context context,
			ArrayList<RKProductType> data) {
		listContainer = LayoutInflater.from(context);
		this.data = data;
		this.context = context;
		WindowManager wm = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		// Integer division gives each tab a fifth of the display width, so five tabs fill the
		// screen; on a 1080 px wide display each tab is 216 px.
		width = wm.getDefaultDisplay().getWidth() / 5;

	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.horizontal_listview_item, null);
			listItemView = new ListItemView(); 
			listItemView.nameText = (CustomFontTextView) convertView.findViewById(R.id.goods_tab);
			// The width is set only when a row is inflated; recycled rows keep it because every
			// tab uses the same value.
			listItemView.nameText.setWidth(width);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		listItemView.nameText.setText(data.get(position).getTypename());
		// Only the first tab is marked selected; a recycled view at another position is reset.
		listItemView.nameText.setSelected(position == 0);
		return convertView;
	}

	static class ListItemView { // 自定义控件集合
		public CustomFontTextView nameText;
	}
}
