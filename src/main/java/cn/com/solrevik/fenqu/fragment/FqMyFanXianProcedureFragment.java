/*
 * Shows the static cashback procedure layout and sets the main title once its views are bound.
 */
package cn.com.solrevik.fenqu.fragment;

import cn.com.solrevik.fenqu.MainActivity;
import cn.com.solrevik.yixian.R;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;

@EFragment(R.layout.fq_my_fanxian_procedure)
public class FqMyFanXianProcedureFragment extends BaseFragment {
	@AfterViews
	public void loadData() {
		MainActivity.setTitle("我的返现流程");
	}
}
