/*
 * Concrete message-list fragment that performs the base class's wiring at runtime. onCreate builds
 * the REST client and auth interceptor and calls initAuth before the base lifecycle runs.
 * onViewCreated binds the pull-to-refresh list and then calls loadData. updeUi, toastUi and
 * loadDataBackground are rerouted to a main-thread Handler or to the BackgroundExecutor, so each
 * base method runs on the right thread. contentView_ holds the inflated view and backs
 * findViewById.
 */
package cn.com.solrevik.fenqu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.solrevik.fenqu.MyAuthInterceptor_;
import cn.com.solrevik.fenqu.RestAPIClient_;
import cn.com.solrevik.fenqu.widget.PullToRefreshListView;
import cn.com.solrevik.yixian.R;

import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class FqMyMessageFragment_
    extends FqMyMessageFragment
{

    private View contentView_;
    private Handler handler_ = new Handler();

    /**
     * Order matters: initAuth reads both client and authInterceptor, so they are assigned first.
     */
    private void init_(Bundle savedInstanceState) {
        client = new RestAPIClient_();
        authInterceptor = MyAuthInterceptor_.getInstance_(getActivity());
        initAuth();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        // listview must be bound before loadData, which sets its refresh listener straight away.
        listview = ((PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview_my_message));
        ((MyAuthInterceptor_) authInterceptor).afterSetContentView_();
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fq_my_message, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    public View findViewById(int id) {
        // Until onCreateView stores the view, every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static FqMyMessageFragment_ .FragmentBuilder_ builder() {
        return new FqMyMessageFragment_ .FragmentBuilder_();
    }

    @Override
    public void updeUi() {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FqMyMessageFragment_.super.updeUi();
                } catch (RuntimeException e) {
                    Log.e("FqMyMessageFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void toastUi(final String msg) {
        // msg is final so that the runnable can read it when it later runs on the handler's
        // thread.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FqMyMessageFragment_.super.toastUi(msg);
                } catch (RuntimeException e) {
                    Log.e("FqMyMessageFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void loadDataBackground() {
        // Each call, including one from the refresh listener, queues its own run of the base load
        // on the executor.
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    FqMyMessageFragment_.super.loadDataBackground();
                } catch (RuntimeException e) {
                    Log.e("FqMyMessageFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public FqMyMessageFragment build() {
            // The returned object is the subclass, so its lifecycle wiring applies even though the
            // declared return type is the base class.
            FqMyMessageFragment_ fragment_ = new FqMyMessageFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
