/*
 * Variant of the live page adapter for the small layout. It serves a list of fragments, titled
 * from the live_small_detail_title array.
 */
package com.zalvodex.guorentong.myapplication.util.live;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalvodex.guorentong.myapplication.R;

import java.util.List;

public class LiveSmallPageFragmentAdapter extends FragmentStatePagerAdapter {
    public FragmentManager fragmentManager;
    public Fragment currentFragment;
    public List<Fragment> fragments;
    public String[] titles;

    public LiveSmallPageFragmentAdapter(FragmentManager fm, List<Fragment> lazy, Context context) {
        super(fm);
        fragmentManager = fm;
        fragments = lazy;
        // Titles are looked up by page position. Fewer entries than fragments makes getPageTitle
        // throw an ArrayIndexOutOfBoundsException for the extra pages.
        titles = context.getResources().getStringArray(R.array.live_small_detail_title);
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Keeps the default answer, so existing pages are not rebuilt when the data set changes.
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
