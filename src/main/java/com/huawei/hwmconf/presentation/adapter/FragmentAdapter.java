/*
 * Pager adapter whose pages and tab titles come from two parallel lists, where tabTitles[i] names
 * fragments[i]. setData replaces both lists together; setPageTitle renames an existing page and
 * refreshes the pager.
 */
package com.huawei.hwmconf.presentation.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments = new ArrayList<>();
    public List<String> tabTitles = new ArrayList<>();

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }

    /**
     * Does not notify, so the caller must refresh the pager. Both lists need the same length for
     * getPageTitle to work.
     */
    public void setData(List<Fragment> fragmentList, List<String> titleList) {
        fragments.clear();
        fragments.addAll(fragmentList);
        tabTitles.clear();
        tabTitles.addAll(titleList);
    }

    public void setPageTitle(int position, String title) {
        // Out-of-range positions are ignored.
        if (position >= 0 && position < fragments.size()) {
            tabTitles.set(position, title);
            notifyDataSetChanged();
        }
    }
}
