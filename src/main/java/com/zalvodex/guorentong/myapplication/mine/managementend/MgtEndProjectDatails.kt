/*
 * Shows one management-side project. start puts an org id and an optional project record into the
 * launching Intent, and initData reads both back, fills the header views through bindProject, then
 * builds a two-page ViewPager of information and statistics fragments tied to a tab strip. The
 * project and orgId fields carry state between these steps, so bindProject and initViewPager only
 * see real values once initData has read the extras. The back icon closes the screen behind an 800
 * ms click guard.
 */
package com.zalvodex.guorentong.myapplication.mine.managementend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import androidx.fragment.app.Fragment
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.MgtEndProjectListData
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import app.util.CommonUtils
import app.util.StatusBarHelper
import kotlinx.android.synthetic.main.activity_mgt_end_project_datails.*

class MgtEndProjectDatails : CommonBaseActivity() {

    companion object Launcher {
        /**
         * The extra keys written here must match the ones initData reads. A null data adds no
         * project extra, so the screen binds no header and passes an empty project id to both
         * pages.
         */
        fun start(context: Context, orgId: String, data: MgtEndProjectListData?) {
            val intent = Intent(context, MgtEndProjectDatails::class.java)
            intent.putExtra("orgId", orgId)
            data?.let {
                intent.putExtra("MgtEndProjectListData", it)
            }
            context.startActivity(intent)
        }
    }

    var project: MgtEndProjectListData? = null
    var orgId: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mgt_end_project_datails)
    }

    override fun initView() {
        StatusBarHelper.fitStatusBar(this, clTitle)
    }

    override fun initListeners() {
        val backView: View = backIv
        // ignore repeated clicks within 800 ms
        backView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // A click passes when more than 800 ms have elapsed since the last accepted one, and
            // always passes when the view is Checkable. For example, a last click at 1000 and a
            // new one at 1500 gives 500, so the second click is dropped.
            if (currentTimeMillis - backView.getLastClickTime() > 800L || backView is Checkable) {
                backView.setLastClickTime(currentTimeMillis)
                finish()
            }
        }
    }

    override fun initData() {
        orgId = intent.getStringExtra("orgId") ?: ""
        project = intent.getParcelableExtra<MgtEndProjectListData>("MgtEndProjectListData")
        bindProject(project)
        initViewPager()

    }

    private fun initViewPager() {
        // Both fragments get the same org and project id. The fragment order must line up with the
        // title array, since the adapter pairs them by position.
        val id = project?.id?:""
        val fragments = ArrayList<Fragment>().apply {
            add(MgtEndProjectInformationFragment.newInstance(orgId,id))
            add(MgtEndProjectStatisticsFragment.newInstance(orgId,id))
        }
        val arrays = resources.getStringArray(R.array.mgt_end_project_datails_title)
        val adapter = MgtEndProjectVpAdapter(supportFragmentManager, fragments, arrays)
        vp_mep.adapter = adapter
        sl_tab_mep.setViewPager(vp_mep)
    }

    private fun bindProject(project: MgtEndProjectListData?) {
        project ?: return
        tvTitle.text = project?.name?:""
        ImageLoader.getInstance().loadImage(this, project?.logoImage?:"", imgImage, 1)
        // Codes 1, 2 and 3 map to fixed training-type labels; any other value, including null,
        // falls to the unknown label.
        val trainType = if (project?.trainTypes == "1") {
            "网络培训"
        } else if (project?.trainTypes == "2") {
            "线下培训"
        } else if (project?.trainTypes == "3") {
            "线上线下混合"
        } else {
            "未知"
        }
        tvTrainType.text = trainType

        // A state with no matching branch leaves the tag image as it was.
        when(project?.publishState){
            "0"->imgTag2.setImageResource(R.drawable.icon_status_unpublished)
            "1"->imgTag2.setImageResource(R.drawable.icon_status_published)
            "2"->imgTag2.setImageResource(R.drawable.icon_status_removed)
        }
        when(project?.state){
            "0"->imgTag1.setImageResource(R.drawable.icon_status_not_started)
            "1"->imgTag1.setImageResource(R.drawable.icon_status_in_progress)
            "2"->imgTag1.setImageResource(R.drawable.icon_status_completed)
            "4"->imgTag1.setImageResource(R.drawable.icon_status_project_closed)
            "-1"->imgTag1.setImageResource(R.drawable.icon_status_empty)
        }

        val startTime = project.startTime
        val startTime1: String = CommonUtils.formatDate(startTime!!)
        val endTime = project.endTime
        val endTime1: String = CommonUtils.formatDate(endTime!!)
        tvTime.text = startTime1+"至"+endTime1
    }
}
