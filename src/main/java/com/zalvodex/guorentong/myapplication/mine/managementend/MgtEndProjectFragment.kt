/*
 * Hosts the management-side project list as four tabbed pages bound to one ViewPager, each a list
 * fragment for the same org id. initViews fits the title bar to the status bar and builds the
 * pages. The back icon finishes the host activity behind the same 800 ms click guard.
 */
package com.zalvodex.guorentong.myapplication.mine.managementend

import android.view.View
import android.widget.Checkable
import androidx.fragment.app.Fragment
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import app.util.StatusBarHelper
import kotlinx.android.synthetic.main.fragment_project.*

class MgtEndProjectFragment : CommonBaseFragment() {

    override fun getContentLayoutId(): Int = R.layout.fragment_project

    override fun initViews() {
        StatusBarHelper.fitStatusBar(activity, clTitle)
        initPages()
    }

    override fun initListeners() {
        val backView: View = backIv
        // ignore repeated clicks within 800 ms
        backView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - backView.getLastClickTime() > 800L || backView is Checkable) {
                backView.setLastClickTime(currentTimeMillis)
                activity?.finish()
            }
        }
    }

    override fun initData() {
    }

    // Set from the arguments inside initPages; reading it before that throws because it is
    // lateinit.
    lateinit var orgId: String
    private fun initPages() {
        // requireArguments throws if the fragment was created without arguments; a missing orgId
        // key becomes an empty string.
        val bundleOf = requireArguments()
        orgId = bundleOf.getString("orgId")?:""
        val fragments = ArrayList<Fragment>().apply {
            // The pages differ only in their second argument: empty, then "0", "1" and "2". They
            // are paired by position with the entries of the title array.
            add(MgtEndProjectListFragment.newInstance(orgId,""))
            add(MgtEndProjectListFragment.newInstance(orgId,"0"))
            add(MgtEndProjectListFragment.newInstance(orgId,"1"))
            add(MgtEndProjectListFragment.newInstance(orgId,"2"))
        }
        val arrays = resources.getStringArray(R.array.mgt_end_project_title)
        val adapter = MgtEndProjectVpAdapter(childFragmentManager, fragments, arrays)
        vp_project.adapter = adapter
        sl_tab_mh.setViewPager(vp_project)
    }

}
