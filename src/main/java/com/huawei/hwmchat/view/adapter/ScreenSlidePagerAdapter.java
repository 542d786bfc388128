/*
 * ViewPager2 adapter that serves a list of fragment instances as the pages inside
 * PrivateChatSelectFragment. Page ids are the fragments' hash codes. containsItem checks an id
 * against the current list, which lets FragmentStateAdapter tell which pages still exist after
 * setPagerData replaces the list.
 */
package com.huawei.hwmchat.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.huawei.hwmchat.view.fragment.PrivateChatSelectFragment;
import com.huawei.hwmlogger.HCLog;

import java.util.ArrayList;
import java.util.List;

public class ScreenSlidePagerAdapter extends FragmentStateAdapter {

    public static final String TAG = ScreenSlidePagerAdapter.class.getSimpleName();

    public final List<Fragment> fragments = new ArrayList<>();


    public ScreenSlidePagerAdapter(PrivateChatSelectFragment fragment, List<Fragment> dataList) {
        super(fragment);
        setPagerData(dataList);
    }

    public void setPagerData(List<Fragment> fragmentList) {
        fragments.clear();
        if (fragmentList != null) {
            fragments.addAll(fragmentList);
        }
    }

    @Override
    public boolean containsItem(long itemId) {
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.hashCode() == itemId) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Fragment createFragment(int position) {
        // An out-of-range position yields a blank Fragment instead of throwing.
        if (fragments.size() <= position) {
            HCLog.e(TAG, " ArrayIndexOutOfBounds, create default fragment. ");
            return new Fragment();
        }
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }


    @Override
    public long getItemId(int position) {
        // Matches containsItem: both use hashCode, so a fragment kept across setPagerData calls
        // keeps its id.
        return fragments.get(position).hashCode();
    }

}
