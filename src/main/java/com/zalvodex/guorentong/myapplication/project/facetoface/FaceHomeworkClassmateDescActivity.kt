/*
 * Shows one classmate's homework details for a face-to-face class and lets the user jump to their
 * own homework. A caller launches the screen through start, which packs ids and status codes into
 * intent extras. initData reads them back into fields, subscribes to the view model and asks it to
 * load the record for the task member id. When a record arrives, onHomeworkLoaded overwrites
 * fields with the server values and puts a description fragment into the container, and the 我的作业
 * button forwards the current field values to FaceHomeworkDescActivity.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.util.ApiUrls
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkDescData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.FaceHomeworkDescViewModel

/**
 * 作业-同班同学
 */
class FaceHomeworkClassmateDescActivity : CommonBaseActivity() {
    companion object {
        /**
         * Every value goes in as an intent extra, and each key, including the spelling
         * homeworkYemplateId, must match the key read in initData or the value arrives as empty or
         * -1.
         */
        fun start(
            context: Activity, homeworkUserId: String?,
            homeworkTemplateId: String?, projectId: String?, classId: String?,
            className: String?, courseId: String?, courseName: String?,
            submitStatus: Int, reviewState: Int, viewFlag: Int, task_member_id: String?
        ) {
            val intent = Intent(context, FaceHomeworkClassmateDescActivity::class.java)
            intent.putExtra("homeworkUserId", homeworkUserId)
            intent.putExtra("homeworkYemplateId", homeworkTemplateId)
            intent.putExtra("projectID", projectId)
            intent.putExtra("classesId", classId)
            intent.putExtra("className", className)
            intent.putExtra("courseId", courseId)
            intent.putExtra("courseName", courseName)
            intent.putExtra("submitStatus", submitStatus)
            intent.putExtra("reviewState", reviewState)
            intent.putExtra("viewFlag", viewFlag)
            intent.putExtra("task_member_id", task_member_id)
            context.startActivity(intent)
        }
    }

    private var homeworkData: FaceHomeworkDescData? = null
    /**
     * A value of -1 in these status fields means the extra was missing, because initData reads
     * ints with -1 as the fallback.
     */
    private var reviewState = -1
    private var viewFlag = -1
    /**
     * Held as text, and onHomeworkLoaded falls back to "0" when the record has no score.
     */
    private var score = "0"

    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            FaceHomeworkDescViewModel::class.java
        )
    }
    private var classCourseId = "" // 我的课程ID
    private var reviewResult = "" // 批阅结果
    private var comment = "" //评语
    private var submitStatus = -1 // 提交状态
    private var courseName = "" // 课程名称
    private var courseId = "" // 课程ID
    private var className = "" // 班级名称
    private var classId = "" // 班级ID
    private var projectId = "" // 项目ID
    private var userName = ""// 登录用户名称
    private var homeworkTemplateId = ""
    private var homeworkUserId = ""
    private var taskMemberId = ""

    /**
     * Picks a display name in order: the real name if it is not blank, otherwise the nickname,
     * otherwise the name from getName. For example, a blank real name with the nickname "Li" gives
     * "Li", while a blank real name and a blank nickname fall through to the mobile name.
     */
    private fun getUserName(): String {
        var userName =
            User.getInstance().getNickName(this)
        val realName =
            User.getInstance().getRealName(this)
        val mobileName =
            User.getInstance().getName(this)
        if (!realName.isNullOrBlank()) {
            userName = realName
        } else if (userName.isNullOrBlank()) {
            userName = mobileName
        }
        return userName
    }

    override fun initListeners() {
    }

    override fun onBack() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_homework_classmate_desc)
    }

    override fun initData() {
        homeworkUserId = intent.getStringExtra("homeworkUserId") ?: ""
        homeworkTemplateId = intent.getStringExtra("homeworkYemplateId") ?: ""
        projectId = intent.getStringExtra("projectID") ?: ""
        classId = intent.getStringExtra("classesId") ?: ""
        className = intent.getStringExtra("className") ?: ""
        courseId = intent.getStringExtra("courseId") ?: ""
        courseName = intent.getStringExtra("courseName") ?: ""
        submitStatus = intent.getIntExtra("submitStatus", -1)
        submitStatus = intent.getIntExtra(
            "submitStatus",
            -1
        )
        reviewState = intent.getIntExtra("reviewState", -1)
        viewFlag = intent.getIntExtra("viewFlag", -1)
        taskMemberId = intent.getStringExtra("task_member_id") ?: ""
        // The observers are registered before the request below, so the loaded record and any
        // error message reach this activity, and delivery is tied to its lifecycle.
        viewModel.commonState.observeState(this, this)
        viewModel.getDescData().observe(this) { homeworkData: FaceHomeworkDescData? ->
            this.onHomeworkLoaded(homeworkData)
        }
        viewModel.getErrorMessage().observe(this) { error: String? ->
            this.onMessageReceived(
                error
            )
        }
        // The record is fetched by taskMemberId alone, so the other extras act only as fallbacks
        // and as arguments for the 我的作业 jump.
        viewModel.requestHomeworkUserDesc(
            ApiUrls.getInstance().faceHomeworkUserDescUrl(this),
            taskMemberId
        )
    }

    private fun onMessageReceived(error: String?) {
    }

    private fun onHomeworkLoaded(homeworkData: FaceHomeworkDescData?) {
        // A null emission is ignored, so the fields keep their intent values and the container
        // stays as it was.
        if (homeworkData == null) {
            return
        }
        this.homeworkData = homeworkData
        submitStatus = homeworkData.submitStatus
        score = homeworkData.score ?: "0"
        // The class and course values from the record replace the intent values only when present,
        // so a null keeps what the caller passed, whereas classCourseId resets to empty.
        homeworkData.classId?.let {
            classId = it
        }
        homeworkData.className?.let {
            className = it
        }
        homeworkData.courseId?.let {
            courseId = it
        }
        homeworkData.courseName?.let {
            courseName = it
        }
        classCourseId = homeworkData.classCourseId ?: ""
        // Every non-null emission replaces the fragment shown in the container.
        showDescFragment(homeworkData)
        // comment and reviewResult are stored after the fragment is created, and the fragment
        // receives the whole record rather than these fields.
        comment = homeworkData.comment ?: ""
        reviewResult = homeworkData.reviewResult ?: ""
    }

    override fun initView() {
        userName = getUserName()
        // Inflated with no parent and handed to showTitleLayout as the right-hand view of the
        // title bar.
        val customTitleBar =
            LayoutInflater.from(this).inflate(R.layout.face_homework_title_right_view, null)
        showTitleLayout(
            "同学作业", true, "", R.color.color_3b70ff,
            isPaste = true, rightView = customTitleBar
        ) {}
        findViewById<TextView>(R.id.tvMutualViewing).text = "我的作业"
        findViewById<ImageView>(R.id.ivShowComment).visibility = View.GONE
        findViewById<TextView>(R.id.tvMutualViewing).visibility = View.VISIBLE
        // The click reads the fields when it is tapped, so once a record has loaded it passes the
        // server's class, course and submit status instead of the original extras.
        findViewById<TextView>(R.id.tvMutualViewing).setOnClickListener {
            FaceHomeworkDescActivity.start(this,homeworkUserId, homeworkTemplateId, projectId, classId, className, courseId, courseName, submitStatus, reviewState, viewFlag)
        }
    }

    private fun showDescFragment(homeworkData: FaceHomeworkDescData) {
        val fragmentManager = supportFragmentManager
        fragmentManager.beginTransaction().apply {
            // The TAG6 tag lets the fragment be found again by tag, and CLASSMATES_HOMEWORK_TYPE
            // is passed to newInstance together with the record.
            replace(
                R.id.fragment_container,
                FaceExaminationEssayQuestionDescFragment.newInstance(homeworkData,FaceExaminationEssayQuestionDescFragment.CLASSMATES_HOMEWORK_TYPE),
                FaceExaminationEssayQuestionDescFragment.TAG6
            )
            // commit schedules the transaction to run later on the main thread rather than
            // immediately.
            commit()
        }
    }
}
