/*
 * Plays a project course's lesson videos in an embedded player, reports study timing and analytics
 * for them, and runs clock-in checks during playback. Lesson choices arrive as EventBus messages
 * or player callbacks and go to playLesson, which builds the stream URL and an extras map, then
 * calls bindLessonVideo to open the lesson on the server. onVideoState turns player state changes
 * into timing reports and analytics events and starts heartBeat, whose countdown can trigger a
 * clock-in through dispatchClockIn. A shared set of fields (clockInRule, playStage,
 * playRecordStatus, hotspotPosition, clockInMode) must be written before computePlayCode and
 * dispatchClockIn run. While the player is in screen 2, dialogs are held in pendingAction and
 * replayed when picture-in-picture ends.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.tjzj

import app.listener.TjzjActionListener
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd
import cn.jzvd.custom.AGVideo
import cn.jzvd.custom.JzVideoListener
import cn.jzvd.custom.JzVideoStateListener
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ClockInBean
import com.zalvodex.guorentong.myapplication.bean.ClockInStateBean
import com.zalvodex.guorentong.myapplication.bean.CourseMenuEventMessage
import com.zalvodex.guorentong.myapplication.bean.CreateByTjzjResponseData
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseData
import com.zalvodex.guorentong.myapplication.bean.ProjectParamsResponseBean
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.bean.VideoPlayEvent
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.openLesson.CourseClickVolumnViewModel
import com.zalvodex.guorentong.myapplication.project.clockin.BaseClockInDialogFragment
import com.zalvodex.guorentong.myapplication.project.clockin.ClockInUtils
import com.zalvodex.guorentong.myapplication.project.intermediary.CourseDetailAdapter
import com.zalvodex.guorentong.myapplication.project.mandatoryNotice.StudyPeriodViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.project.mediaplayer.FragmentCourseMenu
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.AddCoursewareMemTimeViewModel
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.CourseDescFragment
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.UpdateUserInfoUtils
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserverAdapter
import app.countdown.CountDownHelper
import kotlinx.android.synthetic.main.activity_project_course_study.*
import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.player.PlayerHost
import snackbar.SnackBarBuilder
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.EventBusUtils
import app.util.JsonUtils
import app.util.LogUtils2
import app.util.SensorsAnalyticsHelper
import app.util.SessionDialogs
import app.util.TimeCorrectionDialogHelper
import app.util.TimeLimitDialogHelper

/**
 * The activity implements the player, countdown, lesson-action and player-host callbacks itself,
 * so the player view and ClockInUtils call back into this instance. The methods marked with
 * Subscribe below receive lesson, clock-in and close messages on the main thread.
 */
@BindEventBus
class ProjectCourseStudyTJZJActivity : CommonBaseActivity(), TjzjActionListener, ClockInUtils.CountdownListener,
    JzVideoListener, PlayerHost, JzVideoStateListener {
    /**
     * Filled from the intent extras in onCreate. The course supplies courseId, logoPath, segmentId
     * and itemId in initData.
     */
    private var requiredCourse: RequiredElectiveCourse? = null
    /**
     * Server flags read from here include videoPlayRecord, recordVideoState, realNameAuth,
     * videoStartFace and recordVideoTime. Several call sites unwrap it with !!, so it must be
     * present once a lesson plays.
     */
    private var tjzjResponse: CreateByTjzjResponseData? = null
    /**
     * itemId and segmentId are filled in initData from the course's examinationContent.
     * onNewIntent compares them, together with courseId, to decide whether a new intent names the
     * lesson already open.
     */
    private var itemId: String = ""
    private var courseId: String? = null
    private var segmentId: String = ""
    private var activityType: String = ""
    /**
     * Set in bindLessonVideo. While it is null or blank, onVideoState returns before reporting
     * anything.
     */
    private var currentVideoId: String? = null
    private var lessonMenuList: List<LessonMenuListResponseData>? = null
    /**
     * Comes from event 44 or from showTinyClockInTips3. handleClockInEvent converts it to Long, so
     * it must be numeric or empty.
     */
    private var clockInId: String = ""
    /**
     * hotspotPosition, playRecordStatus, playStage and clockInRecordId are the arguments of a
     * clock-in submission. The study-start response, a tick-dot tap and the heartBeat countdown
     * each overwrite them before dispatchClockIn runs.
     */
    private var hotspotPosition: Long = -1L
    private var playRecordStatus = "0"
    private var playStage = -1
    private var clockInRecordId = "0"
    /**
     * Decides whether computePlayCode picks odd codes (rule 0) or even codes. playLesson also
     * copies it into the extras map that timing reports read back.
     */
    private var clockInRule = -1
    private var forceClock = 0
    /**
     * clockInEnabled, clockInCountDown, clockInRuleValue and clockInTypeCode are copied from the
     * course's ClockInBean in onParamsLoaded. heartBeat later moves clockInRuleValue,
     * clockInTypeCode and forceClock into the submission fields.
     */
    private var clockInEnabled = -1
    private var clockInCountDown = -1
    private var clockInRuleValue = -1
    private var clockInTypeCode = -1
    /**
     * fastForwardFlag, timeLimitValue and timeLimitType come from the raw project-params response.
     * They are passed to the player and to the time-limit dialog.
     */
    private var fastForwardFlag = -1
    private var timeLimitValue = -1
    private var timeLimitType = -1
    private var logoPath: String? = null
    /**
     * Maps a videoId to that video's clock-in times in seconds. findClockTimes picks the current
     * video's list into clockTimes.
     */
    private var clockInVideoMap: Map<String, List<Int>>? = null
    private var requiredClicked: Boolean = false

    /**
     * Derived by computePlayCode from clockInRule and playStage. onConfigurationChanged reads it
     * to choose the tag of a re-shown clock-in dialog.
     */
    private var playCode = 1
    /**
     * Index into lessonMenuList of the lesson now playing. nextClick scans forward from the index
     * after it, so -1 means scanning starts at 0.
     */
    private var lessonPosition = -1
    private var lessonIndex = -1
    /**
     * Set by event 22 and played by defaultClick. lessonIndex holds its position.
     */
    private var pendingLesson: LessonMenuListResponseData? = null
    /**
     * Sent with course click counts. initData sets it to 1 when entrySource is 0, and to 3
     * otherwise.
     */
    private var sourceType = 1
    private var clockInDialog: BaseClockInDialogFragment? = null
    private val logTag = "ProjectCourseStudyTJZJActivity"
    private var tjzjPlayStatus = -1
    private var bizCode: String = ""
    private var expiresTime = -1
    private var projectOrgId: String = ""
    private var projectId: String = ""
    /**
     * Copied from forceClock or set to 1 by the manual and video-start clock-in paths.
     * submitClockIn's dot listener checks it for the value 1.
     */
    private var clockInMode = 0
    private var lessonId: String = ""
    private var lastVideoId: String? = null
    /**
     * The source extra from the intent, or -1 when the extra is absent.
     */
    private var entrySource = -1
    /**
     * The last state passed to onVideoState. heartBeat and onStart read it to decide whether to
     * send heartbeats or restart the countdown.
     */
    private var currentVideoState = 0
    private var tipSnackBar: SnackBarBuilder? = null
    /**
     * True while the fast-forward snackbar should reappear on return to normal screen. The
     * snackbar's action button clears it.
     */
    private var tinyTipShown = false
    private var inPipMode = false
    /**
     * The state seen by the previous onVideoState call. States 1 to 4 report a pause only when
     * this value is 5.
     */
    private var previousVideoState = -1

    /**
     * A snapshot of the clock-in arguments taken while the player is in screen 2. originTimeMills
     * lets the replay after picture-in-picture subtract the time already spent. For example, a
     * countdown of 30 with 8200 ms elapsed becomes 30 - (8 + 1) = 21.
     */
    data class TinyClockInBean(
        var flag: Int,
        var mClockInRule: Int,
        var mClockInType: Int,
        var imageCode: String?,
        var id: String?,
        var clockInCountDown: Int,
        val spotCheckFlag: Boolean,
        var originTimeMills: Long
    )

    /**
     * These values are shared by every instance because they live in the companion. onCreate
     * resets sessionValid to false, and only a successful project-params response sets it to true.
     * Until then, event 38 and defaultClick show videoErrorMessage instead of playing.
     */
    companion object {
        var sessionValid = false
        var videoErrorMessage = "视频播放错误"

        /**
         * Puts the course, the server response, the type and the source under the same keys that
         * onCreate and onNewIntent read back. onNewIntent and the picture-in-picture restart also
         * call it to reopen this page.
         */
        @JvmStatic
        fun start(
            context: Context,
            type: String,
            source: Int?,
            requiredElectiveCourse: RequiredElectiveCourse,
            createByTjzjResponseData: CreateByTjzjResponseData
        ) {
            context.startActivity(Intent(context, ProjectCourseStudyTJZJActivity::class.java).apply {
                putExtra("createByTjzjResponseData", createByTjzjResponseData)
                putExtra("requiredElectiveClicked", requiredElectiveCourse)
                putExtra("type", type)
                putExtra("source", source)
            })
        }
    }

    /**
     * Places a single tick dot for the recorded-video point, and only when videoPlayRecord is 1
     * and recordVideoState is not 0. State 1 puts the dot at 2. States 2, 3 and 4 put it at a
     * quarter, a third or half of the duration. For example, a duration of "600" with state 3
     * gives 200. For states 2 to 4 the duration must parse as an Int. Any other non-zero state
     * leaves the position at 0.
     */
    private fun applyRecordVideoState(videoDuration: String?) {
        if (tjzjResponse?.videoPlayRecord != 1) return
        val state = tjzjResponse?.recordVideoState
        if (videoDuration == null || videoDuration.isEmpty()) return
        var pos = 0
        if (state == null || state == 0) return
        when (state) {
            1 -> pos = 2
            2 -> {
                pos = videoDuration.toIntOrNull()?.div(4)!!
            }
            3 -> {
                pos = videoDuration.toIntOrNull()?.div(3)!!
            }
            4 -> {
                pos = videoDuration.toIntOrNull()?.div(2)!!
            }
        }
        // The list is cleared first so that only one dot is ever passed to the player.
        tickDotPositions.clear()
        tickDotPositions.add(pos)
        videoView.setTickDotsPositions(tickDotPositions)
    }

    /**
     * Requests the course's clock-in parameters. onParamsLoaded fills the clock-in fields and
     * recomputes playCode. onRawResponse parses the whole project-params response, sets the
     * session flag, the limits and the fast-forward flag, and then uploads user information.
     */
    private fun initClockInCallbacks() {
        ClockInUtils.getInstance(this).requestCourseParams(
            User.getInstance().getProjectID(this),
            courseId, object : ClockInUtils.CourseParamsListener {
                override fun onParamsLoaded(bean: ClockInBean) {
                    clockInVideoMap = bean.videosClockMap
                    clockInEnabled = bean.getmClockIn()
                    clockInRuleValue = bean.getmClockInRule()
                    clockInTypeCode = bean.getmClockInType()
                    forceClock = bean.getmForceClock()
                    clockInCountDown = bean.getmClockInCountDown()

                    //计算不同打卡模式的转换
                    computePlayCode()
                }

                override fun onRawResponse(responseString: String?) {
                    val projectParamsResponseBean = JsonUtils.fromJson(
                        responseString,
                        ProjectParamsResponseBean::class.java
                    )
                    // A failed response keeps sessionValid false and stores its message, which
                    // lesson clicks then show as a toast. The data fields below are still read in
                    // either case.
                    if (projectParamsResponseBean.isSuccess) {
                        sessionValid = true
                    } else {
                        videoErrorMessage = projectParamsResponseBean.message
                    }
                    timeLimitType = projectParamsResponseBean.data.timeLimitType
                    timeLimitValue = projectParamsResponseBean.data.timeLimit
                    fastForwardFlag = projectParamsResponseBean.data.isFastForward
                    val characteristic = projectParamsResponseBean.data.characteristic ?: ""
                    videoView.setFastForwardFlag(fastForwardFlag)
                    // With fast-forward flag 1, a persistent snackbar is shown, and
                    // gotoNormalScreen can show it again later.
                    if (fastForwardFlag == 1) {
                        showNotCompletedTip()
                    }
                    UpdateUserInfoUtils.getInstance().uploadUserInfo(
                        this@ProjectCourseStudyTJZJActivity, characteristic, User.getInstance()
                            .getProjectID(this@ProjectCourseStudyTJZJActivity).toString(),
                        requiredCourse?.name ?: ""
                    )
                }

                override fun onFailure(
                    statusCode: Int,
                    headers: Array<out Header>,
                    responseString: ByteArray,
                    throwable: Throwable
                ) {
                    // No error is shown once the activity is finishing or destroyed. An exception
                    // while checking still falls back to showing the network error.
                    try {
                        if (this@ProjectCourseStudyTJZJActivity.isFinishing || this@ProjectCourseStudyTJZJActivity.isDestroyed) return
                        showNetError()
                    } catch (e: Exception) {
                        showNetError()
                        e.printStackTrace()
                    }
                }
            })
    }

    //更新playCode
    private fun computePlayCode() {
        if (clockInRule == 0) {
            playCode = when (playStage) {
                0 -> 1
                1 -> 3
                2 -> 5
                3 -> 7
                else -> playCode
            }
        } else {
            playCode = when (playStage) {
                0 -> 2
                1 -> 4
                2 -> 6
                3 -> 8
                else -> 9
            }
        }
    }

    /**
     * Reports a clock-in start (state 1) or end (state 0) as a timing event and a "signin"
     * analytics event. Nothing happens when courseId is empty or the state is something else. An
     * empty id is reported as -1. A non-empty id must be numeric for toLong.
     */
    private fun handleClockInEvent(state: Int, id: String) {
        if (!CommonUtils.isEmpty(courseId)) {
            try {
                java.lang.Long.valueOf(courseId!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val clockInIdLong = if (!CommonUtils.isEmpty(id)) {
                id.toLong()
            } else {
                -1L
            }
            when (state) {
                1 -> {
                    LogUtils2.e(
                        "ProjectCourseStudyTJZJActivity",
                        "onEvent:clockInState=$state---clockInId=$id"
                    )
                    // State 6 is passed so that buildVideoPlayEvent uses the current playing
                    // position rather than the full duration.
                    val event = buildVideoPlayEvent(6, videoView.duration)
                    event.eventType = "signin"
                    event.eventAction = "start"
                    event.actionTimeId = clockInIdLong
                    reportTimingEvent(TimingTjzjViewModel.CLOCK_BEGIN_EVENT)
                    SensorsAnalyticsHelper.getInstance().trackVideoPlay(event)
                }
                0 -> {
                    val event = buildVideoPlayEvent(5, videoView.duration)
                    event.eventType = "signin"
                    event.eventAction = "end"
                    event.actionTimeId = clockInIdLong
                    // On a clock-in end, a study event is reported before the clock-end event.
                    reportTimingEvent(TimingTjzjViewModel.STUDY_EVENT)
                    reportTimingEvent(TimingTjzjViewModel.CLOCK_END_EVENT)
                    SensorsAnalyticsHelper.getInstance().trackVideoPlay(event)
                    LogUtils2.e("SensorsDataUtils", "----" + videoView.duration)
                }
            }
        }
    }

    private var refreshDialog: CustomBVideoDialog? = null
    private lateinit var builder: CustomBVideoDialog.Builder
    private var clockTimes: List<Int>? = null

    /**
     * Any earlier failed-check dialog is dismissed first, so only one is shown. Refresh calls
     * submitClockIn again with the unchanged submission fields. Close finishes the page. Touching
     * outside the dialog does not cancel it.
     */
    private fun showCheckInFailedDialog() {
        refreshDialog?.dismiss()
        builder = CustomBVideoDialog.Builder(this)
        builder.setTitle(getString(R.string.check_in_failed))
        builder.setPositiveButton(getString(R.string.refresh)) { dialog, _ ->
            //重试打卡
            dialog.dismiss()
            submitClockIn()
        }
        builder.setNegativeButton(getString(R.string.close_page)) { dialog, _ ->
            dialog.dismiss()
            finish()
        }

        refreshDialog = builder.create(0)
        refreshDialog?.setCanceledOnTouchOutside(false)
        refreshDialog?.show()
    }

    /**
     * Holds the latest isVideoFinish value from the player's study time-keeper callback.
     */
    var timeKeepFlag = false

    /**
     * Sends one timing report of the given event type. It takes course, item, segment, video,
     * project, time limit and rule from the map that playLesson attached as the first object of
     * the player's data source. Nothing is sent if that object is not a map. The position goes out
     * both in seconds and in milliseconds; for example, 125400 ms is sent as 125 and 125400. The
     * map values must have the types that the casts expect.
     */
    fun reportTimingEvent(eventType: String) {
        LogUtils2.e(logTag, "initTimingTjzjViewModel: -----currentVideoState----$currentVideoState")
        val tokenCheckUrl = ApiUrls.getInstance().checkLoginStatusUrl(this)
        val timingUrl = ApiUrls.getInstance().courseStudyProgressUrl(this)
        val tjzjStudyHourUrl = ApiUrls.getInstance().tjzjStudyHourUrl(this) + projectOrgId
        val timeKeepFlag = timeKeepFlag
        val videoParams = videoView.jzDataSource.objects[0]
        val currentPositionWhenPlaying = videoView.currentPositionWhenPlaying
        val videoFinishFlag = videoView.videoFinishFlag
        if (videoParams is MutableMap<*, *>) {
            val courseMes = videoParams as Map<String, Any>
            mTimingTjzjViewModel.requestProjectTiming(
                tokenCheckUrl,
                timingUrl,
                tjzjStudyHourUrl,
                courseMes["courseId"] as String,
                courseMes["itemId"] as String,
                courseMes["segId"] as String,
                courseMes["videoId"] as String,
                videoFinishFlag,
                currentPositionWhenPlaying / 1000,
                courseMes["projectId"] as String,
                courseMes["timeLimit"] as Int,
                eventType,
                currentPositionWhenPlaying,
                courseMes["clockInRule"] as Int,
                lessonId,
                projectOrgId
            )
        }
    }

    private var closeDialog: CustomBVideoDialog? = null
    private var loginResultCode = 0
    private lateinit var unrealizedBuilder: CustomBVideoDialog.Builder
    private var tinyClockInBean: TinyClockInBean? = null

    /**
     * Holds a dialog deferred while the player is in screen 2: 1 means clock-in, 2 the time-limit
     * dialog and 3 login expired. onPictureInPictureModeChanged replays it when picture-in-picture
     * ends and then resets it to -1.
     */
    private var pendingAction = -1

    /**
     * Reused list holding the single recorded-video tick dot that applyRecordVideoState places.
     */
    private val tickDotPositions = mutableListOf<Int>()

    /**
     * Each view model below is created lazily on first use through NewInstanceFactory and is
     * scoped to this activity. Observers registered in initData and initCardAuth therefore see the
     * results of the requests made through the same instance.
     */
    private val mCourseClickVolumnViewModel by lazy {  //课程点击量接口
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(CourseClickVolumnViewModel::class.java)
    }
    /**
     * Receives every study-timing request from reportTimingEvent, the time-keeper listener and the
     * initial login check in initData. Its live data drive the time-limit, clock-in and
     * login-expired handling.
     */
    private val mTimingTjzjViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(TimingTjzjViewModel::class.java)
    }
    private val mTjzjCardAuthenticationViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(TjzjCardAuthenticationViewModel::class.java)
    }
    private val mTjzjStudyViewModel by lazy {  //开启课程
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(TjzjStudyViewModel::class.java)
    }
    private val mTjzjFaceCompareConfigModel by lazy {   //人脸识别接口
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(TjzjFaceCompareConfigModel::class.java)
    }
    private val mStudyPeriodViewModel by lazy {  //学习时段健全
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(StudyPeriodViewModel::class.java)
    }
    private val mAddCoursewareMemTimeViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(AddCoursewareMemTimeViewModel::class.java)
    }

    /**
     * Through PlayerHost, code holding the host can reach the player view and read or replace the
     * clock-in dialog kept in clockInDialog.
     */
    override fun getPlayer(): AGVideo {
        return videoView
    }

    override fun getClockInDialog(): BaseClockInDialogFragment? = clockInDialog

    override fun setClockInDialog(dialogFragment: BaseClockInDialogFragment?) {
        clockInDialog = dialogFragment
    }

    /**
     * Shows the time-limit dialog. On continue, playback resumes only if no clock-in dialog is
     * visible, so a pending check is not skipped.
     */
    private fun resumePlayback() {
        TimeLimitDialogHelper.INSTANCE.showTimeLimitDialog(
            this,
            timeLimitValue,
            timeLimitType,
            object : TimeLimitDialogHelper.OnContinuePlayListener {
                override fun onContinuePlay() {
                    if (clockInDialog?.dialog?.isShowing == true) return
                    //继续播放
                    Jzvd.goOnPlayOnResume()
                }
            })
    }

    /**
     * Runs only when the server response requires real-name authentication. The observers are
     * registered before the request is sent. Any failure opens showErrorDialog, whose only button
     * closes the page.
     */
    private fun initCardAuth() {
        if (tjzjResponse?.realNameAuth == 1) {
            mTjzjCardAuthenticationViewModel.getResultLiveData().observe(this) {
                if (it == null) return@observe
                if (it.success == false) {
                    it.message?.let { it1 -> showErrorDialog(it1) }
                }
                LogUtils2.e(logTag, "999" + it.message)
            }
            mTjzjCardAuthenticationViewModel.getErrorLiveData().observe(this) {
                if (it == null) return@observe
                showErrorDialog(it)
                LogUtils2.e(logTag, "1000$it")
            }
            val cardAuthenticationUrl =
                ApiUrls.getInstance().tjzjIdCardAuthenticationUrl(this) + projectId
            mTjzjCardAuthenticationViewModel.requestCardAuthentication(cardAuthenticationUrl)
        }
    }

    /**
     * Resets playerAttached, shows the cover image, ties ClockInUtils to this activity's lifecycle
     * and requests the clock-in parameters. It then builds the two-tab pager with the course menu
     * and the description, and turns on the tiny-window option.
     */
    override fun initView() {
        playerAttached = false
        CommonUtils.setPageName(ProjectCourseStudyTJZJActivity::class.java.name)  //记录当前页面
        videoView.defaultPlayFl.visibility = View.VISIBLE

        ImageLoader.getInstance().loadImage(
            this, logoPath,
            videoView.ivDefault, 1
        )

        // The lifecycle adapter forwards this activity's lifecycle events to the ClockInUtils
        // instance.
        lifecycle.addObserver(FullLifecycleObserverAdapter(this, ClockInUtils.getInstance(this)))    //clockInUtils与页面生命周期绑定
        //获取课程打卡参数
        initClockInCallbacks()

        val list = mutableListOf<Fragment>()
        val menuFragment = FragmentCourseMenu.newCourseInstance(
            courseId,
            segmentId, true
        )
        list.add(menuFragment)
        val courseDescFragment = CourseDescFragment.newInstanceForProject(courseId, segmentId)
        list.add(courseDescFragment)
        val detailAdapter = CourseDetailAdapter(supportFragmentManager, list, this, 68)
        vp.adapter = detailAdapter
        slTab.setViewPager(vp)

        videoView.showDots(false)
        videoView.setTinyEnable(true)

        initCardAuth()
    }

    private var videoDuration: String? = null
    private var videoDurationRaw: String? = null
    private var videoType = -1
    private var lastProgress = 0
    private var lifecycleState: Lifecycle.Event = Lifecycle.Event.ON_CREATE

    /**
     * Reads the project ids and course fields, registers every result observer, and sends an
     * initial login-status check. Lessons are then started by menu events rather than here.
     */
    override fun initData() {
        val context = this
        projectId = User.getInstance().getProjectID(context).toString()
        projectOrgId = User.getInstance().getProjectOrgId(context)
        requiredCourse?.let {
            courseId = it.id
            logoPath = it.logoPath
            segmentId = it.examinationContent.segmentId.toString()
            itemId = it.examinationContent.id.toString()
        }
        // The value 1 or 3 is sent with each course click-count request.
        sourceType =
            if (entrySource == 0) 1 else 3

        //学习开始
        mTimingTjzjViewModel.studyTiming.observe(this) {
            if (it == null) return@observe
            val timingResponseBean = it.data ?: return@observe

            // The server's video progress is kept in lastProgress, with negative values clamped to
            // 0. heartBeat adds 60 to it to find the next minute to check for clock-in.
            val timeKeeperProgress = timingResponseBean.videoProgress
            if (timeKeeperProgress != null) {
                val timeKeeperProgressInt: Int = timeKeeperProgress.toInt()
                lastProgress = if (timeKeeperProgressInt < 0) 0 else timeKeeperProgressInt
            }
            // When the server reports that the time limit has been reached, playback pauses.
            // Outside screen 2 the dialog is shown now; in screen 2 it waits as pendingAction 2.
            if (timingResponseBean.showTimeLimitFlag) {
                videoView.pause()
                if (videoView.screen != 2) {
                    resumePlayback()
                } else {
                    pendingAction = 2
                }
            } else {
                //判断打卡的记录id，是否为空或为“”
                val id = timingResponseBean.id
                // A non-blank record id means the server asks for a clock-in. The id is stored as
                // clockInRecordId, the video pauses, and the dialog either opens now or is
                // deferred through showTinyClockInTips3 when in screen 2.
                if (!id.isNullOrBlank()) {
                    clockInRecordId = id
                    val clockInBean = timingResponseBean.clockInBean
                    videoView.pause()
                    if (videoView.screen == 2) {
                        showTinyClockInTips3(
                            ClockInUtils.getInstance(this).computeClockInType(
                                clockInBean.getmClockInRule(),
                                clockInBean.getmClockInType(), clockInCountDown
                            ),
                            clockInBean.getmClockInRule(),
                            clockInBean.getmClockInType(),
                            timingResponseBean.imageCode, timingResponseBean.id,
                            clockInBean.getmClockInCountDown(), true
                        )
                    } else {
                        ClockInUtils.getInstance(this).startClockIn(
                            clockInBean.getmClockInRule(), clockInBean.getmClockInType(),
                            timingResponseBean.imageCode, timingResponseBean.id,
                            clockInBean.getmClockInCountDown(), true, this
                        )
                    }
                }
            }
        }
        // A timing error pauses the video and stops the countdown. When a result code is present,
        // the login-expired dialog opens now, or in screen 2 it is deferred as pendingAction 3
        // with the code saved.
        mTimingTjzjViewModel.errorResult.observe(this) {
            if (it == null) return@observe
            videoView.pause()
            CountDownHelper.instance.stop()
            val resultCode = it.resultCode
            if (resultCode != null) {
                loginResultCode = resultCode.toInt()
                if (videoView.screen == 2) {
                    pendingAction = 3
                    videoView.showTinyReloginTips(loginResultCode)
                } else {
                    SessionDialogs.instance.showLoginExpiredDialog(this, loginResultCode)
                }
            }
        }

        mTimingTjzjViewModel.errorMessage.observe(this) {
        }
        mTimingTjzjViewModel.timingResponse.observe(this) {
            if (it == null) return@observe
            if (it.success == false) {
                it.message?.let { it1 -> showErrorDialog(it1) }
                LogUtils2.e(logTag, "111" + it.message)
            }
        }
        mTimingTjzjViewModel.tjzjMessage.observe(this) {
            if (it == null) return@observe
            showErrorDialog(it)
            LogUtils2.e(logTag, "222$it")
        }
        // The first timing request carries only the login-check URL. Every other field is blank,
        // -1 or false because no video is loaded yet.
        val tokenCheckUrl = ApiUrls.getInstance().checkLoginStatusUrl(this)
        mTimingTjzjViewModel.requestProjectTiming(
            tokenCheckUrl,
            "",
            "",
            "",
            "",
            "",
            "",
            false,
            -1L,
            "",
            -1, "", -1L, clockInRule, "", "",
            false
        )

        //课程开启
        mTjzjStudyViewModel.getResultLiveData().observe(this) {  //观察课程开启的结果
            if (it == null) return@observe
            if (it.success == false) {
                it.message?.let { it1 ->
                    showErrorDialog(it1)
                }
                LogUtils2.e(logTag, "333" + it.message)
            }
        }
        mTjzjStudyViewModel.getErrorLiveData().observe(this) {
            if (it == null) return@observe
            showErrorDialog(it)
            LogUtils2.e(logTag, "444$it")
        }
        // The study-start response triggers a clock-in at the start of the video when the lesson's
        // study progress is 0 and the server sets videoStartFace to 1. tjzjResponse must be
        // non-null here.
        mTjzjStudyViewModel.getMenuLiveData().observe(this) { data ->
            if (data == null) return@observe
            val stage = data.studyProgress
            if (stage != null && stage == 0) {
                if (tjzjResponse?.videoStartFace!! == 1) {
                    // The next type 45 event, this clock-in's end, is not reported; later ones are.
                    tempClockIn = true
                    // Rule 0 with stage 1 gives playCode 3. dispatchClockIn then sends stage 1
                    // through the face-compare config before submitting.
                    clockInRule = 0
                    hotspotPosition = 0L
                    playRecordStatus = "0"
                    playStage = 1
                    clockInMode = 1
                    //计算不同打卡模式的转换
                    computePlayCode()
                    dispatchClockIn()
                }
            }
        }

        //人脸识别接口
        mTjzjFaceCompareConfigModel.getResultLiveData().observe(this) {
            if (it == null) return@observe
            if (it.success == false) {
                if (it.resultCode != 11015) {
                    it.message?.let { it1 ->
                        showErrorDialog(it1)
                    }
                    LogUtils2.e(logTag, "555" + it.message)
                }
            } else {
                val d = it.data
                if (d != null) {
                    bizCode = d.bizCode.toString()
                    expiresTime = d.expiresTime!!
                    submitClockIn()
                }
            }
        }
        // On the error channel, code 11015 reports a clock-end timing event instead of showing a
        // dialog. Any other error opens the closing error dialog.
        mTjzjFaceCompareConfigModel.getErrorLiveData().observe(this) {
            if (it == null) return@observe
            if (it.resultCode != null && it.resultCode == 11015) {
                reportTimingEvent(TimingTjzjViewModel.CLOCK_END_EVENT)
            } else {
                it.message?.let { it1 -> showErrorDialog(it1) }
                LogUtils2.e(logTag, "666" + it.message)
            }
        }

        //学习时段监控
        mStudyPeriodViewModel.rawStudyPeriod.observe(this) {
            if (it == null) return@observe
            // 接口时间比当前时间快1分钟以上或慢5分钟以上时提示时间校正，否则播放
            val currentTime = System.currentTimeMillis()
            val time = it.data.time
            if (time != null) {
                if (time > currentTime) {
                    if (time - currentTime > 60000L) {
                        checkStudyPeriod()
                        return@observe
                    }
                } else if (time < currentTime) {
                    if ((currentTime - time) > 300000L) {
                        checkStudyPeriod()
                        return@observe
                    }
                }
                videoView.startVideo()
            }
        }
        // A study-period result of any value starts playback.
        mStudyPeriodViewModel.studyPeriodResult.observe(this) {
            if (it == null) return@observe
            videoView.startVideo()
        }
        mAddCoursewareMemTimeViewModel.coursewareData.observe(this) {
        }
        mAddCoursewareMemTimeViewModel.messageData.observe(this) {
        }
    }

    /**
     * Set by the video-start clock-in. The next event 45 clears it instead of reporting, so that
     * end is not reported.
     */
    private var tempClockIn = false

    /**
     * Becomes true once videoView is added as a lifecycle observer in playLesson. onDestroy and
     * onBackPressed release the player only when it is true.
     */
    private var playerAttached = false

    /**
     * Shows the time-correction dialog. Continuing resumes playback, unless a clock-in dialog is
     * visible, and records a courseware time entry. That entry needs courseId and currentVideoId
     * to be non-null.
     */
    private fun checkStudyPeriod() {
        TimeCorrectionDialogHelper.instance
            .showTimeCorrectionDialog(this, object : TimeCorrectionDialogHelper.ContinuePlayListener {
                override fun onContinuePlay() {
                    if (clockInDialog?.dialog?.isShowing == true) return
                    //继续播放
                    Jzvd.goOnPlayOnResume()
                    val userId = User.getInstance().getId(this@ProjectCourseStudyTJZJActivity)
                    val timestamp = System.currentTimeMillis()
                    val addCoursewareMemTimeUrl = ApiUrls.getInstance()
                        .addCoursewareMemTimeUrl(this@ProjectCourseStudyTJZJActivity)
                    mAddCoursewareMemTimeViewModel.addCourseware(
                        addCoursewareMemTimeUrl,
                        userId,
                        courseId!!,
                        currentVideoId!!,
                        1,
                        timestamp,
                        2
                    )
                }
            })
    }

    //开启课程
    private fun playLesson(menuData: LessonMenuListResponseData) {
        // Uses only the first URL and does nothing at all when that URL is blank. A token is
        // joined with "&" if the URL already has a query and with "?" otherwise. For example,
        // "a.mp4?x=1" becomes "a.mp4?x=1&token=t", and "a.mp4" becomes "a.mp4?token=t".
        if (menuData.urls.isNullOrEmpty()) return
        val urlResponseBeans = menuData.urls
        var urlStr = urlResponseBeans?.get(0)?.url
        if (!urlStr.isNullOrBlank()) {
            val hasQuestionMark = urlStr.contains("?")
            val token = menuData.token
            if (!token.isNullOrBlank()) {
                urlStr = if (hasQuestionMark) {
                    "$urlStr&token=$token"
                } else {
                    "$urlStr?token=$token"
                }
            }
            // currentVideoId still names the video that is loaded at this point. If that video was
            // in state 3 or 5, a pause is reported for it before the new source replaces it.
            lastVideoId = currentVideoId
            val currentStateForPlay1 = currentVideoState
            if (!lastVideoId.isNullOrBlank() && (currentStateForPlay1 == 3 || currentStateForPlay1 == 5)) {
                val videoPlayEvent =
                    buildVideoPlayEvent(6, videoView.duration)
                videoPlayEvent.videoId = lastVideoId?.toLong() ?: 0L
                videoPlayEvent.eventType = "play"
                videoPlayEvent.eventAction = "pause"
                videoPlayEvent.actionTimeId = null
                reportTimingEvent(TimingTjzjViewModel.STUDY_PAUSE_EVENT)
                SensorsAnalyticsHelper.getInstance().trackVideoPlay(videoPlayEvent)
            }
            // A progress of 1.0 or more plays the lesson from the start. A lower progress resumes
            // at studyProgress seconds; for example, 90 starts at 90000 ms. A videoType of 0 is
            // passed to the player as 1, and any other type as 0.
            val trackProgressFinished = menuData.progress ?: 0.0

            videoView.setFastForwardFlag(fastForwardFlag)
            // studyProgress is in seconds and is converted to milliseconds here. A null value
            // becomes -1000.
            videoView.setFixProgressMaxMills((menuData.studyProgress ?: -1) * 1000L)
            // The player is added as a lifecycle observer only once per activity, however many
            // lessons play.
            if (!playerAttached) {
                lifecycle.addObserver(videoView)
                playerAttached = true
            }
            // 自定义数据参数
            val extra = LinkedHashMap<String, Any>()
            extra["courseId"] = courseId ?: ""
            extra["itemId"] = itemId
            extra["segId"] = segmentId
            extra["videoId"] = menuData.videoId ?: ""
            extra["projectId"] = projectId
            extra["timeLimit"] = timeLimitValue
            extra["clockInRule"] = clockInRule
            if (trackProgressFinished >= 1.0) {
                videoView.setSource(
                    urlStr,
                    menuData.name,
                    if (menuData.videoType == 0) 1 else 0,
                    extra
                )
            } else {
                videoView.setShowTimeSource(
                    urlStr,
                    menuData.name,
                    (menuData.studyProgress ?: 0) * 1000L,
                    if (menuData.videoType == 0) 1 else 0,
                    extra
                )
            }
            // Clock times and the record dot are set up before playback starts. bindLessonVideo
            // then opens the lesson on the server, and the study-period response also calls
            // startVideo.
            val videoDurationStamp = menuData.duration
            //将打卡时间提取出来放在list中
            if (menuData.videoId != null) {
                findClockTimes(menuData.videoId!!)
            }
            videoDurationStamp?.let { applyRecordVideoState(it) }
            videoView.startVideo()
            bindLessonVideo(menuData)

            //学习时段健全
            val studyPeriodUrl = ApiUrls.getInstance().studyPeriodUrl(this)
            mStudyPeriodViewModel.requestStudyPeriod(
                studyPeriodUrl,
                User.getInstance().getProjectID(this)
            )
        }
        val timeKeepFlag = timeKeepFlag
    }

    /**
     * Makes this lesson current: it stores its video id, duration and type, and uses the lesson id
     * or, if that is empty, the video id. It then requests study start with "1" and the menu data,
     * whose response may trigger the video-start clock-in. courseId must be non-null.
     */
    fun bindLessonVideo(lessonMenuListResponseData: LessonMenuListResponseData) {
        val courseOpenId = lessonMenuListResponseData.id
        currentVideoId = lessonMenuListResponseData.videoId
        videoDuration = lessonMenuListResponseData.duration
        videoDurationRaw = lessonMenuListResponseData.duration
        videoType = lessonMenuListResponseData.videoType ?: -1
        lessonId = if (!courseOpenId.isNullOrEmpty()) {
            courseOpenId
        } else {
            currentVideoId!!
        }
        val requestStudyUrl = ApiUrls.getInstance().tjzjStudyUrl(this) + projectOrgId
        mTjzjStudyViewModel.requestStudy(
            requestStudyUrl,
            projectOrgId,
            courseId!!,
            lessonId,
            projectId,
            "1", lessonMenuListResponseData
        )
    }


    /**
     * Pauses playback, stops the countdown and replaces any earlier error dialog. The dialog
     * cannot be cancelled, and its only button finishes the activity, so every error shown this
     * way ends the page.
     */
    fun showErrorDialog(title: String) {
        videoView.pause()
        CountDownHelper.instance.stop()
        closeDialog?.dismiss()

        unrealizedBuilder = CustomBVideoDialog.Builder(this)
        unrealizedBuilder.setTitle(title)
        unrealizedBuilder.setPositiveButton(getString(R.string.select_class_ok)) { dialog, _ ->
            dialog.dismiss()
            finish()
        }
        closeDialog = unrealizedBuilder.create(1)  //退出课程
        closeDialog?.let {
            it.setCanceledOnTouchOutside(false)
            it.setCancelable(false)
            it.show()
        }
    }

    /**
     * Submits a clock-in with the current submission fields; requiredCourse and recordVideoTime
     * must be non-null. In screen 2 the legacy call is used, and its success is routed to
     * showTinyClockInTips3 so the dialog waits until picture-in-picture ends. Other screens use
     * the regular call with the dot listener.
     */
    fun submitClockIn(
    ) {
        val recordVideoTime = tjzjResponse?.recordVideoTime
        if (videoView.screen == 2) {
            val courseClockInUtils = ClockInUtils.getInstance(this)
            courseClockInUtils.submitCourseClockInLegacy(
                User.getInstance().getProjectID(this).toString(),
                requiredCourse!!.id,
                currentVideoId,
                clockInRule,
                hotspotPosition,
                playRecordStatus,
                playStage,
                expiresTime,
                lessonId,
                bizCode,
                recordVideoTime!!,
                projectOrgId, object : ClockInUtils.ClockInLegacyCallback {
                    override fun onFailure(
                        statusCode: Int,
                        headers: Array<out Header>?,
                        responseBody: ByteArray?,
                        error: Throwable?
                    ) {
                        showErrorDialog(error.toString())
                        LogUtils2.e(logTag, "777$error")
                    }

                    override fun onClockInSuccess(
                        flag: Int,
                        clockInRule: Int,
                        clockInType: Int,
                        imageCode: String?,
                        id: String?,
                        clockInCountDown: Int,
                        spotCheckFlag: Boolean
                    ) {
                        showTinyClockInTips3(
                            flag, clockInRule, clockInType, imageCode, id,
                            clockInCountDown, spotCheckFlag
                        )
                    }

                    override fun onComplete() {
                        CommonUtils.showToast(
                            this@ProjectCourseStudyTJZJActivity,
                            getString(R.string.check_in_failed)
                        )
                    }
                })
        } else {
            val courseClockInUtils = ClockInUtils.getInstance(this)
            courseClockInUtils.submitCourseClockIn(
                User.getInstance().getProjectID(this).toString(),
                requiredCourse!!.id,
                currentVideoId,
                clockInRule,
                hotspotPosition,
                playRecordStatus,
                playStage,
                expiresTime,
                lessonId,
                bizCode,
                recordVideoTime!!,
                projectOrgId, this, object : ClockInUtils.ClockInDotListener {
                    override fun onDotSuccess() {
                        if (clockInMode == 1) {
                            videoView.pause()
                            showCheckInFailedDialog()
                        }
                    }

                    override fun onDotFailure() {
                        TODO("Not yet implemented")
                    }

                    override fun onDotComplete() {
                        if (clockInMode == 1) {
                            videoView.pause()
                            showCheckInFailedDialog()
                        }
                    }
                })
        }
    }


    /**
     * Stages 1 and 2 first request the face-compare config, whose success observer then calls
     * submitClockIn. Any other stage submits directly. For example, a tick-dot tap sets stage 2
     * and goes through the config.
     */
    fun dispatchClockIn() {
        if (playStage == 1 || playStage == 2) {
            loadFaceCompareConfig()
        } else {
            submitClockIn()
        }
    }


    /**
     * The request needs lessonId, so it relies on bindLessonVideo having run for the current
     * lesson.
     */
    fun loadFaceCompareConfig() {
        val faceCompareConfigUrl =
            ApiUrls.getInstance().tjzjFaceCompareConfigUrl(this) + projectOrgId
        mTjzjFaceCompareConfigModel.requestFaceCompareConfig(
            faceCompareConfigUrl,
            projectOrgId,
            projectId,
            lessonId
        )
    }

    /**
     * On a change to portrait, a visible clock-in dialog is dismissed and shown again. playCode 7
     * or 8 uses the verify-code tag, and every other code uses the general tag. Nothing happens if
     * no dialog is showing.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (clockInDialog?.dialog?.isShowing == true) {
                clockInDialog?.dismissAllowingStateLoss()
            } else {
                return
            }
            when (playCode) {
                7, 8 -> clockInDialog?.show(
                    supportFragmentManager,
                    "VerifyCodeClockInDialogFragment"
                )
                else -> clockInDialog?.show(
                    supportFragmentManager,
                    "GeneralClockInDialog"
                )
            }
        }
    }

    /**
     * Resets the shared session flag before anything else and reads the intent extras; the type
     * extra must be present. The content view is set before any view is touched. decorWidth is
     * read after layout so the picture-in-picture exit can detect a width change.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sessionValid = false
        requiredCourse = intent.getParcelableExtra("requiredElectiveClicked")
        tjzjResponse =
            intent.getParcelableExtra("createByTjzjResponseData")
        activityType = intent.getStringExtra("type")!!
        entrySource =
            intent.getIntExtra("source", -1)
        setContentView(R.layout.activity_project_course_study)
        LogUtils2.e(logTag, "onCreate")
        clockInDialog?.dismiss()
        videoView.post {
            decorWidth = window.decorView.width
        }
        lifecycleState = Lifecycle.Event.ON_CREATE
    }

    /**
     * The pager adapter is cleared, and the player is released only if a lesson attached it.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils2.e(logTag, "onDestroy:")
        lifecycleState = Lifecycle.Event.ON_DESTROY
        vp.adapter = null
        if (playerAttached) {
            videoView.release()
        }
        lifecycle.removeObserver(videoView)
    }

    override fun onPause() {
        super.onPause()
        LogUtils2.e(logTag, "onPause:")
        lifecycleState = Lifecycle.Event.ON_PAUSE
    }

    override fun onResume() {
        super.onResume()
        LogUtils2.e(logTag, "onResume:")
        lifecycleState = Lifecycle.Event.ON_RESUME
    }

    /**
     * If the last player state was 5, the countdown is restarted when the page becomes visible
     * again.
     */
    override fun onStart() {
        super.onStart()
        lifecycleState = Lifecycle.Event.ON_START
        if (currentVideoState == 5) {
            CountDownHelper.instance.stop()
            heartBeat()
        }
    }

    /**
     * The countdown is stopped while the page is not visible, and onStart restarts it for state 5.
     */
    override fun onStop() {
        super.onStop()
        LogUtils2.e(logTag, "onStop:")
        lifecycleState = Lifecycle.Event.ON_STOP
        CountDownHelper.instance.stop()
        if (inPipMode && !isFinishing && !isDestroyed) {
        }
    }

    override fun onTopResumedActivityChanged(isTopResumedActivity: Boolean) {
        super.onTopResumedActivityChanged(isTopResumedActivity)
        LogUtils2.e(logTag, "onTopResumedActivityChanged")
    }

    /**
     * A missing course or examination content closes the page. An intent for the same course,
     * segment and item keeps the current playback. Any other lesson reports an end if the player
     * has started, releases every video and reopens the page with the new extras, which requires a
     * non-null server response.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtils2.e(logTag, "onNewIntent")
        val newRequiredCourse: RequiredElectiveCourse? =
            intent?.getParcelableExtra("requiredElectiveClicked")
        val newTjzjResponse: CreateByTjzjResponseData? =
            intent?.getParcelableExtra("createByTjzjResponseData")
        val newSource = intent?.getIntExtra("source", -1) ?: -1
        val newExaminationContent = newRequiredCourse?.examinationContent
        if (newRequiredCourse == null) {
            finish()
            return
        }
        if (newExaminationContent == null) {
            finish()
            return
        }
        if (courseId == newRequiredCourse.id && segmentId == newExaminationContent.segmentId.toString() && itemId == newExaminationContent.id.toString()) {
            clockInDialog?.dismiss()
            videoView.post {
                decorWidth = window.decorView.width
            }
            lifecycleState = Lifecycle.Event.ON_CREATE
            return
        }
        if (videoView.state > 0) {
            val videoPlayEvent =
                buildVideoPlayEvent(6, videoView.duration)
            videoPlayEvent.eventType = "play"
            videoPlayEvent.eventAction = "end"
            videoPlayEvent.actionTimeId = null
            reportTimingEvent(TimingTjzjViewModel.STUDY_END_EVENT)
            SensorsAnalyticsHelper.getInstance().trackVideoPlay(videoPlayEvent)
        }
        Jzvd.releaseAllVideos()
        finish()
        start(this, activityType, newSource, newRequiredCourse, newTjzjResponse!!)
    }

    /**
     * Window width captured after layout, compared on picture-in-picture exit to detect a resize.
     */
    private var decorWidth = 0

    /**
     * Entering picture-in-picture makes the player fill its parent and hides the tabs, line and
     * pager. Leaving restores the fixed player height, shows them again and replays any deferred
     * dialog. If the window width changed while the page was paused, the activity finishes and
     * starts itself again with the same extras.
     */
    @RequiresApi(api = 26)
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration?
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        LogUtils2.e(logTag, "isInPictureInPictureMode: $isInPictureInPictureMode")
        tipSnackBar?.dismiss()
        inPipMode = isInPictureInPictureMode
        videoView.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (isInPictureInPictureMode) {
            val layoutParams = videoView.layoutParams
            if (layoutParams is ConstraintLayout.LayoutParams) {
                layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                videoView.layoutParams = layoutParams
            }
            slTab.visibility = View.GONE
            viewLine.visibility = View.GONE
            vp.visibility = View.GONE
        } else {
            val layoutParams = videoView.layoutParams
            if (layoutParams is ConstraintLayout.LayoutParams) {
                layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                layoutParams.height = resources.getDimensionPixelSize(R.dimen.dp_214)
                videoView.layoutParams = layoutParams
            }
            // 窗口宽度变化且页面已暂停时，重新打开当前页面
            videoView.post {
                if (decorWidth != window.decorView.width && lifecycleState == Lifecycle.Event.ON_PAUSE) {
                    finish()
                    val requiredCourse1 = requiredCourse ?: return@post
                    val createByTjzjResponseData = tjzjResponse ?: return@post
                    start(
                        this,
                        activityType,
                        entrySource,
                        requiredCourse1,
                        createByTjzjResponseData
                    )
                }
            }
            slTab.visibility = View.VISIBLE
            viewLine.visibility = View.VISIBLE
            vp.visibility = View.VISIBLE
            // Deferred dialogs start after a delay of 500 ms, or 1000 ms for login expiry, and
            // pause the video first. pendingAction is cleared at once, so each dialog is replayed
            // only once.
            when (pendingAction) {
                1 -> {
                    LogUtils2.e("onPictureInPictureModeChanged", "clockin:")
                    tinyClockInBean?.let {
                        videoView.postDelayed({
                            videoView.pause()
                            ClockInUtils.getInstance(this)
                                .startClockIn(
                                    it.mClockInRule,
                                    it.mClockInType,
                                    it.imageCode,
                                    it.id,
                                    (it.clockInCountDown - ((System.currentTimeMillis() - it.originTimeMills) / 1000 + 1)).toInt(),
                                    it.spotCheckFlag,
                                    this@ProjectCourseStudyTJZJActivity
                                )
                        }, 500)
                    }
                    pendingAction = -1
                }

                2 -> {
                    videoView.postDelayed({
                        videoView.pause()
                        resumePlayback()
                    }, 500)
                    pendingAction = -1
                }

                3 -> {
                    videoView.postDelayed({
                        videoView.pause()
                        SessionDialogs.instance.showLoginExpiredDialog(this, loginResultCode)
                    }, 1000)
                    pendingAction = -1
                }
            }
        }
    }

    /**
     * Duration passed to the last onVideoState call. heartBeat uses it for state 7 heartbeats.
     */
    private var videoDurationMs: Long = -1L

    /**
     * Builds an analytics event from the current ids. For state 7 the position is the full
     * duration; otherwise it is the current playing position, and both are sent in seconds, so
     * 65500 ms becomes 65. Blank ids become null, or -1 for the course. Non-blank ids must be
     * numeric. Callers overwrite the default type and action.
     */
    private fun buildVideoPlayEvent(
        currentVideoState: Int,
        videoDuration: Long
    ): VideoPlayEvent {
        val positionInMillis = if (currentVideoState == 7) {
            videoDuration
        } else {
            videoView.getCurrentPositionWhenPlaying()
        }
        val projectId =
            if (!projectId.isBlank()) projectId.toLong() else null
        val segmentId =
            if (!segmentId.isBlank()
            ) segmentId.toLong() else null
        val itemId =
            if (!itemId.isBlank()
            ) itemId.toLong() else null
        val courseId =
            if (!courseId.isNullOrBlank()) courseId!!.toLong() else -1L
        val videoId =
            if (!currentVideoId.isNullOrBlank()) currentVideoId!!.toLong() else null
        val videoDuration2 =
            if (!this.videoDuration.isNullOrBlank()) this.videoDuration!!.toLong() else null
        val videoDuration4 =
            if (!videoDurationRaw.isNullOrBlank()) videoDurationRaw!!.toLong() else null
        return VideoPlayEvent(
            "pip",
            "start",
            courseId,
            "video",
            activityType,
            videoId ?: -1L,
            positionInMillis / 1000,
            null,
            projectId,
            segmentId,
            itemId,
            videoDuration2 ?: 0L,
            videoDuration4 ?: 0L,
            videoType,
            0.0
        )
    }

    /**
     * Records the state and duration, then returns before any reporting while no course or video
     * is set. In screen 2 it reports the start of picture-in-picture, pauses after state 5 and the
     * end. In other screens it also handles play, pause and error states. previousVideoState is
     * updated only when reporting ran.
     */
    override fun onVideoState(
        jzDataSource: JZDataSource?,
        preScreen: Int,
        screen: Int,
        state: Int,
        progress: Float,
        position: Long,
        duration: Long
    ) {
        // experienceFlag is the second data-source object when present, and false otherwise. It
        // only appears in the log line.
        val experienceFlag =
            if (jzDataSource == null) false else if (jzDataSource.objects.size <= 1) false else jzDataSource.objects[1] as Boolean?
                ?: false
        val currentUrl = if (jzDataSource != null) jzDataSource.currentUrl as String else ""
        LogUtils2.e(
            logTag,
            "currentUrl=" + currentUrl + "---preScreen=" + preScreen + "---screen=" + screen + "---state=" + state + "---progress=" + progress + "---position=" + position + "---duration=" + duration
                    + "---experienceFlag=" + experienceFlag
        )
        currentVideoState = state
        videoDurationMs = duration

        val videoPlayEvent = buildVideoPlayEvent(
            state,
            duration
        )
        if (!clockInId.isBlank()) {
            clockInId.toLong()
        }
        //courseId或currentVideoId为空说明没有开始播放视频
        if (courseId.isNullOrBlank()) return
        if (currentVideoId.isNullOrBlank()) return
        // heartBeat stops any running countdown before starting one, so the second call for state
        // 5 in the branch below simply restarts it.
        if (state == 5 && preScreen == screen) {
            heartBeat()
        }
        if (screen == 2) {
            if (preScreen != 2) {
                videoPlayEvent.eventType = "pip"
                videoPlayEvent.eventAction = "start"
                videoPlayEvent.actionTimeId = null
                SensorsAnalyticsHelper.getInstance().trackVideoPlay(videoPlayEvent)
            }
            when (state) {
                1, 2, 3, 4 -> {
                    if (previousVideoState == 5) {
                        videoPlayEvent.eventType = "play"
                        videoPlayEvent.eventAction = "pause"
                        videoPlayEvent.actionTimeId = null
                        reportTimingEvent(TimingTjzjViewModel.STUDY_PAUSE_EVENT)
                        SensorsAnalyticsHelper.getInstance().trackVideoPlay(videoPlayEvent)
                        CountDownHelper.instance.stop()
                    }
                }

                7 -> {
                    videoPlayEvent.eventType = "play"
                    videoPlayEvent.eventAction = "end"
                    videoPlayEvent.actionTimeId = null
                    reportTimingEvent(TimingTjzjViewModel.STUDY_END_EVENT)
                    SensorsAnalyticsHelper.getInstance().trackVideoPlay(videoPlayEvent)
                    CountDownHelper.instance.stop()
                }
            }
        } else {
            when (state) {
                1, 2, 3, 4 -> {
                    if (previousVideoState == 5) {
                        videoPlayEvent.eventType = "play"
                        videoPlayEvent.eventAction = "pause"
                        videoPlayEvent.actionTimeId = null
                        reportTimingEvent(TimingTjzjViewModel.STUDY_PAUSE_EVENT)
                        SensorsAnalyticsHelper.getInstance().trackVideoPlay(videoPlayEvent)
                        CountDownHelper.instance.stop()
                    }
                }

                5 -> {
                    // When the player returns from screen 2 while playing, a picture-in-picture
                    // end is sent before the play start. The timing begin is reported only when
                    // the screen did not change, so a screen switch alone does not start a new
                    // study span.
                    if (preScreen == 2 && screen != 2) {
                        videoPlayEvent.eventType = "pip"
                        videoPlayEvent.eventAction = "end"
                        videoPlayEvent.actionTimeId = null
                        SensorsAnalyticsHelper.getInstance().trackVideoPlay(videoPlayEvent)
                    }
                    videoPlayEvent.eventType = "play"
                    videoPlayEvent.eventAction = "start"
                    videoPlayEvent.actionTimeId = null
                    if (preScreen == screen) {
                        heartBeat()
                        reportTimingEvent(TimingTjzjViewModel.STUDY_BEGIN_EVENT)
                    }
                    SensorsAnalyticsHelper.getInstance().trackVideoPlay(videoPlayEvent)
                }

                // State 6 reports a pause each time, whatever the previous state was, and stops
                // the countdown.
                6 -> {
                    if (preScreen == 2 && screen != 2) {
                        videoPlayEvent.eventType = "pip"
                        videoPlayEvent.eventAction = "end"
                        videoPlayEvent.actionTimeId = null
                        SensorsAnalyticsHelper.getInstance().trackVideoPlay(videoPlayEvent)
                    }
                    videoPlayEvent.eventType = "play"
                    videoPlayEvent.eventAction = "pause"
                    videoPlayEvent.actionTimeId = null
                    reportTimingEvent(TimingTjzjViewModel.STUDY_PAUSE_EVENT)
                    SensorsAnalyticsHelper.getInstance().trackVideoPlay(videoPlayEvent)
                    CountDownHelper.instance.stop()
                }

                7 -> {
                    videoPlayEvent.eventType = "play"
                    videoPlayEvent.eventAction = "end"
                    videoPlayEvent.actionTimeId = null
                    reportTimingEvent(TimingTjzjViewModel.STUDY_END_EVENT)
                    SensorsAnalyticsHelper.getInstance().trackVideoPlay(videoPlayEvent)
                    CountDownHelper.instance.stop()
                }

                // State 8 only stops the countdown and reports nothing.
                8 -> {
                    CountDownHelper.instance.stop()
                }
            }
        }
        previousVideoState = state
        lastVideoId = currentVideoId
    }

    override fun throwingScreenClick() {

    }

    override fun selectPartsClick() {

    }

    override fun experienceEnd() {

    }

    /**
     * Pauses before going back, so onBackPressed handles a paused player.
     */
    override fun exitPlayer() {
        videoView.pause()
        onBackPressed()
    }

    /**
     * Event 32 carries a class name. Every open page of this kind closes unless the name is this
     * class's own.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseActivityEvent(msg: EventMessage<String>) {
        if (msg.eventType == 32) {
            if ((msg.data != ProjectCourseStudyTJZJActivity::class.java.name)
                && !isFinishing && !isDestroyed
            ) {
                finish()
            }
        }
    }

    /**
     * Event 38 plays the clicked lesson once the session is valid, 22 stores a lesson to play
     * later and shows the cover, and 29 stores the lesson list. Events 44 and 45 report clock-in
     * state, and 48 opens the error dialog. Each branch casts the data to the type it expects.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<Any>) {
        if (msg.eventType == 38) {
            if (!sessionValid) {
                CommonUtils.showToast(this, videoErrorMessage)
                return
            }
            val eventMessage = msg.data as CourseMenuEventMessage
            val menuData = eventMessage.lessonMenuListResponseData  // 获取点击的当前内容

            //点击量接口
            requiredCourse?.let {
                mCourseClickVolumnViewModel.requestCourseClickVolumn(
                    ApiUrls.getInstance().courseHits1Url(this, it.id),
                    1, sourceType
                )
            }
            // The clicked lesson must carry a studyProgress. It is stored in lastProgress for
            // heartBeat's minute check.
            lastProgress = menuData.studyProgress!!
            LogUtils2.e(logTag, "---111---$lastProgress")
            lessonPosition = eventMessage.position
            playLesson(menuData)

        } else if (msg.eventType == 22) {
            val eventMessage = msg.data as CourseMenuEventMessage
            val menuData = eventMessage.lessonMenuListResponseData
            pendingLesson = menuData
            val lessonPositionEvent = eventMessage.position
            lessonIndex = lessonPositionEvent
            lessonPosition = lessonPositionEvent
            videoView.ivDefault.visibility = View.VISIBLE
        } else if (msg.eventType == 29) {
            lessonMenuList = msg.data as List<LessonMenuListResponseData>
        } else if (msg.eventType == 44) {
            val bean = msg.data as ClockInStateBean
            tjzjPlayStatus = bean.state
            clockInId = bean.id
            //上报打卡
            handleClockInEvent(tjzjPlayStatus, clockInId)
        } else if (msg.eventType == 45) {
            // The first event 45 after a video-start clock-in is dropped. The flag is cleared on
            // both paths, so later events are reported.
            if (!tempClockIn) {
                tjzjPlayStatus = msg.data as Int
                //上报打卡
                handleClockInEvent(tjzjPlayStatus, clockInId)
                tempClockIn = false
            } else {
                tempClockIn = false
            }
        } else if (msg.eventType == 48) {
            val message = msg.data as String
            showErrorDialog(message)
            LogUtils2.e(logTag, "888$message")
        }

    }

    override fun backClick() {
        onBackPressed()
    }

    /**
     * Plays the lesson stored by event 22 and posts event 21 with its index. The same session
     * check as event 38 applies, and the stored lesson must have a studyProgress.
     */
    override fun defaultClick() {
        if (!sessionValid) {
            CommonUtils.showToast(this, videoErrorMessage)
            return
        }
        val menuData = pendingLesson
        if (menuData != null) {
            videoView.visibility = View.VISIBLE
            EventBusUtils.postEvent(EventMessage(21, lessonIndex))
            //点击量接口
            requiredCourse?.let {
                mCourseClickVolumnViewModel.requestCourseClickVolumn(
                    ApiUrls.getInstance().courseHits1Url(this, it.id), 1,
                    sourceType
                )
            }
            lastProgress = pendingLesson?.studyProgress!!
            LogUtils2.e(logTag, "---333---$lastProgress")
            lessonPosition = lessonIndex
            playLesson(menuData)
        }
    }

    override fun nextClick(screen: Int) {
        val menuData = lessonMenuList
        if (menuData.isNullOrEmpty()) {
            return
        }
        var nextPosition = -1
        // When lessonPosition + 1 reaches size or more, only the toast is shown. For example,
        // with 5 lessons and position 4, 5 >= 5 shows the toast.
        if (lessonPosition + 1 >= menuData.size) {
            CommonUtils.showToast(this, "没有可播放的视频了")
        } else {
            val menuListSize = menuData.size
            // Picks the first later item whose type is "3", transState "2" and coursewareType 0.
            // For example, with position 1 and index 2 not matching but index 3 matching, index 3
            // plays and event 30 is posted with 3.
            for (i in lessonPosition + 1 until menuListSize) {
                val nextMenuData = menuData[i]
                if (nextMenuData.type == "3" && "2" == nextMenuData.transState &&
                    nextMenuData.coursewareType == 0
                ) {
                    nextPosition = i
                    break
                }
            }

            if (nextPosition != -1) {
                val item = menuData[nextPosition]
                //点击量接口
                requiredCourse?.let {
                    mCourseClickVolumnViewModel.requestCourseClickVolumn(
                        ApiUrls.getInstance().courseHits1Url(this, it.id),
                        1, sourceType
                    )
                }
                lessonPosition = nextPosition
                val eventMessage = EventMessage(30, nextPosition)
                lastProgress = item.studyProgress!!
                LogUtils2.e(logTag, "---222---$lastProgress")
                EventBusUtils.postEvent(eventMessage)
                playLesson(item)
            } else {
                CommonUtils.showToast(this, "没有可播放的视频了")
            }
        }
    }


    override fun speedClick(speed: Float) {

    }


    /**
     * If Jzvd.backPress returns true, this press is consumed there and the page stays open.
     * Otherwise a started player reports an end and every video is released. On API 29 the page
     * closes with finishAfterTransition.
     */
    override fun onBackPressed() {
        if (playerAttached) {
            if (Jzvd.backPress()) {
                return
            }
            if (videoView.state > 0) {
                val videoPlayEvent =
                    buildVideoPlayEvent(6, videoView.duration)
                videoPlayEvent.eventType = "play"
                videoPlayEvent.eventAction = "end"
                videoPlayEvent.actionTimeId = null
                reportTimingEvent(TimingTjzjViewModel.STUDY_END_EVENT)
                SensorsAnalyticsHelper.getInstance().trackVideoPlay(videoPlayEvent)
                CountDownHelper.instance.stop()
            }
            Jzvd.releaseAllVideos()
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            finishAfterTransition()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Countdown ticks are posted as event 12 with the value, and the end as event 13.
     */
    override fun onTick(ms: Int) {
        EventBus.getDefault().post(EventMessage(12, ms))
    }

    override fun onFinish() {
        EventBus.getDefault().post(EventMessage(13, true))
    }

    /**
     * The fast-forward snackbar is hidden in fullscreen. gotoNormalScreen shows it again, or
     * builds it if none exists, while tinyTipShown is true and fast-forward is 1.
     */
    override fun gotoFullscreen() {
        tipSnackBar?.dismiss()
    }

    override fun gotoNormalScreen() {
        if (tinyTipShown && fastForwardFlag == 1) {
            if (tipSnackBar == null) {
                showNotCompletedTip()
            } else {
                tipSnackBar?.show()
            }
        }
    }

    /**
     * Creates the fast-forward snackbar and marks it for re-showing. Its action button dismisses
     * it and clears tinyTipShown, so returning to normal screen no longer brings it back.
     */
    private fun showNotCompletedTip() {
        // -2：一直显示，直到手动关闭
        val bar = SnackBarBuilder.make(clMain, -2)
        bar.setMessage(getString(R.string.not_completed_learning))
        bar.setAction(
            "不再提示",
            resources.getColor(R.color.color_3b70ff)
        ) { _ ->
            bar.dismiss()
            tinyTipShown = false
        }
        bar.show()
        tinyTipShown = true
        tipSnackBar = bar
    }

    /**
     * A tap on a tick dot starts a manual clock-in at the tapped position with rule 0 and stage 2,
     * so playCode is 5 and the face-compare config is requested. Each time-keeper callback ensures
     * a countdown is running and reports a clock-end timing event. When the video has finished, it
     * also requests study with "0".
     */
    override fun initListeners() {
        videoView.setJzVideoListener(this)
        videoView.setJzVideoStateListener(this)
        videoView.setOnTickDotListener { _, position, _ ->
            LogUtils2.e("ScreenPlayerActivity", "onHotspot: $position")
            //用户主动点击打卡图标
            clockInRule = 0
            playRecordStatus = "0"
            playStage = 2
            clockInMode = 1
            hotspotPosition = position
            //计算不同打卡模式的转换
            computePlayCode()
            dispatchClockIn()
        }
        videoView.setStudyTimeKeeperListener { source, progress, isVideoFinish ->
            LogUtils2.e(logTag, "onTimeKeep: -----")
            val tokenCheckUrl = ApiUrls.getInstance().checkLoginStatusUrl(this@ProjectCourseStudyTJZJActivity)
            val timingUrl =
                ApiUrls.getInstance().courseStudyProgressUrl(this@ProjectCourseStudyTJZJActivity)
            val tjzjStudyHourUrl =
                ApiUrls.getInstance().tjzjStudyHourUrl(this@ProjectCourseStudyTJZJActivity) + projectOrgId
            timeKeepFlag = isVideoFinish
            if (!CountDownHelper.instance.isRunning) {
                heartBeat()
            }
            val videoParams = source.objects[0]
            if (videoParams is MutableMap<*, *>) {
                val courseMes = videoParams as Map<String, Any>
                mTimingTjzjViewModel.requestProjectTiming(
                    tokenCheckUrl,
                    timingUrl,
                    tjzjStudyHourUrl,
                    courseMes["courseId"] as String,
                    courseMes["itemId"] as String,
                    courseMes["segId"] as String,
                    courseMes["videoId"] as String,
                    isVideoFinish,
                    progress / 1000,
                    courseMes["projectId"] as String,
                    courseMes["timeLimit"] as Int,
                    TimingTjzjViewModel.CLOCK_END_EVENT,
                    progress,
                    courseMes["clockInRule"] as Int,
                    lessonId,
                    projectOrgId
                )
            }
            if (isVideoFinish) {
                val requestStudyUrl =
                    ApiUrls.getInstance().tjzjStudyUrl(this@ProjectCourseStudyTJZJActivity) + projectOrgId
                mTjzjStudyViewModel.requestStudy(
                    requestStudyUrl, projectOrgId,
                    courseId!!, lessonId,
                    projectId, "0", null
                )
            }
        }
    }

    /**
     * Restarts the shared countdown. The first callback sends heartbeat analytics while the state
     * is 5, 6 or 7. The trailing callback either reports a clock-end timing event or starts a
     * clock-in when the next minute of progress matches one of the video's clock times.
     */
    fun heartBeat() {
        CountDownHelper.instance.stop()
        CountDownHelper.instance.start(
            this,
            {
                LogUtils2.e(
                    logTag,
                    "countDownlite111: -----currentVideoState----$currentVideoState"
                )
                if (currentVideoState == 5 || currentVideoState == 6) {
                    val videoPlayEvent =
                        buildVideoPlayEvent(
                            currentVideoState,
                            videoDurationMs
                        )
                    videoPlayEvent.eventType = "heartbeat"
                    videoPlayEvent.eventAction = null
                    SensorsAnalyticsHelper.getInstance().trackVideoPlay(videoPlayEvent)
                } else if (currentVideoState == 7) {
                    val videoPlayEvent =
                        buildVideoPlayEvent(
                            currentVideoState,
                            videoDurationMs
                        )
                    videoPlayEvent.eventType = "heartbeat"
                    videoPlayEvent.eventAction = null
                    SensorsAnalyticsHelper.getInstance().trackVideoPlay(videoPlayEvent)
                }
            },
            { }
        ) {
            // 下一分钟是否落在当前视频的打卡时间点上
            val list = clockTimes
            if (list == null || list.isEmpty()) {
                reportTimingEvent(TimingTjzjViewModel.CLOCK_END_EVENT)
                return@start
            }
            // Times are compared in whole minutes. For example, lastProgress 150 gives (150 + 60)
            // / 60 = 3, which matches a clock time of 200 seconds (200 / 60 = 3), and the hotspot
            // becomes 210.
            val isClockInPoint = list.any {
                val targetMinute = it / 60
                val curMinute = (lastProgress + 60) / 60
                targetMinute == curMinute
            }
            if (!isClockInPoint) {
                reportTimingEvent(TimingTjzjViewModel.CLOCK_END_EVENT)
                return@start
            }
            // The course's configured rule, type and force value replace the submission fields
            // before playCode is recomputed and the clock-in is dispatched.
            clockInRule = clockInRuleValue
            playRecordStatus = clockInRecordId
            playStage = clockInTypeCode
            clockInMode = forceClock
            hotspotPosition = (lastProgress + 60).toLong()
            //计算不同打卡模式的转换
            computePlayCode()
            dispatchClockIn()

        }
    }

    /**
     * When the map is missing or empty, this returns without changing clockTimes. A video absent
     * from a non-empty map sets clockTimes to null, so heartBeat finds no clock-in point.
     */
    private fun findClockTimes(currentVideoId: String) {
        val clockInVideoMap = clockInVideoMap ?: return
        if (clockInVideoMap.isEmpty()) return
        clockTimes = clockInVideoMap[currentVideoId]  //拿到以当前videoId为key的打卡集合
        LogUtils2.e(logTag, "---clockList---$clockTimes")
    }

    /**
     * Defers a clock-in while the player is in screen 2. It saves the arguments with the current
     * time, marks pendingAction 1 and records the clock-in as started with its id. It then shows
     * only the tiny-view tip; the full dialog opens when picture-in-picture ends.
     */
    private fun showTinyClockInTips3(
        flag: Int, clockInRule: Int, clockInType: Int,
        imageCode: String?, id: String?, clockInCountDown: Int, spotCheckFlag: Boolean
    ) {
        pendingAction = 1
        tinyClockInBean = TinyClockInBean(
            flag, clockInRule, clockInType, imageCode, id, clockInCountDown,
            spotCheckFlag, System.currentTimeMillis()
        )
        tjzjPlayStatus = 1
        clockInId = id ?: ""
        videoView.showTinyClockInTips()
    }
}
