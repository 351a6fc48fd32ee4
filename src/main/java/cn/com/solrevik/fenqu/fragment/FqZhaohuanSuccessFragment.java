/*
 * Displays its layout with a single back control, which returns to the home fragment through
 * MainActivity.
 */
package cn.com.solrevik.fenqu.fragment;

import android.widget.Toast;

import cn.com.solrevik.fenqu.MainActivity;
import cn.com.solrevik.yixian.R;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;

@EFragment(R.layout.fq_zhaohuan_ok)
public class FqZhaohuanSuccessFragment extends BaseFragment {

    @AfterViews
    public void loadData(){

    }

    @Background
    public void loadDataBackground() {

    }

    /**
     * Posted to the UI thread because the toast must be created there; the host activity serves as
     * its context.
     */
    @UiThread
    public void toastUi(String msg){
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @UiThread
    public void updeUi(){

    }

    @Click(R.id.zhaohuan_ok_back)
    void doBackHome() {
        MainActivity.backTohomeFragment(getActivity());
    }
}
