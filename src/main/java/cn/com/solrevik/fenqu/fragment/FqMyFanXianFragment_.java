/*
 * Subclass of FqMyFanXianFragment that supplies its annotated behaviour. onCreate builds the
 * client and interceptor. onCreateView inflates the layout unless the parent returned a view.
 * onViewCreated binds the views and the click listener and then calls loadData. updeUi and toastUi
 * are posted to the main thread through handler_, and loadDataBackground runs on
 * BackgroundExecutor.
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
import cn.com.solrevik.fenqu.widget.PullToRefreshListView;
import cn.com.solrevik.yixian.R;

import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class FqMyFanXianFragment_ extends FqMyFanXianFragment {

	private View contentView_;

	/**
	 * Bound to the main thread's looper because the fragment is built there. That is what lets
	 * background loads post UI work.
	 */
	private Handler handler_ = new Handler();

	private void init_(Bundle savedInstanceState) {
		client = new RestAPIClient_();
		authInterceptor = MyAuthInterceptor_.getInstance_(getActivity());
		initAuth();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the interceptor is in place before any view or load
		// exists.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	private void afterSetContentView_() {
		listview = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview_my_fanxian);
		countTv = (CustomFontTextView) findViewById(R.id.my_fanxian_count);
		{
			View view = findViewById(R.id.my_fanxian_commit);
			if (view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						doProcedure();
					}

				});
			}
		}
		((MyAuthInterceptor_) authInterceptor).afterSetContentView_();
		loadData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Keeps the parent's view if it returns one. Otherwise it inflates fq_my_fanxian without
		// attaching it, because the fragment's container adds it later.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.fq_my_fanxian, container, false);
		}
		return contentView_;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding waits until contentView_ is set, because findViewById searches only that view.
		afterSetContentView_();
	}

	/**
	 * Looks only inside this fragment's view. Before onCreateView it returns null for every id.
	 */
	public View findViewById(int id) {
		return (contentView_ == null) ? null : contentView_.findViewById(id);
	}

	@Override
	public void updeUi() {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					FqMyFanXianFragment_.super.updeUi();
				} catch (RuntimeException e) {
					Log.e("FqMyFanXianFragment_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void toastUi(final String text) {
		handler_.post(new Runnable() {
			@Override
			public void run() {
				try {
					FqMyFanXianFragment_.super.toastUi(text);
				} catch (RuntimeException e) {
					Log.e("FqMyFanXianFragment_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void loadDataBackground() {
		// Moves the parent's load onto a worker thread. Its toasts and updeUi come back through
		// handler_.
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					FqMyFanXianFragment_.super.loadDataBackground();
				} catch (RuntimeException e) {
					Log.e("FqMyFanXianFragment_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	public static class FragmentBuilder_ {

		private Bundle args_;

		private FragmentBuilder_() {
			args_ = new Bundle();
		}

		/**
		 * Returns the subclass typed as the parent, with args_ set as its arguments.
		 */
		public FqMyFanXianFragment build() {
			FqMyFanXianFragment_ fragment_ = new FqMyFanXianFragment_();
			fragment_.setArguments(args_);
			return fragment_;
		}

	}

}
