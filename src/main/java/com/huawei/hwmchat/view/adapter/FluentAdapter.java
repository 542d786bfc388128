/*
 * Holds back list refreshes while the attached SoftDownListView is scrolling and applies them once
 * scrolling settles. setListView has to be called to hook in: it wraps the list's existing scroll
 * listener with OnFluentScrollListener. That listener records scroll state and first visible item,
 * forwards both callbacks and runs a pending refresh on reaching idle. notifyDataSetChanged reads
 * that state to refresh now or only set needNotifyDataSetChanged. On idle, onLoadForEach passes
 * each visible data row to the overridable onLoadForView.
 */
package com.huawei.hwmchat.view.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.huawei.hwmchat.view.widget.pulltorefresh.SoftDownListView;
import com.huawei.hwmlogger.HCLog;

/**
 * 滑动过程中延迟数据刷新，静止后再刷新
 */
public abstract class FluentAdapter extends SingleUpdateAdapter {
	public static final String TAG = FluentAdapter.class.getSimpleName();

	/**
	 * True while a refresh is waiting for scrolling to reach idle.
	 */
	public boolean needNotifyDataSetChanged = false;

	public SoftDownListView mListView;

	public int mFirstVisibleItem = 0;

	/**
	 * Starts idle so refreshes before any scroll event go straight through.
	 */
	public int lastScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

	public AbsListView.OnScrollListener childScrollListener;

	public void setListView(SoftDownListView listView) {
		mListView = listView;
		needNotifyDataSetChanged = false;
		addOnScrollListener();
	}

	private void addOnScrollListener() {
		if (null == mListView) {
			return;
		}
		// The list's earlier listener is kept and called from OnFluentScrollListener, so
		// installing this adapter does not drop it.
		childScrollListener = mListView.getOnScrollListener();
		mListView.setOnScrollListener(new OnFluentScrollListener());
	}

	private View getChildAt(int index) {
		return null == mListView ? null : mListView.getChildAt(index);
	}

	private int getChildCount() {
		return null == mListView ? 0 : mListView.getChildCount();
	}

	/**
	 * 控制数据刷新更新
	 */
	@Override
	public void notifyDataSetChanged() {
		// 列表正在滑动时
		if ( null != mListView && !isScrollIdle()) {
			// Setting the flag defers the refresh until scrolling stops; the other branches
			// refresh now.
			ListAdapter adapter = mListView.getAdapter();
			if (null != adapter) {
				int msgCount = mListView.getCount();
				int adapterCount = adapter.getCount();
				// 列表与adapter的数量不相同
				if (msgCount != adapterCount) {
					// If the list's count differs from the adapter's, the refresh runs now rather
					// than waiting.
					needNotifyDataSetChanged = false;
				}
				else if (isStateException()) {
					// A touch-scroll state while the first visible item is 0 is treated as stale:
					// state is reset to idle and the refresh runs now.
					needNotifyDataSetChanged = false;
					lastScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
				}
				else {
					needNotifyDataSetChanged = true;
					return;
				}
			}
			else {
				// No adapter on the list: refresh straight away.
				needNotifyDataSetChanged = false;
				super.notifyDataSetChanged();
				return;
			}
		}
		else {
			needNotifyDataSetChanged = false;
		}
		super.notifyDataSetChanged();
	}

	private boolean isStateException() {
		return mFirstVisibleItem == 0 && isScrollTouch();
	}

	/**
	 * 直接调用父类的notifyDataSetChanged，不做滑动状态判断
	 */
	public void forceNotifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	// 位于底部
	public boolean isLocatedAtBottom() {
		if (null == mListView) {
			return false;
		}

		int headerCount = mListView.getHeaderViewsCount();
		int footerCount = mListView.getFooterViewsCount();
		int itemCount = mListView.getCount();
		int lastPos = mListView.getLastVisiblePosition();

		// Example: 1 header, 0 footers, count 20 and last visible position 19 gives 20 <= 20, so
		// true.
		return itemCount <= (lastPos + headerCount + footerCount);
	}

	// 位于顶部
	public boolean isLocatedAtTop() {
		if (null == mListView) {
			return false;
		}

		int firstPos = mListView.getFirstVisiblePosition();

		return firstPos == 0;
	}

	public boolean isScrollTouch() {
		return AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == lastScrollState;
	}

	public boolean isScrollFling() {
		return AbsListView.OnScrollListener.SCROLL_STATE_FLING == lastScrollState;
	}

	public boolean isScrollIdle() {
		return AbsListView.OnScrollListener.SCROLL_STATE_IDLE == lastScrollState;
	}

	/**
	 * 滑动状态变更
	 */
	public void onScrollStateChange() {
		if (!isScrollIdle()) {
			return;
		}

		onLoadForEach();
	}

	public int getPositionForView(View childAt) {
		return null == mListView ? -1 : mListView.getPositionForView(childAt);
	}

	private void onLoadForEach() {
		if (mListView == null) {
			return;
		}

		int first = mListView.getFirstVisiblePosition();
		int headerCount = mListView.getHeaderViewsCount();
		int count = getCount();
		// Child i sits at list position first + i; headers are skipped and subtracted to get the
		// adapter position, stopping past the data. With first 0 and 1 header, child 1 maps to
		// adapter position 0.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == null) {
				continue;
			}

			// 获得item在Adapter中的position
			int position = first + i;

			if (position < headerCount) {
				continue;
			}

			if (count <= position - headerCount) {
				break;
			}

			onLoadForView(child, position - headerCount);

			// Stops early if scrolling resumed during loading.
			if (!isScrollIdle()) {
				break;
			}
		}
	}

	/**
	 * Default hook only logs; subclasses override it for per-row work.
	 */
	public void onLoadForView(View child, int position) {
		HCLog.d(TAG, " onLoadForView ");
	}

	public void updateSingle(int position) {
		updateSingle(mListView, position);
	}

	public class OnFluentScrollListener implements AbsListView.OnScrollListener {

		private OnFluentScrollListener() {}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			lastScrollState = scrollState;
			onScrollStateChange();
			if (childScrollListener != null) {
				childScrollListener.onScrollStateChanged(view, scrollState);
			}

			if (needNotifyDataSetChanged) {
				if (isScrollIdle()) {
					needNotifyDataSetChanged = false;
					// Calls the base refresh directly so this class's scroll checks are not run
					// again.
					FluentAdapter.super.notifyDataSetChanged();
				}
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			mFirstVisibleItem = firstVisibleItem;
			if (childScrollListener != null) {
				childScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}

	}
}
