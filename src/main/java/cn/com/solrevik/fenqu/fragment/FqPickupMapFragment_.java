/*
 * Extends FqPickupMapFragment: onCreate builds the REST client and auth interceptor before the
 * superclass runs, and onCreateView supplies the fq_pickup layout. onViewCreated binds the address
 * text and pickup button, then calls init(). toastUi and updateUi repost their superclass bodies
 * to handler_, and loadDataBackground runs its body on BackgroundExecutor, so the base code can
 * call the UI methods from a background thread. RuntimeExceptions inside those deferred bodies are
 * logged and dropped.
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
import cn.com.solrevik.fenqu.model.RKPickupLocationList;
import cn.com.solrevik.yixian.R;

import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class FqPickupMapFragment_
    extends FqPickupMapFragment
{

    private View contentView_;
    /**
     * Bound to the Looper of the thread that constructs the fragment; toastUi and updateUi post to
     * it.
     */
    private Handler handler_ = new Handler();

    /**
     * Called from onCreate before super.onCreate. It creates the REST client and installs the auth
     * interceptor before any request can be made.
     */
    private void init_(Bundle savedInstanceState) {
        client = new RestAPIClient_();
        authInterceptor = MyAuthInterceptor_.getInstance_(getActivity());
        // Runs only after client and authInterceptor are assigned.
        initAuth();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds currentAddressText before init(), which writes to it and starts the marker load.
     */
    private void afterSetContentView_() {
        currentAddressText = ((TextView) findViewById(R.id.mark_listenter_text));
        {
            View view = findViewById(R.id.pickup_button);
            // The click binding is skipped if the layout has no pickup_button, and onPickupDone()
            // then never fires from the UI.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onPickupDone();
                    }

                }
                );
            }
        }
        ((MyAuthInterceptor_) authInterceptor).afterSetContentView_();
        // Called last, after the text view, click listener and interceptor setup are in place.
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating fq_pickup when the superclass returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fq_pickup, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The superclass's onViewCreated has set up mapView by now, so init() can call getMap().
        afterSetContentView_();
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static FqPickupMapFragment_ .FragmentBuilder_ builder() {
        return new FqPickupMapFragment_ .FragmentBuilder_();
    }

    @Override
    public void toastUi(final String msg) {
        // Returns immediately; the base toastUi runs later on handler_'s thread through a
        // qualified super call, which avoids re-entering this override.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FqPickupMapFragment_.super.toastUi(msg);
                } catch (RuntimeException e) {
                    Log.e("FqPickupMapFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void updateUi(final RKPickupLocationList list) {
        // list is captured and passed as is to the base updateUi on handler_'s thread; the caller
        // is not told whether the update succeeded.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FqPickupMapFragment_.super.updateUi(list);
                } catch (RuntimeException e) {
                    Log.e("FqPickupMapFragment_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FqPickupMapFragment_.super.loadDataBackground();
                } catch (RuntimeException e) {
                    Log.e("FqPickupMapFragment_", "A runtime exception was thrown while executing code in a runnable", e);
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

        public FqPickupMapFragment build() {
            // No setters fill args_, so each built fragment has empty arguments, and repeated
            // builds share that Bundle.
            FqPickupMapFragment_ fragment_ = new FqPickupMapFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
