/*
 * Stand-in for MPAndroidChart's easing functions (Easing), which no registry
 * here serves: each maps the animation's elapsed fraction to its progress. EaseInOutQuad eases in
 * and out.
 */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public interface EasingFunction extends TimeInterpolator {
    }

    public static final EasingFunction EaseInOutQuad = new EasingFunction() {
        @Override
        public float getInterpolation(float t) {
            // Quadratic: slow start, fast middle, slow end; 0.5 maps to 0.5.
            return t < 0.5f ? 2f * t * t : 1f - 2f * (1f - t) * (1f - t);
        }
    };
}
