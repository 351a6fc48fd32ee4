/*
 * Extends FqRegisterClauseActivity: onCreate sets the fq_register_clause layout after the
 * superclass's onCreate, and each setContentView overload then wires the register_clause_back view
 * to back(). The IntentBuilder_ from intent() builds the Intent that targets this subclass and
 * starts it.
 */
package cn.com.solrevik.fenqu.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.com.solrevik.yixian.R;

/**
 * This subclass sets the layout and binds the click handler declared on FqRegisterClauseActivity.
 * Start this class, or none of that wiring exists.
 */
public final class FqRegisterClauseActivity_ extends FqRegisterClauseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		// Set after super.onCreate, so the click binding through setContentView happens only once
		// the superclass has finished its onCreate.
		setContentView(R.layout.fq_register_clause);
	}

	private void init_(Bundle savedInstanceState) {
	}

	/**
	 * Runs after any setContentView overload.
	 */
	private void afterSetContentView_() {
		{
			View view = findViewById(R.id.register_clause_back);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						back();
					}

				});
			}
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		afterSetContentView_();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		afterSetContentView_();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		afterSetContentView_();
	}

	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static class IntentBuilder_ {

		private Context context_;
		private final Intent intent_;

		public IntentBuilder_(Context context) {
			context_ = context;
			intent_ = new Intent(context, FqRegisterClauseActivity_.class);
		}

		/**
		 * Returns the live Intent, so later flags() calls change it too.
		 */
		public Intent get() {
			return intent_;
		}

		/**
		 * setFlags replaces any flags set earlier rather than adding to them.
		 */
		public IntentBuilder_ flags(int flags) {
			intent_.setFlags(flags);
			return this;
		}

		public void start() {
			context_.startActivity(intent_);
		}

		/**
		 * With a non-Activity context the requestCode is dropped and a plain startActivity is
		 * used, so no result comes back.
		 */
		public void startForResult(int requestCode) {
			if (context_ instanceof Activity) {
				((Activity) context_).startActivityForResult(intent_, requestCode);
			} else {
				context_.startActivity(intent_);
			}
		}

	}

}
