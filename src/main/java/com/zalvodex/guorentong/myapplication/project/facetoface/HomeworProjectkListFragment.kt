/*
 * Shows one class's face-to-face homework as a paged list and lets the user open an item, withdraw
 * a submission, or read why it was returned. newInstance puts the class id, class name and project
 * id into the arguments. initViews reads them, builds the query string and subscribes to both view
 * models. initData creates the adapter and wires the list's paging gestures. onStart loads the
 * first page, and results flow back through onListLoaded into the adapter. A withdrawal stores the
 * item's taskMemberId, asks for confirmation, sends the request from onHide, and reloads the list
 * on success.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.api.ApiResponse
import app.api.PageResult
import app.keyboard.KeyboardCallbacks
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.EventBusUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.TeamProjectHomeworkListResponseData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.examination.TwoConfirmBottomSheetDialogFragment
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.HomeworkListViewModel
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.RevocationHomeworkViewModel
import com.zalvodex.guorentong.myapplication.project.homework.BackReasonBottomSheetDialogFragment
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView
import kotlinx.android.synthetic.main.fragment_face_homework_list.*

/**
 *
 * 面授作业列表
 *
 */
class HomeworProjectkListFragment : CommonBaseFragment(), KeyboardCallbacks {

    // Lateinit and assigned only in initData, and only when an activity is attached, so
    // initListeners and onLoadFailed must run after that or they throw.
    private lateinit var mAdapter: FaceHomeworkListAdapter
    // Kept so that showBVideoDialog can dismiss any open dialog before building a new one.
    private var videoDialog: CustomBVideoDialog? = null
    private var videoDialogBuilder: CustomBVideoDialog.Builder? = null

    // Built once in initViews and reused unchanged by onStart and onRetry.
    private lateinit var params: String
    // Set in onStart; onRetry reuses the last value.
    private var listUrl = ""
    // Argument values default to an empty string when the key is missing; they are forwarded
    // unchanged to FaceHomeworkDescActivity.
    private var classId = ""
    private var className = ""
    private var projectId = ""

    //任务类型
    private var taskType = "1"


    // Lazily created and scoped to this fragment; NewInstanceFactory requires the view model to
    // have a no-argument constructor.
    private val homeworkListViewModel by lazy {
        ViewModelProvider(this,
            ViewModelProvider.NewInstanceFactory()
        ).get(HomeworkListViewModel::class.java)
    }


    // A separate view model so the withdrawal result and error streams stay apart from list
    // loading.
    private val revocationViewModel by lazy { ViewModelProvider(this,
        ViewModelProvider.NewInstanceFactory()
    ).get(RevocationHomeworkViewModel::class.java) }

    override fun initViews() {
        // These keys must match the ones written in newInstance.
        classId = arguments?.getString("classesId") ?: ""
        className = arguments?.getString("className") ?: ""
        projectId = arguments?.getString("projectId") ?: ""
        // For example, user id 7 and classId c1 give "memberId=7&classId=c1&taskType=1".
        params = "memberId=${User.getInstance().getId(context)}&classId=$classId&taskType=$taskType"

        homeworkListViewModel.commonState.observeStates(this, this)

        // Both observers use the fragment as lifecycle owner, so callbacks arrive only while it is
        // started.
        homeworkListViewModel.listLiveData.observe(this) { page -> onListLoaded(page) }
        homeworkListViewModel.messageLiveData.observe(this) { error -> onLoadFailed(error) }

        // 绑定撤回作业 ViewModel 的回调
        revocationViewModel.commonState.observeStates(this, this)
        revocationViewModel.getRevocationResult().observe(this) { resp -> onRevokeResult(resp) }
        revocationViewModel.getRevocationError().observe(this) { error -> onRevokeError(error) }
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning from the detail screen reloads the list from its first
        // page.
        listUrl = ApiUrls.getInstance().faceHomeworkListUrl(activity)
        // 使用 ViewModel 发起首屏加载
        homeworkListViewModel.loadUrlWithData(listUrl, params)
    }

    override fun onStop() {
        super.onStop()
        // Paired with onStart, which begins a fresh load each time the fragment becomes visible.
        homeworkListViewModel.clearDisposables()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_face_homework_list
    }


    override fun initListeners() {
        // A single listener serves the whole row, and the tapped child's view id selects the
        // action.
        mAdapter.setOnItemClickListener(object : FaceHomeworkListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: TeamProjectHomeworkListResponseData?, position: Int) {

                when (view?.id) {
                    R.id.item_homework_view -> showBVideoDialog()

                    R.id.tvWithdraw -> {
                        // Saved in a field because the confirmation callback onHide receives no
                        // item data.
                        taskMemberId = data?.taskMemberId ?: ""
                        showConfirmDialog()
                    }

                    R.id.tvSmallOperator -> {
                        backReasonDialog = BackReasonBottomSheetDialogFragment.newInstance(
                            data?.returnReason ?: ""
                        )
                        backReasonDialog?.show(childFragmentManager, "Dialog")
                    }

                    R.id.tvBigOperator -> {
                        if (data != null) {
                            if (activity != null) {
                                // Missing statuses become -1, so they match neither submitted
                                // branch and fall through to the homeworkState checks.
                                val reviewStatus = data.reviewStatus?: -1
                                val submitStatus = data.submitStatus ?: -1
                                // A submitted item with reviewStatus 0 or 1 opens the detail
                                // screen whatever its homeworkState. Otherwise, homeworkState 0
                                // shows a not-started toast, 1 opens the detail screen and 2 shows
                                // an expired toast. Any other value does nothing. For example,
                                // submitStatus 1 with reviewStatus 2 and homeworkState 2 shows the
                                // expired toast.
                                if (submitStatus == 1 && reviewStatus == 0) {
                                    FaceHomeworkDescActivity.start(
                                        activity!!,
                                        data.taskMemberId,
                                        data.taskTemplateId,
                                        projectId,
                                        classId,
                                        className,
                                        data.courseId,
                                        data.courseName,
                                        submitStatus,
                                        reviewStatus,
                                        data.viewFlag
                                    )

                                } else if (submitStatus == 1 && reviewStatus == 1) {
                                    FaceHomeworkDescActivity.start(
                                        activity!!,
                                        data.taskMemberId,
                                        data.taskTemplateId,
                                        projectId,
                                        classId,
                                        className,
                                        data.courseId,
                                        data.courseName,
                                        submitStatus,
                                        reviewStatus,
                                        data.viewFlag
                                    )
                                } else if (data.homeworkState == 0) {
                                    CommonUtils.showToast(activity, "作业时间未开始")
                                } else if (data.homeworkState == 1) {
                                    FaceHomeworkDescActivity.start(
                                        activity!!,
                                        data.taskMemberId,
                                        data.taskTemplateId,
                                        projectId,
                                        classId,
                                        className,
                                        data.courseId,
                                        data.courseName,
                                        submitStatus,
                                        reviewStatus,
                                        data.viewFlag
                                    )
                                } else if (data.homeworkState == 2) {
                                    CommonUtils.showToast(activity, "作业时间已过期")
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    override fun initData() {
        val act = activity
        if (act != null) {
            // Starts with an empty mutable list; rows arrive through bindListResult in
            // onListLoaded.
            mAdapter = FaceHomeworkListAdapter(
                act,
                taskType,
                emptyList<TeamProjectHomeworkListResponseData>().toMutableList()
            )
            val rvFaceHomework = act.findViewById<SwipeRecyclerView>(R.id.rvFaceHomework)
            // Swiping stays off until the first page arrives; onListLoaded turns it back on.
            rvFaceHomework.setSwipeFlag(false)
            rvFaceHomework.setAdapter(mAdapter)
            // Pull-to-refresh and load-more leave paging state to the view model.
            act.findViewById<SwipeRecyclerView>(R.id.rvFaceHomework)
                .setOnSwipeRefreshListener { homeworkListViewModel.refreshPage() }
            act.findViewById<SwipeRecyclerView>(R.id.rvFaceHomework)
                .setOnLoadMoreListener { _, _ -> homeworkListViewModel.loadNextPage() }
        }
    }

    override fun onRetry() {
        super.onRetry()
        // Repeats the first-page load with the saved URL and params; the successful withdrawal
        // path also calls this.
        homeworkListViewModel.loadUrlWithData(listUrl, params)
    }


    // 显示视频对话框
    private fun showBVideoDialog() {
        // Prevents two stacked dialogs when the item is tapped again.
        videoDialog?.dismiss()
        videoDialogBuilder = CustomBVideoDialog.Builder(activity)
        videoDialogBuilder?.run {
            // The message comes from a string resource formatted with fixed arguments.
            setTitle("").setMessage(
                String.format(
                    getString(R.string.homewor_projectk_task_check),
                    (88),
                    ("10086")
                )
            )
            setPositiveButton(getString(R.string.knows)) { dialog, which -> dialog.dismiss() }
            setHideTitle(true) // 隐藏标题栏
            setMessageGravity(Gravity.START)
        }
        videoDialog = videoDialogBuilder?.create(1)
        videoDialog?.run {
            // The dialog cannot be closed by an outside tap or the back key, so only the positive
            // button dismisses it.
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            show()
        }
    }


    /**
     * 展示作业退回原因弹窗
     */
    private var backReasonDialog: BackReasonBottomSheetDialogFragment? = null

    private fun onListLoaded(page: PageResult<TeamProjectHomeworkListResponseData>?) {
        if (page == null) return
        // Swiping is re-enabled and the refresh spinner stopped before the page is bound.
        rvFaceHomework.setSwipeFlag(true)
        rvFaceHomework.setRefreshing(false)
        homeworkListViewModel.bindListResult(rvFaceHomework, page)
        val list = page.list
        // Posts an event with code 42 whenever a delivered page has a null or empty list, not only
        // on the first page.
        if (list == null || list.isEmpty()) {
            EventBusUtils.postEvent(EventMessage<Any>(42))
        }
    }

    private fun onLoadFailed(message: String?) {
        // The error text is ignored; the spinner stops and the adapter footer is set to state 3.
        rvFaceHomework.setRefreshing(false)
        mAdapter.setFooterState(3)
    }


    private fun onRevokeResult(resp: ApiResponse?) {
        if (resp == null) return
        // A null success flag counts as failure.
        val success = resp.success == true
        val msg = resp.message
        if (success) {
            // Reloads the list so the withdrawn item's new status appears.
            onRetry()
            CommonUtils.showToast(activity, "已撤回")
        } else {
            CommonUtils.showToast(activity, "撤回失败")
        }
    }

    private fun onRevokeError(error: String?) {
        // Null errors are skipped so that no toast appears for them.
        if (error == null) return
        CommonUtils.showToast(activity, "撤回失败")
    }


    /**
     *
     * 撤回作业确认弹窗
     *
     */
    private var confirmDialog: TwoConfirmBottomSheetDialogFragment? = null

    // Written by the withdraw click and read by onHide.
    private var taskMemberId = ""

    private fun showConfirmDialog() {
        // The fragment registers itself as the dialog callback, so the KeyboardCallbacks methods
        // below receive the dialog's events.
        confirmDialog = TwoConfirmBottomSheetDialogFragment.newInstance(28)
        confirmDialog?.setCallback(this)
        confirmDialog?.show(childFragmentManager, "Dialog")
    }

    /**
     *
     *  撤回作业确认弹窗回调
     *
     * */
    override fun onShow() {
    }


    // Sends the withdrawal for the taskMemberId stored by the most recent withdraw click.
    override fun onHide() {
        // 使用 ViewModel 发起撤回
        val url = ApiUrls.getInstance().revocationHomeworkUrl(activity)
        revocationViewModel.requestHomeworkCancel(url, taskMemberId)
    }

    override fun onReset() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * subid is stored under the "projectId" key, which initViews reads back.
         */
        fun newInstance(classesId: String, className: String, subid: String): HomeworProjectkListFragment {
            val args = Bundle()
            args.putString("classesId", classesId)
            args.putString("className", className)
            args.putString("projectId", subid)

            val fragment = HomeworProjectkListFragment()
            fragment.arguments = args
            return fragment
        }
    }


}
