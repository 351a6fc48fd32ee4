/*
 * Connects FqMyOrderFragment to the fragment lifecycle. onCreate injects the REST client and auth
 * interceptor and calls initAuth before the base onCreate; once the view exists, it binds the list
 * view and calls loadData. Each UI-thread method is re-posted to a Handler, and loadDataBackground
 * is handed to BackgroundExecutor, so callers return at once and the base method bodies run on the
 * intended thread. Runtime exceptions inside those posted tasks are logged and dropped.
 * FragmentBuilder_ creates instances that carry an empty argument Bundle.
 */
package cn.com.solrevik.fenqu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import cn.com.solrevik.fenqu.MyAuthInterceptor_;
import cn.com.solrevik.fenqu.RestAPIClient_;
import cn.com.solrevik.yixian.R;

import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class FqMyOrderFragment_
    extends FqMyOrderFragment
{

    /**
     * The view returned from onCreateView, which findViewById searches; lookups return null until
     * it is set.
     */
    private View contentView_;
    /**
     * Bound to the looper of the thread that constructs the fragment, so UI methods only land on
     * the main thread if construction happens there.
     */
    private Handler handler_ = new Handler();

    public FqMyOrderFragment_() {
    }

    /**
     * Order matters: both fields must be set before initAuth installs the interceptor on the
     * client's RestTemplate.
     */
    private void init_(Bundle savedInstanceState) {
        client = new RestAPIClient_();
        authInterceptor = MyAuthInterceptor_.getInstance_(getActivity());
        initAuth();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so injection is finished before any base-class creation code
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds listview first, because loadData and the later updeUi both use it.
     */
    private void afterSetContentView_() {
        listview = ((ExpandableListView) findViewById(R.id.fq_my_order_expendlist));
        ((MyAuthInterceptor_) authInterceptor).afterSetContentView_();
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the base returns no view, the fq_my_order layout is inflated here without being
        // attached to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fq_my_order, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    /**
     * Searches only the fragment's own content view; before onCreateView, or if that view is null,
     * every lookup returns null.
     */
    public View findViewById(int id) {
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void dialogDismissUi() {
        // The dismiss happens later, after the calling background thread has moved on. The dismiss
        // and toast that loadDataBackground queues run in the order they were called.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FqMyOrderFragment_.super.dialogDismissUi();
                } catch (RuntimeException e) {
                    Log.e("FqMyOrderFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void toastUi(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FqMyOrderFragment_.super.toastUi(msg);
                } catch (RuntimeException e) {
                    Log.e("FqMyOrderFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void updeUi() {
        // The base updeUi runs later on the handler's thread and reads rkMyOrderlist at that
        // point, not at the time of this call.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FqMyOrderFragment_.super.updeUi();
                } catch (RuntimeException e) {
                    Log.e("FqMyOrderFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void dialogShowUi() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FqMyOrderFragment_.super.dialogShowUi();
                } catch (RuntimeException e) {
                    Log.e("FqMyOrderFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void loadDataBackground() {
        // Each call queues a separate task and returns at once; the fetch and its result handling
        // run on the executor's thread.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    FqMyOrderFragment_.super.loadDataBackground();
                } catch (RuntimeException e) {
                    Log.e("FqMyOrderFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Builds an instance with an empty argument Bundle; no setters are offered, so built fragments
     * carry no arguments.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * Returns the subclass typed as the base class, so the lifecycle injection above still
         * applies.
         */
        public FqMyOrderFragment build() {
            FqMyOrderFragment_ fragment_ = new FqMyOrderFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
