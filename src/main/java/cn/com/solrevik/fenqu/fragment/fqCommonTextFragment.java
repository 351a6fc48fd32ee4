/*
 * Shows a caller-supplied title and body text.
 */
package cn.com.solrevik.fenqu.fragment;

import cn.com.solrevik.fenqu.MainActivity;
import cn.com.solrevik.fenqu.widget.CustomFontTextView;
import cn.com.solrevik.yixian.R;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

@EFragment(R.layout.fq_common_text)
public class fqCommonTextFragment extends BaseFragment {
	@ViewById(R.id.common_textView)
	CustomFontTextView textView;
	/**
	 * Both values are read only once, in loadData, so setTitle and setBody must be called before
	 * the views are bound; later calls change nothing on screen, and unset values are passed as
	 * null.
	 */
	private String title;
	private String body;

	public void setTitle(String strTitle){
		title = strTitle;
	}

	public void setBody(String strBody){
		body = strBody;
	}

	@AfterViews
	public void loadData() {
		MainActivity.setTitle(title);
		textView.setText(body);
	}
}
