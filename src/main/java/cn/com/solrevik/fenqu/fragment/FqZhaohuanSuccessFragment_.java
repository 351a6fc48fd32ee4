/*
 * Adds view wiring and thread switching to FqZhaohuanSuccessFragment. onCreateView keeps the
 * superclass view or inflates fq_zhaohuan_ok into contentView_, and onViewCreated then binds the
 * zhaohuan_ok_back click to doBackHome and calls loadData. toastUi and updeUi are re-posted to
 * handler_, while loadDataBackground runs the superclass body on BackgroundExecutor. A plain
 * FqZhaohuanSuccessFragment has none of this, so instances should come from builder().
 */
package cn.com.solrevik.fenqu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.solrevik.yixian.R;

import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class FqZhaohuanSuccessFragment_
    extends FqZhaohuanSuccessFragment
{

    /**
     * Set in onCreateView and read by findViewById. It stays null until then, so every lookup
     * before that returns null.
     */
    private View contentView_;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * the posted UI methods run on the main thread only when the fragment is built there.
     */
    private Handler handler_ = new Handler();

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs from onViewCreated, once contentView_ is set. A missing back button gets no listener.
     */
    private void afterSetContentView_() {
        {
            // This is the class's own findViewById, which searches contentView_ rather than an
            // activity's window.
            View view = findViewById(R.id.zhaohuan_ok_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        doBackHome();
                    }

                }
                );
            }
        }
        // loadData is called only after the click listener has been set.
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating fq_zhaohuan_ok when the superclass returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fq_zhaohuan_ok, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view argument is not read here. afterSetContentView_ reaches the layout through
        // contentView_, which holds the view that onCreateView returned.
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
     * FragmentBuilder_ has a private constructor, so this is the only way to get a builder.
     */
    public static FqZhaohuanSuccessFragment_ .FragmentBuilder_ builder() {
        return new FqZhaohuanSuccessFragment_ .FragmentBuilder_();
    }

    @Override
    public void toastUi(final String msg) {
        // Every UI method is posted to handler_, even from the main thread, so it runs later. A
        // RuntimeException is logged rather than thrown.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FqZhaohuanSuccessFragment_.super.toastUi(msg);
                } catch (RuntimeException e) {
                    Log.e("FqZhaohuanSuccessFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    @Override
    public void updeUi() {
        // Posted like toastUi, so the superclass updeUi runs on handler_'s thread after the caller
        // has returned, and a RuntimeException from it is only logged.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                try {
                    FqZhaohuanSuccessFragment_.super.updeUi();
                } catch (RuntimeException e) {
                    Log.e("FqZhaohuanSuccessFragment_", "A runtime exception was thrown while executing code in a runnable", e);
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
                    FqZhaohuanSuccessFragment_.super.loadDataBackground();
                } catch (RuntimeException e) {
                    Log.e("FqZhaohuanSuccessFragment_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        }
        );
    }

    /**
     * build() returns the underscore subclass with an empty argument Bundle.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public FqZhaohuanSuccessFragment build() {
            // The declared return type is the base class, but the instance is always this
            // subclass, so the overrides above are active.
            FqZhaohuanSuccessFragment_ fragment_ = new FqZhaohuanSuccessFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
