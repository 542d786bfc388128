/*
 * Moves a RelativeLayout with the finger inside its parent. On release it either reports a tap,
 * reports that the view was dropped near the bottom of the screen, or animates the view to the
 * nearer left or right edge with a margin. ACTION_DOWN records the raw touch point, the offset to
 * the view's position and the parent size, and the move and up branches read those fields, so
 * every gesture must begin with a down event on this view. A callback is told when to show or
 * dismiss an animation and when the view is dropped out. After a drag, a global layout listener
 * can snap the view back to its side when the parent's size changes, and cancel events return the
 * view to the position last given to resetPosition.
 */
package com.huawei.hwmconf.presentation.view.component;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmfoundation.Foundation;
import com.huawei.hwmfoundation.utils.LayoutUtil;
import com.huawei.hwmlogger.HCLog;
import com.huawei.hwmmobileconfui.R;

import org.json.JSONException;
import org.json.JSONObject;

// 会议中可拖拽的view（如小窗）
public class DragRelativeLayout extends RelativeLayout {
    public static final String TAG = DragRelativeLayout.class.getSimpleName();

    /**
     * Compared with the absolute raw displacement on each axis separately, in pixels; a release 9
     * px right and 9 px down still counts as a click.
     */
    public static final float CLICK_DRAG_TOLERANCE = 10; // 小窗点击时允许的误差范围

    /**
     * Read only in onInterceptTouchEvent; while true, children get no touch events and this view's
     * onTouchEvent handles them all.
     */
    public boolean forceToInterceptEvent; // 强行拦截事件，不传递给下层视图

    /**
     * Read from the application context in init; used as the top snapping bound only in portrait.
     */
    public int mStatusBarHeight;

    /**
     * Worked as view position minus raw down point, so adding a later raw point gives the new view
     * position: view x 100 with a down at raw x 130 gives -30, and a move to raw x 200 places the
     * view at 170.
     */
    public float dX, dY; // 拖动时，触摸点相对于控件的坐标

    public float downRawX, downRawY; // 按下时的坐标

    public float parentWidth, parentHeight; // 父容器的宽度高度

    /**
     * Compared against touchDelayTime in checkMoveOutRange on each move.
     */
    public long actionDownTime, actionMoveTime; // 触摸点按下、移动的时间

    /**
     * Milliseconds; a move later than this after the down event fires the show callback even while
     * the view is still inside the parent.
     */
    public int touchDelayTime = 500; // 触摸时延迟时间

    /**
     * Pixel margin applied to the left, right, top and bottom bounds when snapping.
     */
    public int safeDistanceToEdge;

    /**
     * Set on each release beyond the click tolerance, including one that ends in onOutCallback,
     * and cleared by resetPosition; the global layout listener acts only while it is true.
     */
    public boolean dragged = false;

    public DragRelativeLayoutCallback dragRelativeLayoutCallback;

    public ClickListener mClickListener;

    /**
     * Last position that resetPosition accepted; cancel and other unhandled actions move the view
     * back here.
     */
    public float resetPosX, resetPosY;

    /**
     * Kept so it is registered at most once and can be removed; null means not registered.
     */
    public ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    public interface DragRelativeLayoutCallback {
        // 拖动控件的动画显示或隐藏回调
        void onShowOrDismissAnimationCallback(boolean show);

        // 控件拖出屏幕外回调
        void onOutCallback();
    }

    public interface ClickListener {
        void onClickView();
    }

    public DragRelativeLayout(Context context) {
        super(context);
        init();
    }

    public DragRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called by every constructor; the status bar height comes from the application context, not
     * this view's context.
     */
    private void init() {
        mStatusBarHeight = LayoutUtil.getStatusBarHeight(Utils.getApp());
        safeDistanceToEdge = getResources().getDimensionPixelSize(R.dimen.hwmconf_dp_8);  // 小窗吸附在左或右时，与边缘的安全距离
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs on every event before the children see it, so an enclosing container that
        // intercepts touches cannot take the drag away.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (forceToInterceptEvent) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Read on every event but used only by the release branch, to pick the top bound.
        boolean isPortrait = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        int action = event.getAction();
        switch (action) {
            // Returning true claims the gesture, so the later move and up events arrive here.
            case MotionEvent.ACTION_DOWN:
                actionDownTime = System.currentTimeMillis();
                // 触摸点相对于控件的坐标 = 控件相对于父容器的坐标 - 触摸点相对于父容器的坐标
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                dX = this.getX() - downRawX;
                dY = this.getY() - downRawY;
                // Parent size is cached for the range check during moves and for snapping on
                // release; the layout listener later compares against these values.
                View parent = (View) this.getParent();
                parentWidth = parent.getWidth();
                parentHeight = parent.getHeight();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Latest move time, compared with actionDownTime in checkMoveOutRange.
                actionMoveTime = System.currentTimeMillis();
                float currentX = event.getRawX() + dX; // 控件新坐标 = 新触摸点相对于父容器的坐标 + 点击时触摸点相对于控件的坐标
                float currentY = event.getRawY() + dY;
                this.setX(currentX);
                this.setY(currentY);
                checkMoveOutRange(currentX, currentY);
                // Raises the view above its siblings on each move so it draws over them while
                // dragged.
                this.bringToFront();
                return true;
            case MotionEvent.ACTION_UP:
                float upRawX = event.getRawX();
                float upRawY = event.getRawY();
                float upDX = upRawX - downRawX;
                float upDY = upRawY - downRawY;
                // The dismiss callback fires on every release, before the code chooses between
                // click, drop-out and snap.
                onDismissAnimationCallback();
                // A tap falls through to return false without marking the view dragged or moving
                // it.
                if (Math.abs(upDX) < CLICK_DRAG_TOLERANCE && Math.abs(upDY) < CLICK_DRAG_TOLERANCE) {
                    if (mClickListener != null) {
                        mClickListener.onClickView();
                    }
                    break;
                }
                dragged = true;
                // 上报小窗位置状态
                windowDragTrack(viewLocation(parentWidth, parentHeight, upRawX, upRawY));
                // The side follows the raw release x against half the parent width. The y computed
                // next clamps the current top between margin (plus status bar height in portrait)
                // and parent height minus view height minus margin; with parent 1000, view 200 and
                // margin 16, y stays within [16 + status bar, 784].
                float centerX = parentWidth / 2;

                // 吸边效果
                float y = Math.max(Math.min(parentHeight - this.getHeight() - safeDistanceToEdge, this.getY()),
                        (isPortrait ? mStatusBarHeight : 0) + safeDistanceToEdge);
                LinearInterpolator linearInterpolator = new LinearInterpolator();
                // A release within a third of the view's height from the screen bottom counts as
                // dropped out: only onOutCallback runs, nothing is animated and the view stays
                // where the finger left it. For example, with a 2000 px screen and a 300 px view,
                // any release below raw y 1900.
                if (upRawY > LayoutUtil.getScreenHeight(getContext()) - this.getHeight() / 3) {
                    if (dragRelativeLayoutCallback != null) {
                        dragRelativeLayoutCallback.onOutCallback();
                    }
                    return true;
                } else if (upRawX <= centerX) { // 在左半侧
                    // Linear 100 ms move to the left margin at the clamped y.
                    this.animate().setInterpolator(linearInterpolator).setDuration(100)
                            .x(safeDistanceToEdge).y(y).start();
                } else { // 在右半侧
                    // Right target is parent width minus view width minus margin, e.g. 1080 - 300
                    // - 16 = 764.
                    this.animate().setInterpolator(linearInterpolator).setDuration(100)
                            .x(parentWidth - this.getWidth() - safeDistanceToEdge).y(y).start();
                }
                this.bringToFront();
                return true;
            // Cancel and every other unlisted action dismiss the animation, restore any stored
            // reset position, and then return false.
            default:
                doActionCancelLogic();
                HCLog.d(TAG, " onTouchEvent do nothing " + action);
                break;
        }
        return false;
    }

    private void checkMoveOutRange(float currentX, float currentY) {
        // Out of range when the top-left corner leaves [0, parent size minus view size] on either
        // axis, using the parent size cached at the down event.
        boolean moveOutRangeX = currentX > (parentWidth - this.getWidth()) || currentX < 0;
        boolean moveOutRangeY = currentY > (parentHeight - this.getHeight()) || currentY < 0;
        // Can fire on many moves of one gesture; nothing here records that it was already sent.
        if (moveOutRangeX || moveOutRangeY || actionMoveTime - actionDownTime > touchDelayTime) {
            onShowAnimationCallback();
        }
    }

    private void onShowAnimationCallback() {
        if (dragRelativeLayoutCallback != null) {
            dragRelativeLayoutCallback.onShowOrDismissAnimationCallback(true);
        }
    }

    private void onDismissAnimationCallback() {
        if (dragRelativeLayoutCallback != null) {
            dragRelativeLayoutCallback.onShowOrDismissAnimationCallback(false);
        }
    }

    private void doActionCancelLogic() {
        onDismissAnimationCallback();
        // Zero on both axes is taken as no stored position, and the view is then left where it is.
        if (resetPosX != 0 || resetPosY != 0) {
            resetPosition(resetPosX, resetPosY);
        }
    }

    /**
     * 调用此方法前，设置控件大小
     */
    public void resetPosition(float x, float y) {
        // dragged is cleared even when the size check returns early; with zero width or height,
        // neither the stored reset position nor the view position changes, so callers must size
        // the view first.
        dragged = false;
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        this.resetPosX = x;
        this.resetPosY = y;
        this.setX(x);
        this.setY(y);
        this.bringToFront();
    }

    /**
     * Maps the release point to a quadrant around the parent's centre: 4 top-left, 1 top-right, 3
     * bottom-left, 2 bottom-right, with points on a centre line counting as left or top. With a
     * 1080x2000 parent, a release at (900, 1500) gives 2.
     */
    private int viewLocation(float parentWidth, float parentHeight, float upRawX, float upRawY) {
        float centerX = parentWidth / 2;
        float centerY = parentHeight / 2;
        if (upRawX <= centerX && upRawY <= centerY) {
            return 4;
        } else if (upRawX > centerX && upRawY <= centerY) {
            return 1;
        } else {
            if (upRawX <= centerX && upRawY > centerY) {
                return 3;
            } else {
                return 2;
            }
        }
    }

    private void windowDragTrack(int location) {
        HCLog.i(TAG, "windowDragTrack location :" + location);
        try {
            // The quadrant is sent under the key status in a window_drag click event for
            // InMeeting; a JSON failure is only logged, and the snap still runs afterwards.
            JSONObject jsonObject = new JSONObject().put("status", location);
            Foundation.getUTHandle().addUTUiUserClick("InMeeting", "window_drag", jsonObject);
        } catch (JSONException e) {
            HCLog.e(TAG, "[windowDragTrack]: " + e.toString());
        }
    }

    public void setForceToInterceptEvent(boolean intercept) {
        forceToInterceptEvent = intercept;
    }

    public boolean isDragged() {
        return dragged;
    }

    /**
     * Registers at most one listener on this view's tree observer.
     * removeParentLayoutChangeListener detaches it, after which this method can register a new
     * one.
     */
    public void addParentLayoutChangeListener() {
        if (onGlobalLayoutListener == null) {
            onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Only a dragged view is snapped again. keepSide already refreshes the cached
                    // parent size, so the assignments after it store the same values.
                    if (isDragged()) {
                        View parent = (View) getParent();
                        float parentWidth = parent.getWidth();
                        float parentHeight = parent.getHeight();
                        // Equal sizes skip snapping, so layout passes that do not resize the
                        // parent leave the view alone.
                        if (parentHeight != DragRelativeLayout.this.parentHeight || parentWidth != DragRelativeLayout.this.parentWidth) {
                            keepSide();
                            DragRelativeLayout.this.parentHeight = parentHeight;
                            DragRelativeLayout.this.parentWidth = parentWidth;
                        }
                    }
                }
            };
            getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    /**
     * Does nothing when no listener is registered; clearing the field lets
     * addParentLayoutChangeListener register again.
     */
    public void removeParentLayoutChangeListener() {
        if (onGlobalLayoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            onGlobalLayoutListener = null;
        }
    }

    public void setDragCallback(DragRelativeLayoutCallback dragCallback) {
        dragRelativeLayoutCallback = dragCallback;
    }

    public void setClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * Milliseconds; see checkMoveOutRange.
     */
    public void setTouchDelayTime(int touchDelayTime) {
        this.touchDelayTime = touchDelayTime;
    }

    /**
     * Snaps without animation. The side comes from the view's horizontal centre against the
     * parent's centre, and y is clamped as on release: x 500 and width 300 give centre 650, which
     * is past 540 for a 1080 parent, so the view moves to 1080 - 300 - margin. This also refreshes
     * the cached parent size.
     */
    public void keepSide() {
        float centerX =  getWidth() / 2 + getX();
        boolean isPortrait = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        parentWidth = ((View) getParent()).getWidth();
        parentHeight = ((View) getParent()).getHeight();
        float centerScreen = parentWidth / 2;

        float y = Math.max(Math.min(parentHeight - this.getHeight() - safeDistanceToEdge, this.getY()),
                (isPortrait ? mStatusBarHeight : 0) + safeDistanceToEdge);
        if (centerX <= centerScreen) { // 在左半侧
            this.setX(safeDistanceToEdge);
            this.setY(y);
        } else { // 在右半侧
            this.setX(parentWidth - this.getWidth() - safeDistanceToEdge);
            this.setY(y);
        }
    }
}
