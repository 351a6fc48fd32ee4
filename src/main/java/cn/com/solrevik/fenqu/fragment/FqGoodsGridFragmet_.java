/*
 * Supplies the runtime wiring that FqGoodsGridFragmet relies on. onCreate sets client and
 * authInterceptor and runs initAuth before the parent's onCreate. onViewCreated binds the grid,
 * search field and title, hooks the search button to doSearch, then calls loadData and AferView.
 * The UI methods are posted to a Handler and the two loaders run on BackgroundExecutor, with
 * RuntimeExceptions logged. Calls the parent's background loaders make to dialogShowUi, toastUi,
 * dialogDismissUi and updateUi are routed through these overrides back onto the handler's thread.
 */
package cn.com.solrevik.fenqu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import cn.com.solrevik.fenqu.MyAuthInterceptor_;
import cn.com.solrevik.fenqu.RestAPIClient_;
import cn.com.solrevik.fenqu.model.RKCertainProduct;
import cn.com.solrevik.fenqu.widget.CustomFontTextView;
import cn.com.solrevik.yixian.R;

import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;

public final class FqGoodsGridFragmet_
    extends FqGoodsGridFragmet
{

    private View contentView_;
    /**
     * Created at construction and bound to that thread's Looper. Every posted UI override depends
     * on that thread being the main thread.
     */
    private Handler handler_ = new Handler();

    /**
     * initAuth calls client.getRestTemplate() and adds authInterceptor, so both fields must be
     * assigned before it runs.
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

    /**
     * loadData runs before AferView and sets titleCtv's text, so the fields must be bound before
     * it is called.
     */
    private void afterSetContentView_() {
        gridView = ((GridView) findViewById(R.id.goods_gridview));
        search_keyword = ((EditText) findViewById(R.id.search_keyword));
        titleCtv = ((CustomFontTextView) findViewById(R.id.goods_grid_title));
        {
            // A layout without search_btn gets no listener. The Enter-key path set up in AferView
            // still searches.
            View view = findViewById(R.id.search_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        FqGoodsGridFragmet_.this.doSearch();
                    }

                }
                );
            }
        }
        ((MyAuthInterceptor_) authInterceptor).afterSetContentView_();
        // Starts loading as soon as the view is bound. It runs again each time onViewCreated does,
        // rereading the same arguments.
        loadData();
        AferView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating fq_goods_grid without attaching it to the container when the
        // parent supplies no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fq_goods_grid, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
     * The builder offers no argument setters. A fragment built this way has an empty Bundle, so
     * loadData finds no keyword or subtypeid and shows the no-data toast.
     */
    public static FqGoodsGridFragmet_ .FragmentBuilder_ builder() {
        return new FqGoodsGridFragmet_ .FragmentBuilder_();
    }

    @Override
    public void updateUi(final ArrayList<RKCertainProduct> list) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FqGoodsGridFragmet_.super.updateUi(list);
                } catch (RuntimeException e) {
                    Log.e("FqGoodsGridFragmet_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FqGoodsGridFragmet_.super.toastUi(msg);
                } catch (RuntimeException e) {
                    Log.e("FqGoodsGridFragmet_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void dialogDismissUi() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FqGoodsGridFragmet_.super.dialogDismissUi();
                } catch (RuntimeException e) {
                    Log.e("FqGoodsGridFragmet_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FqGoodsGridFragmet_.super.dialogShowUi();
                } catch (RuntimeException e) {
                    Log.e("FqGoodsGridFragmet_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void initUi() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    FqGoodsGridFragmet_.super.initUi();
                } catch (RuntimeException e) {
                    Log.e("FqGoodsGridFragmet_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void loadSearchDataBackground() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FqGoodsGridFragmet_.super.loadSearchDataBackground();
                } catch (RuntimeException e) {
                    Log.e("FqGoodsGridFragmet_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    @Override
    public void loadDataBackground() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FqGoodsGridFragmet_.super.loadDataBackground();
                } catch (RuntimeException e) {
                    Log.e("FqGoodsGridFragmet_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }
        });
    }

    /**
     * Wraps an argument Bundle. Its private constructor limits creation to builder().
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public FqGoodsGridFragmet build() {
            FqGoodsGridFragmet_ fragment_ = new FqGoodsGridFragmet_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
