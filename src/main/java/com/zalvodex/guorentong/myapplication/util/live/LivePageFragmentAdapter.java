/*
 * Pager adapter that serves a fixed list of fragments and labels each page from the
 * live_detail_title string array. Pages are kept as saved state and recreated as the user moves
 * between them.
 */
package com.zalvodex.guorentong.myapplication.util.live;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalvodex.guorentong.myapplication.R;

import java.util.List;

public class LivePageFragmentAdapter extends FragmentStatePagerAdapter {
    public FragmentManager fragmentManager;
    public Fragment currentFragment;
    public List<Fragment> fragments;
    public String[] titles;

    public LivePageFragmentAdapter(FragmentManager fm, List<Fragment> lazy, Context context) {
        super(fm);
        fragmentManager = fm;
        fragments = lazy;
        // The titles are read once, at construction. The array needs at least fragments.size()
        // entries, or getPageTitle fails on the later positions.
        titles = context.getResources().getStringArray(R.array.live_detail_title);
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
        // Delegates to the default, so notifyDataSetChanged does not recreate pages that already
        // exist.
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
