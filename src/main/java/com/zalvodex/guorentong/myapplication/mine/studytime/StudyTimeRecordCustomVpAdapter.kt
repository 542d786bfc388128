/*
 * Pages through a fixed list of fragments by position, and the page count always equals the list
 * size. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state.
 */
package com.zalvodex.guorentong.myapplication.mine.studytime

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class StudyTimeRecordCustomVpAdapter(fm: FragmentManager, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(
        fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
