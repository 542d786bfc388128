/*
 * Shows one class's course list for a face-to-face project and routes row taps to discussion,
 * live, recording, homework or course-detail screens. newInstance packs four IDs into arguments.
 * onStart reads them back, resolves the list URL and asks CourseListViewModel to load. initViews
 * observes the view model's result and error LiveData, which update the list widget built in
 * initData; that widget's swipe-refresh and load-more gestures call back into the view model.
 * onStop clears the view model's disposables, so each onStart issues a fresh load.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.api.PageResult
import app.util.ApiUrls
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.CourseListData
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.CourseListViewModel
import com.zalvodex.guorentong.myapplication.project.live.ProjectLiveDetailH5Activity2
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.widget.recyclerview.LinearItemDecoration
import kotlinx.android.synthetic.main.fragment_face_my_course_list.*

class FaceMyCourseListFragment :CommonBaseFragment(){
    // Kept so showTaskCheckDialog can dismiss an earlier dialog before it builds a new one.
    private var dialogBuilder: CustomBVideoDialog.Builder? = null
    private var dialog: CustomBVideoDialog? = null
    // Resolved in onStart; onRetry reuses it together with classesId rather than resolving it
    // again.
    var courseListUrl=""
    var classesId=""
    var projectId=""
    var subId=""
    var classesName=""

    // Created lazily with NewInstanceFactory, so CourseListViewModel needs a no-argument
    // constructor; being scoped to this fragment, it survives configuration changes.
    private val viewModel: CourseListViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            CourseListViewModel::class.java
        )
    }
    // Assigned only in initData, and only when activity is non-null; any use before that, as in
    // initListeners or onLoadError, throws UninitializedPropertyAccessException.
    lateinit var adapter: FaceMyCourseListAdapter

    companion object {
        /**
         * These keys must match the ones read in onStart; the subid key is lowercase while the
         * field is subId.
         */
        fun newInstance(classesId: String, projectId: String,subid:String,classesName:String):FaceMyCourseListFragment {
            val args = Bundle()
            args.putString("classesId", classesId)
            args.putString("projectId", projectId)
            args.putString("subid", subid)
            args.putString("classesName", classesName)
            val fragment = FaceMyCourseListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_face_my_course_list
    }

    override fun onRetry() {
        super.onRetry()
        viewModel.loadUrlWithData(courseListUrl, classesId)
    }

    // A null result is ignored. Otherwise swipe-to-refresh, which initData disables, is turned on
    // once a page arrives, the spinner stops, and the view model binds the page into the list.
    private fun onCourseListLoaded(result: PageResult<CourseListData>?) {
        if (result == null) return
        rvFaceMyCourse.setSwipeFlag(true)
        rvFaceMyCourse.setRefreshing(false)
        viewModel.bindListResult(rvFaceMyCourse, result)
    }

    // The error text is not shown; only the refresh spinner stops and the adapter footer is set to
    // state 3.
    private fun onLoadError(error: String?) {
        rvFaceMyCourse.setRefreshing(false)
        adapter.setFooterState(3)
    }

    private fun onRefreshRequested() {
        viewModel.refreshPage()
    }

    private fun onLoadMoreRequested(first: Int, second: Int) {
        viewModel.loadNextPage()
    }

    override fun onStart() {
        super.onStart()
        // Missing arguments fall back to empty strings, so the load still runs, with an empty
        // classesId.
        classesId = arguments?.getString("classesId") ?: ""
        projectId = arguments?.getString("projectId") ?: ""
        subId = arguments?.getString("subid") ?: ""
        classesName = arguments?.getString("classesName") ?: ""
        courseListUrl=ApiUrls.getInstance().courseListUrl(activity)

        // Runs on every start, not only the first, because onStop clears the view model's
        // disposables.
        viewModel.loadUrlWithData(courseListUrl, classesId)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        viewModel.clearDisposables()
    }

    override fun initListeners() {
        adapter.setOnItemClickListener(object : FaceMyCourseListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: CourseListData?, position: Int) {
                val teachWay = data?.teachWay
                val teachType = data?.teachType// (int) TeachType。直播类型。0 录播，1 讨论，2 直播
                val meetLiveType = data?.meetLiveType
                when (view?.getId()) {
                    R.id.tvCreditHoursPrompt -> {
                        data?.let {
                            var taskCondition= it.examineCondition
                            // A null or blank condition gets a default message, so the dialog
                            // never shows an empty condition.
                            if (taskCondition.isNullOrBlank()) {
                                taskCondition = "无考核要求"
                            }
                            showTaskCheckDialog(taskCondition,it.periodRule ?: "")
                        }


                    }
                    R.id.tvItemStudy->{//直播 及直播回放
                        // The study button acts only for teachWay 1; within it, teachType picks
                        // the screen, and any teachType other than 0, 1 or 2 does nothing.
                        if(teachWay==1){
                            val meetLiveId = data?.meetLiveId
                            when(teachType) {
                                1->{ //讨论
                                    // A discussion needs a meeting ID; without one, a toast says
                                    // the meeting was deleted.
                                    if (meetLiveId.isNullOrBlank()) {
                                        CommonUtils.showToast(
                                            context,
                                            "该会议已被删除，无法进入"
                                        )
                                    } else {
                                        // context becomes null once the fragment is detached, so
                                        // it is captured and checked before the activity is
                                        // started.
                                        val context=context
                                        if(null!=context){
                                            FaceProjectDiscussDetailH5Activity.start(
                                                context,meetLiveId,
                                                projectId,
                                                FaceProjectDiscussDetailH5Activity.TYPE_ONE
                                            )
                                        }

                                    }
                                }
                                2->{//直播
                                    val context=context
                                    if(null!=context){
                                        // meetLiveId is passed as is, possibly null, and the other
                                        // optional arguments are left null.
                                        ProjectLiveDetailH5Activity2.startActivity(context, meetLiveId,null,  null, null, null, null, 57)
                                    }

                                }
                                0->{//直播回放
                                    Html5CurrencyActivity.launchWithUrl(
                                        activity,
                                        com.zalvodex.guorentong.myapplication.R.string.recording_class,
                                        data?.recordUrl
                                    )
                                }
                            }
                        }
                    }
                    R.id.tvItemHomework->{//跳转作业列表 作业列表需要的参数 班级id,课程id,即id
                        if(data!=null){
                            // Combines this fragment's class ID, class name and subId with the
                            // tapped row's courseId and id.
                            activity?.let {
                                val aid= data.courseId
                                val id= data.id
                                HomeworkListActivity.start(it,classesId,classesName,subId,aid,id)
                            }

                        }
                    }
                    2131297232->{
                        // This branch acts only for teachWay 0, and only when the row id is
                        // non-null and non-blank.
                        if(teachWay==0){
                            val id= data?.id
                            if(null!=id){
                                if (!id.isBlank()) {
                                    context?.let {
                                        MyCourseDescActivity.launch(
                                            it, id
                                        )
                                    }
                                }

                            }
                        }
                    }

                }

            }
        }
        )

    }

    // Replaces any open task dialog with a new one. Its message fills the two placeholders of the
    // homewor_projectk_task_check string with the conditions and the period rule. Back presses and
    // outside touches cannot cancel it, so only the button closes it.
    fun showTaskCheckDialog(examineConditions:String?,periodRule:String?) {
        if (dialog != null) {
            dialog!!.dismiss()
        }
        dialogBuilder = CustomBVideoDialog.Builder(activity)
        dialogBuilder!!.setTitle("")
        dialogBuilder!!.setMessage(String.format(getString(com.zalvodex.guorentong.myapplication.R.string.homewor_projectk_task_check),examineConditions,periodRule))
        dialogBuilder!!.setPositiveButton(
            getString(com.zalvodex.guorentong.myapplication.R.string.knows)
        ) { dialog, which -> dialog.dismiss() }
        dialogBuilder!!.setHideTitle(true)
        dialogBuilder!!.setMessageGravity(Gravity.START)
        dialog = dialogBuilder!!.create(1)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        dialog?.show()
    }
    override fun initData() {
        activity?.let {
            adapter= FaceMyCourseListAdapter(it, mutableListOf())
            // Swipe refresh stays off until onCourseListLoaded delivers a page.
            it.rvFaceMyCourse.setSwipeFlag(false)
            it.rvFaceMyCourse.setAdapter(adapter)
            val itemDecoration = LinearItemDecoration(it)
                .color(it.resources.getColor(com.zalvodex.guorentong.myapplication.R.color.color_d8d8d8))
                .dividerHeight(it.resources.getDimensionPixelSize(com.zalvodex.guorentong.myapplication.R.dimen.dp_0_5))
                .showLastLine(false)
            it.rvFaceMyCourse.addItemDecoration(itemDecoration)
            // Both gestures only forward to the view model; results come back through the
            // observers set in initViews.
            it.rvFaceMyCourse.setOnSwipeRefreshListener {
                onRefreshRequested()
            }
            it.rvFaceMyCourse.setOnLoadMoreListener { first, second ->
                onLoadMoreRequested(
                    first,
                    second
                )
            }
        }

    }

    override fun initViews() {
        // Observed with the fragment as owner, so results are delivered only while it is at least
        // started, which matches the load issued in onStart.
        viewModel.commonState.observeStates(this, this)
        viewModel.getCourseListResult().observe(this) { result -> onCourseListLoaded(result) }
        viewModel.getCourseListError().observe(this) { error -> onLoadError(error) }

    }
}
