/*
 * Grid of selected contacts that turns vertical swipes into expand or collapse requests and hands
 * item taps to a callback rather than to a normal click listener. onTouchEvent records the press
 * position and first visible row, and on release reports a swipe of more than 50 pixels through
 * viewScrollCallback. While disableScroll is set it consumes move events so the grid cannot
 * scroll, and it flags a drift of more than 10 pixels as a drag. The click wrapper installed by
 * setOnItemClickListener reads that flag to drop taps that ended a drag, and it looks items up in
 * the adapter captured by setAdapter.
 */
package com.huawei.contact.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.annotation.Nullable;

import com.huawei.contact.adapter.AddContactItemAdapter;
import com.huawei.hwmfoundation.callback.HwmCallback;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Class of addContactGridView
 */
public class AddContactGridView extends GridView {

    /**
     * Receives the adapter item for each tap that was not part of a drag.
     */
    public HwmCallback itemClickCallback;

    /**
     * Receives true for an upward swipe, and false for a downward swipe that began near the top;
     * both come from onTouchEvent on ACTION_UP.
     */
    public HwmCallback viewScrollCallback;

    // 手指按下时的Y坐标
    public float positionYDown;

    // 手指抬起时的Y坐标
    public float positionYUp;

    // 手指移动时的X坐标
    public float positionXMove;

    // 手指移动时的Y坐标
    public float positionYMove;

    // 手指按下时的X坐标
    public float positionXDown;

    // 手指按下时的GridView可见行
    public int firstVisiblePosition = 0;

    // GridView是否滑动状态
    public boolean isMoving;

    // 是否禁用滑动事件
    public boolean disableScroll = true;

    // 列表适配器
    public AddContactItemAdapter addContactItemAdapter;

    // 标识当前是否处于onMeasure状态
    public boolean isOnMeasure;

    public AddContactGridView(Context context) {
        super(context);
    }

    public boolean isOnMeasure() {
        return isOnMeasure;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The flag is set at each measure pass and cleared here, so isOnMeasure() reports whether
        // layout has not yet followed the latest measure.
        isOnMeasure = false;
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Saved at touch-down so that the downward-swipe check on release uses the row that
            // was visible when the gesture began.
            firstVisiblePosition = getFirstVisiblePosition();
            isMoving = false;
            positionXDown = ev.getX();
            positionYDown = ev.getY();
        } else if (MotionEvent.ACTION_UP == action) {
            positionYUp = ev.getY();
            // Y grows downward, so press minus release above 50 means the finger moved up: a press
            // at 400 and a release at 320 give 80, which requests expand (true).
            if (positionYDown - positionYUp > 50) {
                viewScrollCallback.onSuccess(true);
            } else if (positionYUp - positionYDown > 50 && firstVisiblePosition < 5) {
                viewScrollCallback.onSuccess(false);
            }
        }
        // Returning true without calling super consumes the move, so the grid never scrolls while
        // scrolling is disabled; press and release events still reach super.
        if (disableScroll && MotionEvent.ACTION_MOVE == action) {
            positionXMove = ev.getX();
            positionYMove = ev.getY();
            // A drift of more than 10 pixels on either axis marks the gesture as a drag, which
            // suppresses the item click.
            if (Math.abs(positionXDown - positionXMove) > 10
                    || Math.abs(positionYDown - positionYMove) > 10) {
                isMoving = true;
            }
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * 设置是否禁用滑动事件
     *
     * @param disableScroll boolean 是否禁用滑动事件
     */
    public void setDisableScroll(boolean disableScroll) {
        this.disableScroll = disableScroll;
    }

    /**
     * setOnItemClickCallBack
     *
     * @param callback callback
     */
    public void setOnItemClickCallBack(HwmCallback callback) {
        this.itemClickCallback = callback;
    }

    /**
     * setOnItemClickListener
     * The given listener is ignored; item clicks are passed to the item click callback.
     *
     * @param listener listener
     */
    @Override
    public void setOnItemClickListener(@Nullable AdapterView.OnItemClickListener listener) {
        // Forwards the item only when the touch was not a drag and an AddContactItemAdapter is
        // set, then resets isMoving so the next tap is judged afresh.
        super.setOnItemClickListener((parent, view, position, id) -> {
            if (!isMoving && addContactItemAdapter != null) {
                itemClickCallback.onSuccess(addContactItemAdapter.getItem(position));
            }
            isMoving = false;
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);

        });
    }

    /**
     * setViewScrollCallback
     *
     * @param callback callback
     */
    public void setViewScrollCallback(HwmCallback callback) {
        this.viewScrollCallback = callback;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Only an AddContactItemAdapter is kept for item lookup; any other adapter leaves the
        // previous reference in place.
        if (adapter instanceof AddContactItemAdapter) {
            addContactItemAdapter = (AddContactItemAdapter) adapter;
        }
        super.setAdapter(adapter);
    }

    public AddContactGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddContactGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AddContactGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
