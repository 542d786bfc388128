package com.zalvodex.guorentong.myapplication.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shows the pages of a pager as cards: the centred card at full size, its neighbours shrunk
 * towards it, so the stages read as a stack that the user swipes through.
 */
public class CardTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        // position is 0 for the centred page and -1 or 1 for its neighbours.
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
