/*
 * Keeps a floating view's pixel position (left, top) and lets one finger drag it, clamped inside
 * the parent layout, with each new position reported to a DragListener. A default position comes
 * from the screen size and dimension resources, and resetPosition recomputes it and pushes it to
 * the listener. While no listener is set, or the listener says dragging is off, touches fall
 * through to the volume/brightness overlay superclass.
 */
package app.live.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.pad.PadReceiverActivity;

import app.live.overlay.VolumeBrightnessOverlay;

public class DraggableView extends VolumeBrightnessOverlay {
    /**
     * -1 means no position has been computed yet; updateDefaultPosition leaves left at -1 unless
     * the activity's layout mode has bit 1 set.
     */
    public int left = -1;
    public int top = -1;
    /**
     * Raw screen coordinates of the previous touch event; each move is applied as a delta from
     * these.
     */
    public int lastRawX = 0;
    public int lastRawY = 0;
    public RelativeLayout parentLayout;

    @SuppressLint("WrongConstant")
    public void updateDefaultPosition() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) getContext2()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Uses the longer display side, so the margin is the same in either orientation: for
        // 1080x1920, screenWidth is 1920 and margin is 384.
        int screenWidth = metrics.widthPixels < metrics.heightPixels ? metrics.heightPixels : metrics
                .widthPixels;
        int margin = (int) (screenWidth * 0.2);
        Activity context = (Activity) getContext2();
        // Only this layout mode sets left; in any other mode left keeps its previous value, while
        // top is still reset below.
        if ((((PadReceiverActivity) getContext2()).getLayoutMode() & 1) == 1) {
            if (context.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                // In portrait the shorter side is the width, so for 1080x1920 left = 1080 - 384 -
                // the small right-margin dimension.
                left = (metrics.widthPixels >= metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels) -
                        margin - getContext2().getResources().getDimensionPixelSize(
                        R.dimen.gl_fullscreen_small_right_margin);
            } else {
                // In landscape the longer side is the width: 1920 - 384 - the same dimension.
                left = (metrics.widthPixels < metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels) -
                        margin - getContext2().getResources().getDimensionPixelSize(
                        R.dimen.gl_fullscreen_small_right_margin);
            }
        }
        top = getContext2().getResources().getDimensionPixelSize(R.dimen.gl_title_height_vertical);
    }

    public DragListener dragListener;

    public DraggableView(View rootView, Object evt) {
        super(rootView, evt);
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public void setDragListener(DragListener listener) {
        dragListener = listener;
    }

    public void resetPosition(int layoutMode) {
        updateDefaultPosition();
        if (dragListener != null) {
            dragListener.onPositionChanged(left, top);
        }
    }

    @Override
    public void onBindViews(Object evt) {
        super.onBindViews(evt);
        // The bind event must be the parent RelativeLayout, because onTouch reads its right and
        // bottom edges for clamping.
        parentLayout = (RelativeLayout) evt;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The listener is checked on every event, so drag can be switched off in the middle of a
        // gesture and later events then go to the superclass.
        if (dragListener != null && dragListener.isDragEnabled2()) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE: {
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    int changeX = rawX - lastRawX;
                    int changeY = rawY - lastRawY;
                    left += changeX;
                    if (left < 0) {
                        left = 0;
                    }
                    // The right-edge clamp runs after the zero clamp, so for a view wider than the
                    // parent the right edge wins and left can end up negative.
                    if (left + rootView.getWidth() > parentLayout.getRight()) {
                        left = parentLayout.getRight() - rootView.getWidth();
                    }
                    top += changeY;
                    if (top < 0) {
                        top = 0;
                    }
                    if (top + rootView.getHeight() > parentLayout.getBottom()) {
                        top = parentLayout.getBottom() - rootView.getHeight();
                    }
                    // Storing the current raw point makes the next move incremental; without it
                    // each move would add the whole distance from the touch-down point again.
                    lastRawX = rawX;
                    lastRawY = rawY;
                    dragListener.onPositionChanged(left, top);
                }
                break;
                case MotionEvent.ACTION_DOWN:
                    // Seeds the reference point so the first move of a new gesture does not jump
                    // by the distance from where the previous gesture ended.
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            // Every action is consumed while dragging is on, including up and others that are
            // ignored, so the superclass sees no touches then.
            return true;
        }
        return super.onTouch(v, event);
    }

    /**
     * onPositionChanged receives the already clamped coordinates; isDragEnabled2 is queried on
     * every touch event.
     */
    public interface DragListener {
        void onPositionChanged(int left, int top);

        boolean isDragEnabled2();
    }
}
