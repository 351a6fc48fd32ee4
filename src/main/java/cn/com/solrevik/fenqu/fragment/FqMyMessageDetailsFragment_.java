/*
 * Concrete fragment for one message's details that wires up the annotated base class at runtime.
 * onCreate creates the REST client and auth interceptor and registers the interceptor before the
 * base lifecycle runs. onViewCreated binds the content view and then calls loadData. The UI and
 * loading methods are rerouted to the main-thread handler or to the background executor. The view
 * from onCreateView is kept in contentView_, which findViewById reads, so view lookups only work
 * after onCreateView.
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
import cn.com.solrevik.fenqu.widget.CustomFontTextView;
import cn.com.solrevik.yixian.R;

import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class FqMyMessageDetailsFragment_
    extends FqMyMessageDetailsFragment
{

    private View contentView_;
    /**
     * Created with the fragment, so posted runnables run on the looper of the thread that
     * constructed it, normally the main thread.
     */
    private Handler handler_ = new Handler();

    /**
     * client and authInterceptor must both be set before initAuth, which reads them;
     * savedInstanceState is not used.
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
     * contentCtv is looked up before loadData so that the base class code can use it.
     */
    private void afterSetContentView_() {
        contentCtv = ((CustomFontTextView) findViewById(R.id.my_message_details_content));
        ((MyAuthInterceptor_) authInterceptor).afterSetContentView_();
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A null from the base class means it supplied no view, so the layout is inflated here
        // without attaching it to container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fq_my_message_details, container, false);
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

    public static FqMyMessageDetailsFragment_ .FragmentBuilder_ builder() {
        return new FqMyMessageDetailsFragment_ .FragmentBuilder_();
    }

    @Override
    public void updeUi() {
        // Posting defers the base call to the handler's looper; a RuntimeException thrown there is
        // logged, not rethrown.
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FqMyMessageDetailsFragment_.super.updeUi();
                } catch (RuntimeException e) {
                    Log.e("FqMyMessageDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void toastUi(final String msg) {
        handler_.post(new Runnable() {


            public void run() {
                try {
                    FqMyMessageDetailsFragment_.super.toastUi(msg);
                } catch (RuntimeException e) {
                    Log.e("FqMyMessageDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void loadDataBackground() {
        // Returns at once; the base load runs on an executor thread, and any RuntimeException it
        // lets escape is only logged.
        BackgroundExecutor.execute(new Runnable() {


            public void run() {
                try {
                    FqMyMessageDetailsFragment_.super.loadDataBackground();
                } catch (RuntimeException e) {
                    Log.e("FqMyMessageDetailsFragment_", "A runtime exception was thrown while executing code in a runnable", e);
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
         * Arguments are an empty Bundle, since this builder has no setters.
         */
        public FqMyMessageDetailsFragment build() {
            FqMyMessageDetailsFragment_ fragment_ = new FqMyMessageDetailsFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
