/*
 * Binds product subtypes to list rows showing an image, a type name and a line under it. getView
 * hides the text area when the name is empty, then fills the line with a countdown to the
 * subtype's expiry time, and finally overrides it with a fixed slogan for a few known names.
 */
package cn.com.solrevik.fenqu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.solrevik.fenqu.model.RKSubtype;
import cn.com.solrevik.fenqu.widget.CustomFontTextView;
import cn.com.solrevik.yixian.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FqGoodsTabsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	// 图片加载器
	ImageLoader imageLoader = ImageLoader.getInstance();

	ArrayList<RKSubtype> data = new ArrayList<RKSubtype>();

	public FqGoodsTabsAdapter(Context context,ArrayList<RKSubtype> array) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView hodle = null;
		if (convertView == null) {
			hodle = new ListItemView();
			convertView = mInflater.inflate(R.layout.fq_goods_list_item,
					null);
			hodle.image = (ImageView) convertView
					.findViewById(R.id.goods_list_item_iv);
			hodle.titleText = (CustomFontTextView) convertView
					.findViewById(R.id.goods_list_item_title);
			hodle.contentText = (CustomFontTextView) convertView
					.findViewById(R.id.goods_list_item_content);
			hodle.textArea = (LinearLayout) convertView
					.findViewById(R.id.goods_list_item_textarea);
			convertView.setTag(hodle);
		} else {
			hodle = (ListItemView) convertView.getTag();
		}

		imageLoader.displayImage(data.get(position).getImg(), hodle.image);
		hodle.titleText.setText(data.get(position).getTypename());
		// INVISIBLE rather than GONE keeps the area's space in the row layout even when the name
		// is empty.
		if(hodle.titleText.getText().equals("")){
			hodle.textArea.setVisibility(View.INVISIBLE);
		}else{
			hodle.textArea.setVisibility(View.VISIBLE);
		}
		
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			// The expiry must match yyyy-MM-dd HH:mm:ss; on a ParseException the trace is printed
			// and date stays null.
			date = df.parse(data.get(position).getExpired());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 无法解析截止时间时跳过倒计时
		if(date!=null){
			Date curDate=new Date(System.currentTimeMillis());
			// time is the remaining milliseconds; day divides it by 86,400,000 and hours takes
			// what is left in whole hours. With 1 day 5 hours 30 minutes left, time is
			// 106,200,000, giving day 1, hours 5 and the text 1天 5小时后结束.
			long time=date.getTime()-curDate.getTime();
			long day=time/1000/3600/24;
			long hours=time/1000/3600%24;
			// Under an hour left gives day 0 and hours 0 and the last-hour text; division
			// truncates toward zero, so up to an hour past expiry lands here too.
			if(day==0){
				if(hours==0){
					hodle.contentText.setText("最后1小时后结束");
				}else{
					hodle.contentText.setText(hours+"小时后结束");
				}
			}else{
				hodle.contentText.setText(day+"天 "+hours+"小时后结束");
			}
		}
		
		// This chain runs after the countdown. Names listed here get a fixed slogan in place of
		// the countdown, and any other name keeps the countdown.
		if(hodle.titleText.getText().equals("蔬菜")){
			hodle.contentText.setText("自有农场，无污染有机产品");
		}else if(hodle.titleText.getText().equals("水果")){
			hodle.contentText.setText("新鲜水果，产地直送");
		}else if(hodle.titleText.getText().equals("海鲜")){
			hodle.contentText.setText("鱼、虾、参、贝，应有尽有");
		}else if(hodle.titleText.getText().equals("速冻食品")){
			hodle.contentText.setText("湾仔码头、三全、正大授权");
		}else if(hodle.titleText.getText().equals("冰激凌")){
			hodle.contentText.setText("冷链配送，直达家门");
		}else if(hodle.titleText.getText().equals("杂粮")){
			hodle.contentText.setText("柴米油盐，方便实惠");
		}

		return convertView;
	}

	static class ListItemView { // 自定义控件集合
		public ImageView image;
		public CustomFontTextView titleText;
		public CustomFontTextView contentText;
		public LinearLayout textArea;
	}

}
