/*
 * Hosts the management-end screen, where a radio group switches among three fragments in one
 * container. The orgId given to start arrives as an intent extra. initView reads it and copies it
 * into the arguments of the project and statistics fragments before the first one is shown; the
 * person fragment gets no arguments. Each fragment is created lazily once and reused, so switching
 * tabs puts the same instance back into the container.
 */
package com.zalvodex.guorentong.myapplication.mine.managementend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity

class ManagementendHomeMainActivity : CommonBaseActivity() {

    /**
     * Backs findCachedView. Only views that were found are stored, and clearViewCache empties it.
     */
    private val viewCache55 = mutableMapOf<Int, View>()

    private val projectFragment: Fragment by lazy { MgtEndProjectFragment() }

    private val statisticsFragment: Fragment by lazy { MgtEndStatisticsFragment() }

    private val personFragment: Fragment by lazy { MgtEndPersonFragment() }

    private lateinit var fragmentManager: FragmentManager

    private lateinit var orgId: String

    private fun showFragment(fragment: Fragment) {
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, fragment)
        transaction.commit()
    }

    override fun initView() {
        // If the extra is absent, an empty string is used.
        orgId = intent.getStringExtra("orgId")?:""
        // This is the first access, so the lazy delegate creates the project fragment here.
        projectFragment.attachOrgId(orgId)
        statisticsFragment.attachOrgId(orgId)
        fragmentManager = supportFragmentManager
        // The project tab is shown at once, without waiting for a checked-change event.
        showFragment(projectFragment)
        (findCachedView(R.id.rg_navigation_mh) as RadioGroup).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_project -> showFragment(projectFragment)
                R.id.rb_statistics -> showFragment(statisticsFragment)
                R.id.rb_person -> showFragment(personFragment)
            }
            // Tracking runs on every checked change, including ids not matched above.
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId)
        }

    }

    override fun initData() {
    }

    override fun initListeners() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // findCachedView searches this layout. Without it, lookups return null and the RadioGroup
        // cast in initView fails.
        setContentView(R.layout.activity_managementend_home_main)

    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 将 orgId 作为参数传给 Fragment
     */
    fun Fragment.attachOrgId(orgId: String) {
        // Builds a new bundle, so any arguments the fragment already had are replaced, not merged.
        val bundle = Bundle()
        bundle.putString("orgId", orgId)
        arguments = bundle
    }

    override fun clearViewCache() {
        viewCache55.clear()
    }

    /**
     * 从缓存中获取 View，如果缓存没有则从 Activity 中查找并缓存
     */
    override fun findCachedView(viewId: Int): View? {
        // A null lookup result is not cached, so a missing id is searched for again on each call.
        return viewCache55[viewId] ?: findViewById<View?>(viewId)?.apply {
            viewCache55[viewId] = this
        }
    }
    companion object {
        fun start(context: Context, orgId: String) {
            val intent = Intent(context, ManagementendHomeMainActivity::class.java)
            // This key must match the one initView reads.
            intent.putExtra("orgId", orgId)
            context.startActivity(intent)
        }
    }
}
