/*
 * Binds a list of cart items to rows of the order-item layout, one row per item. getView inflates
 * a row only when no recycled view is passed, caches its child views in a holder kept in the
 * view's tag, then refills every field from the item at that position. Each row's code-input
 * button opens a dialog whose OK button writes the typed text into that item with setCode, so the
 * adapter changes the caller's list in place. The delete button opens a confirmation dialog.
 */
package cn.com.solrevik.fenqu.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.com.solrevik.fenqu.model.RKGoodsCartsItem;
import cn.com.solrevik.fenqu.widget.CustomFontTextView;
import cn.com.solrevik.yixian.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FqGoodsCreateCartsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	// 图片加载器
	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * The constructor replaces this empty list with the caller's list, so a null argument makes
	 * getCount throw.
	 */
	private ArrayList<RKGoodsCartsItem> data=new ArrayList<RKGoodsCartsItem>();
	
	/**
	 * 订单的商品列表数据适配
	 * */
	public FqGoodsCreateCartsAdapter(Context context,ArrayList<RKGoodsCartsItem> list) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// Keeps a reference, not a copy, so codes saved from the dialog are seen by the caller,
		// and items the caller adds or edits are seen here.
		this.data=list;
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

		// A null convertView means there is no row to recycle, so one is inflated and its views
		// are looked up once; recycled rows reuse the holder from their tag and skip findViewById.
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
			hodle.deletButton = (ImageButton) convertView
					.findViewById(R.id.goods_order_item_del);

			convertView.setTag(hodle);
		} else {
			hodle = (ListItemView) convertView.getTag();
		}

		// Every field is set on each call, recycled or not, so a reused row never keeps text or an
		// image from the position it showed before.
		imageLoader.displayImage(data.get(position).getImage(), hodle.image);
		hodle.titleText.setText(data.get(position).getPname());
		hodle.contentText.setText("尺寸："+data.get(position).getSize());
		hodle.numText.setText("数量："+data.get(position).getQuantity());
		hodle.priceText.setText("¥"+data.get(position).getPrice());

		// 当前条目召唤码输入按钮的点击事件
		hodle.imageButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is shown before its content is set, so the custom layout replaces the
				// content AlertDialog installs while showing.
				final AlertDialog dialog = new AlertDialog.Builder(context).create();
				dialog.show();
				Window window = dialog.getWindow();
				// AlertDialog sets this flag when its own content has no text field, which would
				// keep the soft keyboard from opening for the EditText in the custom layout.
				window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);  
				window.setContentView(R.layout.alertdialog_input_zhaohuanma); 
				// 关闭按钮的点击事件 
				ImageButton close=(ImageButton) window.findViewById(R.id.alertdialog_input_zhm_close);
				close.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				// 召唤码输入框
				final EditText edit=(EditText) window.findViewById(R.id.alertdialog_input_zhm_edit);
				
				// 点击确定按钮后保存输入的召唤码
				ImageButton ok=(ImageButton) window.findViewById(R.id.alertdialog_input_zhm_ok);
				ok.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The position is the one captured when this row was bound, and the raw
						// text is stored, so an empty field saves an empty string.
						data.get(position).setCode(edit.getText().toString());
						dialog.cancel();
					}
				});
				
			}
		});
		
		// 删除当前条目的点击事件
		hodle.deletButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context)
				.setTitle("我的提示")
				.setMessage("确定要删除吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.show();
			}
		});
		
		
		return convertView;
	}

	static class ListItemView { // 自定义控件集合
		public ImageView image;
		public CustomFontTextView titleText;
		public CustomFontTextView contentText;
		public CustomFontTextView numText;
		public CustomFontTextView priceText;
		public ImageButton imageButton;
		public ImageButton deletButton;
	}

}
