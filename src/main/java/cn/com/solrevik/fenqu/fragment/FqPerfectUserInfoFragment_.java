/*
 * A subclass that supplies the wiring for FqPerfectUserInfoFragment. In onCreate it builds the
 * REST client and interceptor and calls initAuth. After the view exists, it looks up the views,
 * attaches the click handlers and calls loadData. It overrides each UI method to post to a Handler
 * and each background method to run on BackgroundExecutor. Any RuntimeException inside those
 * runnables is logged rather than passed on.
 */
package cn.com.solrevik.fenqu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import cn.com.solrevik.fenqu.MyAuthInterceptor_;
import cn.com.solrevik.fenqu.RestAPIClient_;
import cn.com.solrevik.fenqu.model.RKUpdateinfoPrm;
import cn.com.solrevik.yixian.R;

import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class FqPerfectUserInfoFragment_ extends FqPerfectUserInfoFragment {

	private View contentView_;

	/**
	 * Handler() binds to the looper of the thread that constructs this fragment. Tasks are posted
	 * in order, so a dialogShowUi queued before a dialogDismissUi runs first.
	 */
	private Handler handler_ = new Handler();

	/**
	 * Dependencies are set before super.onCreate, so they exist before any base lifecycle code
	 * runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	/**
	 * initAuth needs both client and authInterceptor, so it must come after them.
	 */
	private void init_(Bundle savedInstanceState) {
		client = new RestAPIClient_();
		authInterceptor = MyAuthInterceptor_.getInstance_(getActivity());
		initAuth();
	}

	/**
	 * Runs from onViewCreated. loadData comes last because initViewInfo writes into the views
	 * bound here.
	 */
	private void afterSetContentView_() {
		backIv = (ImageView) findViewById(R.id.perfect_user_info_iv_back);
		receiverEt = (EditText) findViewById(R.id.perfect_user_info_receiver);
		addressEt = (EditText) findViewById(R.id.perfect_user_info_address);
		frontIv = (ImageView) findViewById(R.id.perfect_user_info_iv_front);
		phoneEt = (EditText) findViewById(R.id.perfect_user_info_phone);
		cartidEt = (EditText) findViewById(R.id.perfect_user_info_cartid);
		spinner = (Spinner) findViewById(R.id.spinner1);
		{
			View view = findViewById(R.id.perfect_user_info_commit);
			// A click target missing from the layout gets no listener; every other view still gets
			// one.
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						FqPerfectUserInfoFragment_.this.doCommit();
					}
				});
			}
		}
		{
			View view = findViewById(R.id.perfect_user_info_upload_back);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						FqPerfectUserInfoFragment_.this.selectPicBack();
					}
				});
			}
		}
		{
			View view = findViewById(R.id.perfect_user_info_upload_front);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						FqPerfectUserInfoFragment_.this.selectPicFront();
					}
				});
			}
		}
		{
			View view = findViewById(R.id.btn_location);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						FqPerfectUserInfoFragment_.this.selectAddress();
					}
				});
			}
		}
		((MyAuthInterceptor_) authInterceptor).afterSetContentView_();
		loadData();
	}

	/**
	 * Uses the base class's view when it returns one; otherwise it inflates fq_perfect_user_info
	 * without attaching it to the container.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fq_perfect_user_info, container, false);
		}
		return contentView_;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		afterSetContentView_();
	}

	/**
	 * Searches only inside contentView_ and returns null until onCreateView has set it.
	 */
	public View findViewById(int id) {
		return (contentView_ == null) ? null : contentView_.findViewById(id);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	public static class FragmentBuilder_ {

		private Bundle args_;

		private FragmentBuilder_() {
			args_ = new Bundle();
		}

		/**
		 * Builds the subclass, so the returned fragment has this wiring, and passes it an empty
		 * argument bundle.
		 */
		public FqPerfectUserInfoFragment build() {
			FqPerfectUserInfoFragment_ fragment_ = new FqPerfectUserInfoFragment_();
			fragment_.setArguments(args_);
			return fragment_;
		}
	}

	/**
	 * The UI overrides from here on return at once and run the base method later on the handler's
	 * thread.
	 */
	@Override
	public void dialogDismissUi() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					FqPerfectUserInfoFragment_.super.dialogDismissUi();
				} catch (RuntimeException e) {
					Log.e("FqPerfectUserInfoFragment_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void IdCardUpdateUi(final int istop) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					FqPerfectUserInfoFragment_.super.IdCardUpdateUi(istop);
				} catch (RuntimeException e) {
					Log.e("FqPerfectUserInfoFragment_", "A runtime exception was thrown while executing code in a runnable", e);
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
					FqPerfectUserInfoFragment_.super.updeUi();
				} catch (RuntimeException e) {
					Log.e("FqPerfectUserInfoFragment_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void dialogShowUi() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					FqPerfectUserInfoFragment_.super.dialogShowUi();
				} catch (RuntimeException e) {
					Log.e("FqPerfectUserInfoFragment_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void toastUi(final String msg) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					FqPerfectUserInfoFragment_.super.toastUi(msg);
				} catch (RuntimeException e) {
					Log.e("FqPerfectUserInfoFragment_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	/**
	 * The background overrides from here on hand the base method to BackgroundExecutor and return
	 * at once, so callers on the UI thread do not block on network work.
	 */
	@Override
	public void loadDataBackgroundCommit() {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					FqPerfectUserInfoFragment_.super.loadDataBackgroundCommit();
				} catch (RuntimeException e) {
					Log.e("FqPerfectUserInfoFragment_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	/**
	 * istop is captured as a final copy, so later button presses do not change which side this
	 * upload reports.
	 */
	@Override
	public void loadIdCardDataBackground(final int istop) {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					FqPerfectUserInfoFragment_.super.loadIdCardDataBackground(istop);
				} catch (RuntimeException e) {
					Log.e("FqPerfectUserInfoFragment_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void loadDataBackground(final RKUpdateinfoPrm prm) {
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					FqPerfectUserInfoFragment_.super.loadDataBackground(prm);
				} catch (RuntimeException e) {
					Log.e("FqPerfectUserInfoFragment_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}
}
