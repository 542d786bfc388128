/*
 * Feeds a ViewPager from two parallel lists held by reference: position i shows fragments.get(i)
 * titled titles.get(i). The page count follows the fragment list, so titles needs at least as many
 * entries.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class InfoArchiveVpAdapter extends FragmentStatePagerAdapter {
    public FragmentManager fragmentManager;
    public List<Fragment> fragments;
    public List<String> titles;
    public Fragment getFragment(int i) {
        return this.fragments.get(i);
    }

    public int getCount() {
        return this.fragments.size();
    }

    public Fragment getItem(int i) {
        return this.fragments.get(i);
    }

    /**
     * Keeps the default behavior, which treats every existing page as unchanged when
     * notifyDataSetChanged is called.
     */
    public int getItemPosition(Object obj) {
        return super.getItemPosition(obj);
    }

    public CharSequence getPageTitle(int i) {
        return this.titles.get(i);
    }

    public InfoArchiveVpAdapter(FragmentManager fm, Context context, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;
    }
}
