/*
 * Extends fqCommonTextFragment: onCreateView falls back to the fq_common_text layout and keeps the
 * root in contentView_. onViewCreated binds the common_textView text view and then calls
 * loadData(). builder() returns a FragmentBuilder_ whose build() creates an instance with an empty
 * arguments Bundle.
 */
package cn.com.solrevik.fenqu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.solrevik.fenqu.widget.CustomFontTextView;
import cn.com.solrevik.yixian.R;

public final class fqCommonTextFragment_
    extends fqCommonTextFragment
{

    private View contentView_;

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds textView before loadData(), which writes the body into it; runs from onViewCreated,
     * when contentView_ is set.
     */
    private void afterSetContentView_() {
        // If the layout lacks common_textView, textView stays null. Because of the cast, a view of
        // another type under that id would throw ClassCastException.
        textView = ((CustomFontTextView) findViewById(R.id.common_textView));
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating fq_common_text when the superclass returns no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fq_common_text, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    /**
     * Only contentView_ is searched, and before onCreateView this returns null, which is why the
     * binding waits for onViewCreated.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static fqCommonTextFragment_ .FragmentBuilder_ builder() {
        return new fqCommonTextFragment_ .FragmentBuilder_();
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public fqCommonTextFragment build() {
            // args_ is shared across builds, and no setter adds entries to it.
            fqCommonTextFragment_ fragment_ = new fqCommonTextFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
