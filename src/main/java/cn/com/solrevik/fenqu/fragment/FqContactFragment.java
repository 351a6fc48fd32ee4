/*
 * Shows the fq_contact layout and sets the activity title to the contact and after-sales heading
 * once the views are ready.
 */
package cn.com.solrevik.fenqu.fragment;

import cn.com.solrevik.fenqu.MainActivity;
import cn.com.solrevik.yixian.R;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;

@EFragment(R.layout.fq_contact)
public class FqContactFragment extends BaseFragment {
	@AfterViews
	public void loadData() {
		MainActivity.setTitle("联系我们及售后");
	}

}
