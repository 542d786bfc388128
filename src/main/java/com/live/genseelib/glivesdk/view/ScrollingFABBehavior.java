/*
 * Coordinator behaviour that slides a floating action button down as the app bar scrolls away, in
 * proportion to the bar's vertical position.
 */
package com.live.genseelib.glivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.live.genseelib.glivesdk.util.GenseeUtils;

public class ScrollingFABBehavior extends FloatingActionButton.Behavior {

    /**
     * App-bar offset in pixels, from 35 dp, at which the button has moved by its full height plus
     * bottom margin.
     */
    public int scrollRange;

    public ScrollingFABBehavior(Context context, AttributeSet attrs) {
        scrollRange = GenseeUtils.dpToPx(context, 35);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        // Adding AppBarLayout as a dependency makes the layout call onDependentViewChanged
        // whenever the bar moves.
        return super.layoutDependsOn(parent, child, dependency) || (dependency instanceof AppBarLayout);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        boolean result = super.onDependentViewChanged(parent, child, dependency);

        if (dependency instanceof AppBarLayout) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            // When the bar sits at y = -scrollRange the ratio is -1 and the button moves down by
            // its height plus bottom margin; at y = 0 it is back in place, and the ratio is not
            // clamped.
            float trans = (-child.getHeight() - lp.bottomMargin) * ((float) dependency.getY() / scrollRange);
            child.setTranslationY(trans);
        }

        return result;
    }
}
