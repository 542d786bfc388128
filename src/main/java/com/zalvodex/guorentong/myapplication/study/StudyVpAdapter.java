/*
 * Pager adapter that serves pages and tab titles straight from the list and array handed in by
 * StudyFragment.
 */
package com.zalvodex.guorentong.myapplication.study;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class StudyVpAdapter extends FragmentStatePagerAdapter {

    public String[] titles;
    public FragmentManager fragmentManager;
    public List<Fragment> fragments;
    public Fragment currentFragment;

    public StudyVpAdapter(FragmentManager fm, List<Fragment> mFragments, Context context,String[] titles) {
        super(fm);
        fragmentManager = fm;
        // Stores the caller's list itself, so adds and removes made by the fragment show up in
        // getCount and getItem.
        fragments = mFragments;
        this.titles = titles ;
    }

    public Fragment getFragment(int position) {
        // Returns the list entry at the position, which may differ from the instance the pager
        // restored from saved state.
        return fragments.get(position);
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
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The array must have at least getCount() entries, or this index is out of range.
        return titles[position];
    }
}
