/*
 * Adds the runtime wiring that the FqGoodsDetailsFragment parent relies on. In onCreate it builds
 * the REST client and auth interceptor and runs initAuth before the parent's onCreate.
 * onCreateView inflates fq_goods_details unless the parent supplies a view, and onViewCreated
 * binds the view fields, attaches four click listeners and ends with AferView. Overridden methods
 * ending in UiThread or Ui post the parent's body to a Handler, while addCartsDataBackground and
 * loadData run it on BackgroundExecutor; in both cases a RuntimeException is logged, not thrown.
 * FragmentBuilder_ yields instances carrying an empty argument Bundle.
 */
package cn.com.solrevik.fenqu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import cn.com.solrevik.fenqu.MyAuthInterceptor_;
import cn.com.solrevik.fenqu.RestAPIClient_;
import cn.com.solrevik.fenqu.model.RKAddtocartPrm;
import cn.com.solrevik.fenqu.model.RKCartslist;
import cn.com.solrevik.fenqu.widget.CustomFontTextView;
import cn.com.solrevik.yixian.R;

import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class FqGoodsDetailsFragment_
    extends FqGoodsDetailsFragment
{

    /**
     * Holds the view returned by onCreateView. findViewById searches only inside it, so every
     * lookup returns null until onCreateView has run.
     */
    private View contentView_;
    /**
     * Built while the fragment is constructed, so it posts to the Looper of the constructing
     * thread. The posted UI overrides below reach the main thread only if construction happens
     * there.
     */
    private Handler handler_ = new Handler();

    /**
     * Assigns client and authInterceptor before calling initAuth, so initAuth can read both
     * fields.
     */
    private void init_(Bundle savedInstanceState) {
        client = new RestAPIClient_();
        authInterceptor = MyAuthInterceptor_.getInstance_(getActivity());
        initAuth();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the injected fields already exist when any parent
        // lifecycle code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds each view field through findViewById. A missing id gives null, and the cast passes
     * that null into the field unchanged.
     */
    private void afterSetContentView_() {
        priceCtv = ((CustomFontTextView) findViewById(R.id.goods_detail_price));
        attrLayout = ((LinearLayout) findViewById(R.id.goods_detail_attributes));
        stockTv = ((CustomFontTextView) findViewById(R.id.goods_detail_stock));
        imgsLayout = ((LinearLayout) findViewById(R.id.home_vflipper_imgs));
        vFlipper = ((ViewFlipper) findViewById(R.id.home_vflipper));
        scrollView = ((ScrollView) findViewById(R.id.goods_detail_scrollview));
        specialCtv = ((CustomFontTextView) findViewById(R.id.goods_detail_special));
        titleCtv = ((CustomFontTextView) findViewById(R.id.goods_detail_title));
        descWv = ((WebView) findViewById(R.id.goods_detail_desc_wv));
        countCtv = ((CustomFontTextView) findViewById(R.id.goods_detail_count));
        {
            // When the layout lacks this button, no listener is attached and no error is raised.
            // The same holds for the three blocks below.
            View view = findViewById(R.id.goods_detail_stock_add);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        FqGoodsDetailsFragment_.this.doStockAdd();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.goods_details_gonglue);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        FqGoodsDetailsFragment_.this.showGonglue();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.goods_detail_stock_del);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        FqGoodsDetailsFragment_.this.doStockDel();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.goods_details_carts);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        FqGoodsDetailsFragment_.this.docarts();
                    }

                }
                );
            }
        }
        ((MyAuthInterceptor_) authInterceptor).afterSetContentView_();
        // Called last, after every field is bound and the interceptor has finished its own view
        // step, so AferView can use all of them.
        AferView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tries the parent's view first and inflates the layout only when that returns null.
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fq_goods_details, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits for onViewCreated because contentView_ is set only once onCreateView has
        // returned.
        afterSetContentView_();
    }

    /**
     * Looks the view up in the content view. Do note that this method can
     * return null if the view isn't found.
     * 
     */
    public View findViewById(int id) {
        return (((contentView_ == null)?null:contentView_.findViewById(id)));
    }

    /**
     * The builder has no argument setters, so every fragment it builds gets an empty Bundle.
     */
    public static FqGoodsDetailsFragment_ .FragmentBuilder_ builder() {
        return new FqGoodsDetailsFragment_ .FragmentBuilder_();
    }

    /**
     * Returns at once. The parent's method runs later when the handler processes the posted
     * runnable, and a RuntimeException it throws is logged under this class's tag.
     */
    @Override
    public void afterChangeAttrUiThread() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FqGoodsDetailsFragment_.super.afterChangeAttrUiThread();
                } catch (RuntimeException e) {
                    Log.e("FqGoodsDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FqGoodsDetailsFragment_.super.toastUi(msg);
                } catch (RuntimeException e) {
                    Log.e("FqGoodsDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void initViewsUiThread() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FqGoodsDetailsFragment_.super.initViewsUiThread();
                } catch (RuntimeException e) {
                    Log.e("FqGoodsDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void doUiThread() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FqGoodsDetailsFragment_.super.doUiThread();
                } catch (RuntimeException e) {
                    Log.e("FqGoodsDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void doInitUiThread() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FqGoodsDetailsFragment_.super.doInitUiThread();
                } catch (RuntimeException e) {
                    Log.e("FqGoodsDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void initAttrViewsUiThread() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FqGoodsDetailsFragment_.super.initAttrViewsUiThread();
                } catch (RuntimeException e) {
                    Log.e("FqGoodsDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void addCartsUi(final RKCartslist result) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FqGoodsDetailsFragment_.super.addCartsUi(result);
                } catch (RuntimeException e) {
                    Log.e("FqGoodsDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void addCartsDataBackground(final RKAddtocartPrm parameter) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FqGoodsDetailsFragment_.super.addCartsDataBackground(parameter);
                } catch (RuntimeException e) {
                    Log.e("FqGoodsDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void loadData() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FqGoodsDetailsFragment_.super.loadData();
                } catch (RuntimeException e) {
                    Log.e("FqGoodsDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Holds the argument Bundle for one fragment. Its private constructor means instances come
     * only from builder().
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * Returns the subclass typed as the parent. Calling build twice attaches the same args_
         * Bundle object to both fragments.
         */
        public FqGoodsDetailsFragment build() {
            FqGoodsDetailsFragment_ fragment_ = new FqGoodsDetailsFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
