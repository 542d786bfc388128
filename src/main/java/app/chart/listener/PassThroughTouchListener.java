/*
 * Gesture listener whose touch hook declines every event, so touches flow to other handlers.
 */
package app.chart.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class PassThroughTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
