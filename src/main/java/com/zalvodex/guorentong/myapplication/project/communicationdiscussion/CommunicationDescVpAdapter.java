/*
 * Serves a fixed list of fragments to a ViewPager, one page per fragment, and takes the tab title
 * of page i from titles[i]. setTitles swaps in a new title array and calls notifyDataSetChanged so
 * a tab strip that reads getPageTitle can refresh. titles needs at least as many entries as there
 * are fragments, or getPageTitle throws ArrayIndexOutOfBoundsException.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class CommunicationDescVpAdapter extends FragmentPagerAdapter {

    public FragmentManager fragmentManager;
    public List<Fragment> fragments;
    public String[] titles;
    public Fragment currentFragment;

    public CommunicationDescVpAdapter(FragmentManager fragmentManager, List<Fragment> fragments,
                                      String[] titles, Context context) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.titles = titles;
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Delegates to the base class, which reports existing pages as unchanged, so
     * notifyDataSetChanged refreshes the titles without recreating any fragments.
     */
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
