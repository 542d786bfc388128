package app.live.ui;

import android.view.View;

/**
 * The touch handler of the pad's small windows (the video and the document): a DraggableView
 * whose kept position also serves as the window's margins. reset() forgets a dragged position, so
 * the next margins are the default place again; refresh() puts the window back where it was kept
 * once its content has changed.
 */
public class DragTouchListener extends DraggableView {

    public DragTouchListener(View rootView, Object parentLayout) {
        super(rootView, parentLayout);
    }

    public void setListener(DragListener listener) {
        setDragListener(listener);
    }

    public int getMarginLeft() {
        if (left < 0) {
            updateDefaultPosition();
        }
        return Math.max(left, 0);
    }

    public int getMarginTop() {
        if (top < 0) {
            updateDefaultPosition();
        }
        return Math.max(top, 0);
    }

    public void reset() {
        left = -1;
        top = -1;
    }

    /** Called when the document's page count changed; an empty document keeps its place. */
    public void refresh(int pageCount) {
        if (pageCount > 0 && dragListener != null && left >= 0 && top >= 0) {
            dragListener.onPositionChanged(left, top);
        }
    }

    public interface DragListener extends DraggableView.DragListener {
    }
}
