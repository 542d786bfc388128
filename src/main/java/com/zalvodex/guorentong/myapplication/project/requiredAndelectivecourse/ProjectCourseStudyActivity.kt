/*
 * Plays the lessons of one required or elective project course in an AGVideo player, and keeps the
 * server and the analytics service informed of study time, clock-ins and playback events. onCreate
 * and initData read the launch extras, register the LiveData observers and request course details.
 * initView builds the menu, description and article tabs and loads the clock-in and playback
 * settings. A lesson picked through an EventBus message or a player button goes to playLesson,
 * which sets the player's source and requests the study period; that request's observers start the
 * video. After that, player state callbacks and the CountDownHelper heartbeat send timing reports
 * through reportTimingEvent, and a timing response can open a clock-in prompt or a time-limit
 * dialog, which is deferred through pendingPipAction while the player is in its small window; the
 * companion fields currentLesson, playPermitted and playErrorMessage are shared by every instance
 * of the activity.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd
import cn.jzvd.custom.AGVideo
import cn.jzvd.custom.JzVideoListener
import cn.jzvd.custom.JzVideoStateListener
import com.flyco.tablayout.SlidingTabLayout
import com.google.gson.GsonBuilder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ClockInBean
import com.zalvodex.guorentong.myapplication.bean.ClockInStateBean
import com.zalvodex.guorentong.myapplication.bean.CourseMenuEventMessage
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.LessonArticleContentBean
import com.zalvodex.guorentong.myapplication.bean.LessonArticleListData
import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseData
import com.zalvodex.guorentong.myapplication.bean.ProjectParamsResponseBean
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.bean.VideoPlayEvent
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.openLesson.CourseBaseModel
import com.zalvodex.guorentong.myapplication.openLesson.CourseClickVolumnViewModel
import com.zalvodex.guorentong.myapplication.openLesson.OrgstudentInfoModel
import com.zalvodex.guorentong.myapplication.project.DaNnengShouPersistModel
import com.zalvodex.guorentong.myapplication.project.clockin.BaseClockInDialogFragment
import com.zalvodex.guorentong.myapplication.project.clockin.ClockInPlugin
import com.zalvodex.guorentong.myapplication.project.clockin.ClockInUtils
import com.zalvodex.guorentong.myapplication.project.intermediary.CourseDetailAdapter
import com.zalvodex.guorentong.myapplication.project.mandatoryNotice.StudyPeriodViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.project.mediaplayer.FragmentCourseMenu
import com.zalvodex.guorentong.myapplication.project.mediaplayer.LessonArticleContentViewMode
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserverAdapter
import com.zalvodex.guorentong.myapplication.util.live.NoScrollViewPager
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.EventBusUtils
import app.util.JsonUtils
import app.util.text.TextFormatter
import app.util.LogUtils2
import app.util.SensorsAnalyticsHelper
import app.util.SessionDialogs
import app.util.TimeCorrectionDialogHelper
import app.util.TimeLimitDialogHelper
import es.voghdev.pdfviewpager.library.RemotePDFViewPager
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import es.voghdev.pdfviewpager.library.remote.DownloadFile
import es.voghdev.pdfviewpager.library.util.FileUtil
import app.player.PlayerHost
import app.listener.TjzjActionListener
import snackbar.SnackBarBuilder
import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.countdown.CountDownHelper
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale

@BindEventBus
class ProjectCourseStudyActivity : CommonBaseActivity(), TjzjActionListener, ClockInUtils.CountdownListener, JzVideoListener, PlayerHost, JzVideoStateListener, DownloadFile.Listener {

    /**
     * This view model and the seven below come from ViewModelProvider with NewInstanceFactory,
     * scoped to this activity. The lazy delegate builds each one on first access, which for most
     * of them happens in initData, and then reuses it.
     */
    private val mCourseClickVolumnViewModel: CourseClickVolumnViewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(CourseClickVolumnViewModel::class.java) }
    private val mTimingViewModel: TimingViewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(TimingViewModel::class.java) }
    private val mStudyPeriodViewModel: StudyPeriodViewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(StudyPeriodViewModel::class.java) }
    private val mAddCoursewareMemTimeViewModel: AddCoursewareMemTimeViewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(AddCoursewareMemTimeViewModel::class.java) }

    private val mCourseBaseModel: CourseBaseModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(CourseBaseModel::class.java) }
    private val mOrgstudentInfoModel: OrgstudentInfoModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrgstudentInfoModel::class.java) }
    private val mLessonArticleContentViewMode: LessonArticleContentViewMode by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(LessonArticleContentViewMode::class.java) }
    private val mDaNnengShouPersistModel: DaNnengShouPersistModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(DaNnengShouPersistModel::class.java) }
    private var studyProgress = -1
    /**
     * Fraction of the lesson already watched, taken from the timing response or from
     * lesson.progress. At 1.0 or more, playLesson starts the video from the beginning instead of
     * seeking, and applyFastForward passes 0 to the player.
     */
    private var watchProgress = 0.0
    /**
     * Record id of the clock-in that the server requested in its last timing response;
     * requestClockIn sends it back with the clock-in dot.
     */
    private var clockInId: String? = null
    /**
     * Project id as text; buildVideoPlayEvent converts it to a Long, so it must hold digits or be
     * blank.
     */
    private var projectId = ""
    /**
     * Last experience value reported by the player's study time keeper.
     */
    private var experienceFlag: Boolean = false


    companion object {
        /**
         * The extra keys here must match those read in onCreate and onNewIntent. A null source is
         * stored as a null extra, getIntExtra reads it back as -1, and initData turns that into
         * play type 3.
         */
        @JvmStatic
        fun start(context: Context, type: String, source: Int?, requiredElectiveCourse: RequiredElectiveCourse) {
            Intent(context, ProjectCourseStudyActivity::class.java).apply {
                putExtra("requiredElectiveClicked", requiredElectiveCourse)
                putExtra("type", type)
                putExtra("source", source)
            }.run {
                context.startActivity(this)
            }
        }

        // 当前课时
        var currentLesson: LessonMenuListResponseData? = null
        /**
         * Lives in the companion and so is shared across instances, which is why onCreate clears
         * it. It becomes true only when onParamsLoaded gets a successful response; until then
         * defaultClick and event 38 only show playErrorMessage.
         */
        var playPermitted: Boolean = false
        /**
         * Replaced with the server's message when the parameters request fails. It sits in the
         * companion and onCreate does not reset it, so a message from an earlier page stays in
         * place.
         */
        var playErrorMessage = "视频播放错误"
    }

    /**
     * Id of the lesson video now loaded. While it is null or blank, onVideoState stops after
     * recording state and duration, so no timing or analytics events are sent.
     */
    private var videoId: String? = null
    /**
     * The lesson's and the course's durations as text; buildVideoPlayEvent parses them to Long and
     * uses 0 when they are blank.
     */
    private var videoDuration: String? = null
    private var courseDuration: String? = null
    /**
     * Stays -1 until playLesson copies the lesson's videoType.
     */
    private var videoType = -1
    /**
     * A course type of 1 makes initView switch on the player's default start view.
     */
    private var courseType = 0
    private var logTag = "ProjectCourseStudyActivity"
    /**
     * Clock-in dialog currently held for this page, handed over through setClockInDialog;
     * onConfigurationChanged and the continue-play listeners check whether it is showing.
     */
    private var clockInDialog: BaseClockInDialogFragment? = null
    private var snackBar: SnackBarBuilder? = null
    /**
     * Clock-in settings filled by onClockInConfig; each stays -1 until that callback arrives. A
     * forceClock of 1 makes the non-small-window path of requestClockIn pause the video and open
     * the dialog from buildCheckInFailedDialog.
     */
    private var clockIn = -1
    private var clockInRule = -1
    private var clockInType = -1
    private var forceClock = -1
    private var clockInCountDown = -1
    private var courseId: String? = null
    /**
     * Clock-in times keyed by video id. updateClockList picks the list for the current video, and
     * heartBeat compares its entries with clockInTime minute by minute.
     */
    private var videosClockMap: Map<String, List<Int>>? = null
    private var courseName: String? = null
    private var requiredElectiveCourse: RequiredElectiveCourse? = null
    /**
     * Set by onParamsLoaded. A value of 1 shows the not-completed snackbar and lets
     * applyFastForward pass 1 to the player while the lesson is unfinished.
     */
    private var fastForward = -1
    /**
     * Time-limit settings from onParamsLoaded. timeLimit goes into the player's parameter map, and
     * both values go to the time-limit dialog.
     */
    private var timeLimit = -1
    private var timeLimitType = -1
    /**
     * Examination content ids kept as text. onNewIntent compares them with a new intent to decide
     * whether the page can stay, and buildVideoPlayEvent parses them to Long.
     */
    private var itemId = ""
    private var segId = ""
    /**
     * The type extra. onCreate requires it, and onNewIntent and the picture-in-picture restart
     * pass it on unchanged.
     */
    private var launchType = ""
    /**
     * Course keywords from the course base response; empty until that response arrives.
     */
    private var keywords = ""
    private var courseLogoPath: String? = null
    /**
     * The source extra, or -1 when it is absent; only 0 gives play type 1.
     */
    private var sourceType = -1
    /**
     * Play type sent with each click-volume request: 1 when sourceType is 0, otherwise 3.
     */
    private var playType = 1
    /**
     * Position of the lesson picked with event 22. defaultClick posts it as event 21 and makes it
     * the current menu position.
     */
    private var menuPosition = -1
    private var selectedLesson: LessonMenuListResponseData? = null
    /**
     * True once the not-completed snackbar has been shown and its action has not turned it off.
     * gotoNormalScreen restores the snackbar only while this holds and fastForward is 1.
     */
    private var snackBarShown = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reset because the flag lives in the companion and may still be true from an earlier
        // page.
        playPermitted = false
        requiredElectiveCourse = intent.getParcelableExtra<RequiredElectiveCourse>("requiredElectiveClicked")
        // The type extra must be present; the non-null assertion throws when it is missing.
        launchType = intent.getStringExtra("type")!!

        sourceType = intent.getIntExtra("source", -1)
        setContentView(R.layout.activity_project_course_study)

        LogUtils2.e(logTag, "onCreate")
        clockInDialog?.dismiss()
        // Posted so the width is read after the first layout pass; onPictureInPictureModeChanged
        // compares it with the width after the small window closes.
        findViewById<AGVideo>(R.id.videoView).post(Runnable {
            decorViewWidth = window.decorView.width
        })
        // Starting value for the lifecycle marker that the picture-in-picture exit check reads.
        lastLifecycleEvent = Lifecycle.Event.ON_CREATE
    }

    override fun initData() {
        projectId = "${User.getInstance().getProjectID(this)}"
        // Without the course extra, every course field keeps its default and courseId stays null.
        // onVideoState then returns before doing any reporting.
        if (requiredElectiveCourse != null) {
            courseId = requiredElectiveCourse!!.id
            courseName = requiredElectiveCourse!!.name
            courseLogoPath = requiredElectiveCourse!!.logoPath
            // segmentId and id become text through string templates, so a null value becomes the
            // text null.
            segId = "${requiredElectiveCourse!!.examinationContent.segmentId}"
            itemId = "${requiredElectiveCourse!!.examinationContent.id}"
            courseDuration = requiredElectiveCourse!!.duration
            courseType = requiredElectiveCourse!!.type
            coursewareCode = requiredElectiveCourse!!.coursewareCode
            coursewareType = requiredElectiveCourse!!.coursewareType
        }
        if (sourceType == 0) {
            playType = 1
        } else {
            playType = 3
        }
        // Handles each timing response. It updates clockInTime and watchProgress, then either
        // raises the time-limit dialog or, when the response carries a clock-in id, starts a
        // clock-in. Only one of the two runs, because the time-limit branch returns.
        mTimingViewModel.successResult.observe(this) {
            if (it == null) return@observe
            val data = it.data ?: return@observe
            data.validProgress
            val timeClockIn = data.videoProgress

            // A negative videoProgress is clamped to 0. For example -3 becomes 0, and heartBeat's
            // next check then matches list entries from 60 to 119.
            if (timeClockIn != null) {
                val timeClock = timeClockIn.toInt()
                clockInTime = if (timeClock < 0) 0 else timeClock
            }
            LogUtils2.e(logTag, "timeClockIn---000---$clockInTime")
            val progress = data.progress
            if (progress != null) {
                watchProgress = progress.toDouble()
            }
            LogUtils2.e(logTag, "progress---000---$watchProgress")
            // In the small window (screen 2) the dialog is not shown yet. Action 2 is recorded
            // instead, and onPictureInPictureModeChanged shows the dialog after the window closes.
            if (data.showTimeLimitFlag) {
                findViewById<AGVideo>(R.id.videoView).pause()
                if (findViewById<AGVideo>(R.id.videoView).screen != 2) {
                    showTimeLimitDialog()
                } else {
                    pendingPipAction = 2
                }
                return@observe
            }
            // A blank id means no clock-in was requested, and the observer stops here without
            // pausing.
            if (data.id.isNullOrBlank()) return@observe
            clockInId = data.id

            val clockInBean = data.clockInBean
            // The video is paused before any clock-in prompt. In the small window the prompt is
            // stored as a TinyClockInBean and finished later by resumeClockInFromPip; otherwise
            // ClockInUtils starts it at once, with this activity as the countdown listener.
            findViewById<AGVideo>(R.id.videoView).pause()
            if (findViewById<AGVideo>(R.id.videoView).screen == 2) {
                val clockInTypeWorkFlow = ClockInUtils.getInstance(this).computeClockInType(clockInBean.getmClockInRule(), clockInBean.getmClockInType(), clockInCountDown)
                showTinyClockInTips(clockInTypeWorkFlow, clockInBean.getmClockInRule(), clockInBean.getmClockInType(), data.imageCode, data.id, clockInBean.getmClockInCountDown(), true)
            } else {
                ClockInUtils.getInstance(this).startClockIn(clockInBean.getmClockInRule(), clockInBean.getmClockInType(), data.imageCode, data.id, clockInBean.getmClockInCountDown(), true, this)
            }
        }
        // Stops the heartbeat countdown before the relogin prompt. The code is kept in errorCode
        // so that action 3 can show the login-expired dialog after the small window closes.
        mTimingViewModel.errorResult.observe(this) {
            if (it == null) return@observe
            findViewById<AGVideo>(R.id.videoView).pause()
            CountDownHelper.instance.stop()
            val resultCode = it.resultCode
            if (resultCode != null) {
                val code = resultCode.toInt()
                errorCode = code
                if (findViewById<AGVideo>(R.id.videoView).screen == 2) {
                    pendingPipAction = 3
                    findViewById<AGVideo>(R.id.videoView).showTinyReloginTips(code)
                } else {
                    SessionDialogs.instance.showLoginExpiredDialog(this, code)
                }
            }
        }
        mTimingViewModel.failureResult.observe(this) {
            if (null == it) return@observe
            // Only result code 3005 is handled; any other code, or a null code, leaves playback as
            // it is.
            val resultCode = it.resultCode?.toInt()
            resultCode?.let { _ ->
                when (resultCode) {
                    3005 -> {
                        findViewById<AGVideo>(R.id.videoView).pause()
                        CountDownHelper.instance.stop()
                        val restrictedMsg = it.message

                        // Outside the small window, the restriction dialog appears only when the
                        // response carries a message.
                        if (findViewById<AGVideo>(R.id.videoView).screen == 2) {
                            pendingPipAction = 3
                            findViewById<AGVideo>(R.id.videoView).showTinyRestrictionTips(restrictedMsg)

                        } else if (restrictedMsg != null) {
                            SessionDialogs.instance.showRestrictionDialog(this, resultCode, restrictedMsg)
                        }
                    }
                }
            }

        }
        // First timing request, sent before any lesson plays. Only the login status URL is filled
        // in: the ids are blank, both positions are -1, and clockInRule holds whatever value it
        // has at this point.
        val tokenCheckUrl = ApiUrls.getInstance().checkLoginStatusUrl(this@ProjectCourseStudyActivity)
        mTimingViewModel.requestProjectTiming(
                tokenCheckUrl,
                "",
                "",
                "",
                "",
                "",
                false,
                -1L,
                "",
                -1,
                TimingViewModel.STUDY,
                -1L,
                clockInRule,
                false
        )
        // Checks the server time against the device clock before playing. The server may be at
        // most 60,000 ms (one minute) ahead or 300,000 ms (five minutes) behind. For example, a
        // server 90 s ahead or 6 minutes behind opens the correction dialog instead of starting,
        // while a missing time starts the video directly.
        mStudyPeriodViewModel.rawStudyPeriod.observe(this) {
            if (it == null) return@observe
            val currentTime = System.currentTimeMillis()
            val responTime = it.data.time

            if (responTime != null) {
                if (responTime > currentTime) {
                    val diff = responTime - currentTime
                    if (diff > 60000L) {
                        showTimeCorrectionDialog()
                        return@observe
                    }
                } else if (responTime < currentTime) {
                    val diff = currentTime - responTime
                    if (diff > 300000L) {
                        showTimeCorrectionDialog()
                        return@observe
                    }
                }
            }
            findViewById<AGVideo>(R.id.videoView).startVideo()
        }
        // The plain study period result starts the video without the clock check.
        mStudyPeriodViewModel.studyPeriodResult.observe(this) {
            if (it == null) return@observe
            findViewById<AGVideo>(R.id.videoView).startVideo()
        }

        mAddCoursewareMemTimeViewModel.messages.observe(this) {

        }
        mAddCoursewareMemTimeViewModel.courseware.observe(this) {

        }

        // Needs course data. A watermark state of 1 requests the organisation's student info, and
        // that request's observer draws the marquee on the player.
        mCourseBaseModel.getBaseResult().observe(this) {
            if (it == null) return@observe
            val course = it.data?.course ?: return@observe
            if (course.watermarkState == 1) {
                val orgstudentInfoUrl = ApiUrls.getInstance().orgStudentInfoUrl(this@ProjectCourseStudyActivity)

                mOrgstudentInfoModel.loadOrgStudentInfo(orgstudentInfoUrl, course.orgId)
            }
            // The keywords, or an empty string when the course has none, are posted as event 58
            // for other subscribers.
            keywords = course.keywords ?: ""
            EventBusUtils.postEvent(EventMessage(58, keywords))
        }
        mCourseBaseModel.getErrorMessage().observe(this) {}

        // The marquee text joins the student name, the student id and today's date in yyyy-MM-dd
        // form with hyphens. A response without a student draws nothing.
        mOrgstudentInfoModel.namedOrgStudentInfo.observe(this) {
            if (it == null || it.data == null || it.data.student == null) return@observe
            val studentBean = it.data.student
            val time = Calendar.getInstance()
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val date = dateFormat.format(time.time)
            findViewById<AGVideo>(R.id.videoView).showMarquee(studentBean.name + "-" + studentBean.id + "-" + date)
        }
        mOrgstudentInfoModel.namedErrorMessage.observe(this) {}

        // Article content requested through event 57 fills the article panel and makes it visible.
        mLessonArticleContentViewMode.content.observe(this) {
            if (it == null) return@observe

            bindLessonArticle(it)
            findViewById<LinearLayout>(R.id.ll_lesson_article).visibility = View.VISIBLE
        }
        mLessonArticleContentViewMode.errorMessage.observe(this) {}

        mDaNnengShouPersistModel.persistResult.observe(this) {}
        mDaNnengShouPersistModel.errorMessage.observe(this) {}
        // The course base request goes out after its observer has been registered.
        val courseBaseUrl = ApiUrls.getInstance().courseBaseUrl(this, courseId)
        mCourseBaseModel.requestCourseBase2(courseBaseUrl)
    }

    override fun initView() {
        // Reset so that the first playLesson attaches the player as a lifecycle observer.
        // onBackPressed and onDestroy release the player only once that has happened.
        lifecycleObserverAdded = false
        CommonUtils.setPageName(ProjectCourseStudyActivity::class.java.name)
        // Until a lesson is chosen, the player shows its default play overlay with the course
        // logo.
        findViewById<AGVideo>(R.id.videoView).defaultPlayFl.visibility = View.VISIBLE
        if (courseType == 1) {
            findViewById<AGVideo>(R.id.videoView).setdefaultStartView(true)
        }
        ImageLoader.getInstance().loadImage(this, courseLogoPath, findViewById<AGVideo>(R.id.videoView).ivDefault, 0)
        // ClockInUtils follows this activity's lifecycle through the adapter.
        lifecycle.addObserver(FullLifecycleObserverAdapter(this, ClockInUtils.getInstance(this)))
        // Fetches the clock-in and playback settings asynchronously; playPermitted stays false
        // until that answer arrives.
        loadClockInConfig()
        // The tab order is menu, description, article, and the adapter maps page indexes to this
        // order.
        val fragments = ArrayList<Fragment>()
        val fragment = FragmentCourseMenu.newCourseInstance(courseId, segId, false)
        fragments.add(fragment)
        val fragment2 = CourseDescFragment.newInstanceForProject(courseId, segId)
        fragments.add(fragment2)

        val fragment3 = FragmentLessonArticle.newInstance(courseId, courseName, keywords)
        fragments.add(fragment3)

        val adapter = CourseDetailAdapter(supportFragmentManager, fragments, this, 68)
        findViewById<ViewPager>(R.id.vp).adapter = adapter
        // A limit of 3 with three pages keeps every tab's fragment alive while the user switches
        // tabs.
        findViewById<ViewPager>(R.id.vp).offscreenPageLimit = 3
        findViewById<SlidingTabLayout>(R.id.slTab).setViewPager(findViewById<ViewPager>(R.id.vp))
        findViewById<AGVideo>(R.id.videoView).showDots(false)

        findViewById<AGVideo>(R.id.videoView).setTinyEnable(true)
        // Posted so the AI pager has been measured before setupAiPager reads its width and height.
        findViewById<NoScrollViewPager>(R.id.vp_course_ai).post { setupAiPager() }
    }

    override fun initListeners() {
        findViewById<AGVideo>(R.id.videoView).setJzVideoListener(this)
        findViewById<AGVideo>(R.id.videoView).setJzVideoStateListener(this)
        // Stores the player's hotspot position, which requestClockIn sends as the clock-in point.
        findViewById<AGVideo>(R.id.videoView).setOnTickDotListener { _, progress, _ ->
            LogUtils2.e("ScreenPlayerActivity", "onHotspot: $progress")
            hotspotTime = progress
        }
        // The player's study time keeper drives timing reports. It first makes sure the heartbeat
        // is running, then sends a STUDY timing with the position l both in seconds (l / 1000) and
        // unchanged.
        findViewById<AGVideo>(R.id.videoView).setStudyTimeKeeperListener { source, l, experience ->
            LogUtils2.e(logTag, "onTimeKeep: -----")
            val tokenCheckUrl = ApiUrls.getInstance().checkLoginStatusUrl(this@ProjectCourseStudyActivity)
            val timingUrl = ApiUrls.getInstance().courseStudyProgressUrl(this@ProjectCourseStudyActivity)

            experienceFlag = experience

            if (!CountDownHelper.instance.isRunning()) {
                heartBeat()
            }

            // objects[0] is the parameter map built in playLesson. The casts below need its keys
            // and value types to stay as built there; otherwise they throw.
            val videoParams = source.objects[0]
            if (videoParams is MutableMap<*, *>) {
                val timing = videoParams as Map<String, Any?>

                mTimingViewModel.requestProjectTiming(
                        tokenCheckUrl,
                        timingUrl,
                        timing["courseId"] as String,
                        timing["itemId"] as String,
                        timing["segId"] as String,
                        timing["videoId"] as String,
                        experience,
                        l / 1000,
                        timing["projectId"] as String,
                        timing["timeLimit"] as Int,
                        TimingViewModel.STUDY,
                        l,
                        timing["clockInRule"] as Int
                )
            }
        }
        // The AI panel opens from img_ai and closes from img_ai_close or rl_guanbi. The two text
        // tabs switch its pages, and onPageSelected restyles them.
        findViewById<ImageView>(R.id.img_ai).setOnClickListener {
            findViewById<NoScrollViewPager>(R.id.vp_course_ai).visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.img_ai_close).setOnClickListener {
            findViewById<NoScrollViewPager>(R.id.vp_course_ai).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_yixue).setOnClickListener {
            findViewById<NoScrollViewPager>(R.id.vp_course_ai).currentItem = 0
        }
        findViewById<TextView>(R.id.tv_yixueleban).setOnClickListener {
            findViewById<NoScrollViewPager>(R.id.vp_course_ai).currentItem = 1
        }
        findViewById<RelativeLayout>(R.id.rl_guanbi).setOnClickListener {
            findViewById<NoScrollViewPager>(R.id.vp_course_ai).visibility = View.GONE
        }
    }

    /**
     * Builds the two AI pages once, from the lesson that is current at that moment. With no
     * current lesson, both the name and the video id are empty strings.
     */
    private fun setupAiPager() {
        val name = currentLesson?.name ?: ""
        val videoId = currentLesson?.videoId ?: ""
        val measuredWidth = findViewById<NoScrollViewPager>(R.id.vp_course_ai).measuredWidth
        val measuredHeight = findViewById<NoScrollViewPager>(R.id.vp_course_ai).measuredHeight

        val fragmentList = ArrayList<Fragment>().apply {
            add(CourseAiEasyLearnFragment.newInstance(name, videoId))
            // The companion page receives the pager's measured size, which is why initView posts
            // this call.
            add(CourseAiCompanionFragment.newInstance(videoId, measuredWidth, measuredHeight))
        }

        findViewById<NoScrollViewPager>(R.id.vp_course_ai).adapter =
                CourseFragmentPagerAdapter(supportFragmentManager, fragmentList)

        findViewById<NoScrollViewPager>(R.id.vp_course_ai).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                updateTabStyle(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Pager adapter over a fixed list. getItem returns the given instances by index, so the list
     * order is the page order.
     */
    class CourseFragmentPagerAdapter(fm: FragmentManager, val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {
        override fun getCount() = fragments.size
        override fun getItem(i: Int): Fragment {
            return fragments[i]
        }
    }


    /**
     * Plays the next lesson after currentMenuPosition that has type "3", transState "2" and
     * coursewareType 0. For example, at position 2 in a six-item list where item 3 fails the test
     * and item 4 passes, item 4 is played and posted as event 30. With no match, or at the last
     * item, a toast says nothing is left; an empty or missing list does nothing.
     */
    override fun nextClick(screen: Int) {
        // 跳到下一个可播放的视频
        if (!lessonMenuList.isNullOrEmpty()) {
            if (currentMenuPosition + 1 < lessonMenuList!!.size) {
                for (i in currentMenuPosition + 1 until lessonMenuList!!.size) {
                    if (lessonMenuList!![i].type == "3" && "2" == lessonMenuList!![i].transState) {
                        if (lessonMenuList!![i].coursewareType == 0) {
                            val bean = lessonMenuList!![i]
                            if (requiredElectiveCourse != null) {
                                val url = ApiUrls.getInstance().courseHits1Url(this, requiredElectiveCourse!!.id)
                                mCourseClickVolumnViewModel.requestCourseClickVolumn(url, 1, playType)
                            }
                            currentMenuPosition = i
                            val message = EventMessage(30, i)
                            // The chosen lesson must have a studyProgress value; it becomes
                            // clockInTime for the minute check in heartBeat.
                            clockInTime = bean.studyProgress!!
                            LogUtils2.e(logTag, "timeClockIn---222---$clockInTime")
                            // An aiOpenState of 0 hides the AI button; any other value shows it.
                            if (bean.aiOpenState == 0) {
                                findViewById<ImageView>(R.id.img_ai).visibility = View.GONE
                            } else {
                                findViewById<ImageView>(R.id.img_ai).visibility = View.VISIBLE
                            }
                            EventBusUtils.postEvent(message)
                            playLesson(bean)
                            return
                        }
                    }
                }
                CommonUtils.showToast(this, "没有可播放的视频了")
            } else {
                CommonUtils.showToast(this, "没有可播放的视频了")
            }
        }
    }

    override fun throwingScreenClick() {

    }

    override fun backClick() {
        onBackPressed()
    }

    /**
     * Starts the lesson chosen with event 22 from the default overlay. Playback is refused with
     * playErrorMessage until playPermitted is set, and nothing happens when no lesson has been
     * selected.
     */
    override fun defaultClick() {
        if (!playPermitted) {
            CommonUtils.showToast(this, playErrorMessage)
            return
        }
        selectedLesson?.let {
            findViewById<AGVideo>(R.id.videoView).setdefaultPlayFlView(true)
            findViewById<AGVideo>(R.id.videoView).setVisibility(View.VISIBLE)
            EventBusUtils.postEvent(EventMessage(21, menuPosition))
            if (requiredElectiveCourse != null) {
                val url = ApiUrls.getInstance().courseHits1Url(this, requiredElectiveCourse!!.id)
                mCourseClickVolumnViewModel.requestCourseClickVolumn(url, 1, playType)
            }
            // The selected lesson's studyProgress must not be null here.
            clockInTime = selectedLesson?.studyProgress!!
            LogUtils2.e(logTag, "timeClockIn---333---$clockInTime")
            currentMenuPosition = menuPosition
            playLesson(it)
        }
    }

    override fun exitPlayer() {
        findViewById<AGVideo>(R.id.videoView).pause()
        onBackPressed()
    }

    /**
     * The same speed factor goes to CountDownHelper, which is why onDestroy sets the helper back
     * to 1.0.
     */
    override fun speedClick(selectedSpeed: Float) {
        findViewById<AGVideo>(R.id.videoView).speedChange(selectedSpeed)
        CountDownHelper.instance.applySpeed(selectedSpeed)
        findViewById<AGVideo>(R.id.videoView).jzDataSource
    }

    override fun selectPartsClick() {

    }

    override fun experienceEnd() {

    }

    override fun onProgressUpdate(progress: Int, total: Int) {

    }

    /**
     * The snackbar is hidden in fullscreen. gotoNormalScreen brings it back, building it first if
     * it was never shown.
     */
    override fun gotoFullscreen() {
        snackBar?.dismiss()
    }

    override fun gotoNormalScreen() {
        if (snackBarShown && fastForward == 1) {
            if (snackBar == null) {
                showNotCompletedSnackBar()
            } else {
                snackBar?.show()
            }
        }
    }

    /**
     * Position 0 highlights tv_yixue and dims tv_yixueleban; any other position does the reverse.
     */
    private fun updateTabStyle(position: Int) {
        if (position == 0) {
            findViewById<TextView>(R.id.tv_yixue).apply {
                setTextColor(resources.getColor(R.color.blue_3b70ff))
                background = resources.getDrawable(R.drawable.bg_rect_round_solid_ffffff_4)
            }
            findViewById<TextView>(R.id.tv_yixueleban).apply {
                setTextColor(resources.getColor(R.color.black_33))
                background = resources.getDrawable(R.drawable.bg_rect_round_solid_ebeef6_2)
            }
        } else {
            findViewById<TextView>(R.id.tv_yixueleban).apply {
                setTextColor(resources.getColor(R.color.blue_3b70ff))
                background = resources.getDrawable(R.drawable.bg_rect_round_solid_ffffff_4)
            }
            findViewById<TextView>(R.id.tv_yixue).apply {
                setTextColor(resources.getColor(R.color.black_33))
                background = resources.getDrawable(R.drawable.bg_rect_round_solid_ebeef6_2)
            }
        }
    }

    /**
     * Forwards each countdown value as EventMessage type 12 with an Int payload.
     */
    override fun onTick(time: Int) { // 打卡倒计时更新
        EventBus.getDefault().post(EventMessage<Int>(12, time))
    }

    /**
     * The end of the countdown goes out as EventMessage type 13 with the value true.
     */
    override fun onFinish() { // 打卡倒计时结束
        EventBus.getDefault().post(EventMessage<Boolean>(13, true))
    }

    /**
     * Replaces any open dialog with a check-in-failed dialog that cannot be closed by touching
     * outside it. Refresh retries requestClockIn, and Close finishes the page.
     */
    private fun buildCheckInFailedDialog() {
        dialog?.dismiss()

        builder = CustomBVideoDialog.Builder(this)

        builder.setTitle(getString(R.string.check_in_failed))
        builder.setPositiveButton(getString(R.string.refresh), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                onRefreshClicked(dialog, which)
            }
        })
        builder.setNegativeButton(getString(R.string.close_page), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                onCloseClicked(dialog, which)
            }
        })

        dialog = builder.create(0)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
    }

    /**
     * The dialog is dismissed before the retry so the next clock-in can open a new one; the
     * analytics call runs last.
     */
    private fun onRefreshClicked(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
        requestClockIn()
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }

    /**
     * The page finishes before the analytics call, which still receives the dialog and the button
     * index.
     */
    private fun onCloseClicked(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
        finish()
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }

    /**
     * Sends the clock-in dot for the current video at hotspotTime, with the stored record id, type
     * and countdown; requiredElectiveCourse must be set. In the small window, the legacy call
     * turns success into a stored small-window prompt, and both failure and completion into a
     * toast. Otherwise, with forceClock 1, both onDotSuccess and onDotComplete pause the video and
     * open the dialog from buildCheckInFailedDialog.
     */
    fun requestClockIn() {
        LogUtils2.e(logTag, "clockIn----------------")
        if (findViewById<AGVideo>(R.id.videoView).screen == 2) {
            ClockInUtils.getInstance(this).requestCourseClockInDotLegacy(
                    "${User.getInstance().getProjectID(this)}", requiredElectiveCourse!!.id, videoId, hotspotTime, 0, clockInId, clockInType, clockInCountDown,
                    object : ClockInUtils.ClockInLegacyCallback {
                        override fun onClockInSuccess(flag: Int, clockInRule: Int, clockInType: Int, imageCode: String?, recordId: String?, clockInCountDown: Int, experienceFlag: Boolean) {
                            showTinyClockInTips(flag, clockInRule, clockInType, imageCode, recordId, clockInCountDown, experienceFlag)
                        }

                        override fun onFailure(i: Int, headers: Array<Header>?, originBytes: ByteArray?, throwable: Throwable?) {
                            CommonUtils.showToast(this@ProjectCourseStudyActivity, getString(R.string.check_in_failed))
                        }

                        override fun onComplete() {
                            CommonUtils.showToast(this@ProjectCourseStudyActivity, getString(R.string.check_in_failed))
                        }
                    },
            )
        } else {
            ClockInUtils.getInstance(this).requestCourseClockInDot(
                    "${User.getInstance().getProjectID(this)}", requiredElectiveCourse!!.id, videoId, hotspotTime, 0, clockInId, clockInType, clockInCountDown,
                    this@ProjectCourseStudyActivity,
                    object : ClockInUtils.ClockInDotListener {
                        override fun onDotSuccess() {
                            if (forceClock == 1) {
                                findViewById<AGVideo>(R.id.videoView).pause()
                                buildCheckInFailedDialog()
                            }
                        }

                        override fun onDotFailure() {
                            TODO("Not yet implemented")
                        }

                        override fun onDotComplete() {
                            if (forceClock == 1) {
                                findViewById<AGVideo>(R.id.videoView).pause()
                                buildCheckInFailedDialog()
                            }
                        }

                    },
            )
        }
    }

    // 提示未完成学习
    private fun showNotCompletedSnackBar() {
        // The action turns the reminder off for this page by clearing snackBarShown, so
        // gotoNormalScreen will not bring it back.
        val builder = SnackBarBuilder.make(findViewById<LinearLayout>(R.id.clMain), -2)
        builder.setMessage(getString(R.string.not_completed_learning))
        builder.setAction("不再提示", resources.getColor(R.color.color_3b70ff), object : View.OnClickListener {
            override fun onClick(v: View?) {
                builder.dismiss()
                snackBarShown = false
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
        builder.show()
        // The builder is kept so that gotoFullscreen, gotoNormalScreen and the picture-in-picture
        // callback can hide or show the same snackbar.
        snackBarShown = true
        snackBar = builder
    }

    // 打卡事件上报
    private fun trackClockInEvent(state: Int, recordId: String) {
        // Reports a clock-in start (state 1) or end (state 0), and only when courseId is set;
        // other states send nothing.
        if (!CommonUtils.isEmpty(courseId)) {
            try {
                java.lang.Long.valueOf(courseId!!).toLong()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Stays -1 when no record id is known; a non-numeric id makes parseLong throw.
            var cr_id = -1L
            if (!CommonUtils.isEmpty(recordId)) {
                cr_id = java.lang.Long.parseLong(recordId)
            }
            when (state) {
                1 -> {
                    LogUtils2.e("ProjectCourseStudyActivity", "onEvent:clockInState=$state---clockInId=$recordId")
                    val event = buildVideoPlayEvent(6, findViewById<AGVideo>(R.id.videoView).duration)
                    event.eventType = "signin"
                    event.eventAction = "start"
                    event.actionTimeId = cr_id

                    // A start sends CLOCK_BEGIN to the timing service before the analytics event.
                    reportTimingEvent(TimingViewModel.CLOCK_BEGIN)
                    SensorsAnalyticsHelper.getInstance().trackVideoPlay(event)
                }
                0 -> {
                    val event = buildVideoPlayEvent(5, findViewById<AGVideo>(R.id.videoView).duration)
                    event.eventType = "signin"
                    event.eventAction = "end"
                    event.actionTimeId = cr_id

                    // An end sends CLOCK_END and then a STUDY timing, so two timing requests go
                    // out.
                    reportTimingEvent(TimingViewModel.CLOCK_END)
                    reportTimingEvent(TimingViewModel.STUDY)

                    SensorsAnalyticsHelper.getInstance().trackVideoPlay(event)
                    LogUtils2.e("SensorsDataUtils", "----${findViewById<AGVideo>(R.id.videoView).duration}")
                }
            }
        }
    }

    /**
     * ClockInUtils keeps the dialog it shows here, through the PlayerHost getter and setter.
     */
    override fun getClockInDialog(): BaseClockInDialogFragment? {

        return clockInDialog
    }

    override fun setClockInDialog(fragment: BaseClockInDialogFragment?) {
        clockInDialog = fragment
    }

    /**
     * Looks the player up on each call, in the content layout set in onCreate.
     */
    override fun getPlayer(): AGVideo {
        return findViewById<AGVideo>(R.id.videoView)
    }

    /**
     * Back is offered to the player first, and the page stays when Jzvd.backPress() handles it.
     * Otherwise a page whose player was attached reports a play end with STUDY_END when its state
     * is above 0, stops the heartbeat and releases all videos before leaving. On Android Q the
     * activity finishes through finishAfterTransition instead of the default back handling.
     */
    override fun onBackPressed() {
        if (lifecycleObserverAdded) {
            if (Jzvd.backPress()) {
                return
            }
            if (findViewById<AGVideo>(R.id.videoView).state > 0) {

                val event = buildVideoPlayEvent(6, findViewById<AGVideo>(R.id.videoView).duration)
                event.eventType = "play"
                event.eventAction = "end"
                event.actionTimeId = null
                reportTimingEvent(TimingViewModel.STUDY_END)
                SensorsAnalyticsHelper.getInstance().trackVideoPlay(event)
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
     * Type 32 finishes this page unless the payload equals this class's name, so a sender that
     * passes that name keeps instances of this activity open. Pages that are already finishing or
     * destroyed are left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseActivityEvent(msg: EventMessage<String>) {
        if (msg.eventType == 32 && msg.data != ProjectCourseStudyActivity::class.java.name && !isFinishing && !isDestroyed) {
            finish()
        }
    }

    /**
     * A new launch for the same course, segment and item keeps the page and only refreshes the
     * saved width and the lifecycle marker. A missing course or missing examination content closes
     * the page.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtils2.e(logTag, "onNewIntent")
        val requiredElectiveCourse = intent?.getParcelableExtra<RequiredElectiveCourse>("requiredElectiveClicked")
        val source = intent?.getIntExtra("source", -1) ?: -1
        val examinationContent = requiredElectiveCourse?.examinationContent
        if (requiredElectiveCourse == null) {
            finish()
            return
        }
        if (examinationContent == null) {
            finish()
            return
        }

        if (courseId == requiredElectiveCourse.id && segId == examinationContent.segmentId.toString() && itemId == examinationContent.id.toString()) {
            clockInDialog?.dismiss()
            findViewById<AGVideo>(R.id.videoView).post { decorViewWidth = window.decorView.width }
            lastLifecycleEvent = Lifecycle.Event.ON_CREATE
            return
        }

        // A different course ends the current study session, releases the player, finishes this
        // page and starts a fresh one. launchType is carried over from this page, while the source
        // comes from the new intent.
        if (findViewById<AGVideo>(R.id.videoView).state > 0) {

            val event = buildVideoPlayEvent(6, findViewById<AGVideo>(R.id.videoView).duration)
            event.eventType = "play"
            event.eventAction = "end"
            event.actionTimeId = null
            reportTimingEvent(TimingViewModel.STUDY_END)

            SensorsAnalyticsHelper.getInstance().trackVideoPlay(event)
        }
        Jzvd.releaseAllVideos()
        finish()
        ProjectCourseStudyActivity.start(this, launchType, source, requiredElectiveCourse)
    }

    /**
     * onStop stops the countdown, so returning while videoState is still 5 restarts the heartbeat.
     */
    override fun onStart() {
        super.onStart()
        lastLifecycleEvent = Lifecycle.Event.ON_START
        if (videoState == 5) {
            CountDownHelper.instance.stop()
            heartBeat()
        }
    }

    /**
     * The lifecycle markers set here and in the other callbacks let the picture-in-picture exit
     * check see whether the page was paused.
     */
    override fun onResume() {
        super.onResume()
        LogUtils2.e(logTag, "onResume:")
        lastLifecycleEvent = Lifecycle.Event.ON_RESUME
    }

    override fun onPause() {
        super.onPause()
        LogUtils2.e(logTag, "onPause:")
        lastLifecycleEvent = Lifecycle.Event.ON_PAUSE
    }

    override fun onTopResumedActivityChanged(isTopResumedActivity: Boolean) {
        super.onTopResumedActivityChanged(isTopResumedActivity)
        LogUtils2.e(logTag, "onTopResumedActivityChanged")
    }

    /**
     * Entering the small window stretches the player to fill its parent and hides the tabs.
     * Leaving it restores the fixed-height, top-anchored player and the tabs, then runs the action
     * saved in pendingPipAction.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration?) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        LogUtils2.e(logTag, "isInPictureInPictureMode: $isInPictureInPictureMode")
        snackBar?.dismiss()
        inPictureInPicture = isInPictureInPictureMode
        findViewById<AGVideo>(R.id.videoView).onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (isInPictureInPictureMode) {
            if (findViewById<AGVideo>(R.id.videoView).layoutParams is ConstraintLayout.LayoutParams) {
                val layoutParams = findViewById<AGVideo>(R.id.videoView).layoutParams as ConstraintLayout.LayoutParams
                layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                findViewById<AGVideo>(R.id.videoView).layoutParams = layoutParams
            }
            findViewById<SlidingTabLayout>(R.id.slTab).visibility = View.GONE
            findViewById<View>(R.id.viewLine).visibility = View.GONE
            findViewById<ViewPager>(R.id.vp).visibility = View.GONE
        } else {
            if (findViewById<AGVideo>(R.id.videoView).layoutParams is ConstraintLayout.LayoutParams) {
                val layoutParams = findViewById<AGVideo>(R.id.videoView).layoutParams as ConstraintLayout.LayoutParams
                layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                // bottomToBottom is unset so the player returns to its fixed height at the top
                // instead of filling the screen.
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = resources.getDimensionPixelSize(R.dimen.dp_214)
                findViewById<AGVideo>(R.id.videoView).layoutParams = layoutParams
            }

            // 关闭小窗后窗口宽度变化且处于暂停状态时，重新打开页面
            findViewById<AGVideo>(R.id.videoView).post {
                // For example, if the width saved in onCreate was 1080 and the width is now
                // different, with ON_PAUSE as the last event, the page finishes and starts again
                // with the same extras. A changed width alone does not restart it.
                if (decorViewWidth != window.decorView.width && lastLifecycleEvent == Lifecycle.Event.ON_PAUSE) {
                    finish()
                    requiredElectiveCourse?.let {
                        ProjectCourseStudyActivity.start(this, launchType, sourceType, it)
                    }
                }
            }

            findViewById<SlidingTabLayout>(R.id.slTab).visibility = View.VISIBLE
            findViewById<View>(R.id.viewLine).visibility = View.VISIBLE
            findViewById<ViewPager>(R.id.vp).visibility = View.VISIBLE

            // Each pending action runs after a short delay (500 ms for clock-in and the time
            // limit, 1000 ms for the login prompt). The action is reset to -1 at once, so it runs
            // at most once per exit.
            when (pendingPipAction) {
                1 -> {
                    LogUtils2.e("onPictureInPictureModeChanged", "clockin:")
                    // Action 1 needs a stored TinyClockInBean; without one, the action is just
                    // cleared.
                    tinyClockInBean?.let { tinyClockInBean ->
                        findViewById<AGVideo>(R.id.videoView).postDelayed({
                            resumeClockInFromPip(tinyClockInBean)
                        }, 500)
                    }
                    pendingPipAction = -1
                }
                2 -> {
                    findViewById<AGVideo>(R.id.videoView).postDelayed({
                        findViewById<AGVideo>(R.id.videoView).pause()
                        showTimeLimitDialog()
                    }, 500)
                    pendingPipAction = -1
                }
                3 -> {
                    findViewById<AGVideo>(R.id.videoView).postDelayed({
                        showErrorTipsAfterPip()
                    }, 1000)
                    pendingPipAction = -1
                }
            }
        }
    }

    /**
     * Last error code from the timing error response, used by showErrorTipsAfterPip.
     */
    private var errorCode = 0

    private fun showErrorTipsAfterPip() {
        findViewById<AGVideo>(R.id.videoView).pause()
        SessionDialogs.instance.showLoginExpiredDialog(this, errorCode)
    }

    /**
     * Restarts the clock-in prompt saved in the small window, shortening its countdown by the
     * whole seconds since it was saved plus one. For example, a 60 s countdown saved 12.4 s ago
     * gives 60 - (12 + 1) = 47. A prompt left waiting long enough gives zero or a negative count.
     */
    private fun resumeClockInFromPip(tinyClockInBean: TinyClockInBean) {
        findViewById<AGVideo>(R.id.videoView).pause()
        ClockInUtils.getInstance(this).startClockIn(tinyClockInBean.mClockInRule,
                tinyClockInBean.mClockInType,
                tinyClockInBean.imageCode,
                tinyClockInBean.id,
                (tinyClockInBean.clockInCountDown - ((System.currentTimeMillis() - tinyClockInBean.originTimeMills) / 1000 + 1L)).toInt(),
                tinyClockInBean.spotCheckFlag, this)
    }

    /**
     * Stops the countdown whenever the page is no longer visible; onStart restarts it.
     */
    override fun onStop() {
        super.onStop()
        LogUtils2.e(logTag, "onStop:")
        lastLifecycleEvent = Lifecycle.Event.ON_STOP
        CountDownHelper.instance.stop()
        if (inPictureInPicture && !isFinishing && !isDestroyed) {
        }
    }

    /**
     * Detaches the tab adapter and closes any open PDF adapter. The player is released only if
     * playLesson attached it. The countdown speed is reset because CountDownHelper.instance
     * outlives this page.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtils2.e(logTag, "onDestroy:")
        lastLifecycleEvent = Lifecycle.Event.ON_DESTROY
        findViewById<ViewPager>(R.id.vp).adapter = null
        closePdfAdapter()
        if (lifecycleObserverAdded) {
            findViewById<AGVideo>(R.id.videoView).release()
        }
        // Removing an observer that was never added has no effect on the Lifecycle.
        lifecycle.removeObserver(findViewById<AGVideo>(R.id.videoView))
        CountDownHelper.instance.applySpeed(1.0f)
    }

    /**
     * Playback position used for clock-in scheduling. It is set from the chosen lesson's
     * studyProgress and from each timing response's videoProgress, and heartBeat checks
     * clockInTime + 60 against the clock-in list.
     */
    private var clockInTime = 0

    private var lessonArticleFragment: FragmentLessonArticle? = null

    /**
     * Courseware type 1 with code 5 selects a separate path. There, playLesson parses the URL's
     * query into the four fields below instead of adding a token, and heartBeat sends a persist
     * request built from them.
     */
    private var coursewareCode = -1
    private var coursewareType = -1
    private var appId = ""
    private var token = ""
    private var courseCode = ""
    private var resourceCode = ""

    /**
     * Missing parameters become empty strings. For a query of appId=a&courseCode=c, token and
     * resourceCode are empty.
     */
    private fun parseUrlParams(url: String) {
        val uri = Uri.parse(url)
        appId = uri.getQueryParameter("appId") ?: ""
        token = uri.getQueryParameter("ptoken") ?: ""
        courseCode = uri.getQueryParameter("courseCode") ?: ""
        resourceCode = uri.getQueryParameter("resourceCode") ?: ""
    }

    private var remotePdfViewPager: RemotePDFViewPager? = null
    /**
     * Clock-in point sent by requestClockIn. It stays -1 until the player reports a hotspot or
     * heartBeat sets it to clockInTime + 60.
     */
    private var hotspotTime = -1L

    /**
     * Fills the article panel with the title, the time (newstime is in seconds and is multiplied
     * by 1000), the source rendered from HTML and the writer; the source and writer views are
     * hidden when empty. The body then goes to the WebView if it has text, otherwise to the PDF
     * viewer if files is not empty; otherwise both are hidden.
     */
    private fun bindLessonArticle(it: LessonArticleContentBean) {
        val title = it.title
        val newsTime = it.newstime
        val befrom = it.befrom
        val writer = it.writer
        val newsText = it.newstext
        val files = it.files
        findViewById<TextView>(R.id.tv_content_title).apply {
            text = title
        }
        findViewById<TextView>(R.id.tv_content_time).apply {
            text = CommonUtils.formatDate(newsTime.toLong() * 1000)
            visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_content_befrom).apply {
            text = if (befrom.isNullOrEmpty()) "" else Html.fromHtml(befrom)
            visibility = if (befrom.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_content_name).apply {
            text = if (writer.isNullOrEmpty()) "" else "作者${writer}"
            visibility = if (writer.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        val newstextString = TextFormatter.unescapeHtml(newsText)
        val replace = newstextString.replace("&nbsp;", " ").trim()
        // The emptiness check uses the decoded text with &nbsp; removed, but the WebView receives
        // newsText unchanged.
        if (!replace.isEmpty()) {
            findViewById<WebView>(R.id.wb_content).apply {
                loadDataWithBaseURL(null, newsText, "text/html", "utf-8", null)
                JSHookAop.loadDataWithBaseURL(this, null, newsText, "text/html", "utf-8", null)
            }
            findViewById<WebView>(R.id.wb_content).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.remote_pdf_root).apply {
                visibility = View.GONE
            }
        } else if (!files.isNullOrEmpty()) {
            findViewById<WebView>(R.id.wb_content).apply {
                visibility = View.GONE
            }
            findViewById<RelativeLayout>(R.id.remote_pdf_root).apply {
                visibility = View.VISIBLE
            }
            loadPdf(files)
        } else {
            findViewById<WebView>(R.id.wb_content).apply {
                visibility = View.GONE
            }
            findViewById<RelativeLayout>(R.id.remote_pdf_root).apply {
                visibility = View.GONE
            }
        }
    }

    /**
     * Does nothing when no viewer exists or its adapter is not a PDFPagerAdapter.
     */
    private fun closePdfAdapter() {
        (remotePdfViewPager?.adapter as? PDFPagerAdapter)?.close()
    }

    /**
     * The previous PDF adapter is closed before a new viewer replaces it. The new viewer downloads
     * url and reports to onSuccess or onFailure, and showRemotePdf is what puts it on screen.
     */
    private fun loadPdf(url: String) {
        closePdfAdapter()
        remotePdfViewPager = RemotePDFViewPager(this, url, this)
        remotePdfViewPager!!.id = R.id.pdfViewPager
    }

    /**
     * The adapter opens the downloaded file under the name taken from the URL. The viewer then
     * replaces whatever remote_pdf_root held.
     */
    override fun onSuccess(url: String?, destinationPath: String?) {
        findViewById<ProgressBar>(R.id.pb_bar).visibility = View.GONE
        val pdfAdapter = PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url))
        remotePdfViewPager?.let { it.adapter = pdfAdapter }
        showRemotePdf()
    }

    /**
     * The progress bar is hidden on failure as well as on success.
     */
    override fun onFailure(e: Exception?) {
        findViewById<ProgressBar>(R.id.pb_bar).visibility = View.GONE
        CommonUtils.showToast(this, getString(R.string.doc_loading_error))
    }

    /**
     * -1 and -2 are the MATCH_PARENT width and the WRAP_CONTENT height.
     */
    private fun showRemotePdf() {
        findViewById<RelativeLayout>(R.id.remote_pdf_root).removeAllViewsInLayout()
        findViewById<RelativeLayout>(R.id.remote_pdf_root).addView(remotePdfViewPager, -1, -2)
    }

    /**
     * Video id and state from the previous player callback; a pause is reported only when the
     * state moves away from 5.
     */
    var previousVideoId: String? = null
    var previousVideoState: Int = -1

    /**
     * Latest duration and state from onVideoState, read by heartBeat when it builds heartbeat
     * events. A videoState of 5 also makes onStart restart the heartbeat.
     */
    var videoDurationMillis: Long = -1
    var videoState = -1
    /**
     * Clock-in state and record id, set by events 44 and 45 or by a small-window prompt; event 45
     * reuses the stored id.
     */
    private var clockInState: Int = -1
    private var clockInRecordId: String = ""
    /**
     * Set by onPictureInPictureModeChanged.
     */
    private var inPictureInPicture = false

    /**
     * Turns each player state change into analytics events and timing reports. On screen 2, the
     * small window, entering sends a pip start, and the only other reports are a pause after state
     * 5 and an end at state 7. On other screens, state 5 sends a play start (plus STUDY_BEGIN and
     * a heartbeat restart when the screen did not change), 6 a pause, 7 an end, and 8 only stops
     * the countdown.
     */
    override fun onVideoState(jzDataSource: JZDataSource?, preScreen: Int, screen: Int, state: Int, progress: Float, position: Long, duration: Long) {
        var experience = false
        var currentUrl = ""
        if (jzDataSource != null) {
            val objects = jzDataSource.objects
            // objects[1], when present, carries the experience flag; currentUrl must be a String.
            experience = if (objects.size > 1) (objects[1] as Boolean? ?: false) else false
            currentUrl = jzDataSource.currentUrl as String
        }
        LogUtils2.e("ProjectCourseStudyActivity", "currentUrl=${currentUrl.substringBefore("?")}---preScreen=$preScreen---screen=$screen---state=$state---progress=$progress---position=$position---duration=$duration---experienceFlag=$experience")

        // State and duration are saved before the early returns, so heartBeat sees them even when
        // no ids are known.
        videoState = state
        videoDurationMillis = duration

        val event = buildVideoPlayEvent(state, duration)
        if (!clockInRecordId.isNullOrBlank()) {
            clockInRecordId.toLong()
        }
        if (courseId.isNullOrBlank()) {
            return
        }
        if (videoId.isNullOrBlank()) {
            return
        }

        // A state 5 callback on an unchanged screen restarts the heartbeat. heartBeat stops the
        // old countdown first, so calling it again further down still leaves only one running.
        if (state == 5 && preScreen == screen) {
            heartBeat()
        }

        when (screen) {
            2 -> {
                // 进入小窗
                if (preScreen != 2) {
                    event.eventType = "pip"
                    event.eventAction = "start"
                    event.actionTimeId = null
                    SensorsAnalyticsHelper.getInstance().trackVideoPlay(event)
                }

                when (state) {
                    // States 1 to 4 count as a pause only when the previous callback was state 5.
                    // For example, 5 then 3 reports a pause and stops the countdown, while 1 then
                    // 3 sends nothing.
                    1, 2, 3, 4 -> {
                        if (previousVideoState == 5) {
                            event.eventType = "play"
                            event.eventAction = "pause"
                            event.actionTimeId = null
                            reportTimingEvent(TimingViewModel.STUDY_PAUSE)

                            SensorsAnalyticsHelper.getInstance().trackVideoPlay(event)
                            CountDownHelper.instance.stop()
                        }
                    }
                    7 -> {
                        event.eventType = "play"
                        event.eventAction = "end"
                        event.actionTimeId = null
                        reportTimingEvent(TimingViewModel.STUDY_END)

                        SensorsAnalyticsHelper.getInstance().trackVideoPlay(event)
                        CountDownHelper.instance.stop()
                    }
                }
            }
            else -> {
                when (state) {
                    1, 2, 3, 4 -> {
                        if (previousVideoState == 5) {
                            event.eventType = "play"
                            event.eventAction = "pause"
                            event.actionTimeId = null
                            reportTimingEvent(TimingViewModel.STUDY_PAUSE)

                            SensorsAnalyticsHelper.getInstance().trackVideoPlay(event)

                            CountDownHelper.instance.stop()
                        }
                    }
                    5 -> {
                        // Coming back from the small window also closes the pip session in
                        // analytics before the play start is sent.
                        if (preScreen == 2 && screen != 2) {
                            event.eventType = "pip"
                            event.eventAction = "end"
                            event.actionTimeId = null
                            SensorsAnalyticsHelper.getInstance().trackVideoPlay(event)
                        }

                        event.eventType = "play"
                        event.eventAction = "start"
                        event.actionTimeId = null
                        if (preScreen == screen) {
                            heartBeat()

                            reportTimingEvent(TimingViewModel.STUDY_BEGIN)
                        }

                        SensorsAnalyticsHelper.getInstance().trackVideoPlay(event)
                    }
                    6 -> {
                        if (preScreen == 2 && screen != 2) {
                            event.eventType = "pip"
                            event.eventAction = "end"
                            event.actionTimeId = null
                            SensorsAnalyticsHelper.getInstance().trackVideoPlay(event)
                        }

                        event.eventType = "play"
                        event.eventAction = "pause"
                        event.actionTimeId = null
                        reportTimingEvent(TimingViewModel.STUDY_PAUSE)

                        SensorsAnalyticsHelper.getInstance().trackVideoPlay(event)
                        CountDownHelper.instance.stop()
                    }
                    7 -> {
                        event.eventType = "play"
                        event.eventAction = "end"
                        event.actionTimeId = null
                        reportTimingEvent(TimingViewModel.STUDY_END)
                        SensorsAnalyticsHelper.getInstance().trackVideoPlay(event)
                        CountDownHelper.instance.stop()
                    }
                    8 -> {
                        CountDownHelper.instance.stop()
                    }
                }
            }
        }

        // Saved last, so the next callback compares against this state.
        previousVideoState = state
        previousVideoId = videoId
    }

    /**
     * Builds an analytics event for the current video. The position is the player's current
     * position, or the full duration for state 7, and it is sent in whole seconds; for example, a
     * duration of 125,400 ms becomes 125. Text ids are parsed to Long, blank ones give null, -1 or
     * 0, and a negative watchProgress is sent as 0. Callers set eventType and eventAction after
     * building the event.
     */
    private fun buildVideoPlayEvent(state: Int, duration: Long): VideoPlayEvent {
        var timeDuration = findViewById<AGVideo>(R.id.videoView).currentPositionWhenPlaying
        if (state == 7) {
            timeDuration = duration
        }
        val projectId2 = if (!projectId.isNullOrBlank()) projectId.toLong() else null
        val segId2 = if (!segId.isNullOrBlank()) segId.toLong() else null
        val itemId2 = if (!itemId.isNullOrBlank()) itemId.toLong() else null
        val studyCoursesId = if (!courseId.isNullOrBlank()) courseId!!.toLong() else -1L
        val videoIdLong = if (!videoId.isNullOrBlank()) videoId!!.toLong() else null
        val videoDur = if (!videoDuration.isNullOrBlank()) videoDuration!!.toLong() else null
        val courseDur = if (!courseDuration.isNullOrBlank()) courseDuration!!.toLong() else null
        val studyProgress = if (watchProgress >= 0.0) watchProgress else 0.0

        val event = VideoPlayEvent("pip", "start",
                studyCoursesId, "video", launchType, videoIdLong ?: -1L,
                timeDuration / 1000, null,
                projectId2, segId2, itemId2, videoDur ?: 0L, courseDur ?: 0L, videoType, studyProgress)
        return event
    }

    /**
     * Snapshot of a clock-in prompt raised in the small window, kept until the window closes.
     * originTimeMills lets resumeClockInFromPip shorten the countdown by the time spent waiting.
     */
    data class TinyClockInBean(
            var flag: Int,
            var mClockInRule: Int,
            var mClockInType: Int,
            var imageCode: String?,
            var id: String?,
            var clockInCountDown: Int,
            val spotCheckFlag: Boolean,
            var originTimeMills: Long // 小窗提示打卡时的时间
    )

    /**
     * Written by showTinyClockInTips and used for pending action 1.
     */
    var tinyClockInBean: TinyClockInBean? = null

    /**
     * Clock-in times for the current video; a null list makes heartBeat send only STUDY timing.
     */
    private var clockInTimeList: List<Int>? = null

    /**
     * Dialog kind from onClockInConfig, from 1 to 9. Kinds 7 and 8 make onConfigurationChanged
     * show the dialog under the verify-code tag.
     */
    private var dialogType: Int = 1

    /**
     * Lesson list from event 29, and the index of the lesson now playing; nextClick uses both to
     * search forward.
     */
    private var lessonMenuList: List<LessonMenuListResponseData>? = null
    private var currentMenuPosition: Int = -1

    /**
     * Dispatches EventBus messages by eventType and casts the payload to the type that number
     * carries, so a mismatched payload throws. Type 38 plays a lesson, 22 selects one without
     * playing it, 29 stores the lesson list, 44 and 45 report clock-in state, and 57 requests an
     * article.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<Any>) {
        // 选中目录播放
        if (msg.eventType == 38) {
            if (!playPermitted) {
                CommonUtils.showToast(this, playErrorMessage)
                return
            }
            val message = msg.data as CourseMenuEventMessage
            val data = message.lessonMenuListResponseData
            if (requiredElectiveCourse != null) {
                val url = ApiUrls.getInstance().courseHits1Url(this, requiredElectiveCourse!!.id)
                mCourseClickVolumnViewModel.requestCourseClickVolumn(url, 1, playType)
            }
            // studyProgress must be present; it seeds clockInTime.
            clockInTime = data.studyProgress!!
            LogUtils2.e(logTag, "timeClockIn---111---$clockInTime")
            currentMenuPosition = message.position
            if (data.aiOpenState == 0) {
                findViewById<ImageView>(R.id.img_ai).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.img_ai).visibility = View.VISIBLE
            }
            playLesson(data)
        }
        // 切换选中的目录
        else if (msg.eventType == 22) {
            val message = msg.data as CourseMenuEventMessage
            // The selection is also stored in the companion currentLesson, and the cover image
            // stays visible until defaultClick plays the lesson.
            selectedLesson = message.lessonMenuListResponseData
            currentLesson = message.lessonMenuListResponseData
            menuPosition = message.position
            currentMenuPosition = menuPosition
            findViewById<AGVideo>(R.id.videoView).ivDefault.visibility = View.VISIBLE

            if (selectedLesson?.aiOpenState == 0) {
                findViewById<ImageView>(R.id.img_ai).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.img_ai).visibility = View.VISIBLE
            }

        } else if (msg.eventType == 29) {
            lessonMenuList = msg.data as List<LessonMenuListResponseData>
        } else if (msg.eventType == 44) {
            val bean = msg.data as ClockInStateBean
            clockInState = bean.state
            clockInRecordId = bean.id
            trackClockInEvent(clockInState, clockInRecordId)
        } else if (msg.eventType == 45) {
            // Only the state changes; the record id from the last type 44 event is reused.
            clockInState = (msg.data as Int)
            trackClockInEvent(clockInState, clockInRecordId)
        } else if (msg.eventType == 57) {
            val lessonArticleListData = msg.data as LessonArticleListData
            val url = ApiUrls.getInstance().LessonArticleContentUrl(this)
            mLessonArticleContentViewMode.requestArticle(url, lessonArticleListData.id.toString())
        }
    }

    /**
     * Window width measured after the first layout, and again after a same-course onNewIntent; it
     * is compared when the small window closes.
     */
    private var decorViewWidth: Int = 0

    /**
     * When the device returns to portrait, a visible clock-in dialog is dismissed and shown again,
     * under the tag that matches dialogType. dismissAllowingStateLoss avoids an exception if the
     * state has already been saved.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏时重新显示正在显示的打卡弹窗
            if (clockInDialog?.dialog?.isShowing == true) {
                clockInDialog!!.dismissAllowingStateLoss()
                if (dialogType != 7 && dialogType != 8) {
                    clockInDialog!!.show(supportFragmentManager, "GeneralClockInDialog")
                } else {
                    clockInDialog!!.show(supportFragmentManager, "VerifyCodeClockInDialogFragment")
                }
            }
        }
    }

    /**
     * Set by the first playLesson; it gates player release in onBackPressed and onDestroy.
     */
    var lifecycleObserverAdded = false

    private var dialog: CustomBVideoDialog? = null
    /**
     * Assigned in buildCheckInFailedDialog before any use.
     */
    private lateinit var builder: CustomBVideoDialog.Builder
    private var lastLifecycleEvent: Lifecycle.Event = Lifecycle.Event.ON_CREATE
    var pendingPipAction = -1 // 小窗退出后待处理：1 打卡 2 限时提示 3 登录失效提示

    /**
     * Fetches the project's clock-in and playback parameters for this course. The callbacks fill
     * the clock-in fields and playback limits, and a successful parameters response unlocks
     * playback.
     */
    private fun loadClockInConfig() {
        ClockInPlugin.getInstance(this).fetchClockInParams(User.getInstance().getProjectID(this), courseId, object : ClockInPlugin.ClockInConfigCallback {
            override fun onFailure(statusCode: Int, headers: Array<Header>, bytes: ByteArray, throwable: Throwable) {
                try {
                    if (!isFinishing && !isDestroyed) {
                    }
                } catch (e: Exception) {
                    hideLoading()
                    e.printStackTrace()
                }
            }

            override fun onClockInConfig(clockInBean: ClockInBean) {
                videosClockMap = clockInBean.videosClockMap
                clockIn = clockInBean.getmClockIn()
                clockInRule = clockInBean.getmClockInRule()
                clockInType = clockInBean.getmClockInType()
                forceClock = clockInBean.getmForceClock()
                clockInCountDown = clockInBean.getmClockInCountDown()
                // 按打卡规则和打卡方式确定打卡弹窗类型
                if (clockInRule == 0) {
                    // Rule 0 maps types 0 to 3 to the odd kinds 1, 3, 5 and 7, and leaves
                    // dialogType unchanged for any other type. Any other rule maps types 0 to 3 to
                    // 2, 4, 6 and 8, and every other type to 9; for example, rule 1 with type 2
                    // gives 6.
                    if (clockInType == 0) {
                        dialogType = 1
                    } else if (clockInType == 1) {
                        dialogType = 3
                    } else if (clockInType == 2) {
                        dialogType = 5
                    } else if (clockInType == 3) {
                        dialogType = 7
                    }
                } else if (clockInType == 0) {
                    dialogType = 2
                } else if (clockInType == 1) {
                    dialogType = 4
                } else if (clockInType == 2) {
                    dialogType = 6
                } else if (clockInType == 3) {
                    dialogType = 8
                } else {
                    dialogType = 9
                }
            }

            override fun onParamsLoaded(projectParamsResponseBean: ProjectParamsResponseBean) {
                // Success unlocks playback. Failure keeps it locked and stores the message shown
                // on play attempts.
                if (projectParamsResponseBean.isSuccess) {
                    playPermitted = true
                } else {
                    playErrorMessage = projectParamsResponseBean.message
                }
                timeLimitType = projectParamsResponseBean.data.timeLimitType
                timeLimit = projectParamsResponseBean.data.timeLimit
                fastForward = projectParamsResponseBean.data.isFastForward
                val videoSpeedPlay = projectParamsResponseBean.data.videoSpeedPlay
                val videoSpeedItems = projectParamsResponseBean.data.videoSpeedItems ?: ""
                val characteristic = projectParamsResponseBean.data.characteristic ?: ""
                // Applied with whatever watchProgress holds now; playLesson applies it again for
                // each lesson.
                applyFastForward(fastForward)
                findViewById<AGVideo>(R.id.videoView).setVideoSpeedPlay(videoSpeedPlay, videoSpeedItems)
                if (fastForward == 1) {
                    showNotCompletedSnackBar()
                }
                // The characteristic value, the project id and the course name go to
                // UpdateUserInfoUtils after the settings are applied.
                UpdateUserInfoUtils.getInstance().uploadUserInfo(
                        this@ProjectCourseStudyActivity,
                        characteristic,
                        User.getInstance().getProjectID(this@ProjectCourseStudyActivity).toString(),
                        requiredElectiveCourse?.name ?: "")
            }
        })
    }

    /**
     * Passes 0 when the flag is 0 or the lesson is fully watched, and 1 otherwise. watchProgress
     * is truncated, so with flag 1 a progress of 0.99 becomes 0 and the player gets 1, while 1.0
     * gives the player 0.
     */
    private fun applyFastForward(flag: Int) {
        if (flag == 0) {
            findViewById<AGVideo>(R.id.videoView).setFastForwardFlag(0)
        } else if (watchProgress.toInt() >= 1) {
            findViewById<AGVideo>(R.id.videoView).setFastForwardFlag(0)
        } else {
            findViewById<AGVideo>(R.id.videoView).setFastForwardFlag(1)
        }
    }

    /**
     * Records a clock-in prompt raised in the small window. Action 1 and the snapshot let the
     * prompt resume after the window closes, and clockInState 1 with the record id lets later type
     * 45 events reuse them.
     */
    private fun showTinyClockInTips(flag: Int, clockInRule: Int, clockInType: Int, imageCode: String?, recordId: String?, clockInCountDown: Int, experienceFlag: Boolean) {
        pendingPipAction = 1
        tinyClockInBean = TinyClockInBean(flag, clockInRule, clockInType, imageCode, recordId, clockInCountDown, experienceFlag, System.currentTimeMillis())
        clockInState = 1
        clockInRecordId = recordId ?: ""
        findViewById<AGVideo>(R.id.videoView).showTinyClockInTips()
    }

    /**
     * Continuing resumes playback through Jzvd.goOnPlayOnResume unless a clock-in dialog is on
     * screen.
     */
    private fun showTimeLimitDialog() {
        TimeLimitDialogHelper.INSTANCE.showTimeLimitDialog(this, timeLimit, timeLimitType, object : TimeLimitDialogHelper.OnContinuePlayListener {
            override fun onContinuePlay() {
                if (clockInDialog?.dialog?.isShowing == true) {
                    return
                }
                Jzvd.goOnPlayOnResume()
            }
        })
    }

    /**
     * Unless a clock-in dialog is showing, continuing starts the video and reports a courseware
     * member time with the current timestamp. courseId and videoId must be set at that point.
     */
    private fun showTimeCorrectionDialog() {
        TimeCorrectionDialogHelper.instance.showTimeCorrectionDialog(this, object : TimeCorrectionDialogHelper.ContinuePlayListener {
            override fun onContinuePlay() {
                if (clockInDialog?.dialog?.isShowing == true) {
                    return
                }
                findViewById<AGVideo>(R.id.videoView).startVideo()
                val userId = User.getInstance().getId(this@ProjectCourseStudyActivity)
                val startPlayTime = System.currentTimeMillis()
                val addCoursewareMemTimeUrl = ApiUrls.getInstance().addCoursewareMemTimeUrl(this@ProjectCourseStudyActivity)
                mAddCoursewareMemTimeViewModel.addCourseware(
                        addCoursewareMemTimeUrl,
                        userId,
                        courseId!!,
                        videoId!!,
                        1,
                        startPlayTime, 2)
            }
        })
    }

    /**
     * Loads a lesson into the player. It picks the first URL, reports a pause for the video being
     * replaced, updates the per-video fields, hands the player a parameter map and requests the
     * study period; that request's observers in initData start playback. currentLesson is set even
     * when the lesson has no URLs.
     */
    private fun playLesson(lesson: LessonMenuListResponseData) {
        val urls = lesson.urls
        currentLesson = lesson
        if (urls.isNullOrEmpty()) return
        var url = urls[0]?.url
        if (!url.isNullOrBlank()) {
            if (coursewareType == 1 && coursewareCode == 5) {
                parseUrlParams(url)
            } else {
                // A lesson token is appended as a query parameter: a URL without ? gets ?token=T,
                // and one that already has a query gets &token=T.
                val hasQuery = url.contains("?")
                val lessonToken = lesson.token
                if (!lessonToken.isNullOrBlank()) {
                    url = if (hasQuery) {
                        "$url&token=$lessonToken"
                    } else {
                        "$url?token=$lessonToken"
                    }
                }
            }
            // The pause report must run before the new source is set, because reportTimingEvent
            // reads the previous video's parameters from the player's current data source.
            previousVideoId = videoId
            if (!videoId.isNullOrBlank()) {
                // 切换视频前上报上一个视频暂停
                if (videoState == 3 || videoState == 5) {
                    val event = buildVideoPlayEvent(6, findViewById<AGVideo>(R.id.videoView).duration)
                    event.videoId = if (previousVideoId != null) previousVideoId!!.toLong() else 0L
                    event.eventType = "play"
                    event.eventAction = "pause"
                    event.actionTimeId = null
                    reportTimingEvent(TimingViewModel.STUDY_PAUSE)
                    SensorsAnalyticsHelper.getInstance().trackVideoPlay(event)
                }
            }
            videoId = lesson.videoId
            videoDuration = lesson.duration
            studyProgress = lesson.studyProgress ?: 0
            videoType = lesson.videoType ?: -1
            watchProgress = lesson.progress ?: 0.0
            applyFastForward(fastForward)
            // The limit is studyProgress in milliseconds (for example, 90 becomes 90,000), or
            // -1000 when studyProgress is missing.
            findViewById<AGVideo>(R.id.videoView).setFixProgressMaxMills((lesson.studyProgress ?: -1) * 1000L)
            // The player is added as a lifecycle observer only for the first lesson.
            if (!lifecycleObserverAdded) {
                lifecycle.addObserver(findViewById<AGVideo>(R.id.videoView))
                lifecycleObserverAdded = true
            }
            // reportTimingEvent and the study time keeper listener read these keys and value types
            // back with casts, so they must stay in step with this map.
            val videoParams = LinkedHashMap<String, Any>()
            videoParams["courseId"] = courseId ?: ""
            videoParams["itemId"] = itemId
            videoParams["segId"] = segId
            videoParams["videoId"] = lesson.videoId ?: ""
            videoParams["projectId"] = projectId
            videoParams["timeLimit"] = timeLimit
            videoParams["clockInRule"] = clockInRule
            if (!url.isNullOrEmpty()) {
                // A fully watched lesson starts from the beginning; otherwise playback begins at
                // studyProgress seconds, so 90 becomes 90,000 ms. A videoType of 0 is passed as 1,
                // and any other value as 0.
                if (watchProgress >= 1.0) {
                    findViewById<AGVideo>(R.id.videoView).setSource(url, lesson.name, if (lesson.videoType == 0) 1 else 0, videoParams)
                } else {
                    findViewById<AGVideo>(R.id.videoView).setShowTimeSource(url, lesson.name, (lesson.studyProgress ?: 0) * 1000L, if (lesson.videoType == 0) 1 else 0, videoParams)
                }
                videoId?.let { updateClockList(it) }
                val studyPeriodUrl = ApiUrls.getInstance().studyPeriodUrl(this)
                mStudyPeriodViewModel.requestStudyPeriod(studyPeriodUrl, User.getInstance().getProjectID(this))
            }
            experienceFlag = experienceFlag
        } else {
            CommonUtils.showToast(this, "无可播放视频")
        }
    }

    /**
     * Sends a timing report of the given kind for the player's current source, with the position
     * in seconds and in milliseconds and the player's finish flag. It needs a data source whose
     * first object is the map built by playLesson, and sends nothing when that object is not a
     * map.
     */
    fun reportTimingEvent(eventType: String) {
        LogUtils2.e(logTag, "initTimingViewModel: -----currentVideoState----$videoState")
        val tokenCheckUrl = ApiUrls.getInstance().checkLoginStatusUrl(this)
        val timingUrl = ApiUrls.getInstance().courseStudyProgressUrl(this)
        experienceFlag = experienceFlag
        val videoParams = findViewById<AGVideo>(R.id.videoView).jzDataSource.objects[0]
        val currentPositionWhenPlaying = findViewById<AGVideo>(R.id.videoView).currentPositionWhenPlaying
        val videoFinishFlag = findViewById<AGVideo>(R.id.videoView).videoFinishFlag
        if (videoParams is MutableMap<*, *>) {
            val timing = videoParams as Map<String, Any?>
            mTimingViewModel.requestProjectTiming(
                    tokenCheckUrl,
                    timingUrl,
                    timing["courseId"] as String,
                    timing["itemId"] as String,
                    timing["segId"] as String,
                    timing["videoId"] as String,
                    videoFinishFlag,
                    currentPositionWhenPlaying / 1000,
                    timing["projectId"] as String,
                    timing["timeLimit"] as Int,
                    eventType,
                    currentPositionWhenPlaying,
                    timing["clockInRule"] as Int
            )
        }
    }

    /**
     * Restarts the shared CountDownHelper with three callbacks; stopping it first keeps a single
     * schedule running. The first callback, logged as the 30-second timer, sends heartbeat
     * analytics for states 5, 6 and 7 and, for courseware type 1 with code 5, a persist request.
     * The third, logged as the one-minute timer, either reports STUDY timing or triggers a
     * clock-in.
     */
    fun heartBeat() {
        CountDownHelper.instance.stop()
        CountDownHelper.instance.start(this, {
            LogUtils2.e(logTag, "30秒计时器触发")

            LogUtils2.e(logTag, "countDownlite111: -----currentVideoState----$videoState")

            when (videoState) {
                5, 6 -> {
                    val event = buildVideoPlayEvent(videoState, videoDurationMillis)
                    event.eventType = "heartbeat"
                    event.eventAction = null
                    SensorsAnalyticsHelper.getInstance().trackVideoPlay(event)
                }
                7 -> {
                    val event = buildVideoPlayEvent(videoState, videoDurationMillis)
                    event.eventType = "heartbeat"
                    event.eventAction = null
                    SensorsAnalyticsHelper.getInstance().trackVideoPlay(event)
                }
            }

            if (coursewareType == 1 && coursewareCode == 5) {
                val startPlayTime = System.currentTimeMillis()
                val userId = User.getInstance().getId(this)
                val videoTime = findViewById<AGVideo>(R.id.videoView).currentPositionWhenPlaying / 1000
                // The device's Android ID is sent along with the persist request.
                val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)

                val daNengShouPersistUrl = ApiUrls.getInstance().daNengShouPersistUrl(this)
                val fieldMap = HashMap<String, String>()
                fieldMap["appId"] = appId
                fieldMap["userId"] = userId
                fieldMap["timestamp"] = startPlayTime.toString()
                fieldMap["courseCode"] = courseCode
                fieldMap["appId"] = appId
                fieldMap["resourceCode"] = resourceCode
                fieldMap["playDuration"] = videoTime.toString()
                fieldMap["token"] = token
                // The fields are sent as one pretty-printed JSON string.
                val gson = GsonBuilder().setPrettyPrinting().create()
                val toJson = gson.toJson(fieldMap)

                mDaNnengShouPersistModel.requestDaNnengShouPersist(daNengShouPersistUrl,
                        "TYPE_ANDROID",
                        androidId,
                        toJson)
            }
        }, {
        }, {
            LogUtils2.e(logTag, "一分钟计时器触发")
            LogUtils2.e(logTag, "timeClockIn----------:$clockInTime")
            LogUtils2.e(logTag, "clockList----------:$clockInTimeList")

            // 下一分钟不在打卡时间点时只上报计时
            val isClockIn = clockInTimeList?.none {
                it / 60 == (clockInTime + 60) / 60
            } ?: true
            LogUtils2.e(logTag, "isClockIn----------$isClockIn")
            if (isClockIn) {
                reportTimingEvent(TimingViewModel.STUDY)
            } else {
                hotspotTime = (clockInTime + 60).toLong()
                requestClockIn()
            }
        })
    }

    /**
     * With no clock map, the previous list is kept. A video id that is missing from the map gives
     * null, so heartBeat only reports timing.
     */
    private fun updateClockList(videoId: String) {
        if (videosClockMap.isNullOrEmpty()) return
        clockInTimeList = videosClockMap!![videoId]
        LogUtils2.e(logTag, "---clockList---$clockInTimeList")
    }
}
