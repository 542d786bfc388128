/*
 * Serves a fixed fragment list to a ViewPager, and labels each page from the order_tab string
 * array, which is read once in the constructor.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import android.content.Context;
import android.content.res.Resources;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalvodex.guorentong.myapplication.R;

import java.util.List;

public class OrderListPagerAdapter extends FragmentStatePagerAdapter {

    public final Context context;
    /**
     * The caller's list is stored as given, not copied, so the page count follows that list.
     */
    public final List<Fragment> fragments;
    /**
     * Indexed by the same position as fragments; the array needs at least as many entries as the
     * list, or getPageTitle throws ArrayIndexOutOfBoundsException for the extra pages.
     */
    public final String[] tabTitles;

    public OrderListPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.context = context;
        Resources res = context.getResources();
        tabTitles = res.getStringArray(R.array.order_tab);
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
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
