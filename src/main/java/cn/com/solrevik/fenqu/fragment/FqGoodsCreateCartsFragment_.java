/*
 * Subclass that supplies what the annotations on FqGoodsCreateCartsFragment ask for. It builds the
 * REST client and auth interceptor in onCreate, then binds the three views and calls loadData once
 * the view exists. Each @UiThread method is routed through handler_ and each @Background method
 * through BackgroundExecutor. Runnables posted to handler_ run on the looper of the thread that
 * constructed the fragment, in the order they were posted. In every wrapper, a RuntimeException
 * from the base method is logged and dropped, so it never reaches the caller's thread.
 */
package cn.com.solrevik.fenqu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import cn.com.solrevik.fenqu.MyAuthInterceptor_;
import cn.com.solrevik.fenqu.RestAPIClient_;
import cn.com.solrevik.fenqu.model.RKCartItemChangeCount;
import cn.com.solrevik.fenqu.model.RKCreateOrderPrm;
import cn.com.solrevik.fenqu.model.RKDeleteCartsPrm;
import cn.com.solrevik.fenqu.widget.CustomFontTextView;
import cn.com.solrevik.fenqu.widget.PullToRefreshListView;
import cn.com.solrevik.yixian.R;

import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class FqGoodsCreateCartsFragment_ extends FqGoodsCreateCartsFragment {


    /**
     * Root view from onCreateView; findViewById searches only inside it.
     */
    private View contentView_;
    
    /**
     * Created when the fragment is constructed, so it is bound to that thread's looper.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the client and interceptor exist before the rest of the
        // lifecycle; initAuth reads both of them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        client = new RestAPIClient_();
        authInterceptor = MyAuthInterceptor_.getInstance_(getActivity());
        initAuth();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the base fragment returns no view, the layout named on the class annotation is
        // inflated here without being attached to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fq_goods_create_carts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    private void afterSetContentView_() {
        // Views are bound before loadData, which sets listeners on commitBtn and listview right
        // away.
        this.commitBtn = ((ImageButton) findViewById(R.id.goods_create_carts_commit));
        this.amountTv = ((CustomFontTextView) findViewById(R.id.goods_create_carts_amount));
        this.listview = ((PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview_create_carts));
        ((MyAuthInterceptor_) authInterceptor).afterSetContentView_();
        loadData();
    }

    public View findViewById(int id) {
        // Returns null until onCreateView has set the root view.
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    /**
     * A static helper to build the FqGoodsCreateCartsFragment_ instance.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void startFragmentUi() {
        // Posting returns at once; the base method runs later on the handler's thread.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    FqGoodsCreateCartsFragment_.super.startFragmentUi();
                } catch (RuntimeException e) {
                    Log.e("FqGoodsCreateCartsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void updeUi() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    FqGoodsCreateCartsFragment_.super.updeUi();
                } catch (RuntimeException e) {
                    Log.e("FqGoodsCreateCartsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void dialogDismissUi() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    FqGoodsCreateCartsFragment_.super.dialogDismissUi();
                } catch (RuntimeException e) {
                    Log.e("FqGoodsCreateCartsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void dialogShowUi() {
        // When dialogShowUi and dialogDismissUi are posted from the same background call, they run
        // in that order, so the dismiss never overtakes the show.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    FqGoodsCreateCartsFragment_.super.dialogShowUi();
                } catch (RuntimeException e) {
                    Log.e("FqGoodsCreateCartsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void toastUi(final String msg) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                try {
                    FqGoodsCreateCartsFragment_.super.toastUi(msg);
                } catch (RuntimeException e) {
                    Log.e("FqGoodsCreateCartsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void loadDelDataBackground(final RKDeleteCartsPrm parameter) {
        // The base method runs on an executor thread, so its blocking network call stays off the
        // caller's thread.
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    FqGoodsCreateCartsFragment_.super.loadDelDataBackground(parameter);
                } catch (RuntimeException e) {
                    // Logged and dropped; this catches only what escapes the base method's own try
                    // block.
                    Log.e("FqGoodsCreateCartsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void loadDataBackground() {
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    FqGoodsCreateCartsFragment_.super.loadDataBackground();
                } catch (RuntimeException e) {
                    Log.e("FqGoodsCreateCartsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void loadCreateOrderDataBackground(final RKCreateOrderPrm parameter) {
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    FqGoodsCreateCartsFragment_.super.loadCreateOrderDataBackground(parameter);
                } catch (RuntimeException e) {
                    Log.e("FqGoodsCreateCartsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void loadChangeCountDataBackground(final RKCartItemChangeCount parameter) {
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    FqGoodsCreateCartsFragment_.super.loadChangeCountDataBackground(parameter);
                } catch (RuntimeException e) {
                    Log.e("FqGoodsCreateCartsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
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

        /**
         * Returns the subclass with an empty arguments Bundle, since the builder has no setters.
         */
        public FqGoodsCreateCartsFragment build() {
            FqGoodsCreateCartsFragment_ fragment_ = new FqGoodsCreateCartsFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }
    }

}
