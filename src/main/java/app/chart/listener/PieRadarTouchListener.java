package app.chart.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.github.mikephil.charting.charts.PieRadarChartBase;
import com.github.mikephil.charting.listener.ChartTouchListener;

import java.util.ArrayList;

import app.zoom.g;
import app.zoom.k;

/**
 * Touchlistener for pie and radar charts.
 */
public class PieRadarTouchListener extends ChartTouchListener<PieRadarChartBase<?>> {

    /**
     * the angle where the dragging started
     */
    public float startAngle = 0f;

    /**
     * Holds the down position in c and d. The move threshold is measured from this point.
     */
    public g touchStartPoint = g.c(0, 0);

    public PieRadarTouchListener(PieRadarChartBase<?> chart) {
        super(chart);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // If d consumes the event, no rotation handling runs for it.
        if (d.onTouchEvent(event))
            return true;

        if (e.c0()) {

            float x = event.getX();
            float y = event.getY();
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    g(event);
                    // A new touch stops any spin still running and drops the samples of the last
                    // drag, so the next release measures only this drag.
                    stopDeceleration();
                    clearVelocitySamples();
                    if (e.I()) // Start sampling velocity
                        addVelocitySample(x, y);
                    // Rotation is kept relative to the angle under the finger, so it does not jump
                    // when the drag starts.
                    saveStartAngle(x, y);
                    touchStartPoint.c = x;
                    touchStartPoint.d = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (e.I())
                        addVelocitySample(x, y);

                    // Touch mode 0: no gesture yet, 6: rotating. Rotation starts once the touch moved beyond the threshold
                    if (this.b == 0 &&
                        ChartTouchListener.a(x, touchStartPoint.c, y, touchStartPoint.d) > k.e(8f)) {
                        // Only movement beyond the threshold starts rotating, so small jitter
                        // during a tap does not turn the chart.
                        a = ChartGesture.ROTATE;
                        this.b = 6;
                        e.t();
                    } else if (this.b == 6) {
                        // Rotate
                        updateRotation(x, y);
                        e.invalidate();
                    }
                    b(event);
                    break;
                case MotionEvent.ACTION_UP:
                    if (e.I()) {
                        // Finish sampling velocity and start deceleration
                        stopDeceleration();
                        addVelocitySample(x, y);
                        // A zero velocity starts no deceleration. decelerationTime is the baseline
                        // for the first frame's interval.
                        angularVelocity = calculateVelocity();
                        if (angularVelocity != 0f) {
                            decelerationTime = AnimationUtils.currentAnimationTimeMillis();
                            k.K(e);
                        }
                    }
                    e.w();
                    // Back to mode 0, so the next drag must pass the threshold again.
                    this.b = 0;
                    b(event);
                    break;
            }
        }
        // Returning true consumes every event, including when c0() is false.
        return true;
    }

    /**
     * sets the starting angle of the rotation, x and y is the touch position
     */
    public void saveStartAngle(float x, float y) {
        // Example: a touch at 100 with rotation 30 stores 70. Dragging to 130 then sets rotation
        // 60.
        startAngle = e.Y(x, y) - e.getRawRotationAngle();
    }

    /**
     * updates the view rotation depending on the given touch position, also
     * takes the starting angle into consideration
     */
    public void updateRotation(float x, float y) {
        e.setRotationAngle(e.Y(x, y) - startAngle);
    }

    @Override
    public void onLongPress(MotionEvent me) {
        a = ChartTouchListener.ChartGesture.LONG_PRESS;

        ChartGestureListener l = e.getOnChartGestureListener();
        if (l != null) {
            l.onChartLongPress(me);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        a = ChartTouchListener.ChartGesture.SINGLE_TAP;

        // The parameter e shadows the field, so the field is reached as this.e.
        ChartGestureListener l = this.e.getOnChartGestureListener();
        if (l != null) {
            l.onSingleTap(e);
        }

        // When M() is false the tap is still reported, but this returns false and skips x() and
        // e().
        if (!this.e.M()) {
            return false;
        } else {

            e3.d h = this.e.x(e.getX(), e.getY());

            e(h, e);

            return true;
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return true;
    }

    /** VELOCITY SAMPLING */

    /**
     * Sets up an ArrayList to keep track of the rotation velocity. We use
     * VelocitySamples to keep track of when touch drag events occur, then use a
     * timeframe of these VelocitySamples to determine a velocity when a touch
     * drag ends.
     */
    public ArrayList<VelocitySample> velocitySamples = new ArrayList<>();

    public long decelerationTime = 0L;

    public float angularVelocity = 0;

    /**
     * Adds a new VelocitySample to the velocitySamples ArrayList, which can be
     * used later to determine the average velocity from a set of
     * VelocitySamples.
     */
    private void addVelocitySample(float x, float y) {

        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        velocitySamples.add(new VelocitySample(currentTime, e.Y(x, y)));

        // Remove samples older than 1 second, keeping at least two
        for (int i = 0, count = velocitySamples.size(); i < count - 2; i++) {
            // Samples are in time order, so trimming stops at the first one within 1000 ms. The
            // loop bound always keeps at least two samples, however old.
            if (currentTime - velocitySamples.get(0).timestamp > 1000) {
                velocitySamples.remove(0);
                i--;
                count--;
            } else {
                break;
            }
        }

    }

    public class VelocitySample {
        public long timestamp;
        public float angle;

        public VelocitySample(long timestamp, float angle) {
            this.timestamp = timestamp;
            this.angle = angle;
        }
    }

    /**
     * Removes all samples from the velocity tracker
     */
    private void clearVelocitySamples() {
        velocitySamples.clear();
    }

    /**
     * Calculates the angular velocity from the VelocitySamples collected
     * between the start and the end of a drag. The velocity can be negative,
     * which means the chart is spun counter-clockwise.
     */
    private float calculateVelocity() {

        if (velocitySamples.isEmpty())
            return 0.f;

        VelocitySample firstSample = velocitySamples.get(0);

        VelocitySample lastSample = velocitySamples.get(velocitySamples.size() - 1);

        // Look for a sample that's closest to the latest sample, but not the same, so we can deduce the direction
        VelocitySample beforeLastSample = firstSample;
        // Starts at the last sample itself. If every angle is equal, the loop ends on the first
        // sample.
        for (int i = velocitySamples.size() - 1; i >= 0; i--) {
            beforeLastSample = velocitySamples.get(i);
            if (beforeLastSample.angle != lastSample.angle) {
                break;
            }
        }

        // Calculate the sampling time
        float timeDelta = (lastSample.timestamp - firstSample.timestamp) / 1000f;
        // This is zero when there is one sample or all samples share a timestamp. The 0.1 s
        // fallback avoids dividing by zero.
        if (timeDelta == 0) {
            timeDelta = 0.1f;
        }

        // Calculate clockwise/ccw by choosing two values that should be closest to each other,
        // so if the angles are two far from each other we know they are inverted from "normal"
        boolean clockwise = lastSample.angle >= beforeLastSample.angle;
        // A jump over 270 degrees means the angle wrapped past 0/360. Example: before 355 and last
        // 10 read as counter-clockwise and are flipped to clockwise.
        if (Math.abs(lastSample.angle - beforeLastSample.angle) > 270.0) {
            clockwise = !clockwise;
        }

        // Now if the "gesture" is over a too big of an angle - then we know the angles are inverted, and we need to move them closer to each other from both sides of the 360.
        if (lastSample.angle - firstSample.angle > 180.0) {
            // Moves one end by 360 so the sweep is measured the short way round; this writes into
            // the stored samples. Example: first 350 and last 10 make last 370, a 20 degree sweep,
            // which over 0.5 s is 40 per second.
            firstSample.angle += 360.0;
        } else if (firstSample.angle - lastSample.angle > 180.0) {
            lastSample.angle += 360.0;
        }

        // The velocity
        float velocity = Math.abs((lastSample.angle - firstSample.angle) / timeDelta);

        // Direction?
        if (!clockwise) {
            velocity = -velocity;
        }

        return velocity;
    }

    /**
     * Sets the deceleration angularVelocity to 0 which will cause any movement that is still
     * ongoing to stop.
     */
    public void stopDeceleration() {
        angularVelocity = 0.f;
    }

    /**
     * Slows down the angular angularVelocity. Will post "invalidate()" while the velocity
     * is still noticeable.
     */
    public void decelerate() {

        // We're not deceleration if we never made any velocity.
        if (angularVelocity == 0.f)
            return;

        // Each frame multiplies the velocity by the friction coefficient, then rotates by velocity
        // times elapsed seconds. Example: coefficient 0.9, velocity 100, 20 ms later: 90 * 0.02 =
        // 1.8.
        long currentTime = AnimationUtils.currentAnimationTimeMillis();

        // The velocity is somewhat "spinned down" each frame depending on the chart drag friction
        angularVelocity *= e.getDragDecelerationFrictionCoef();

        // The time that has passed
        float timeInterval = (currentTime - decelerationTime) / 1000f;

        // The distance the chart will rotate
        e.setRotationAngle(e.getRotationAngle() + (angularVelocity * timeInterval));

        decelerationTime = currentTime;

        if (Math.abs(angularVelocity) >= 0.001) // only considered relevant if the velocity is noticable
            k.K(e); // re-invalidating will cause the chart to scroll more
        else
            stopDeceleration(); // stop the deceleration since it's too slow
    }

}
