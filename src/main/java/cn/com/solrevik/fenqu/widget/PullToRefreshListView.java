/*
 * Runs a four-state header on a ListView from raw touch events. A down press records the start y
 * only while the first row is visible; each move turns the distance pulled into header top padding
 * and a pull or release state, and lifting the finger either starts a refresh or collapses the
 * header. Every state change goes through changeHeaderView, and moves are ignored while
 * REFRESHING.
 */
package cn.com.solrevik.fenqu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.solrevik.yixian.R;

/**
 * ListView whose first row is a pull-to-refresh header (R.layout.pull_to_refresh_head), so list
 * positions are shifted by one. Pulling the header down past its own height and releasing calls
 * OnRefreshListener.onRefresh(); onRefreshComplete hides the header again.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * The states go DONE, then PULL_TO_REFRESH or RELEASE_TO_REFRESH, then REFRESHING; only the
	 * onRefreshComplete methods leave REFRESHING.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private View headView;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private ProgressBar progressBar;
	/**
	 * A top padding of minus this height hides the header, and padding zero shows all of it.
	 */
	private int headContentHeight;

	private int state = DONE;
	private boolean isRecored;
	private int startY;

	private OnRefreshListener refreshListener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_head, null);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);

		// UNSPECIFIED specs give the header's natural height before any layout, so it can be
		// hidden before it is first drawn.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		changeHeaderView();
		// 头部不可点击
		addHeaderView(headView, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void onRefreshComplete(String lastUpdated) {
		lastUpdatedTextView.setText(lastUpdated);
		onRefreshComplete();
	}

	/** Ends a refresh whose load failed; the last-updated label stays. */
	public void onRefreshComplete() {
		state = DONE;
		changeHeaderView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getFirstVisiblePosition() == 0) {
				isRecored = true;
				startY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (isRecored && state != REFRESHING) {
				int offset = (int) event.getY() - startY;
				if (offset > 0) {
					// Example: with a 60px header, a 90px pull gives RELEASE_TO_REFRESH and top
					// padding 30, while a 40px pull gives PULL_TO_REFRESH and padding -20, which
					// leaves the header partly hidden.
					state = offset > headContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
					changeHeaderView();
					headView.setPadding(0, offset - headContentHeight, 0, 0);
				} else if (state != DONE) {
					state = DONE;
					changeHeaderView();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a release past the header height starts a refresh, and ACTION_CANCEL counts as
			// a release; a shorter pull just hides the header again.
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				changeHeaderView();
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL_TO_REFRESH) {
				state = DONE;
				changeHeaderView();
			}
			isRecored = false;
			break;
		}
		// Every path passes the event on to ListView, so scrolling and clicks keep working during
		// a pull.
		return super.onTouchEvent(event);
	}

	// 按状态更新头部
	private void changeHeaderView() {
		switch (state) {
		case PULL_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText("松开刷新");
			break;
		case REFRESHING:
			progressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText("正在刷新...");
			headView.setPadding(0, 0, 0, 0);
			break;
		case DONE:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText("下拉刷新");
			headView.setPadding(0, -headContentHeight, 0, 0);
			break;
		}
	}
}
