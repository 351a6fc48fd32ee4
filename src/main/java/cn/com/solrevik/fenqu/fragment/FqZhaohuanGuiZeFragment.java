/*
 * Displays a fixed layout; all behaviour comes from BaseFragment.
 */
package cn.com.solrevik.fenqu.fragment;

import cn.com.solrevik.yixian.R;

import com.googlecode.androidannotations.annotations.EFragment;

@EFragment(R.layout.fq_zhaohuanguize)
public class FqZhaohuanGuiZeFragment extends BaseFragment {
}
