/*
 * Extends FqMyZhaoHuanFragment: onCreate first creates the REST client and auth interceptor,
 * onCreateView supplies the fq_my_zhaohuan layout, and onViewCreated binds the pull-to-refresh
 * list before loadData() runs. The UI methods toastUi, dialogShowUi, dialogDismissUi and updeUi
 * repost their superclass bodies to handler_. loadDataBackground hands its body to
 * BackgroundExecutor instead, so the base code can call the UI methods from that background
 * thread. Each deferred body catches RuntimeException and only logs it.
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

public final class FqMyZhaoHuanFragment_
    extends FqMyZhaoHuanFragment
{

    private View contentView_;
    /**
     * Created with the object, so it is bound to the Looper of the constructing thread; every UI
     * override posts its work there.
     */
    private Handler handler_ = new Handler();

    /**
     * Called from onCreate before super.onCreate. It creates the REST client and installs the auth
     * interceptor before any request can be made.
     */
    private void init_(Bundle savedInstanceState) {
        client = new RestAPIClient_();
        authInterceptor = MyAuthInterceptor_.getInstance_(getActivity());
        // initAuth() runs only after client and authInterceptor are both assigned.
        initAuth();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        // Bound before loadData(), so the list field is set when loading starts; it is null if the
        // layout lacks that id. The cast on the next line depends on authInterceptor still holding
        // the MyAuthInterceptor_ from init_.
        listview = ((PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview_zhaohuan));
        ((MyAuthInterceptor_) authInterceptor).afterSetContentView_();
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating fq_my_zhaohuan when the superclass returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fq_my_zhaohuan, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static FqMyZhaoHuanFragment_ .FragmentBuilder_ builder() {
        return new FqMyZhaoHuanFragment_ .FragmentBuilder_();
    }

    @Override
    public void toastUi(final String msg) {
        // Returns at once, and the base toastUi runs later on handler_'s thread. The qualified
        // super call inside the Runnable reaches the base method, not this override, so it does
        // not repost itself.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FqMyZhaoHuanFragment_.super.toastUi(msg);
                } catch (RuntimeException e) {
                    Log.e("FqMyZhaoHuanFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void dialogShowUi() {
        // Same pattern as toastUi: the dialog is shown on handler_'s thread, and a
        // RuntimeException there is logged under this class's tag instead of propagating.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FqMyZhaoHuanFragment_.super.dialogShowUi();
                } catch (RuntimeException e) {
                    Log.e("FqMyZhaoHuanFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void dialogDismissUi() {
        // Posted after any earlier dialogShowUi post on the same handler, so a show followed by a
        // dismiss runs in that order.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FqMyZhaoHuanFragment_.super.dialogDismissUi();
                } catch (RuntimeException e) {
                    Log.e("FqMyZhaoHuanFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void updeUi() {
        // Deferred the same way, so the caller cannot observe when or whether the update finished.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FqMyZhaoHuanFragment_.super.updeUi();
                } catch (RuntimeException e) {
                    Log.e("FqMyZhaoHuanFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void loadDataBackground() {
        // Runs on BackgroundExecutor's threads; a RuntimeException escaping the body is logged
        // and dropped.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    FqMyZhaoHuanFragment_.super.loadDataBackground();
                } catch (RuntimeException e) {
                    Log.e("FqMyZhaoHuanFragment_", "A runtime exception was thrown while executing code in a runnable", e);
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

        public FqMyZhaoHuanFragment build() {
            // Fragments built from one builder share its args_ Bundle, which nothing fills.
            FqMyZhaoHuanFragment_ fragment_ = new FqMyZhaoHuanFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
