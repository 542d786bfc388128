/*
 * Shows the course-hour requirement and the user's progress for an open course. It reads this from
 * the config LiveData of an OpenCourseConfigViewModel scoped to the host activity. The fragment
 * triggers no loading itself. Each non-null config emission picks one of two panels. If hours are
 * configured, it shows the totals and progress. Otherwise it shows a note that the teacher has not
 * published a requirement.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.util.LogUtils2
import app.util.text.TextUtilsKt.formatDuration
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import kotlinx.android.synthetic.main.fragment_open_course_require_and_situation.*

class OpenCourseRequireAndSituationFragment : CommonBaseFragment() {

    private val viewModel by lazy {
        ViewModelProvider(
            activity as OpenCourseStudyActivity,
            ViewModelProvider.NewInstanceFactory()
        ).get(OpenCourseConfigViewModel::class.java)
    }
    private var openCourseId: String?=null

    companion object {
        fun newInstance(openCourseId: String): OpenCourseRequireAndSituationFragment {
            val bundle = Bundle()
            bundle.putString("openCourseId", openCourseId)

            return OpenCourseRequireAndSituationFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun initViews() {

        openCourseId = arguments?.getString("openCourseId")

        // The fragment itself is the lifecycle owner, so updates stop once it is destroyed.
        viewModel.config.observe(this,{ res->
            if (res==null) return@observe
            LogUtils2.e("OpenCourseRequireAndSituationFragment","mOpenCourseConfigViewModel.getOpenCourseConfigLD")
            val resData = res.data

            // A missing response body or field counts as 1, so the not-configured panel is shown.
            val classHourConfig = resData?.classHourConfig?: 1//0表示配置了学时，1表示没配置
            if(classHourConfig==0){
                clCloseConfig.visibility=View.GONE
                clOpenConfig.visibility=View.VISIBLE

                // A missing classHour renders as 0, e.g. "课程总学时:0学时".
                tvRequireHour.text="课程总学时:${resData?.classHour?:0}学时"

                // Missing durations become 0L before formatDuration. Each value is converted to
                // Long first.
                val finishDuration = resData?.finishDuration?.toLong()?:0L
                tvFinishedTime.text = "已完成课程时长：" + formatDuration(finishDuration)
                val remainDuration = resData?.remainDuration?.toLong()?:0L
                tvUnFinishedTime.text = "未完成课程时长：" + formatDuration(remainDuration)

                val userHour = resData?.userHour?:0
                // Only a positive hour count is printed. Zero or a missing value shows 无.
                tvGetStudyHour.text = "所获学时：" + (if (userHour > 0) userHour.toString() else "无")

            }else{
                clCloseConfig.visibility=View.VISIBLE
                clOpenConfig.visibility=View.GONE
                tvCloseConfigTips.text="老师没有发布课程要求"
            }
        })
    }

    override fun initListeners() {
    }

    // Nothing is requested here. Content arrives only through the config observer registered in
    // initViews.
    override fun initData() {
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_open_course_require_and_situation
    }
}
