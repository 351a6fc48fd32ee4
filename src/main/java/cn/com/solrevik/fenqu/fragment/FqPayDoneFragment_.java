/*
 * Makes FqPayDoneFragment run. onCreate sets client and authInterceptor and calls initAuth before
 * the superclass onCreate. onCreateView keeps the root in contentView_, and onViewCreated binds
 * both click listeners and then calls loadData. loadDataBackground is handed to
 * BackgroundExecutor, so a click returns at once. The superclass body's calls to toastUi and
 * startFragmentUi resolve to the overrides here, which post them to handler_, so they run on the
 * Handler's thread rather than the worker.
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
import cn.com.solrevik.fenqu.model.RKCallPersonPrm;
import cn.com.solrevik.yixian.R;

import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class FqPayDoneFragment_
    extends cn.com.solrevik.fenqu.fragment.FqPayDoneFragment
{

    private View contentView_;
    /**
     * Bound to the Looper of the thread that constructs the fragment; both UI overrides run there.
     */
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
        client = new RestAPIClient_();
        authInterceptor = MyAuthInterceptor_.getInstance_(getActivity());
        // initAuth reads client and authInterceptor, so both assignments must come first.
        initAuth();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        {
            View view = findViewById(R.id.paydone_zhaohuan);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FqPayDoneFragment_.this.doZhaohuan();
                    }

                });
            }
        }
        {
            View view = findViewById(R.id.paydone_zhaohuan_iswhat);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FqPayDoneFragment_.this.doIsWhat();
                    }

                });
            }
        }
        ((MyAuthInterceptor_) authInterceptor).afterSetContentView_();
        // loadData comes after the listeners, but clicks are delivered on the main thread only
        // after this method returns, so doZhaohuan always sees userid and orderid already read.
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fq_paydone, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    public View findViewById(int id) {
        // Returns null before onCreateView; after that, null only when the id is not in the
        // layout.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    public static FqPayDoneFragment_.FragmentBuilder_ builder() {
        return new FqPayDoneFragment_.FragmentBuilder_();
    }

    @Override
    public void toastUi(final String msg) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    // The qualified super call skips this override; a plain toastUi(msg) would
                    // post again without end.
                    FqPayDoneFragment_.super.toastUi(msg);
                } catch (RuntimeException e) {
                    Log.e("FqPayDoneFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void startFragmentUi() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FqPayDoneFragment_.super.startFragmentUi();
                } catch (RuntimeException e) {
                    Log.e("FqPayDoneFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    @Override
    public void loadDataBackground(final RKCallPersonPrm parameter) {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    // parameter is captured when the click happens, and the request runs on an
                    // executor thread so the main thread never blocks on the network.
                    FqPayDoneFragment_.super.loadDataBackground(parameter);
                } catch (RuntimeException e) {
                    Log.e("FqPayDoneFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public FqPayDoneFragment build() {
            FqPayDoneFragment_ fragment_ = new FqPayDoneFragment_();
            // setArguments must precede attaching. This builder's Bundle is shared by every
            // fragment it builds.
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
