/*
 * Subclass of FqLostPasswordActivity that supplies its annotated behaviour. Before onCreate it
 * builds the REST client and interceptor. Each time a content view is set, it binds the views and
 * click listeners. It sends the UI methods to the main thread through handler_ and the background
 * methods to BackgroundExecutor, wrapping each parent body so a RuntimeException is logged rather
 * than rethrown. IntentBuilder_ builds an Intent that targets this subclass.
 */
package cn.com.solrevik.fenqu.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.com.solrevik.fenqu.MyAuthInterceptor_;
import cn.com.solrevik.fenqu.RestAPIClient_;
import cn.com.solrevik.fenqu.model.RKLostPasswordPrm;
import cn.com.solrevik.fenqu.model.RKVerificationPrm;
import cn.com.solrevik.yixian.R;

import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class FqLostPasswordActivity_ extends FqLostPasswordActivity {

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the main thread. So posted runnables run there.
	 */
	private Handler handler_ = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init_ comes before super.onCreate, so client and authInterceptor exist, and the
		// interceptor is installed, before any of the parent's lifecycle code runs.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		// This resolves to the override below, which binds the views and then calls loadData.
		setContentView(R.layout.fq_lost_password);
	}

	private void init_(Bundle savedInstanceState) {
		client = new RestAPIClient_();
		authInterceptor = MyAuthInterceptor_.getInstance_(this);
		// initAuth needs both fields assigned, which the two lines above do.
		initAuth();
	}

	/**
	 * Runs after every setContentView variant. A view missing from the layout leaves its field
	 * null, or skips its listener, instead of failing here.
	 */
	private void afterSetContentView_() {
		usernameEdit = (EditText) findViewById(R.id.lost_passwod_username_edit);
		passwordEdit = (EditText) findViewById(R.id.lost_passwod_password_edit);
		yzmEdit = (EditText) findViewById(R.id.lost_passwod_yzm_edit);
		photoEdit = (EditText) findViewById(R.id.lost_passwod_photo_edit);
		againEdit = (EditText) findViewById(R.id.lost_passwod_password_again_edit);
		{
			View view = findViewById(R.id.lost_password_btn);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						doLostPasswordCommit();
					}

				});
			}
		}
		{
			View view = findViewById(R.id.lost_passwod_back);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						doBack();
					}

				});
			}
		}
		{
			View view = findViewById(R.id.lost_passwod_yzm_btn);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						getYzm();
					}

				});
			}
		}
		((MyAuthInterceptor_) authInterceptor).afterSetContentView_();
		// loadData comes last so it sees bound views and an initialized interceptor.
		loadData();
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

	/**
	 * Starts the screen, for example FqLostPasswordActivity_.intent(context).start().
	 */
	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	@Override
	public void toastUi(final String text) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					FqLostPasswordActivity_.super.toastUi(text);
				} catch (RuntimeException e) {
					Log.e("FqLostPasswordActivity_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void dialogDismissUi() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					FqLostPasswordActivity_.super.dialogDismissUi();
				} catch (RuntimeException e) {
					Log.e("FqLostPasswordActivity_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	/**
	 * Shows and dismisses are posted to one handler, so they run on the main thread in call order.
	 * The parent's null checks therefore see each other's changes without locking.
	 */
	@Override
	public void dialogShowUi() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					FqLostPasswordActivity_.super.dialogShowUi();
				} catch (RuntimeException e) {
					Log.e("FqLostPasswordActivity_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	/**
	 * The parent's dismiss and finish both run inside this one posted runnable.
	 */
	@Override
	public void finishUi() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					FqLostPasswordActivity_.super.finishUi();
				} catch (RuntimeException e) {
					Log.e("FqLostPasswordActivity_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void updeUi() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					FqLostPasswordActivity_.super.updeUi();
				} catch (RuntimeException e) {
					Log.e("FqLostPasswordActivity_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	/**
	 * Runs the parent's request on BackgroundExecutor, so the network call never blocks the main
	 * thread.
	 */
	@Override
	public void loadVerificationDataBackground(final RKVerificationPrm prm) {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					FqLostPasswordActivity_.super.loadVerificationDataBackground(prm);
				} catch (RuntimeException e) {
					Log.e("FqLostPasswordActivity_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	/**
	 * The prm reference is captured as final and passed to the parent unchanged on the worker
	 * thread.
	 */
	@Override
	public void loadLostPasswordDataBackground(final RKLostPasswordPrm rkLostPasswordPrm) {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					FqLostPasswordActivity_.super.loadLostPasswordDataBackground(rkLostPasswordPrm);
				} catch (RuntimeException e) {
					Log.e("FqLostPasswordActivity_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void loadDataBackground() {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					FqLostPasswordActivity_.super.loadDataBackground();
				} catch (RuntimeException e) {
					Log.e("FqLostPasswordActivity_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	/**
	 * Holds one Intent aimed at FqLostPasswordActivity_. The caller's context is kept to start it.
	 */
	public static class IntentBuilder_ {

		private Context context_;
		private final Intent intent_;

		public IntentBuilder_(Context context) {
			context_ = context;
			intent_ = new Intent(context, FqLostPasswordActivity_.class);
		}

		public Intent get() {
			return intent_;
		}

		/**
		 * setFlags replaces any earlier flags instead of adding to them.
		 */
		public IntentBuilder_ flags(int flags) {
			intent_.setFlags(flags);
			return this;
		}

		public void start() {
			context_.startActivity(intent_);
		}

		/**
		 * Only an Activity can start for a result. From any other Context the request code is
		 * dropped and a plain start is made.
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
