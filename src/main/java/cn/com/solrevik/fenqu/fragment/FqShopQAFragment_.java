/*
 * Extends FqShopQAFragment: onCreateView falls back to the fq_shop_qa_procedure layout and
 * remembers the root in contentView_, and onViewCreated calls loadData() once the view exists.
 * builder().build() produces an instance whose arguments are an empty Bundle.
 */
package cn.com.solrevik.fenqu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.solrevik.yixian.R;

public final class FqShopQAFragment_
    extends FqShopQAFragment
{

    /**
     * Holds whatever onCreateView returned and stays null until then.
     */
    private View contentView_;

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs from onViewCreated, once contentView_ is set; the layout has no bound views, so only
     * loadData() is called.
     */
    private void afterSetContentView_() {
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating fq_shop_qa_procedure when the superclass returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fq_shop_qa_procedure, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass's onViewCreated, so loadData() starts only after that handling
        // completes.
        afterSetContentView_();
    }

    /**
     * Searches within contentView_ only and returns null before onCreateView, so calls made from
     * onCreate get null.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static FqShopQAFragment_ .FragmentBuilder_ builder() {
        return new FqShopQAFragment_ .FragmentBuilder_();
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public FqShopQAFragment build() {
            // Each build() makes a new fragment, and all of them share this builder's single args_
            // Bundle.
            FqShopQAFragment_ fragment_ = new FqShopQAFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
