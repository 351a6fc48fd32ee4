/*
 * Subclass of FqGoodsTabsFragment that does its setup at runtime. onCreate creates the REST client
 * and interceptor and runs initAuth before super.onCreate. onCreateView inflates fq_goods_list
 * unless the base class supplies a view, and onViewCreated binds the views, hooks the search
 * button to doSearch, then calls loadData before AferView. The five UI methods are posted to
 * handler_ and loadDataBackground goes to BackgroundExecutor, with each wrapper logging a
 * RuntimeException. Because these override the base methods, calls made inside base methods such
 * as loadDataBackground, galleryUi and refreshListView are dispatched through them as well.
 */
package cn.com.solrevik.fenqu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.solrevik.fenqu.MyAuthInterceptor_;
import cn.com.solrevik.fenqu.RestAPIClient_;
import cn.com.solrevik.fenqu.widget.CustomGallery;
import cn.com.solrevik.fenqu.widget.PullToRefreshListView;
import cn.com.solrevik.yixian.R;

import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class FqGoodsTabsFragment_
    extends cn.com.solrevik.fenqu.fragment.FqGoodsTabsFragment
{

    private View contentView_;
    /**
     * Runnables posted here run in order, so the dialogShowUi, galleryUi and updeUi calls queued
     * by one load run in the order they were made.
     */
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
        client = new RestAPIClient_();
        authInterceptor = MyAuthInterceptor_.getInstance_(getActivity());
        // Both fields are assigned first because initAuth reads them to install the interceptor.
        initAuth();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        // keyword and search_keyword look up the same id, so they hold the same EditText.
        keyword = ((EditText) findViewById(R.id.search_keyword));
        gallery = ((CustomGallery) findViewById(R.id.custom_gallery));
        textBanner = ((TextView) findViewById(R.id.textBanner));
        search_keyword = ((EditText) findViewById(R.id.search_keyword));
        listview = ((PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview));
        {
            View view = findViewById(R.id.search_btn);
            // The listener is attached only if the layout has a search_btn view.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FqGoodsTabsFragment_.this.doSearch();
                    }

                });
            }
        }
        ((MyAuthInterceptor_) authInterceptor).afterSetContentView_();
        // Both calls run after every field is bound, since loadData uses listview and AferView
        // uses search_keyword.
        loadData();
        AferView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fq_goods_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    public View findViewById(int id) {
        // Returns null until onCreateView has stored contentView_, so the lookups above only work
        // from onViewCreated on.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    public static FqGoodsTabsFragment_.FragmentBuilder_ builder() {
        return new FqGoodsTabsFragment_.FragmentBuilder_();
    }

    /**
     * The base method checks and sets dialog; posting it to handler_ keeps that work on one thread
     * even when the background load calls it.
     */
    public void dialogShowUi() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FqGoodsTabsFragment_.super.dialogShowUi();
                } catch (RuntimeException e) {
                    Log.e("FqGoodsTabsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * Returns at once, and the gallery is filled later on handler_'s thread, so the caller sees no
     * change yet.
     */
    public void galleryUi() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FqGoodsTabsFragment_.super.galleryUi();
                } catch (RuntimeException e) {
                    Log.e("FqGoodsTabsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void updeUi() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FqGoodsTabsFragment_.super.updeUi();
                } catch (RuntimeException e) {
                    Log.e("FqGoodsTabsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void dialogDismissUi() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FqGoodsTabsFragment_.super.dialogDismissUi();
                } catch (RuntimeException e) {
                    Log.e("FqGoodsTabsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public void toastUi(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FqGoodsTabsFragment_.super.toastUi(msg);
                } catch (RuntimeException e) {
                    Log.e("FqGoodsTabsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    /**
     * The base body runs on an executor thread, and its own calls to the Ui methods come back
     * through these wrappers to handler_.
     */
    public void loadDataBackground() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    FqGoodsTabsFragment_.super.loadDataBackground();
                } catch (RuntimeException e) {
                    Log.e("FqGoodsTabsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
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
         * Returns the subclass typed as the base class, with an empty argument Bundle.
         */
        public FqGoodsTabsFragment build() {
            FqGoodsTabsFragment_ fragment_ = new FqGoodsTabsFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
