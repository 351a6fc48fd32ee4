/*
 * Shows the registration clause layout; tapping the back control finishes the activity and returns
 * to the screen that started it.
 */
package cn.com.solrevik.fenqu.fragment;

import android.app.Activity;

import cn.com.solrevik.yixian.R;

import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;

@EActivity(R.layout.fq_register_clause)
public class FqRegisterClauseActivity extends Activity {
    @Click(R.id.register_clause_back)
    void back(){
        finish();
    }
}
