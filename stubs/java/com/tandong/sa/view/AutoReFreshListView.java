package com.tandong.sa.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Stand-in for the com.tandong.sa bundle's refreshing list, own code: a ListView that calls its
 * OnRefreshListener when the user pulls it down at its top, and its OnLoadMoreListener when the
 * user's scrolling stops on its last row. Each call waits for onRefreshComplete or
 * onLoadMoreComplete before the next one.
 */
public class AutoReFreshListView extends ListView implements AbsListView.OnScrollListener {

	/** How far, in dp, a pull must go to refresh. */
	private static final int PULL_DISTANCE = 60;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	private boolean refreshing;
	private boolean loading;
	private float downY = -1;

	public AutoReFreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	public void onLoadMoreComplete() {
		loading = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = isAtTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			float pulled = ev.getY() - downY;
			if (downY >= 0 && pulled > PULL_DISTANCE * getResources().getDisplayMetrics().density
					&& !refreshing && refreshListener != null) {
				refreshing = true;
				refreshListener.onRefresh();
			}
			downY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 0 && getLastVisiblePosition() == getCount() - 1
				&& !loading && loadMoreListener != null) {
			loading = true;
			loadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
