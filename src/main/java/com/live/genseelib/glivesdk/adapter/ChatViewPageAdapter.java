/*
 * Feeds a ViewPager from a fixed list of prebuilt page views; each page's view is also its page
 * key, added to the container when the pager asks for it and removed when the pager drops it.
 */
package com.live.genseelib.glivesdk.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ChatViewPageAdapter extends PagerAdapter {
    public List<View> views;

    public ChatViewPageAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        container.removeView(views.get(position % views.size()));

    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        try {
            // Position is reduced modulo the list size, so with three views position 4 maps to
            // view 1. If addView throws, the exception is swallowed and the same view is still
            // returned.
            container.addView(views.get(position % views.size()), 0);
        } catch (Exception e) {
        }
        return views.get(position % views.size());
    }

}
