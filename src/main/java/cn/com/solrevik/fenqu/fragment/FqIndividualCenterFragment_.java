/*
 * Wires FqIndividualCenterFragment into the fragment lifecycle. onCreate first sets client and
 * authInterceptor and calls initAuth, then runs the superclass onCreate. onCreateView stores the
 * root view in contentView_. onViewCreated then binds two text fields and eleven click listeners
 * and finally calls loadData. findViewById searches only contentView_, so the binding must follow
 * onCreateView. updeUi and toastUi are re-posted to handler_ and loadDataBackground is handed to
 * BackgroundExecutor, so callers of all three return before the superclass body runs.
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

public final class FqIndividualCenterFragment_
    extends FqIndividualCenterFragment
{

    /**
     * Root view from onCreateView. Every lookup in findViewById goes through it, so views are only
     * found inside this fragment's own layout.
     */
    private View contentView_;
    /**
     * Created when the fragment object is built, so it posts to the Looper of the constructing
     * thread. The Handler constructor throws if that thread has no Looper.
     */
    private Handler handler_ = new Handler();

    /**
     * Called from onCreate before super.onCreate. It creates the REST client and installs the auth
     * interceptor before any request can be made.
     */
    private void init_(Bundle savedInstanceState) {
        // Both fields are set before initAuth runs, so initAuth can use them. The interceptor is
        // looked up with the host activity, which the fragment already has by onCreate.
        client = new RestAPIClient_();
        authInterceptor = MyAuthInterceptor_.getInstance_(getActivity());
        initAuth();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ comes first so the superclass onCreate already sees the client and interceptor in
        // place.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds nameTv and versionTv before loadData(), which fills them. The row handlers that take a
     * View get the clicked view. A row missing from the layout gets no listener.
     */
    private void afterSetContentView_() {
        // findViewById gives null for an id absent from the layout, and the cast then leaves the
        // field null.
        nameTv = ((CustomFontTextView) findViewById(R.id.individual_center_name));
        versionTv = ((CustomFontTextView) findViewById(R.id.individual_center_version));
        {
            // Each listener sits in its own block so the local name view can be reused; the row id
            // decides which superclass handler runs.
            View view = findViewById(R.id.individual_center_edit);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        doEdit();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.individual_center_exit);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        doExit();
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.ry_row_link_dingdan);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        doMyOrder(view);
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.ry_row_link_zhaohuan);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        doMyZhaoHuan(view);
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.ry_row_link_fanxian);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        doMyFanXian(view);
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.ry_row_link_xiaoxi);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        doMyMessage(view);
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.ry_row_link_gonglue);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        doDisclaimer(view);
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.ry_row_link_liucheng);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        doFanXianProcedure(view);
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.ry_row_link_qa);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        doShopQA(view);
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.ry_row_link_shouhou);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        doContact(view);
                    }

                }
                );
            }
        }
        {
            View view = findViewById(R.id.ry_row_link_address);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        doPerfectUserInfo(view);
                    }

                }
                );
            }
        }
        ((MyAuthInterceptor_) authInterceptor).afterSetContentView_();
        // loadData runs last. All of this runs on the main thread inside onViewCreated, so no
        // bound click can fire before loadData has returned.
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating fq_individual_center when the superclass returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflating with attachToRoot false returns the layout root unattached, because the
        // fragment manager adds it to container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fq_individual_center, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The superclass runs first. afterSetContentView_ only needs contentView_, which
        // onCreateView set before this callback.
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    /**
     * Returns null before onCreateView has run.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    /**
     * Creating the fragment through builder().build() rather than as the plain superclass is what
     * gets this lifecycle wiring.
     */
    public static FqIndividualCenterFragment_ .FragmentBuilder_ builder() {
        return new FqIndividualCenterFragment_ .FragmentBuilder_();
    }

    @Override
    public void updeUi() {
        // Every UI method is posted to handler_, even from the main thread, so it runs later. A
        // RuntimeException is logged rather than thrown.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    // The qualified super call reaches the superclass body directly. A plain
                    // updeUi() call would hit this override again and post another Runnable each
                    // time.
                    FqIndividualCenterFragment_.super.updeUi();
                } catch (RuntimeException e) {
                    Log.e("FqIndividualCenterFragment_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    // message is final so the Runnable can capture it; the value given at call
                    // time is what the posted toast shows.
                    FqIndividualCenterFragment_.super.toastUi(message);
                } catch (RuntimeException e) {
                    Log.e("FqIndividualCenterFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void loadDataBackground(final String userid) {
        // Runs on BackgroundExecutor's threads; a RuntimeException escaping the body is logged
        // and dropped.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    // userid is captured at call time, and the superclass body runs on the
                    // executor thread rather than the caller's.
                    FqIndividualCenterFragment_.super.loadDataBackground(userid);
                } catch (RuntimeException e) {
                    Log.e("FqIndividualCenterFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * build() returns the underscore subclass with an empty argument Bundle.
     */
    public static class FragmentBuilder_ {

        /**
         * There is one Bundle per builder. build() hands this same object to every fragment it
         * makes, so fragments from one builder share arguments.
         */
        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public FqIndividualCenterFragment build() {
            FqIndividualCenterFragment_ fragment_ = new FqIndividualCenterFragment_();
            // setArguments happens here, before the fragment is returned and attached, as the
            // platform requires.
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
