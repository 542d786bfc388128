/*
 * Serves a fixed list of prebuilt fragments to a ViewPager and takes page titles by the same index
 * from a parallel list. The title list must be at least as long as the fragment list, or
 * getPageTitle throws. getFragment returns the same fragment as getItem.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class FaceProjectDescVpAdapter(fm: FragmentManager, fragmentList: List<Fragment>, context: Context, tbs:List<String>) : FragmentStatePagerAdapter(fm) {
    val fragments = fragmentList
    val context = context
    val titles=tbs

    override fun getItem(position: Int): Fragment{
        return fragments[position]
    }

    fun getFragment(position: Int): Fragment?{
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
