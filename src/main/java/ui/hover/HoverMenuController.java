/*
 * Contract for an object that feeds drag gestures within a tracked screen rectangle to a
 * DragListener, which is bound with bind and stopped with deactivate.
 */
package ui.hover;

import android.graphics.Rect;

import androidx.annotation.NonNull;

public interface HoverMenuController {
    interface DragListener {
        void onDragStart(float x, float y);

        void onDragMove(float x, float y);

        void onDragEnd(float x, float y);

        void onDragRecover(float x, float y);

        void onDragComplete();
    }

    void bind(@NonNull DragListener listener, @NonNull Rect trackedScreenSize);

    void deactivate();
}
