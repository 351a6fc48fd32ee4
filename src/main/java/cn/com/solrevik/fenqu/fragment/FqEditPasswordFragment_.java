/*
 * Subclass of FqEditPasswordFragment that wires the annotated base class into the fragment
 * lifecycle. onCreate builds the REST client and auth interceptor and then calls initAuth;
 * onCreateView inflates the layout if the base gave no view; onViewCreated binds the three
 * password fields and the OK button's click listener and then calls loadData. Methods the base
 * marks for the UI thread are posted to a Handler, and loadDataBackground is run on
 * BackgroundExecutor, so the base's network call never blocks the UI. Instances come from
 * builder().
 */
package cn.com.solrevik.fenqu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.com.solrevik.fenqu.MyAuthInterceptor_;
import cn.com.solrevik.fenqu.RestAPIClient_;
import cn.com.solrevik.fenqu.model.RKUpdateinfoPrm;
import cn.com.solrevik.yixian.R;

import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class FqEditPasswordFragment_
    extends FqEditPasswordFragment
{

    private View contentView_;
    /**
     * Created with the fragment, on the thread that constructs it, normally the main thread; every
     * UI-thread override posts here.
     */
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
        // Both fields are assigned before initAuth, which reads both of them.
        client = new RestAPIClient_();
        authInterceptor = MyAuthInterceptor_.getInstance_(getActivity());
        initAuth();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the client is ready for anything the lifecycle
        // calls next.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Views are bound before loadData, and the click listener is attached only if the OK button
     * exists in the layout.
     */
    private void afterSetContentView_() {
        passwordAgainEt = ((EditText) findViewById(R.id.edit_password_again));
        passwordOldEt = ((EditText) findViewById(R.id.edit_password_old));
        passwordNewEt = ((EditText) findViewById(R.id.edit_password_new));
        {
            View view = findViewById(R.id.edit_password_ok);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        doCommit();
                    }

                }
                );
            }
        }
        ((MyAuthInterceptor_) authInterceptor).afterSetContentView_();
        // Runs last, once views and listener are in place, to read the stored user id and name.
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base Fragment returns null from onCreateView, so the layout is inflated here without
        // attaching it, since the container adds it itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fq_edit_password, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    public View findViewById(int id) {
        // Before onCreateView has stored the content view, every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void updeUi() {
        // The call always runs later as a posted message, even from the main thread, and a
        // RuntimeException in it is logged instead of thrown.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FqEditPasswordFragment_.super.updeUi();
                } catch (final RuntimeException e) {
                    Log.e("FqEditPasswordFragment_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FqEditPasswordFragment_.super.dialogDismissUi();
                } catch (final RuntimeException e) {
                    Log.e("FqEditPasswordFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void toastUi(final String toast) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FqEditPasswordFragment_.super.toastUi(toast);
                } catch (final RuntimeException e) {
                    Log.e("FqEditPasswordFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void dialogShowUi() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FqEditPasswordFragment_.super.dialogShowUi();
                } catch (final RuntimeException e) {
                    Log.e("FqEditPasswordFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void loadDataBackground(final RKUpdateinfoPrm prm) {
        // The base method, with its blocking REST call, runs on a BackgroundExecutor thread; a
        // RuntimeException there is logged and dropped.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    FqEditPasswordFragment_.super.loadDataBackground(prm);
                } catch (final RuntimeException e) {
                    Log.e("FqEditPasswordFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @SuppressWarnings("unused")
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * Each build makes a new fragment carrying the builder's argument bundle, which is empty
         * because the builder has no setters.
         */
        public FqEditPasswordFragment build() {
            FqEditPasswordFragment_ fragment_ = new FqEditPasswordFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
