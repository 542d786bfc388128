package com.live.genseelib.glivesdk.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that asks its listener to refresh when it is pulled down at its top, and to load
 * more when it is pulled up at its end. Each kind of pull can be switched off; the owner ends a
 * refresh or load with stopRefresh/stopLoadMore (m() ends both) once its data has arrived.
 */
public class XListView extends ListView {

    /** How far, in pixels, a pull must travel before it counts. */
    public static final int PULL_DISTANCE = 50;

    public boolean pullRefreshEnable = true;
    public boolean pullLoadEnable = true;
    public boolean refreshing;
    public boolean loading;
    public String refreshTime;
    public XListViewListener listener;
    public float lastY = -1;
    public float pulled;
    public XListViewHeader header;

    public XListView(Context context) {
        super(context);
        addHeader(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addHeader(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addHeader(context);
    }

    /** The header is the list's first row; it stays collapsed until a pull opens it. */
    private void addHeader(Context context) {
        header = new XListViewHeader(context);
        addHeaderView(header, null, false);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
    }

    public void stopRefresh() {
        refreshing = false;
        header.setVisiableHeight(0);
        header.setState(BaseXListViewHeader.STATE_NORMAL);
    }

    public void stopLoadMore() {
        loading = false;
    }

    /** Ends whichever pull is under way. */
    public void m() {
        stopRefresh();
        stopLoadMore();
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private boolean atEnd() {
        return getLastVisiblePosition() >= getCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pulled = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                pulled += ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnable && !refreshing && pulled > 0 && atTop()) {
                    header.setVisiableHeight((int) pulled);
                    header.setState(pulled > PULL_DISTANCE ? BaseXListViewHeader.STATE_READY : BaseXListViewHeader.STATE_NORMAL);
                }
                break;
            default:
                // Up or cancel: a long enough pull at an edge asks the listener.
                lastY = -1;
                if (listener != null) {
                    if (pulled > PULL_DISTANCE && pullRefreshEnable && !refreshing && atTop()) {
                        refreshing = true;
                        header.setState(BaseXListViewHeader.STATE_REFRESHING);
                        listener.onRefresh();
                    } else if (pulled < -PULL_DISTANCE && pullLoadEnable && !loading && atEnd()) {
                        loading = true;
                        listener.onLoadMore();
                    }
                }
                if (!refreshing) {
                    header.setVisiableHeight(0);
                }
                pulled = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** The chat lists' name for the same listener. */
    public interface ListViewListener extends XListViewListener {
    }
}
