/*
 * Supplies a ViewPager with fragments and tab titles from two parallel collections, matched index
 * for index. titles needs at least as many entries as fragments, since getPageTitle indexes it by
 * page position.
 */
package com.zalvodex.guorentong.myapplication.openLesson.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalvodex.guorentong.myapplication.BaseFragment;

import java.util.ArrayList;

public class OpenClassPagerAdapter extends FragmentStatePagerAdapter {

    public final String[] titles;
    /**
     * Kept by reference, so the owner's changes to this list show up after notifyDataSetChanged.
     */
    public final ArrayList<BaseFragment> fragments;

    public OpenClassPagerAdapter(FragmentManager fm, String[] titles,
            ArrayList<BaseFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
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
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
        // pages are rebuilt through getItem.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
