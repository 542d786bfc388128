/*
 * Supplies a pager with fragment pages from two caller-owned lists: position i shows
 * fragments.get(i) with titles.get(i) as its tab text. The page count comes from fragments alone,
 * so titles must hold at least as many entries or getPageTitle throws IndexOutOfBoundsException.
 */
package com.zalvodex.guorentong.myapplication.mine.studytime;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class StudyTimeRecordVpAdapter extends FragmentStatePagerAdapter {

    public FragmentManager fragmentManager;
    public List<Fragment> fragments;
    public List<String> titles;

    public StudyTimeRecordVpAdapter(FragmentManager fm, Context context,
                                    List<Fragment> fragments,
                                    List<String> titles
    ) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;
    }

    public Fragment getFragment(int i){
        return fragments.get(i);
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

        // Defers to the base class, which reports every page as unchanged, so swapping entries in
        // fragments and calling notifyDataSetChanged does not rebuild pages already created.
        return super.getItemPosition(object);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
