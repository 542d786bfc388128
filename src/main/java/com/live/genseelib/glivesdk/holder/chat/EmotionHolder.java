/*
 * Builds the emoji picker panel: it counts the entries in the emoji map, inflates grid pages that
 * each get an ExpressionAvatarAdapter wired to the stored click listener, and hands the pages to a
 * ViewPager. onBindViews reads the listener stored by onPreInit and the column count stored by
 * onPrepareData. Page changes come back to this holder as the pager's listener, and onPageSelected
 * rebuilds the indicator row.
 */
package com.live.genseelib.glivesdk.holder.chat;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.gensee.chat.gif.SpanResource;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.adapter.ChatViewPageAdapter;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import chat.expression2.ExpressionAvatarAdapter;
import com.gensee.adapter.SelectAvatarInterface;

import app.chat.panel.BaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EmotionHolder extends BaseView implements ViewPager.OnPageChangeListener {
    public GridView emotionGrid;
    public ExpressionAvatarAdapter emotionAdapter;
    public List<ImageView> indicators;
    public LinearLayout indicatorLayout;
    public ViewPager viewPager;
    public ChatViewPageAdapter pageAdapter;
    public SelectAvatarInterface clickListener;
    public int columnCount;
    public int pageCount;
    public static final int EMOTIONS_PER_PAGE = 18;

    public EmotionHolder(View view, Object data) {
        super(view, data);
    }

    public EmotionHolder(View view, Object data, Object... params) {
        super(view, data, params);
    }

    /**
     * Turns 12dp into pixels for the current screen and gives half of it as the gap: the indicator
     * at position 0 gets a right margin, later ones a left margin, and all get a 10px bottom
     * margin. For example, at density 2.0, 12dp is 24px, so the gap on each side is 12px.
     */
    private void configureIndicator(View indicator, int position) {
        int margin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 12,
                this.getContext2().getResources().getDisplayMetrics()
        );
        // -2 is LayoutParams.WRAP_CONTENT for both width and height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        if (position == 0) {
            params.setMargins(0, 0, margin / 2, 10);
        } else {
            params.setMargins(margin / 2, 0, 0, 10);
        }
        indicator.setLayoutParams(params);
    }

    @Override
    public void onBindViews(Object data) {
        // Chat resources are set up with the application context before the emoji map is read
        // below.
        GenseeUtils.initChatResources(this.getContext2().getApplicationContext());
        this.indicators = new ArrayList<>();
        List<View> pages = new ArrayList<>();
        // Total number of emoji keys. Only the odd-page branch uses it.
        int totalEmotions = SpanResource.getBrowMap(this.getContext2()).keySet().toArray().length;
        // With pageCount fixed at 1, the loop builds a single page.
        this.pageCount = 1;
        this.indicatorLayout = (LinearLayout) this.findView(R.id.chatexpressaddimg);

        for (int i = 0; i < this.pageCount; ++i) {
            View page = LayoutInflater.from(this.getContext2()).inflate(R.layout.gl_chat_gridview_expression_layout, null);
            // pageIndex alternates 0, 1, 0. Even pages pass 18 and pageIndex * 18, which is 0. Odd
            // pages pass 36 - totalEmotions and 18.
            int pageIndex = i % 2;
            if (pageIndex == 0) {
                this.emotionAdapter = new ExpressionAvatarAdapter(this.getContext2(), this.clickListener, 18, pageIndex * 18);
            } else {
                this.emotionAdapter = new ExpressionAvatarAdapter(this.getContext2(), this.clickListener, 36 - totalEmotions, 18);
            }

            // emotionGrid and emotionAdapter are overwritten on each pass, so after the loop they
            // refer to the last page built.
            this.emotionGrid = page.findViewById(R.id.allexpressionGrid);
            this.emotionGrid.setAdapter(this.emotionAdapter);
            pages.add(page);
        }

        // A column count of 0 or less leaves the grid with the column setting from its layout.
        if (this.columnCount > 0) {
            this.emotionGrid.setNumColumns(this.columnCount);
        }

        this.pageAdapter = new ChatViewPageAdapter(pages);

        this.viewPager = (ViewPager) this.findView(R.id.viewpager);
        this.viewPager.setVisibility(View.VISIBLE);
        this.viewPager.setAdapter(this.pageAdapter);
        this.viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPreInit(Object data) {
        // data must be a SelectAvatarInterface, or the cast throws ClassCastException.
        this.clickListener = (SelectAvatarInterface) data;
    }

    @Override
    public void onPrepareData(Object... params) {
        // params[0] must be a non-null Integer. A null fails when it is unboxed, and an empty
        // array throws ArrayIndexOutOfBoundsException.
        this.columnCount = (Integer) params[0];
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onPageScrolled(int position, float pageOffset, int pageOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Clears the row, swaps the first two indicators, then re-adds every indicator in the new
        // order with margins from configureIndicator. The swap needs at least two entries in
        // indicators.
        this.indicatorLayout.removeAllViews();
        Collections.swap(this.indicators, 0, 1);

        for (int i = 0; i < this.indicators.size(); ++i) {
            ImageView indicator = this.indicators.get(i);
            this.configureIndicator(indicator, i);
            this.indicatorLayout.addView(this.indicators.get(i));
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
