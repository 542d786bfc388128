package com.zalvodex.guorentong.myapplication.widget.superViewPager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the exam and homework answer pages: a ViewPager, one question a page, that the
 * screens turn with setCurrentItem and whose page changes they follow.
 */
public class SuperViewPager extends ViewPager {

    public SuperViewPager(Context context) {
        super(context);
    }

    public SuperViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
