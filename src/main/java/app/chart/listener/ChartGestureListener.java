/*
 * Callbacks a chart's touch handling uses to report the gestures it detects on a chart surface.
 * Each method gets the triggering MotionEvent, and gesture start and end also get the last
 * performed gesture.
 */
package app.chart.listener;

import android.view.MotionEvent;

import com.github.mikephil.charting.listener.ChartTouchListener;

/**
 * Listener for callbacks when detecting different gestures on a chart-surface
 */
public interface ChartGestureListener {

    void onChartLongPress(MotionEvent me);

    void onSingleTap(MotionEvent me);

    void onDoubleTap(MotionEvent me);

    void onGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    void onGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    /**
     * The scale factors are reported per axis.
     */
    void onScale(MotionEvent me, float scaleX, float scaleY);

    void onTranslate(MotionEvent me, float dX, float dY);

    void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
