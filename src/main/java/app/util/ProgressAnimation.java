/*
 * Animates a ProgressBar from one progress value to another by setting its progress on every
 * animation frame.
 */
package app.util;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public class ProgressAnimation extends Animation {
    public ProgressBar progressBar;
    public float from;
    public float to;

    public ProgressAnimation(ProgressBar progressBar, float from, float to) {
        super();
        this.progressBar = progressBar;
        this.from = from;
        this.to = to;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Linear interpolation, then truncation to an int: from 0 to 10 at time 0.25 gives 2.5,
        // which is shown as 2.
        float value = from + (to - from) * interpolatedTime;
        progressBar.setProgress((int) value);
    }

}
