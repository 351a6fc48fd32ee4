/*
 * Shows the shopping Q&A layout and, once its views are bound, sets the shared title bar text.
 */
package cn.com.solrevik.fenqu.fragment;

import cn.com.solrevik.fenqu.MainActivity;
import cn.com.solrevik.yixian.R;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;

@EFragment(R.layout.fq_shop_qa_procedure)
public class FqShopQAFragment extends BaseFragment {

    @AfterViews
    public void loadData(){
        MainActivity.setTitle("购物相关Q&A");
    }
}
