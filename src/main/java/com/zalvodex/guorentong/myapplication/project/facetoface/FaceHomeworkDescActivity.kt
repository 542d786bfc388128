/*
 * Shows one face-to-face homework record and drives its save, submit and back flows. initData
 * copies the launch extras that start writes, then asks the detail view model for the record. Its
 * observer overwrites the status fields from the response, adds the essay fragment once, may open
 * the review comment sheet and redraws the bottom bar through updateActionButtons. The save and
 * submit buttons here only post EventBus events 40 and 41. submitAnswers is the public entry that
 * sends answers to the save view model, whose result observers show a toast and then either finish
 * or return to MainActivity.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.zalvodex.guorentong.myapplication.MainActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkAttachmentInfo
import com.zalvodex.guorentong.myapplication.bean.FaceHomeworkDescData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.examination.TwoConfirmBottomSheetDialogFragment
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.FaceHomeworkDescViewModel
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.SaveFaceHomeworkViewModel
import com.zalvodex.guorentong.myapplication.project.homework.BackReasonBottomSheetDialogFragment
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import app.keyboard.KeyboardCallbacks
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.EventBusUtils

/**
 * The pair submitStatus and reviewStatus steers almost every visibility rule and branch below.
 * They start from the launch intent and are replaced by the values in the detail response.
 */
class FaceHomeworkDescActivity : CommonBaseActivity(), KeyboardCallbacks {
    private var confirmDialog: CustomBVideoDialog? = null
    private var confirmDialogBuilder: CustomBVideoDialog.Builder? = null
    private var backReasonDialog: BackReasonBottomSheetDialogFragment? = null
    private var twoConfirmDialog: TwoConfirmBottomSheetDialogFragment? = null
    /**
     * Sent with a create request. It stays "0" until a response arrives, and also when the
     * response has no score.
     */
    private var score = "0"
    private var homeworkData: FaceHomeworkDescData? = null
    private var classCourseId: String = ""
    /**
     * Copied from the response. It is passed to the comment sheet and to both save requests, and a
     * value of 2 makes submitAnswers set saveStatus to 3.
     */
    private var reviewType: Int = -1
    var reviewStatus: Int = -1
    var saveStatus: Int = -1
    var submitStatus: Int = -1
    /**
     * Read only from the intent. A value of 1 is what lets initView show the mutual-viewing entry
     * for a submitted record.
     */
    private var viewFlag:Int = -1
    var reviewResult: String = ""
    private var comment: String = ""
    var courseName: String = ""
    var courseId: String = ""
    var className: String = ""
    var classId: String = ""
    var projectId: String = ""
    var userDisplayName: String = ""
    var templateId: String = ""
    var homeworkUserId: String = ""
    /**
     * Both view models are created lazily on first access, scoped to this activity, with the plain
     * no-argument factory. initData is where each is first touched.
     */
    private val descViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[FaceHomeworkDescViewModel::class.java]
    }
    private val saveViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[SaveFaceHomeworkViewModel::class.java]
    }

    override fun initData() {
        // Every key here must match the one start writes, including the spelling
        // "homeworkYemplateId" and "reviewState" going into reviewStatus. A missing or null string
        // becomes empty.
        homeworkUserId = intent.getStringExtra("homeworkUserId") ?: ""
        templateId = intent.getStringExtra("homeworkYemplateId") ?: ""
        projectId = intent.getStringExtra("projectID") ?: ""
        classId = intent.getStringExtra("classesId") ?: ""
        className = intent.getStringExtra("className") ?: ""
        courseId = intent.getStringExtra("courseId") ?: ""
        courseName = intent.getStringExtra("courseName") ?: ""
        submitStatus = intent.getIntExtra("submitStatus", -1)
        reviewStatus = intent.getIntExtra("reviewState", -1)
        viewFlag = intent.getIntExtra("viewFlag",-1)
        descViewModel.commonState.observeStates(this, this)
        descViewModel.getDescData().observe(this) { desc ->
            if (desc != null) {
                homeworkData = desc
                // The server's statuses replace the intent's, so updateActionButtons below uses
                // fresh values. The icon visibility chosen in initView is not recomputed.
                submitStatus = desc.submitStatus
                reviewStatus = desc.reviewStatus
                score = desc.score ?: "0"
                // Only non-null response values replace what came from the intent. For example, a
                // null courseName keeps the launch extra.
                desc.classId?.let { classId = it }
                desc.className?.let { className = it }
                desc.courseId?.let { courseId = it }
                desc.courseName?.let { courseName = it }
                classCourseId = desc.classCourseId ?:""
                // This is called on every emission, but the tag check inside means the fragment
                // receives only the first record delivered.
                showEssayFragment(desc)
                // comment, reviewResult and reviewType must be set before showCommentDialog at the
                // end of this block. Moving that call earlier would open the sheet with the
                // previous values.
                comment = desc.comment ?: ""
                reviewResult = desc.reviewResult ?: ""
                reviewType = desc.reviewType
                // A status of 1 in the response opens the comment sheet automatically. The
                // keyboard is hidden first, from whichever view has focus.
                if(reviewStatus == 1){
                    if (currentFocus != null) {
                        CommonUtils.hideSoftInput(currentFocus, this)
                    }
                    showCommentDialog()
                }
                updateActionButtons()
            }
        }
        descViewModel.getErrorMessage().observe(this) {
        }
        saveViewModel.commonState.observeStates(this, this)
        // A non-null submit result shows its message and closes the screen.
        saveViewModel.getSubmitResult().observe(this) {
            if (it != null) {
                CommonUtils.showToast(this, it.message)
                finish()
            }
        }
        saveViewModel.getSaveResult().observe(this) {
            if (it != null) {
                val msg = it.message
                val resultCode = it.resultCode
                // resultCode is nullable, so it is null-checked before the comparison. Code 888
                // shows the message, opens MainActivity with a fade_out exit and finishes. Any
                // other code only shows the message.
                if (resultCode != null && resultCode == 888) {
                    CommonUtils.showToast(this, msg)
                    val intent = Intent(this, MainActivity::class.java)
                    startActivity(intent)
                    overridePendingTransition(-1, R.anim.fade_out)
                    finish()
                } else {
                    CommonUtils.showToast(this, msg)
                }
            }
        }
        // Both URLs are sent, along with the launch submitStatus and ids. classCourseId is only
        // assigned inside the detail observer above, so this request carries whatever value it
        // holds at this moment.
        descViewModel.requestHomeworkDesc(
            ApiUrls.getInstance().faceHomeworkTemplateDescUrl(this),
            ApiUrls.getInstance().faceHomeworkUserDescUrl(this),
            submitStatus,
            homeworkUserId,
            templateId,
            projectId,
            classCourseId
        )
    }

    override fun initView() {
        // The name is resolved once here and reused for every create request from submitAnswers.
        userDisplayName = resolveDisplayName()
        val rightView = LayoutInflater.from(this).inflate(R.layout.face_homework_title_right_view, null)
        showTitleLayout("我的作业", true, "", R.color.color_3b70ff, null, false, true, rightView) {}
        // This uses the statuses held at this point, not the response ones. The comment icon shows
        // only when submitStatus is 1 and reviewStatus is 1. Mutual viewing shows only when the
        // record is submitted, reviewStatus is 0, 1 or 3, and viewFlag is 1.
        if (submitStatus == 1) {
            // For a submitted record with any other reviewStatus, only the icon is hidden.
            // tvMutualViewing keeps whatever visibility the layout gives it.
            if (reviewStatus != 0 && reviewStatus != 1 && reviewStatus != 3) {
                findViewById<ImageView>(R.id.ivShowComment).visibility = View.GONE
            } else {
                if(reviewStatus == 1){
                    findViewById<ImageView>(R.id.ivShowComment).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.ivShowComment).visibility = View.GONE
                }
                if (viewFlag == 1){
                    findViewById<TextView>(R.id.tvMutualViewing).visibility = View.VISIBLE
                }else{
                    findViewById<TextView>(R.id.tvMutualViewing).visibility = View.GONE
                }
            }
        } else {
            findViewById<ImageView>(R.id.ivShowComment).visibility = View.GONE
            findViewById<TextView>(R.id.tvMutualViewing).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tvMutualViewing).setOnClickListener {
            // taskName comes from homeworkData, so a tap before the detail response arrives passes
            // null.
            HomeworkClassListActivity.start(this,homeworkUserId,templateId,projectId,classId,className,courseId,courseName , submitStatus , reviewStatus , viewFlag,homeworkData?.taskName)
        }
        findViewById<ImageView>(R.id.ivShowComment).setOnClickListener {
            if (currentFocus != null) {
                CommonUtils.hideSoftInput(currentFocus, this)
            }
            showCommentDialog()
        }
    }

    override fun initListeners() {
        val questionNextView = findViewById<TextView>(R.id.tv_question_next)
        questionNextView.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Ignore repeated clicks within 800 ms, tracked per view
                    val currentTime = System.currentTimeMillis()
                    // Checkable views skip this guard. The time is stored only after a click gets
                    // through, so ignored taps do not extend the window. For example, with the
                    // last accepted click at 1000, a tap at 1700 is 700 ms later and is dropped,
                    // while one at 1900 passes.
                    if (currentTime - questionNextView.getLastClickTime() <= 800L && (questionNextView !is Checkable)) {
                        return
                    }
                    questionNextView.setLastClickTime(currentTime)

                    // The confirmation opens for any record not yet submitted, or for a submitted
                    // one that has reviewStatus 2. Any other submitStatus does nothing.
                    if (submitStatus == 1) {
                        if (reviewStatus == 2) {
                            showSubmitConfirmDialog()
                        }
                    } else if (submitStatus == 0) {
                        showSubmitConfirmDialog()
                    }
                }
            }
        )
        val saveView = findViewById<TextView>(R.id.tv_save)
        saveView.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val currentTime: Long = System.currentTimeMillis()
                    if (currentTime - saveView.getLastClickTime() <= 800L && (saveView !is Checkable)) {
                        return
                    }
                    saveView.setLastClickTime(currentTime)

                    // Both branches test only reviewStatus, so event 40 is posted whenever
                    // reviewStatus is 2, whatever submitStatus is.
                    if (submitStatus == 1) {
                        if (reviewStatus == 2) {
                            EventBusUtils.postEvent(EventMessage<Any>(40))
                        }
                    } else if (reviewStatus == 2) {
                        EventBusUtils.postEvent(EventMessage<Any>(40))
                    }
                }
            }
        )
    }
    override fun onBack() {
        onBackPressed()
    }

    override fun onBackPressed() {
        // A submitted record whose reviewStatus is not 2 closes straight away. Every other case
        // asks for confirmation through the sheet.
        if (submitStatus == 1) {
            if (reviewStatus == 2) {
                showTwoConfirmDialog()
            } else {
                finish()
            }
        } else {
            showTwoConfirmDialog()
        }
    }
    private fun showTwoConfirmDialog() {
        twoConfirmDialog =
            TwoConfirmBottomSheetDialogFragment.newInstance(21)
        twoConfirmDialog?.setCallback(this)
        twoConfirmDialog?.show(supportFragmentManager, "Dialog")
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_homework_desc)
    }

    /**
     * A non-blank real name wins, then a non-blank nickname, then the account name. For example, a
     * blank real name with nickname "A" gives "A"; blank real name and nickname give the account
     * name.
     */
    private fun resolveDisplayName(): String {
        var name = User.getInstance().getNickName(this)
        val realName = User.getInstance().getRealName(this)
        val userName = User.getInstance().getName(this)
        if (realName != null && !realName.isBlank()) {
            name = realName
        } else if (name == null || name.isBlank()) {
            name = userName
        }
        return name
    }

    override fun onReset() {
    }

    /**
     * Through KeyboardCallbacks, onShow opens the submit confirmation, onHide posts the same event
     * 40 as the save button, and onReset does nothing.
     */
    override fun onShow() {
        showSubmitConfirmDialog()
    }

    override fun onHide() {
        EventBusUtils.postEvent(EventMessage<Any>(40))
    }

    /**
     * Any dialog already held is dismissed first and a new builder is made, so repeated calls
     * leave a single confirmation on screen.
     */
    fun showSubmitConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog?.dismiss()
        }
        confirmDialogBuilder = CustomBVideoDialog.Builder(this)
        confirmDialogBuilder?.setMessage(getString(R.string.confirm_submit_homework))
        confirmDialogBuilder?.setPositiveButton(getString(R.string.confirm)) { dialog, which ->
            onSubmitConfirmed(dialog, which)
        }
        confirmDialogBuilder?.setNegativeButton(getString(R.string.cancel)) { dialog, which ->
            onSubmitCancelled(dialog, which)
        }
        confirmDialog = confirmDialogBuilder?.create(0)
        // Touches outside the dialog do not close it, so it ends only through confirm or cancel.
        confirmDialog?.setCanceledOnTouchOutside(false)
        confirmDialog?.show()
    }

    private fun showCommentDialog() {
        FaceCommentBottomSheetDialogFragment.newInstance(
            comment,
            reviewResult,
            reviewType
        ).show(supportFragmentManager, "FaceCommentDialog")
    }

    private fun showEssayFragment(data: FaceHomeworkDescData?) {
        val fragmentManager = supportFragmentManager
        // The tag check makes the add idempotent across repeated detail emissions. Without it,
        // each emission would stack another fragment into fragment_container.
        if (fragmentManager.findFragmentByTag(FaceExaminationEssayQuestionDescFragment.TAG6) != null) return
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(
            R.id.fragment_container,
            FaceExaminationEssayQuestionDescFragment.newInstance(
                data,
                FaceExaminationEssayQuestionDescFragment.MY_HOMEWORK_TYPE
            ),
            FaceExaminationEssayQuestionDescFragment.TAG6
        )
        // Only the first call adds the fragment and pushes a back stack entry.
        fragmentTransaction.addToBackStack("")
        fragmentTransaction.commit()
    }

    private fun onSubmitConfirmed(dialog: DialogInterface, which: Int) {
        // Confirming posts event 41 before the dialog closes.
        EventBusUtils.postEvent(EventMessage<Any>(41))
        dialog.dismiss()
    }

    private fun onSubmitCancelled(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun onReturnReasonClickFromReview(view: View?) {
        // This and onReturnReasonClickFromSubmit behave the same way. Each builds a new sheet from
        // the record's returnReason, which is null if no record has loaded yet.
        backReasonDialog = BackReasonBottomSheetDialogFragment.newInstance(homeworkData?.returnReason)
        backReasonDialog?.show(supportFragmentManager, "Dialog")
    }

    private fun onReturnReasonClickFromSubmit(view: View?) {
        backReasonDialog = BackReasonBottomSheetDialogFragment.newInstance(homeworkData?.returnReason)
        backReasonDialog?.show(supportFragmentManager, "Dialog")
    }

    private fun onSaveTipClick(view: View?) {
        EventBusUtils.postEvent(EventMessage<Any>(40))
    }

    /**
     * Redraws the save button, the submit button and the tips line for the current statuses. A
     * submitted record with reviewStatus 0, 1 or 3 shows only a tip. For reviewStatus 2, both
     * buttons show with resubmit text, plus a "退回原因" link. Any other combination hides all three
     * views, except the unsubmitted branch below.
     */
    fun updateActionButtons() {
        if (submitStatus == 1) {
            if (reviewStatus == 0) {
                findViewById<TextView>(R.id.tv_save).visibility = View.GONE
                findViewById<TextView>(R.id.tv_question_next).visibility = View.GONE
                findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tips).setText(R.string.face_homework_no_review_tips)
            } else if (reviewStatus == 1) {
                findViewById<TextView>(R.id.tv_save).visibility = View.GONE
                findViewById<TextView>(R.id.tv_question_next).visibility = View.GONE
                findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tips).setText(R.string.face_homework_state_review_tips)
            } else if (reviewStatus == 3) {
                findViewById<TextView>(R.id.tv_save).visibility = View.GONE
                findViewById<TextView>(R.id.tv_question_next).visibility = View.GONE
                findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tips).setText(R.string.face_homework_state_review_tips1)
            } else if (reviewStatus == 2) {
                findViewById<TextView>(R.id.tv_save).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_question_next).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_question_next).setText(R.string.exam_again_submit)
                // The span links the phrase "退回原因" inside the tips text to the return-reason
                // sheet. The LinkMovementMethod set on the next step is what lets the span receive
                // taps.
                val spannableString = CommonUtils.getLinkBuilder().buildLinkText(
                    this,
                    "退回原因",
                    resources.getString(R.string.face_homework_give_back_tips)
                ) { view -> onReturnReasonClickFromReview(view) }
                findViewById<TextView>(R.id.tv_tips).movementMethod = LinkMovementMethod.getInstance()
                findViewById<TextView>(R.id.tv_tips).text = spannableString
            } else {
                findViewById<TextView>(R.id.tv_save).visibility = View.GONE
                findViewById<TextView>(R.id.tv_question_next).visibility = View.GONE
                findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
            }
        } else if (submitStatus == 0) {
            // An unsubmitted record with reviewStatus 2 gets the same returned-record layout as a
            // submitted one.
            if (reviewStatus == 2) {
                findViewById<TextView>(R.id.tv_save).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_question_next).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_question_next).setText(R.string.exam_again_submit)
                val spannableString = CommonUtils.getLinkBuilder().buildLinkText(
                    this,
                    "退回原因",
                    resources.getString(R.string.face_homework_give_back_tips)
                ) { view -> onReturnReasonClickFromSubmit(view) }
                findViewById<TextView>(R.id.tv_tips).movementMethod = LinkMovementMethod.getInstance()
                findViewById<TextView>(R.id.tv_tips).text = spannableString
            } else {
                // For any other unsubmitted state, only the submit button shows, labelled "提交".
                // Saving is reached through the "先保存" link in the tips, which posts event 40 like
                // the save button.
                findViewById<TextView>(R.id.tv_question_next).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_save).visibility = View.GONE
                findViewById<TextView>(R.id.tv_tips).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_question_next).text = "提交"
                val spannableString = CommonUtils.getLinkBuilder().buildLinkText(
                    this,
                    "先保存",
                    resources.getString(R.string.face_homework_state_no_answer_tips)
                ) { view -> onSaveTipClick(view) }
                findViewById<TextView>(R.id.tv_tips).movementMethod = LinkMovementMethod.getInstance()
                findViewById<TextView>(R.id.tv_tips).text = spannableString
            }
        } else {
            findViewById<TextView>(R.id.tv_save).visibility = View.GONE
            findViewById<TextView>(R.id.tv_question_next).visibility = View.GONE
            findViewById<TextView>(R.id.tv_tips).visibility = View.GONE
        }
    }

    fun submitAnswers(
        myAnswersStr: String,
        status: Int,
        trameId: String?,
        essayRma: String?,
        reviewRma: MutableList<FaceHomeworkAttachmentInfo>?
    ) {
        // A reviewType of 2 forces saveStatus to 3; otherwise it copies reviewStatus. For example,
        // reviewType 2 with reviewStatus 1 gives 3.
        saveStatus = if (reviewType == 2) 3 else reviewStatus
        // A blank homeworkUserId means no stored record exists, so a create request carries the
        // full user, course and class fields. Otherwise an update is sent against homeworkUserId
        // with trameId and essayRma. Results come back through the two saveViewModel observers
        // registered in initData.
        if (homeworkUserId.isBlank()) {
            saveViewModel.requestCreateFaceHomework(
                ApiUrls.getInstance().createFaceHomeworkUrl(this),
                classCourseId,
                myAnswersStr,
                templateId,
                status,
                User.getInstance().getId(this),
                homeworkData?.taskName ?: "",
                projectId,
                userDisplayName,
                User.getInstance().getName(this),
                User.getInstance().getMobile(this),
                courseId,
                courseName,
                classId,
                className,
                null,
                null,
                score,
                homeworkData?.title ?: "",
                reviewRma,
                reviewType
            )
        } else {
            saveViewModel.requestFaceHomeworkDataUpdate(
                ApiUrls.getInstance().faceHomeworkSaveUrl(this),
                myAnswersStr,
                status,
                trameId,
                homeworkUserId,
                essayRma,
                reviewRma,
                reviewType
            )
        }
    }

    companion object {
        /**
         * Writes the extras that initData reads back under the same keys. Null strings are allowed
         * and arrive as empty strings.
         */
        fun start(
            context: Activity,
            homeworkUserId: String?,
            templateId: String?,
            projectId: String?,
            classesId: String?,
            className: String?,
            courseId: String?,
            courseName: String?,
            submitStatus: Int,
            reviewState: Int,
            viewFlag: Int
            ) {
            val intent = Intent(context, FaceHomeworkDescActivity::class.java)
            intent.putExtra("homeworkUserId", homeworkUserId)
            intent.putExtra("homeworkYemplateId", templateId)
            intent.putExtra("projectID", projectId)
            intent.putExtra("classesId", classesId)
            intent.putExtra("className", className)
            intent.putExtra("courseId", courseId)
            intent.putExtra("courseName", courseName)
            intent.putExtra("submitStatus", submitStatus)
            intent.putExtra("reviewState", reviewState)
            intent.putExtra("viewFlag",viewFlag)
            context.startActivity(intent)
        }
    }
}
