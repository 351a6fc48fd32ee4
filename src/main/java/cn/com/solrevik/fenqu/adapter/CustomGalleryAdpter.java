/*
 * Adapter for a looping category gallery. It reports Integer.MAX_VALUE items and maps each
 * position onto the type list by remainder, drawing each item as a centered text view with
 * padding. notifyDataSetChanged(int) records one selected position, which getView draws larger and
 * in red.
 */
package cn.com.solrevik.fenqu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.solrevik.fenqu.model.RKProductType;
import cn.com.solrevik.fenqu.widget.CustomFontTextView;

import java.util.ArrayList;

/**
 * 商品类别画廊：无限循环，位置对类别数取余
 */
public class CustomGalleryAdpter extends BaseAdapter {

	private ArrayList<RKProductType> data;
	private Context context;
	// 选中的画廊位置
	private int selectedPosition = -1;

	public CustomGalleryAdpter(Context context, ArrayList<RKProductType> data) {
		this.context = context;
		this.data = data;
	}

	public int getCount() {
		// This near-endless count lets the gallery scroll in both directions from a start in the
		// middle of the range.
		return Integer.MAX_VALUE;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Marks the type at this gallery position as selected and redraws.
	 */
	public void notifyDataSetChanged(int position) {
		// Stores a raw gallery position, not an index into the type list.
		selectedPosition = position;
		notifyDataSetChanged();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CustomFontTextView nameText;
		// A recycled view keeps its gravity and padding, so only a new view needs them set.
		if (convertView == null) {
			nameText = new CustomFontTextView(context);
			nameText.setGravity(Gravity.CENTER);
			nameText.setPadding(20, 10, 20, 10);
		} else {
			nameText = (CustomFontTextView) convertView;
		}
		// Uses position modulo the list size, so the list must not be empty; with 3 types,
		// positions 0, 3 and 6 all show the first type and position 7 shows the second.
		nameText.setText(data.get(position % data.size()).getTypename());
		// Compares raw positions, so only the one selected cell is highlighted and not the other
		// cells showing the same type.
		if (position == selectedPosition) {
			nameText.setTextColor(Color.RED);
			nameText.setTextSize(20);
		} else {
			nameText.setTextColor(Color.BLACK);
			nameText.setTextSize(16);
		}
		return nameText;
	}
}
