/*
 * Base class for the app's fragments that tells MainActivity on every resume whether to show its
 * right-hand control, and listens for a local city-selected broadcast. The receiver is registered
 * in onActivityCreated and removed in onDestroy; each broadcast ends in a call to refreshListView,
 * which subclasses override to reload.
 */
package cn.com.solrevik.fenqu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import cn.com.solrevik.fenqu.MainActivity;

public class BaseFragment extends Fragment {

	/**
	 * Subclasses set this before resuming; onResume hands it to MainActivity.isShowRight.
	 */
	protected Boolean isShowCart = false;

	private CitySelectedReceiver cityReceiver;

	/**
	 * Does nothing by default; called on the main thread each time a city-selected broadcast
	 * arrives.
	 */
	public void refreshListView() {

	}

	@Override
	public void onResume() {
		super.onResume();
		MainActivity.isShowRight(isShowCart);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A fragment popped back from the back stack comes here again: its earlier receiver goes first.
		if (cityReceiver != null) {
			LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(cityReceiver);
		}
		// The Handler is made on the main thread, where onActivityCreated runs, so refreshListView
		// later runs there too.
		cityReceiver = new CitySelectedReceiver(new Handler());
		IntentFilter cityfilter = new IntentFilter();
		cityfilter.addAction("cn.com.solrevik.rycityand.filter.CITY_SELECTED");
		LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(cityReceiver, cityfilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(cityReceiver);
	}

	public class CitySelectedReceiver extends BroadcastReceiver {
		private final Handler handler;

		public CitySelectedReceiver(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Posting defers the refresh to a later message instead of running it inside broadcast
			// delivery.
			handler.post(new Runnable() {
				@Override
				public void run() {
					refreshListView();
				}
			});
		}
	}
}
