package com.zalvodex.guorentong.myapplication.widget.superViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the exam and homework answer pages: a ViewPager, one question a page, that the
 * screens turn with setCurrentItem and whose page changes they follow. setNoScroll(true) stops the
 * user's swipes from turning it (while an answer is being taken), setNoScroll(false) lets them again.
 */
public class SuperViewPager extends ViewPager {
    private boolean noScroll;

    public SuperViewPager(Context context) {
        super(context);
    }

    public SuperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
