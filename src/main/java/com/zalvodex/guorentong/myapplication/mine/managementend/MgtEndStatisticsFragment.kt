/*
 * Hosts the two statistics tabs in a ViewPager linked to a SlidingTabLayout. initData first shifts
 * the tab bar for the status bar, then setupViewPager builds a project page and a finance page for
 * the same orgId and connects the pager to the tabs.
 */
package com.zalvodex.guorentong.myapplication.mine.managementend

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import app.util.StatusBarHelper

class MgtEndStatisticsFragment : CommonBaseFragment() {

   private lateinit var orgId: String

  override fun getContentLayoutId(): Int {
    return R.layout.fragment_statistics
  }

  override fun initViews() {
  }

  override fun initListeners() {
  }

  override fun initData() {
    StatusBarHelper.adjustForStatusBar(activity, requireView().findViewById<SlidingTabLayout>(R.id.sl_tab_mhs))
    setupViewPager()
  }





  private fun setupViewPager() {
    // requireArguments throws IllegalStateException when no arguments were set; a missing key
    // becomes an empty string.
    orgId = requireArguments().getString("orgId") ?: ""
    val fragments: MutableList<Fragment> = arrayListOf()
    fragments.add(MgtEndStatisticsProjectFragment.newInstance(orgId))
    fragments.add(MgtEndStatisticsFinanceFragment.newInstance( orgId))
    val titles = resources.getStringArray(R.array.mgt_end_statistics_title)
    // childFragmentManager makes both pages children of this fragment.
    val adapter = MgtEndProjectVpAdapter(childFragmentManager, fragments, titles)
    requireView().findViewById<ViewPager>(R.id.vp_statistics).adapter = adapter
    requireView().findViewById<SlidingTabLayout>(R.id.sl_tab_mhs).setViewPager(requireView().findViewById<ViewPager>(R.id.vp_statistics))
  }
}
