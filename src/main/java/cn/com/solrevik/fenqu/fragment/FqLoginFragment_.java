/*
 * Concrete fragment that wires up FqLoginFragment. onCreate creates the REST client and
 * interceptor and calls initAuth before the base onCreate; onViewCreated binds the text fields and
 * click listeners and then calls loadData. The methods meant for the UI thread are overridden to
 * post the base call to a Handler, and loadDataBackground is handed to BackgroundExecutor, so
 * callers return at once and the base body runs later on the other thread. Runtime exceptions from
 * those deferred bodies are logged instead of propagating. A static builder creates instances with
 * an argument Bundle.
 */
package cn.com.solrevik.fenqu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.solrevik.fenqu.MyAuthInterceptor_;
import cn.com.solrevik.fenqu.RestAPIClient_;
import cn.com.solrevik.fenqu.model.RKLogin3rdPrm;

/**
 * Final, so this is the class that gets instantiated; the personal center creates it directly with
 * new.
 */
public final class FqLoginFragment_ extends FqLoginFragment {


    /**
     * Root view from onCreateView; findViewById searches only this view.
     */
    private View contentView_;
    /**
     * Handler bound to the looper of the thread that constructs the fragment; every UI-thread
     * override posts its work to it.
     */
    private Handler handler_ = new Handler();


    /**
     * Sets client and authInterceptor before initAuth reads them, so initAuth has to stay the last
     * step here.
     */
    private void init_(Bundle savedInstanceState) {
        client = new RestAPIClient_();
        authInterceptor = MyAuthInterceptor_.getInstance_(getActivity());
        initAuth();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs before the base onCreate, so the client is already configured when the base
        // creation logic runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Called from onViewCreated after contentView_ is set, so the lookups below find the inflated
     * views.
     */
    private void afterSetContentView_() {
        passwordTv = ((TextView) findViewById(cn.com.solrevik.yixian.R.id.login_password));
        usernameTv = ((TextView) findViewById(cn.com.solrevik.yixian.R.id.login_username));
        {
            // Each listener is attached only if the layout has that id; a missing view leaves its
            // handler unreachable without an error.
            View view = findViewById(cn.com.solrevik.yixian.R.id.login_xinlang);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        doXinLang();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(cn.com.solrevik.yixian.R.id.login_register);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        doRegister();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(cn.com.solrevik.yixian.R.id.login_lost_password);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        doLostPwd();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(cn.com.solrevik.yixian.R.id.login_load);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        doLoad();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(cn.com.solrevik.yixian.R.id.login_weixin);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        doWeiXin();
                    }

                }
                );
            }
        }
        ((MyAuthInterceptor_) authInterceptor).afterSetContentView_();
        // loadData runs last, after the text fields, the listeners and the interceptor's view hook
        // are in place.
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the base class's view if it returns one; otherwise inflates the login layout
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(cn.com.solrevik.yixian.R.layout.fq_login, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    /**
     * Looks up a view in the fragment's content view.
     *
     * @param id the view id.
     * @return the view, if found, <code>null</code> otherwise.
     */
    public View findViewById(int id) {
        // Returns null before onCreateView has stored the root view.
        return (contentView_ == null ? null : contentView_.findViewById(id));
    }

    /**
     * A static helper to build the FqLoginFragment_ instance with arguments.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    /**
     * The fluent builder for the fragment.
     */
    public static class FragmentBuilder_ {

        /**
         * Starts empty and nothing in this builder adds to it, so every built fragment gets an
         * empty argument bundle.
         */
        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        /**
         * Build the fragment with the arguments supplied to this builder.
         */
        public FqLoginFragment build() {
            FqLoginFragment_ fragment_ = new FqLoginFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

    @Override
    public void dialogDismissUi() {
        // Defers the base dismiss to the handler so the background login can call it; the null
        // check and the reset then happen on the handler's thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FqLoginFragment_.super.dialogDismissUi();
                } catch (RuntimeException e) {
                    // RuntimeExceptions from the deferred call are logged under the class name
                    // instead of being thrown on the handler's thread.
                    Log.e(FqLoginFragment_.class.getSimpleName(), "A runtime exception was thrown while executing code in a runnable", e);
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
                    FqLoginFragment_.super.updeUi();
                } catch (RuntimeException e) {
                    Log.e(FqLoginFragment_.class.getSimpleName(), "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void dialogShowUi() {
        // The dialog appears only when the handler runs this post, after the background thread has
        // already moved on to the login request.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FqLoginFragment_.super.dialogShowUi();
                } catch (RuntimeException e) {
                    Log.e(FqLoginFragment_.class.getSimpleName(), "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void toastUi(final String message) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FqLoginFragment_.super.toastUi(message);
                } catch (RuntimeException e) {
                    Log.e(FqLoginFragment_.class.getSimpleName(), "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void startFragmentUi(final String cartsCount) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FqLoginFragment_.super.startFragmentUi(cartsCount);
                } catch (RuntimeException e) {
                    Log.e(FqLoginFragment_.class.getSimpleName(), "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void loadDataBackground(final RKLogin3rdPrm rkLogin3rdPrm) {
        // Queues the base login on BackgroundExecutor and returns immediately, so doLoad and the
        // social callbacks never wait on the network.
        com.googlecode.androidannotations.api.BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    FqLoginFragment_.super.loadDataBackground(rkLogin3rdPrm);
                } catch (RuntimeException e) {
                    Log.e(FqLoginFragment_.class.getSimpleName(), "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

}
