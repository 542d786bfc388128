/*
 * Shows party fee lists in three tabs and keeps them in step with a selected year. initView builds
 * three PartyFeeListFragment pages of types 1 to 3, all seeded with the current year. The title's
 * right view opens PartyFeeFilterActivity for a result. When that screen returns code 15,
 * onActivityResult stores the new year and posts EventMessage(11, year) through EventBusUtils.
 * onNewIntent and onStart post the same message with selectedYear.
 */
package com.zalvodex.guorentong.myapplication.mine.party

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.util.EventBusUtils
import com.google.android.material.tabs.TabLayout
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import java.util.Calendar

/**
 * 党员缴费
 */
class PartyFeeActivity : CommonBaseActivity() {

    private lateinit var pagerAdapter: PartyFeeListVpAdapter
    /**
     * Starts at the current calendar year and changes only when the filter screen returns a year.
     */
    private var selectedYear: Int = Calendar.getInstance().get(Calendar.YEAR)
    private var refreshOnJump: Boolean = false

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PartyFeeActivity::class.java)
            context.startActivity(intent)
        }

        fun startWithRefresh(context: Activity, refresh: Boolean) {
            val intent = Intent(context, PartyFeeActivity::class.java)
            intent.putExtra("jumpRefreshFlag", refresh)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_party_fee)

    }

    override fun initView() {
        // The right-side filter view opens PartyFeeFilterActivity with the current selectedYear,
        // started for a result with request code 14.
        showTitleLayout(
            titleStr = resources.getString(R.string.party_fee_manager),
            rightView = LayoutInflater.from(this)
                .inflate(R.layout.filter_click_view, null),
            rightClick = {
                PartyFeeFilterActivity.start(this, selectedYear)
            }
        )
        refreshOnJump = intent.getBooleanExtra("jumpRefreshFlag", false)

        val fragmentList: MutableList<Fragment> = ArrayList<Fragment>()
        // Each page gets its type and the year when it is created; later year changes are sent by
        // the event posts below, not by recreating the pages.
        val fragmentOne: PartyFeeListFragment =
            PartyFeeListFragment.newInstance(1, selectedYear)
        val fragmentSecond: PartyFeeListFragment =
            PartyFeeListFragment.newInstance(2, selectedYear)
        val fragmentThree: PartyFeeListFragment =
            PartyFeeListFragment.newInstance(3, selectedYear)
        fragmentList.add(fragmentOne)
        fragmentList.add(fragmentSecond)
        fragmentList.add(fragmentThree)
        pagerAdapter = PartyFeeListVpAdapter(supportFragmentManager, fragmentList, this)
        findViewById<ViewPager>(R.id.vpPartyFeeList).setAdapter(pagerAdapter)
        // With three pages, a limit of 3 means no page's fragment is destroyed when switching
        // tabs.
        findViewById<ViewPager>(R.id.vpPartyFeeList).setOffscreenPageLimit(3)
        // Tab titles come from the pager adapter's page titles.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(
            findViewById(
                R.id.vpPartyFeeList
            )
        )
        findViewById<ViewPager>(R.id.vpPartyFeeList).currentItem = 0
    }

    override fun initListeners() {

    }

    override fun initData() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked, so any returning activity that sets 15 with data
        // updates the year.
        if (resultCode == 15) {
            if (null != data) {
                // If the returned intent lacks "searchYear", the year becomes -1.
                selectedYear = data.getIntExtra("searchYear", -1)
                EventBusUtils.postStickyEvent(EventMessage(11, selectedYear))
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        refreshOnJump = intent?.getBooleanExtra("jumpRefreshFlag", false) ?: false
        // Re-posts the current year as sticky; a relaunch through startWithRefresh does not change
        // selectedYear.
        EventBusUtils.postStickyEvent(EventMessage(11, selectedYear))
    }

    override fun onStart() {
        super.onStart()
        // Posted as a plain, non-sticky event on every start with the current selectedYear.
        EventBusUtils.postEvent(EventMessage(11, selectedYear))
    }
}
