/*
 * Stand-in for MPAndroidChart's easing functions under their shrunk name y2.b, which no registry
 * here serves: each maps the animation's elapsed fraction to its progress. e eases in and out.
 */
package y2;

import android.animation.TimeInterpolator;

public interface b extends TimeInterpolator {

    b e = new b() {
        @Override
        public float getInterpolation(float t) {
            // Quadratic: slow start, fast middle, slow end; 0.5 maps to 0.5.
            return t < 0.5f ? 2f * t * t : 1f - 2f * (1f - t) * (1f - t);
        }
    };
}
