/*
 * Subclass of FqGoodsPayCartsFragment that supplies its wiring at runtime. onCreate builds the
 * REST client and auth interceptor and runs initAuth. onCreateView inflates fq_goods_pay_carts
 * unless the base class returns a view, and onViewCreated binds the view fields and then calls
 * loadData. The methods ending in Ui are reposted to handler_, and the three background methods
 * are handed to BackgroundExecutor, with each wrapper logging a RuntimeException instead of
 * letting it escape. Because these methods override the base ones, calls made inside base code
 * reach these wrappers too.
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
import cn.com.solrevik.fenqu.model.RKOrderNotePrm;
import cn.com.solrevik.fenqu.widget.PullToRefreshListView;
import cn.com.solrevik.yixian.R;

import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class FqGoodsPayCartsFragment_
    extends cn.com.solrevik.fenqu.fragment.FqGoodsPayCartsFragment
{

    private View contentView_;
    /**
     * Created with the fragment, so it is bound to the Looper of the constructing thread, and
     * posted runnables run there; the fragment has to be constructed on a thread that has a
     * Looper.
     */
    private Handler handler_ = new Handler();

    /**
     * Both dependencies are assigned before initAuth runs, so initAuth finds them set.
     */
    private void init_(Bundle savedInstanceState) {
        client = new RestAPIClient_();
        authInterceptor = MyAuthInterceptor_.getInstance_(getActivity());
        initAuth();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Dependencies are set up before super.onCreate, so base lifecycle code already sees them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Depends on contentView_, so it can only work after onCreateView; loadData comes last so that
     * it finds every view field bound.
     */
    private void afterSetContentView_() {
        commitBtn = ((android.widget.ImageButton) findViewById(R.id.goods_carts_commit));
        listview = ((PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview_carts));
        amountTv = ((cn.com.solrevik.fenqu.widget.CustomFontTextView) findViewById(R.id.goods_carts_amount));
        commitBtnwx = ((android.widget.ImageButton) findViewById(R.id.goods_carts_commitwx));
        ((MyAuthInterceptor_) authInterceptor).afterSetContentView_();
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the base class returns no view, the layout is inflated with attachToRoot false,
        // leaving attachment to the fragment manager.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fq_goods_pay_carts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    public View findViewById(int id) {
        // Returns null before onCreateView has stored a view, or when the id is not in the layout.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    public static FqGoodsPayCartsFragment_.FragmentBuilder_ builder() {
        return new FqGoodsPayCartsFragment_.FragmentBuilder_();
    }

    /**
     * Returns at once, and the base updeUi runs later on handler_'s thread, so a caller cannot
     * assume the UI has changed yet.
     */
    public void updeUi() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FqGoodsPayCartsFragment_.super.updeUi();
                } catch (RuntimeException e) {
                    Log.e("FqGoodsPayCartsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void startFragmentUi() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FqGoodsPayCartsFragment_.super.startFragmentUi();
                } catch (RuntimeException e) {
                    Log.e("FqGoodsPayCartsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void toastUi(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FqGoodsPayCartsFragment_.super.toastUi(msg);
                } catch (RuntimeException e) {
                    Log.e("FqGoodsPayCartsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Runs the base body on a BackgroundExecutor thread; an exception thrown there is logged under
     * this class's tag and never reaches the caller.
     */
    public void loadDataBackground() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    FqGoodsPayCartsFragment_.super.loadDataBackground();
                } catch (RuntimeException e) {
                    Log.e("FqGoodsPayCartsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void sendWxPayReqBackground() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    FqGoodsPayCartsFragment_.super.sendWxPayReqBackground();
                } catch (RuntimeException e) {
                    Log.e("FqGoodsPayCartsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * prm is captured by the runnable and is used when the task runs, not when this call returns.
     */
    public void AddOrderNotebackground(final RKOrderNotePrm prm) {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    FqGoodsPayCartsFragment_.super.AddOrderNotebackground(prm);
                } catch (RuntimeException e) {
                    Log.e("FqGoodsPayCartsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * Returns the subclass typed as the base class, with an empty argument Bundle because the
         * builder offers no setters.
         */
        public FqGoodsPayCartsFragment build() {
            FqGoodsPayCartsFragment_ fragment_ = new FqGoodsPayCartsFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
