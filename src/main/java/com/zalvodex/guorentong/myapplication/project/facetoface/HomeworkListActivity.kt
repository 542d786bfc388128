/*
 * Shows a paged list of face-to-face homework for one class course, and lets the user open an
 * item, withdraw a submission or read why it was returned. initData reads the intent extras into a
 * query string. onStart sends that string with the list URL to HomeworkListViewModel, which binds
 * each page into the swipe-refresh list; pull-to-refresh and load-more also go through that view
 * model. A withdrawal saves the item's taskMemberId and opens a confirm dialog that takes this
 * activity as its callback. onHide then sends the cancel request through
 * RevocationHomeworkViewModel, and a successful result reloads the list through onRetry.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.keyboard.KeyboardCallbacks
import app.util.ApiUrls
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.TeamProjectHomeworkListResponseData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.examination.TwoConfirmBottomSheetDialogFragment
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.HomeworkListViewModel
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.RevocationHomeworkViewModel
import com.zalvodex.guorentong.myapplication.project.homework.BackReasonBottomSheetDialogFragment
import kotlinx.android.synthetic.main.fragment_face_homework_list.*

class HomeworkListActivity : CommonBaseActivity(), KeyboardCallbacks {

    // Created on first access and scoped to this activity, so later reads reuse the same instance
    // and its LiveData.
    private val homeworkListViewModel: HomeworkListViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(HomeworkListViewModel::class.java)
    }

    private val revocationHomeworkViewModel: RevocationHomeworkViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(RevocationHomeworkViewModel::class.java)
    }

    // Built in initData and read by onStart and onRetry; reading it before initData has run throws
    // UninitializedPropertyAccessException.
    lateinit var params: String
    // Created in initView; initListeners and the message observer both use it, so initView must
    // run first.
    lateinit var adapter: FaceHomeworkListAdapter
    private var backReasonDialog: BackReasonBottomSheetDialogFragment? = null
    // Set on every onStart; onRetry reuses the last value.
    private var faceHomeworkListUrl = ""
    private var classesId = ""  // 班级id
    private var projectId = ""  // 项目id
    private var className = ""  // 班级名字
    private var courseId = ""  // 课程id
    private var classCourseId = ""  // 课程id
    // Keeps the item picked for withdrawal between the tap and the confirmation that triggers
    // onHide; it is empty if the item had no id.
    private var taskMemberId = ""
    // Fixed type sent in the query string and handed to the adapter.
    private var taskType = "3"

    /**
     *  显示 两个确定按钮的dialog
     */
    private fun showTwoConfirmDialog() {
        // Registers this activity as the dialog's callback.
        twoConfirmDialog = TwoConfirmBottomSheetDialogFragment.newInstance(28)
        twoConfirmDialog?.setCallback(this)
        twoConfirmDialog?.show(supportFragmentManager, "Dialog")
    }
    private var twoConfirmDialog: TwoConfirmBottomSheetDialogFragment? = null

    override fun onShow() {}

    override fun onReset() {}

    // Cancels the homework saved by the withdraw click; the revocation observers in initData
    // report the outcome.
    override fun onHide() {
        val revocationHomeworkUrl = ApiUrls.getInstance().revocationHomeworkUrl(this)
        revocationHomeworkViewModel.requestHomeworkCancel(revocationHomeworkUrl, taskMemberId)
    }


    override fun initListeners() {

        adapter.setOnItemClickListener(object : FaceHomeworkListAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, item: TeamProjectHomeworkListResponseData?, position: Int) {

                when (view?.getId()) {

                    R.id.tvBigOperator -> {
                        if (item != null) {
                            // Null statuses become -1, so they match none of the submitted cases
                            // below.
                            val submitStatus = item.submitStatus?:-1
                            val reviewStatus = item.reviewStatus?:-1
                            // A submitted item whose review state is 0, 1 or 3 opens the detail
                            // page whatever its homeworkState. For example, submitStatus 1 with
                            // reviewStatus 2 falls through to the homeworkState checks, and a
                            // homeworkState other than 0, 1 or 2 does nothing.
                            if(submitStatus==1 && (reviewStatus==0 || reviewStatus==1 || reviewStatus==3)){
                                FaceHomeworkDescActivity.start(
                                    this@HomeworkListActivity,
                                    item.taskMemberId,
                                    item.taskTemplateId,
                                    projectId,
                                    classesId,
                                    className,
                                    item.courseId,
                                    item.courseName,
                                    item.submitStatus?:-1,
                                    item.reviewStatus?:-1,
                                    item.viewFlag
                                )
                            }else if(item.homeworkState==0){
                                // 0-未开始
                                CommonUtils.showToast(this@HomeworkListActivity, "作业时间未开始")
                            }else if(item.homeworkState==1){
                                //1-进行中
                                FaceHomeworkDescActivity.start(
                                    this@HomeworkListActivity,
                                    item.taskMemberId,
                                    item.taskTemplateId,
                                    projectId,
                                    classesId,
                                    className,
                                    item.courseId,
                                    item.courseName,
                                    item.submitStatus?:-1,
                                    item.reviewStatus?:-1,
                                    item.viewFlag
                                )
                            }else if(item.homeworkState==2){
                                //2-已结束
                                CommonUtils.showToast(this@HomeworkListActivity, "作业时间已过期")
                            }
                        }
                    }
                    // 撤回作业
                    R.id.tvWithdraw ->{
                        // Saved before the dialog opens, because the confirmation reaches onHide
                        // without the item.
                        taskMemberId = item?.taskMemberId ?: ""
                        showTwoConfirmDialog()
                    }
                    // 退回原因
                    R.id.tvSmallOperator ->{
                        // A missing return reason is shown as an empty text.
                        backReasonDialog = BackReasonBottomSheetDialogFragment.newInstance(
                            item?.returnReason ?: ""
                        )
                        backReasonDialog?.show(supportFragmentManager, "Dialog")
                    }
                }
            }
        })
    }


    override fun initData() {
        classesId = intent.getStringExtra("classesId") ?: ""
        className = intent.getStringExtra("className") ?: ""
        projectId = intent.getStringExtra("projectID") ?: ""
        courseId = intent.getStringExtra("courseId") ?: ""
        classCourseId = intent.getStringExtra("classCourseId") ?: ""
        // For example, member 42 and classCourseId 7 give
        // "memberId=42&classCourseId=7&taskType=3".
        params = "memberId=" + User.getInstance().getId(this) +
                "&classCourseId=$classCourseId&taskType=$taskType"

        homeworkListViewModel.commonState.observeState(this, this)
        //数据请求相关
        homeworkListViewModel.listLiveData.observe(this, Observer {
            if (it == null) return@Observer
            // Swipe refresh stays disabled from initView until the first page arrives; each result
            // also stops the spinner.
            rvFaceHomework.setSwipeFlag(true)
            rvFaceHomework.setRefreshing(false)
            homeworkListViewModel.bindListResult(rvFaceHomework, it)
            if (it.list?.isEmpty()==true)
            {
            }
        })
        // Any message, whatever its content, stops refreshing and switches the footer to state 3;
        // the text itself is not displayed.
        homeworkListViewModel.messageLiveData.observe(this, Observer {

                rvFaceHomework.setRefreshing(false)
                adapter.setFooterState(3)
        })
        /**
         *  撤回作业的监听
         */
        revocationHomeworkViewModel.commonState.observeState(this, this)
        revocationHomeworkViewModel.getRevocationResult().observe(this, Observer {
            if (it == null) return@Observer
            // A null success counts as failure.
            if (it.success == true) {
                onRetry()
                CommonUtils.showToast(this, "已撤回")
            } else {
                CommonUtils.showToast(this, "撤回失败")
            }
        })

        // A request error gets the same failure toast as an unsuccessful result.
        revocationHomeworkViewModel.getRevocationError().observe(this, Observer {
            if (it == null) return@Observer
            CommonUtils.showToast(this, "撤回失败")
        })

    }


    override fun initView() {
        showTitleLayout(
            resources.getString(R.string.homework),
            showLine = true,
            isPaste = true
        )
        adapter = FaceHomeworkListAdapter(this, taskType, mutableListOf())
        // Disabled until the first list result arrives, so the user cannot pull to refresh before
        // any data has loaded.
        rvFaceHomework.setSwipeFlag(false)
        rvFaceHomework.setAdapter(adapter)
        rvFaceHomework.setOnSwipeRefreshListener { homeworkListViewModel.refreshPage() }
        //加载更多
        rvFaceHomework.setOnLoadMoreListener { requestCount, position ->
            homeworkListViewModel.loadNextPage()
        }
    }

    override fun onRetry() {
        super.onRetry()
        // Reloads from the first page with the saved URL and query string, for example after a
        // withdrawal succeeds.
        homeworkListViewModel.loadUrlWithData(faceHomeworkListUrl, params)
    }


    companion object {
        /**
         * The extra keys must match the ones initData reads, including the capitalised
         * "projectID".
         */
        fun start(
            context: Activity,
            classesId: String,
            className: String?,
            projectId: String?,
            courseId: String?,
            classCourseId: String?
        ) {
            val intent = Intent(context, HomeworkListActivity::class.java)
            intent.putExtra("classesId", classesId)
            intent.putExtra("className", className)
            intent.putExtra("projectID", projectId)
            intent.putExtra("courseId", courseId)
            intent.putExtra("classCourseId", classCourseId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_face_homework_list)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Reloading on every onStart refreshes the list when the user returns from the detail
        // page.
        faceHomeworkListUrl = ApiUrls.getInstance().faceHomeworkListUrl(this)
        homeworkListViewModel.loadUrlWithData(faceHomeworkListUrl, params)
    }

    override fun onStop() {
        super.onStop()
        // Drops any requests still in flight; the next onStart loads again.
        homeworkListViewModel.clearDisposables()
    }
}
