package com.huawei.hwmsdk.common;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

/**
 * Stand-in for the meeting SDK's share view (package com.huawei.hwmsdk.common, which the tree does
 * not hold): the surface the shared screen is drawn on. No media engine draws here, so it stays
 * blank and unzoomed; a tap on it reaches the listener the code sets.
 */
public class ShareView {
    /** Told when the shared screen is tapped. */
    public interface OnClickListener {
        void onClick();
    }

    private final SurfaceView view;
    private OnClickListener onClickListener;

    public ShareView(Context context) {
        view = new SurfaceView(context);
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && onClickListener != null && v.isEnabled()) {
                onClickListener.onClick();
            }
            return true;
        });
    }

    public SurfaceView getView() {
        return view;
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    public void setEnabled(boolean enabled) {
        view.setEnabled(enabled);
    }

    public void setVisibility(int visibility) {
        view.setVisibility(visibility);
    }

    /** The shared screen is shown whole: not zoomed, so both its edges are in sight. */
    public boolean isZoom() {
        return false;
    }

    public boolean isLeftEdge() {
        return true;
    }

    public boolean isRightEdge() {
        return true;
    }
}
