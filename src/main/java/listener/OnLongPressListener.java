package listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Told when a view is long-pressed, with the press's event; returning true consumes the press.
 */
public interface OnLongPressListener {

    boolean onLongPress(View view, MotionEvent event);
}
