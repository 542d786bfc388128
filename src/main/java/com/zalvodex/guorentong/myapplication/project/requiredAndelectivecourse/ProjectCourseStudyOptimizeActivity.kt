/*
 * Runs the study screen for one course. The screen holds a video player fed from a lesson menu. It
 * also reports study time, shows clock-in prompts at set points, and shows a lesson article as
 * HTML or as a downloaded PDF. There is also a like counter and AI side panels. Lesson choices
 * arrive as EventBus messages (types 22, 29 and 38) or as player button callbacks, and go through
 * onLessonMenuClicked. That method loads the player source and asks for a study-period check, and
 * the check's result starts playback. Player callbacks in onVideoState then send analytics events
 * and timing requests, and keep a CountDownHelper heartbeat running. Timing responses update
 * timeClockIn and progress, which decide fast-forward, the resume position and whether a clock-in
 * is due. While the player's screen is 2, dialogs are stored in pendingAction and replayed after
 * picture-in-picture mode ends.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.View
import android.view.animation.AnimationUtils
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd
import cn.jzvd.custom.AGVideo
import cn.jzvd.custom.JzVideoListener
import cn.jzvd.custom.JzVideoStateListener
import cn.jzvd.custom.PlayerControlListener
import cn.jzvd.custom.seekbar.DotSeekBar
import com.flyco.tablayout.SlidingTabLayout
import com.google.gson.GsonBuilder
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ClockInBean
import com.zalvodex.guorentong.myapplication.bean.ClockInStateBean
import com.zalvodex.guorentong.myapplication.bean.CourseBaseResponseBean
import com.zalvodex.guorentong.myapplication.bean.CourseMenuEventMessage
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.LessonArticleContentBean
import com.zalvodex.guorentong.myapplication.bean.LessonArticleListData
import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseData
import com.zalvodex.guorentong.myapplication.bean.OpenLessonLikeResponseBean
import com.zalvodex.guorentong.myapplication.bean.OrgstudentInfoBean
import com.zalvodex.guorentong.myapplication.bean.ProjectParamsResponseBean
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse
import com.zalvodex.guorentong.myapplication.bean.StudyPeriodResponseBean
import com.zalvodex.guorentong.myapplication.bean.StudyTimingResponseBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.bean.VideoPlayEvent
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.openLesson.CourseBaseModel
import com.zalvodex.guorentong.myapplication.openLesson.CourseClickVolumnViewModel
import com.zalvodex.guorentong.myapplication.openLesson.OpenLessonLikeNumViewModel
import com.zalvodex.guorentong.myapplication.openLesson.OpenLessonLikeViewModel
import com.zalvodex.guorentong.myapplication.openLesson.OrgstudentInfoModel
import com.zalvodex.guorentong.myapplication.project.DaNnengShouPersistModel
import com.zalvodex.guorentong.myapplication.project.clockin.BaseClockInDialogFragment
import com.zalvodex.guorentong.myapplication.project.clockin.ClockInUtils
import com.zalvodex.guorentong.myapplication.project.intermediary.CourseDetailAdapter
import com.zalvodex.guorentong.myapplication.project.mandatoryNotice.StudyPeriodViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.project.mediaplayer.FragmentCourseMenu
import com.zalvodex.guorentong.myapplication.project.mediaplayer.LessonArticleContentViewMode
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserverAdapter
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.EventBusUtils
import app.util.JsonUtils
import app.util.LogUtils2
import app.util.SensorsAnalyticsHelper
import app.util.SessionDialogs
import app.util.TimeCorrectionDialogHelper
import app.util.TimeLimitDialogHelper
import app.util.text.TextFormatter
import app.api.ApiResponse
import app.player.PlayerHost
import app.countdown.CountDownHelper
import es.voghdev.pdfviewpager.library.RemotePDFViewPager
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import es.voghdev.pdfviewpager.library.remote.DownloadFile
import es.voghdev.pdfviewpager.library.util.FileUtil
import kotlinx.android.synthetic.main.activity_project_course_study_optimize.*
import app.listener.TjzjActionListener
import snackbar.SnackBarBuilder
import org.apache.http.Header
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale

@BindEventBus
class ProjectCourseStudyOptimizeActivity :
    CommonBaseActivity(),
    TjzjActionListener,
    ClockInUtils.CountdownListener,
    JzVideoListener,
    PlayerHost,
    PlayerControlListener,
    JzVideoStateListener,
    DownloadFile.Listener {
    override fun speedClick(selectedSpeed: Float) {
        // Passes the same factor to the player and to CountDownHelper. onDestroy sets the helper
        // back to 1, so the factor does not carry past this page.
        videoView.speedChange(selectedSpeed)
        CountDownHelper.instance.applySpeed(selectedSpeed)
        videoView.jzDataSource
    }

    override fun selectPartsClick() {
        // do nothing
    }

    /**
     * The course progress as a fraction, where values of 1.0 and above count as complete. It is
     * set from the lesson menu data in onLessonMenuClicked and from the server in onTimingDefault.
     * It decides the fast-forward flag, whether playback resumes at a saved second, and the
     * progress field of every analytics event.
     */
    private var progress = 0.0
    /**
     * Plays the next menu entry after currentMenuPosition, using menuList from event 29. An entry
     * qualifies only if its type is "3", its transState is "2" and its coursewareType is 0, so
     * entries of other kinds are skipped rather than stopping the search.
     */
    override fun nextClick(screen: Int) {
        menuList?.let {
            if (it.isNotEmpty()) {
                // The search runs while any entry follows the current one. Example: with size 5
                // and position 4, 5 < 5 is false and the toast shows. A null or empty list does
                // nothing at all.
                if (currentMenuPosition + 1 < it.size) {
                    for (index in currentMenuPosition + 1 until it.size) {
                        // Both checks compare strings, so a null type or transState simply fails
                        // the match instead of throwing.
                        if (it[index].type == "3" && "2" == it[index].transState) {
                            if (it[index].coursewareType == 0) {
                                val data = it[index]
                                requiredElectiveCourse?.let { course ->
                                    courseClickVolumnViewModel.requestCourseClickVolumn(
                                        ApiUrls.getInstance().courseClickVolumnUrl(
                                            this,
                                            course.id
                                        ),
                                        1,
                                        source_type
                                    )
                                }
                                currentMenuPosition = index
                                // Subscribers get the new index under event type 30. The event is
                                // posted before the lesson starts but after currentMenuPosition
                                // has moved, so a later nextClick continues from this entry.
                                val message = EventMessage(30, index)
                                // Seeds the minute counter that startHeartBeat compares with the
                                // video's clock-in points, starting from the lesson's saved study
                                // second.
                                timeClockIn = data.studyProgress!!
                                LogUtils2.e(TAG, "timeClockIn---222---$timeClockIn")
                                // Any aiOpenState other than 0 shows the two AI buttons, so the
                                // buttons follow the lesson that is about to play.
                                if (data.aiOpenState != 0) {
                                    tvEeasyLearn.visibility = View.VISIBLE
                                    tvAskDoubt.visibility = View.VISIBLE
                                } else {
                                    tvEeasyLearn.visibility = View.GONE
                                    tvAskDoubt.visibility = View.GONE
                                }
                                EventBusUtils.postEvent(message)
                                onLessonMenuClicked(data)
                                // Returning at the first match means only one lesson starts. The
                                // toast after the loop is reached only when no later entry
                                // qualifies.
                                return
                            }
                        }
                    }
                    CommonUtils.showToast(
                        this@ProjectCourseStudyOptimizeActivity,
                        "没有可播放的视频了"
                    )
                } else {
                    CommonUtils.showToast(this, "没有可播放的视频了")
                }
            }
        }
    }

    override fun throwingScreenClick() {
    }

    override fun defaultClick() {
        // aiEnabled becomes true only when the project-parameter response in loadClockInData
        // succeeds. Until then, the default play button shows the stored error text instead of
        // playing.
        if (!aiEnabled) {
            CommonUtils.showToast(this, videoErrorMessage)
            return
        }

        // currentMenuItem is set by event 22 (a menu selection that does not play), so this button
        // plays the lesson last selected. When nothing has been selected the click does nothing.
        currentMenuItem?.let {
            videoView.setdefaultPlayFlView(true)
            videoView.visibility = View.VISIBLE
            // Posts event 21 with menuPosition before the lesson is loaded. It then records a
            // click, seeds timeClockIn and aligns currentMenuPosition, so that nextClick searches
            // from this item.
            EventBusUtils.postEvent(EventMessage<Int>(21, menuPosition))
            requiredElectiveCourse?.let { cours ->
                courseClickVolumnViewModel.requestCourseClickVolumn(
                    ApiUrls.getInstance().courseClickVolumnUrl(
                        this,
                        cours.id
                    ),
                    1,
                    source_type
                )
            }
            timeClockIn = currentMenuItem?.studyProgress!!
            LogUtils2.e(TAG, "timeClockIn---333---$timeClockIn")
            currentMenuPosition = menuPosition

            onLessonMenuClicked(it)
        }
    }

    /**
     * Updated by hand in each lifecycle callback. onLayoutChanged reads it so that it relaunches
     * the page only while paused.
     */
    var lifecycleEvent: Lifecycle.Event = Lifecycle.Event.ON_CREATE
    /**
     * Holds one deferred action while the player's screen is 2: 1 is a clock-in, 2 is the
     * time-limit dialog and 3 is the relogin or restriction dialog; -1 means none.
     * onPictureInPictureModeChanged runs it on leaving that mode and resets it. A later assignment
     * replaces an earlier one, so only the last deferred action survives.
     */
    var pendingAction = -1

    /**
     * Each view model is created lazily with NewInstanceFactory and scoped to this activity. The
     * first access, usually an observer in initData, creates it, and the same instance then lives
     * across configuration changes.
     */
    private val courseClickVolumnViewModel: CourseClickVolumnViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(CourseClickVolumnViewModel::class.java)
    }

    private val timingViewModel: TimingViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(TimingViewModel::class.java)
    }
    private val studyPeriodViewModel: StudyPeriodViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(StudyPeriodViewModel::class.java)
    }
    private val addCoursewareMemTimeViewModel: AddCoursewareMemTimeViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(AddCoursewareMemTimeViewModel::class.java)
    }
    private val courseBaseModel: CourseBaseModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(CourseBaseModel::class.java)
    }

    private val orgstudentInfoModel: OrgstudentInfoModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(OrgstudentInfoModel::class.java)
    }

    private val lessonArticleContentViewMode: LessonArticleContentViewMode by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(LessonArticleContentViewMode::class.java)
    }

    private val daNnengShouPersistModel: DaNnengShouPersistModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(DaNnengShouPersistModel::class.java)
    }

    private val openLessonLikeNumViewModel: OpenLessonLikeNumViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(OpenLessonLikeNumViewModel::class.java)
    }

    private val openLessonLikeViewModel: OpenLessonLikeViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(OpenLessonLikeViewModel::class.java)
    }

    private var requiredElectiveCourse: RequiredElectiveCourse? = null //当前从列表点击的指定的课程


    //是否记录学习时间
    private var studyTimeFlag = false

    private var TAG = "ProjectCourseStudyOptimizeActivity"

    /**
     * The clock-in settings start at -1 and stay there until onParamsLoaded in loadClockInData
     * fills them. clockInRule and clockInType choose dialogStyle. clockInCountDown and clockInType
     * are passed on with every clock-in request.
     */
    private var clockIn = -1
    private var clockInRule = -1
    private var clockInType = -1
    private var clockInId: String? = null
    /**
     * forceClock equal to 1 is the only value that pauses the video and shows the refresh dialog
     * when a clock-in request fails or completes in refreshCourseClock.
     */
    private var forceClock = -1       //是否强制打卡 0-不强制，1-强制
    private var clockInCountDown = -1    //弹窗自动倒计时关闭（单位：秒）
    private var videoId: String? = null
    /**
     * Maps a video id to its clock-in points. startHeartBeat divides these points by 60 and
     * compares them with timeClockIn, which is in seconds, so the points are on the same second
     * scale.
     */
    private var videosClockMap: Map<String, List<Int>>? = null
    private var clockList: List<Int>? = null
    /**
     * Both are kept as strings and turned into Long only inside buildPlayEvent, where a blank
     * value becomes 0 in the event.
     */
    private var duration: String? = null
    private var courseDuration: String? = null
    private var courseType: Int = 0
    private var courseId: String? = null
    /**
     * These ids are stored as strings. buildPlayEvent turns a blank one into null, and
     * onLessonMenuClicked copies them into the player's parameter map, which trackTiming reads
     * back.
     */
    private var projectId: String = ""
    private var itemId: String = ""
    private var segmentId: String = ""
    private var entryType: String = ""
    /**
     * Comes from the "source" intent extra, with -1 as the default. initData maps 0 to source_type
     * 1 and every other value to 3.
     */
    private var source: Int = -1
    private var videoType: Int = -1

    // 超时相关参数
    private var fastForwardFlag = -1 //（是否可以快进，0 否，1 是）
    private var timeLimit = -1       //（超时设置）

    private var timeLimitType = -1  //（超时设置类型）
    private var studyProgress: Int = -1
    // 课程

    private var courseName: String = ""
    private var teacherNames = ""
    private var logoPath: String? = null

    private var currentVideoState: Int = -1
    private var lastVideoState: Int = -1
    /**
     * Becomes true the first time a lesson is loaded, which is when the player is added as a
     * lifecycle observer. onBackPressed and onDestroy skip player release while it is false.
     */
    private var playerReady = false
    private var inPipMode: Boolean = false
    /**
     * The last total duration reported by onVideoState. The heartbeat uses it to build its event,
     * because state 7 events take this value as the played length.
     */
    private var currentDuration: Long = -1

    /**
     * coursewareType 1 together with coursewareCode 5 selects a separate path. The lesson URL's
     * query parameters are read into the fields below instead of a token being appended, and every
     * first heartbeat callback posts a persist request built from them.
     */
    private var coursewareType = -1

    /**
     * 大能手专属页面参数
     */
    var appId = ""
    var pToken = ""
    var courseCode = ""
    var resourceCode = ""
    var coursewareCode = -1
    var keywords = ""
    /**
     * Kept so onCourseBase can put the course keywords into its arguments after it has been
     * created.
     */
    private var lessonArticleFragment: FragmentLessonArticle? = null
    /**
     * Created for each PDF in loadPdf, but only added to the layout after the download reports
     * success in onSuccess.
     */
    private var pdfViewPager: RemotePDFViewPager? = null
    private var lastVideoId: String? = null
    /**
     * The decor view width measured after layout. onLayoutChanged compares it with the current
     * width when picture-in-picture mode ends.
     */
    private var windowWidth = 0
    /**
     * The result code stored for the deferred relogin action, so onReloginPending can show the
     * matching dialog after picture-in-picture mode ends.
     */
    private var reloginCode = 0
    /**
     * Tells deferred action 3 which dialog to show. true means the restriction dialog with
     * restrictionMessage; false means the login-expired dialog.
     */
    private var restrictionPending = false
    private var restrictionMessage: String? = null
    /**
     * A snapshot of a clock-in request received while the screen is 2. It is replayed by
     * onClockInPending when picture-in-picture mode ends.
     */
    private var tinyClockInBean: TinyClockInBean? = null

    /**
     * Holds the arguments of startClockInFlow plus the time they were captured. originTimeMills
     * lets the replay shorten the countdown by the seconds already spent waiting.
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
     * Handles the timing view model's error result. Playback and the heartbeat are stopped before
     * the result code is read, so a response without a code still pauses the video. With screen 2
     * the login-expired dialog is deferred as action 3; otherwise it is shown at once.
     */
    private fun onRelogin(apiResponse: ApiResponse?) {
        apiResponse ?: return
        videoView.pause()
        CountDownHelper.instance.stop()
        val resultCode = apiResponse.resultCode?.toInt() ?: return
        reloginCode = resultCode
        if (videoView.screen == 2) {
            pendingAction = 3
            // Clearing the flag makes the deferred action show the login-expired dialog, even if a
            // restriction was deferred earlier.
            restrictionPending = false
            videoView.showTinyReloginTips(resultCode)
        } else {
            SessionDialogs.instance.showLoginExpiredDialog(this, resultCode)
        }
    }

    /**
     * Runs one second after picture-in-picture mode ends. With a restriction pending but no
     * message, the flag is cleared and no dialog appears.
     */
    private fun onReloginPending() {
        videoView.pause()
        if (restrictionPending) {
            restrictionPending = false
            restrictionMessage?.let {
                SessionDialogs.instance.showRestrictionDialog(this, reloginCode, it)
            }
        } else {
            SessionDialogs.instance.showLoginExpiredDialog(this, reloginCode)
        }
    }

    private var menuList: List<LessonMenuListResponseData>? = null
    private var aiFragment: Fragment? = null

    private var menuPosition = -1  // 当前点击的菜单项
    private var currentMenuPosition = -1 //当前播放的菜单项
    private var source_type = 1
    private var currentMenuItem: LessonMenuListResponseData? = null

    private var clockInState = -1
    private var clockInRecordId = ""

    private lateinit var dialogBuilder: CustomBVideoDialog.Builder
    private var timeDialog: CustomBVideoDialog? = null

    private var hotspotTime = -1L

    private var dialogStyle = 1
    var snackBarShowing = false
    private var clockInDialog: BaseClockInDialogFragment? = null
    var snackBar: SnackBarBuilder? = null

    private var timeClockIn = 0

    /**
     * Turns a clock-in state change into analytics events and timing requests. State 0 sends a
     * sign-in end event, then a CLOCK_END and a STUDY timing request. State 1 sends a sign-in
     * start event with a CLOCK_BEGIN request. Any other state, or an empty courseId, sends
     * nothing.
     */
    private fun onEventClockInState(clockInState: Int, clockInRecordId: String) {
        if (!CommonUtils.isEmpty(courseId)) {
            try {
                courseId!!.toLong()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The record id stays -1 when the clock-in record id is blank, and the events carry it
            // as actionTimeId.
            var mClockInRecordId = -1L
            if (!CommonUtils.isEmpty(clockInRecordId)) {
                mClockInRecordId = clockInRecordId.toLong()
            }
            when (clockInState) {
                0 -> {
                    val event = buildPlayEvent(5, videoView.duration)
                    event.eventType = "signin"
                    event.eventAction = "end"
                    event.actionTimeId = mClockInRecordId
                    trackTiming(TimingViewModel.CLOCK_END)
                    trackTiming(TimingViewModel.STUDY)
                    SensorsAnalyticsHelper.getInstance().trackVideoPlay(event)
                    LogUtils2.e("SensorsDataUtils", "----" + videoView.duration)
                }
                1 -> {
                    LogUtils2.e(
                        "ProjectCourseStudyOptimizeActivity",
                        "onEvent:clockInState=$clockInState---clockInId=$clockInRecordId"
                    )
                    val event = buildPlayEvent(6, videoView.duration)
                    event.eventType = "signin"
                    event.eventAction = "start"
                    event.actionTimeId = mClockInRecordId
                    trackTiming(TimingViewModel.CLOCK_BEGIN)
                    SensorsAnalyticsHelper.getInstance().trackVideoPlay(event)
                }
            }
        }
    }

    /**
     * Handles the timing view model's failure result. Only result code 3005 is acted on: the video
     * pauses and the heartbeat stops. With screen 2 the restriction is stored as deferred action 3
     * and shown as tiny tips; otherwise the dialog appears at once when there is a message.
     */
    private fun onTimingUpdate(apiResponse: StudyTimingResponseBean?) {
        apiResponse ?: return
        val resultCode = apiResponse.resultCode?.toInt() ?: return
        if (resultCode == 3005) {
            videoView.pause()
            CountDownHelper.instance.stop()
            val message = apiResponse.message
            if (videoView.screen == 2) {
                pendingAction = 3
                reloginCode = resultCode
                restrictionPending = true
                restrictionMessage = message
                videoView.showTinyRestrictionTips(message)
            } else if (message != null) {
                SessionDialogs.instance.showRestrictionDialog(this, resultCode, message)
            }
        }
    }

    /**
     * Starts the video only if the server time in the response is close to the device clock. A
     * server time more than 60000 ms ahead, or more than 300000 ms behind, shows the
     * time-correction dialog instead. For example, server 1000000 and device 930000 differ by
     * 70000, so the dialog shows; the device 200000 ahead starts playback. A null time also starts
     * playback.
     */
    private fun onStudyPeriod(apiResponse: StudyPeriodResponseBean?) {
        apiResponse ?: return
        val currentTime = System.currentTimeMillis()
        val time = apiResponse.data.time
        if (time != null) {
            if (time > currentTime) {
                if (time - currentTime > 60000L) {    // 客户端修改时间
                    showTimeCorrectionDialog()
                    return
                }
            } else if (time < currentTime && currentTime - time > 300000L) { // 客户端修改时间
                showTimeCorrectionDialog()
                return
            }
        }
        videoView.startVideo()
    }

    /**
     * A failed study-period request still starts the video, so only a successful response with a
     * skewed time can block playback.
     */
    private fun onStudyPeriodError(apiResponse: ApiResponse?) {
        apiResponse ?: return
        videoView.startVideo()
    }

    /**
     * A watermarkState of 1 leads through the org student request to onOrgStudentInfo, which draws
     * the marquee over the video. The keywords are handed to the reading tab by both of the routes
     * described below.
     */
    private fun onCourseBase(apiResponse: CourseBaseResponseBean?) {
        apiResponse ?: return
        val course = apiResponse.data?.course
        if (course != null) {
            if (course.watermarkState == 1) {
                orgstudentInfoModel.loadOrgStudentInfo(
                    ApiUrls.getInstance().orgStudentInfoUrl(this),
                    course.orgId
                )
            }
            keywords = course.keywords ?: ""
            // A reading tab that starts later reads them from its arguments; one that listens
            // already gets them as event 58, with "" when none are set.
            lessonArticleFragment?.arguments?.putString("keywords", keywords)
            EventBusUtils.postEvent(EventMessage<String>(58, keywords))
        }
    }

    /**
     * The marquee text is the student's name, id and today's date in yyyy-MM-dd format, joined by
     * "-". The date uses the device's default locale and calendar.
     */
    private fun onOrgStudentInfo(apiResponse: OrgstudentInfoBean?) {
        apiResponse ?: return
        val orgStudent = apiResponse.data?.student
        if (orgStudent != null) {
            val calendar = Calendar.getInstance()
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val time = format.format(calendar.getTime())
            videoView.showMarquee(
                orgStudent.name + "-"
                        + orgStudent.id + "-"
                        + time
            )
        }
    }

    /**
     * The article layout is revealed only after its contents are set, so an empty layout is not
     * shown in between.
     */
    private fun onLessonArticle(apiResponse: LessonArticleContentBean?) {
        apiResponse ?: return
        showLessonArticle(apiResponse)
        findViewById<LinearLayout>(R.id.ll_lesson_article).visibility = View.VISIBLE
    }

    /**
     * Answers the like toggle from initListeners and reads the liked flag. onLike answers the
     * count request from initData and reads likeState, and both draw through updateLikeView.
     */
    private fun onLiked(apiResponse: OpenLessonLikeResponseBean?) {
        apiResponse ?: return
        updateLikeView(apiResponse.data.likeCount, apiResponse.data.liked)
    }

    private fun onLike(apiResponse: OpenLessonLikeResponseBean?) {
        apiResponse ?: return
        updateLikeView(apiResponse.data.likeCount, apiResponse.data.likeState)
    }

    /**
     * Handles successful timing responses. It first copies the server's videoProgress into
     * timeClockIn, raising negative values to 0, and copies progress. A showTimeLimitFlag pauses
     * the video and shows or defers the time-limit dialog. Otherwise a non-blank id means a
     * clock-in is due. The video pauses and the clock-in either starts now or is deferred through
     * startClockInFlow when the screen is 2.
     */
    private fun onTimingDefault(apiResponse: StudyTimingResponseBean?) {
        apiResponse ?: return
        val studyTimingData = apiResponse.data ?: return
        studyTimingData.validProgress
        val videoProgress = studyTimingData.videoProgress
        if (videoProgress != null) {
            // The next heartbeat minute compares this server-reported second with the clock-in
            // points, so the counter follows the server rather than counting locally.
            timeClockIn = videoProgress.toInt()
            if (timeClockIn < 0) {
                timeClockIn = 0
            }
        }
        LogUtils2.e(TAG, "timeClockIn---000---$timeClockIn")
        studyTimingData.progress?.let {
            progress = it.toDouble()
        }
        LogUtils2.e(TAG, "progress---000---$progress")
        if (studyTimingData.showTimeLimitFlag) {
            videoView.pause()
            if (videoView.screen != 2) {
                showTimeLimitDialog()
            } else {
                pendingAction = 2
            }
        } else {
            if (studyTimingData.id.isNullOrBlank()) {
                return
            }
            clockInId = studyTimingData.id
            val clockInBean = studyTimingData.clockInBean
            videoView.pause()
            if (videoView.screen == 2) {
                // With screen 2 the type is computed from this activity's clockInCountDown field,
                // while the deferred flow stores the response's own countdown for the replay.
                val type = ClockInUtils.getInstance(this).computeClockInType(
                    clockInBean.mClockInRule,
                    clockInBean.mClockInType,
                    clockInCountDown
                )
                startClockInFlow(
                    type, clockInBean.mClockInRule,
                    clockInBean.mClockInType, studyTimingData.imageCode, studyTimingData.id,
                    clockInBean.mClockInCountDown, true
                )
            } else {
                ClockInUtils.getInstance(this).startClockIn(
                    clockInBean.mClockInRule,
                    clockInBean.mClockInType,
                    studyTimingData.imageCode,
                    studyTimingData.id,
                    clockInBean.mClockInCountDown,
                    true,
                    this
                )
            }
        }
    }

    /**
     * A flag of 0 always passes 0 to the player. Any other flag passes 1 while the whole part of
     * progress is below 1, and 0 once the course is complete. For example, progress 0.99 truncates
     * to 0 and passes 1, while progress 1.0 passes 0.
     */
    private fun applyFastForward(isFastForward: Int) {
        if (isFastForward == 0) {
            videoView.setFastForwardFlag(0)
        } else {
            if (progress.toInt() >= 1) {
                videoView.setFastForwardFlag(0)
            } else {
                videoView.setFastForwardFlag(1)
            }
        }
    }

    /**
     * 根据点击指定课程item
     * @param data 当前点击指定的课程详情item
     */
    private fun onLessonMenuClicked(data: LessonMenuListResponseData) {
        // Loads a menu lesson into the player. The AI state is recorded before any check, so the
        // AI getters see this lesson even when it has no URLs. An empty URL list returns silently,
        // and a blank first URL shows a toast. Only the first URL is used.
        val urls = data.urls
        aiLessonMenuListResponseData = data
        if (urls.isNullOrEmpty()) {
            return
        }
        var url = urls[0]?.url
        if (!url.isNullOrBlank()) {
            // On the special courseware path, the URL's query parameters are parsed and the URL is
            // played unchanged. For other lessons a token is appended with the right separator:
            // "a/v" gives "a/v?token=t", and "a/v?x=1" gives "a/v?x=1&token=t".
            if (coursewareType == 1 && coursewareCode == 5) {
                parseDaNengShouParams(url)
            } else {
                val hasQuery = url.contains("?")
                val token = data.token
                if (!token.isNullOrBlank()) {
                    url = if (hasQuery) {
                        "$url&token=$token"
                    } else {
                        "$url?token=$token"
                    }
                }
            }
            // If the previous video was in state 3 or 5, a pause event and a STUDY_PAUSE request
            // go out for it first. This has to happen before setSource below, because trackTiming
            // reads its ids from the player's current data source.
            val previousVideoId = videoId
            lastVideoId = previousVideoId
            if (!previousVideoId.isNullOrBlank()) {
                if (currentVideoState == 3 || currentVideoState == 5) {
                    val event = buildPlayEvent(6, videoView.duration)
                    event.videoId = lastVideoId?.toLong() ?: 0L
                    event.eventType = "play"
                    event.eventAction = "pause"
                    event.actionTimeId = null
                    trackTiming(TimingViewModel.STUDY_PAUSE)
                    SensorsAnalyticsHelper.getInstance().trackVideoPlay(event)
                }
            }
            videoId = data.videoId
            duration = data.duration
            studyProgress = data.studyProgress ?: 0
            videoType = data.videoType ?: -1
            // The menu's progress replaces any value from the server, and fast-forward is applied
            // again against the new value.
            progress = data.progress ?: 0.0
            applyFastForward(fastForwardFlag)
            // Converts the saved second to milliseconds; a null studyProgress gives -1 * 1000 =
            // -1000.
            videoView.setFixProgressMaxMills((data.studyProgress ?: -1) * 1000L)
            if (!playerReady) {
                lifecycle.addObserver(videoView)
                playerReady = true
            }
            // This ordered map becomes the player's data source objects[0]. trackTiming and
            // onTimeKeep read it back with casts, so the keys must stay as written: the ids as
            // String, and timeLimit and clockInRule as Int. The values are captured now, so
            // parameters that change later do not reach this video's reports.
            val videoParams: MutableMap<String, Any> = LinkedHashMap()
            videoParams["courseId"] = courseId ?: ""
            videoParams["itemId"] = itemId
            videoParams["segId"] = segmentId
            videoParams["videoId"] = data.videoId ?: ""
            videoParams["projectId"] = projectId
            videoParams["timeLimit"] = timeLimit
            videoParams["clockInRule"] = clockInRule
            if (url.isNotEmpty()) {
                // A completed course plays from the start. Otherwise playback resumes at the saved
                // second, so studyProgress 125 becomes 125000 ms. A videoType of 0 is passed to
                // the player as 1 and everything else as 0.
                if (progress >= 1.0) {
                    videoView.setSource(
                        url,
                        data.name,
                        if (data.videoType == 0) 1 else 0,
                        videoParams
                    )
                } else {
                    videoView.setShowTimeSource(
                        url,
                        data.name,
                        (data.studyProgress ?: 0) * 1000L,
                        if (data.videoType == 0) 1 else 0,
                        videoParams
                    )
                }
                // Loads the new video's clock-in points. The study-period request follows, and its
                // response in onStudyPeriod or onStudyPeriodError is what starts playback.
                videoId?.let { updateClockList(it) }
                studyPeriodViewModel.requestStudyPeriod(
                    ApiUrls.getInstance().studyPeriodUrl(this),
                    User.getInstance().getProjectID(this)
                )
            }
            studyTimeFlag = studyTimeFlag
        } else {
            CommonUtils.showToast(this, "无可播放视频")
        }
    }

    /**
     * A missing parameter becomes "". The token is read from the lowercase key "ptoken". These
     * values are sent by the heartbeat's persist request.
     */
    private fun parseDaNengShouParams(url: String) {
        val uri = Uri.parse(url)
        appId = uri.getQueryParameter("appId") ?: ""
        pToken = uri.getQueryParameter("ptoken") ?: ""
        courseCode = uri.getQueryParameter("courseCode") ?: ""
        resourceCode = uri.getQueryParameter("resourceCode") ?: ""
    }

    /**
     * Fills the article tab. newstime is in seconds and is multiplied by 1000 for formatting. The
     * source and author lines are hidden when empty. The body follows this priority: HTML text,
     * then a PDF from files, then nothing.
     */
    private fun showLessonArticle(data: LessonArticleContentBean) {
        val title = data.title
        val time = data.newstime
        val befrom = data.befrom
        val writer = data.writer
        val text = data.newstext
        val files = data.files

        findViewById<TextView>(R.id.tv_content_title).text = title
        findViewById<TextView>(R.id.tv_content_time).apply {
            this.text = CommonUtils.formatDate(time.toLong() * 1000)
            this.visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_content_befrom).apply {
            this.text = if (!befrom.isNullOrEmpty()) Html.fromHtml(befrom) else ""
            this.visibility = if (!befrom.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        findViewById<TextView>(R.id.tv_content_name).apply {
            this.text = if (!writer.isNullOrEmpty()) "作者$writer" else ""
            this.visibility = if (!writer.isNullOrEmpty()) View.VISIBLE else View.GONE
        }

        val chapterContent = TextFormatter.unescapeHtml(text)
        //把&nbsp;换成空格并去掉首尾空白后判断正文是否为空
        val str: String = chapterContent.replace("&nbsp;", " ").trim()
        if (str.isNotEmpty()) {
            findViewById<WebView>(R.id.wb_content).apply {
                this.loadDataWithBaseURL(null, text, "text/html", "utf-8", null)
            }
            findViewById<WebView>(R.id.wb_content).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.remote_pdf_root).visibility = View.GONE
        } else if (!files.isNullOrEmpty()) {
            findViewById<WebView>(R.id.wb_content).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.remote_pdf_root).visibility = View.VISIBLE
            //加载文件
            loadPdf(files)
        } else {
            findViewById<WebView>(R.id.wb_content).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.remote_pdf_root).visibility = View.GONE
        }
    }

    private fun loadPdf(pdf: String) {
        // The pager is created with this activity as its download listener, so the result comes
        // back in onSuccess or onFailure. The fixed id lets onDestroy and onSuccess find it by
        // R.id.pdfViewPager after attachPdfView has added it.
        pdfViewPager = RemotePDFViewPager(this, pdf, this@ProjectCourseStudyOptimizeActivity)
        pdfViewPager!!.id = R.id.pdfViewPager
    }

    private fun updateLikeView(likeCount: String?, likeState: Boolean) {
        // A null or empty count shows "0", and 10000 or more shows "9999+". Text that is not a
        // number falls back to 0 in the comparison and is shown as it is, so "12000" becomes
        // "9999+" and "abc" stays "abc".
        findViewById<TextView>(R.id.tvLikedNum).text =
            if (likeCount.isNullOrEmpty()) {
                "0"
            } else {
                if ((likeCount.toIntOrNull() ?: 0) >= 10000) {
                    "9999+"
                } else {
                    likeCount
                }
            }
        if (likeState) {
            findViewById<ImageView>(R.id.imgLikeStudy).setImageResource(R.drawable.icon_course_study_liked)
        } else {
            findViewById<ImageView>(R.id.imgLikeStudy).setImageResource(R.drawable.icon_course_study_not_liked)
        }
    }

    private fun removeFragment(fragment: Fragment) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.remove(fragment)
        transaction.commit()
    }

    private fun updateClockList(videoId: String) {
        // With a null or empty map the method returns before assigning, so clockList keeps its
        // previous value. A video id missing from a non-empty map sets clockList to null, which
        // startHeartBeat treats as having no clock-in points.
        if (videosClockMap.isNullOrEmpty()) {
            return
        }
        clockList = videosClockMap!![videoId]
        LogUtils2.e(TAG, "---clockList---$clockList")
    }

    private fun buildPlayEvent(eventLessonState: Int, duration: Long): VideoPlayEvent {

        // The played length is the current position, except that state 7 uses the duration passed
        // in, so a finished video reports its full length. The value is divided by 1000, so 95400
        // ms becomes 95 s.
        var playDuration = videoView.currentPositionWhenPlaying
        if (eventLessonState == 7) {
            playDuration = duration
        }
        // Blank project, segment and item ids become null. A blank courseId becomes -1, a blank
        // videoId -1, blank durations 0, and a negative progress 0.
        val mProjectId: Long? = if (!projectId.isBlank()) projectId.toLong() else null
        val mSegmentId: Long? = if (!segmentId.isBlank()) segmentId.toLong() else null
        val mItemId: Long? = if (!itemId.isBlank()) itemId.toLong() else null
        val mCourseId: Long = if (!courseId.isNullOrBlank()) courseId!!.toLong() else -1L
        val mVideoId: Long? = if (!videoId.isNullOrBlank()) videoId!!.toLong() else null
        val mDuration: Long? = if (!this.duration.isNullOrBlank()) this.duration!!.toLong() else null
        val mCourseDuration: Long? =
            if (!courseDuration.isNullOrBlank()) courseDuration!!.toLong() else null

        // The event starts as type "pip" and action "start". Every caller overwrites eventType and
        // eventAction before sending it.
        return VideoPlayEvent(
            "pip",
            "start",
            mCourseId,
            "video",
            entryType,
            mVideoId ?: -1L,
            playDuration / 1000,
            null,
            mProjectId,
            mSegmentId,
            mItemId,
            mDuration ?: 0L,
            mCourseDuration ?: 0L,
            videoType,
            if (progress >= 0.0) progress else 0.0
        )
    }

    /**
     * Sends a timing request for whatever video the player holds, reading the ids from the map
     * that onLessonMenuClicked put in objects[0]. The position goes out both in seconds and in
     * milliseconds, with the player's finish flag. If objects[0] is not a map, nothing is sent.
     */
    fun trackTiming(eventType: String) {
        LogUtils2.e(TAG, "initTimingViewModel: -----currentVideoState----$currentVideoState")
        val baseUrl = ApiUrls.getInstance().checkLoginStatusUrl(this)
        val baseUrl2 = ApiUrls.getInstance().courseStudyProgressUrl(this)
        studyTimeFlag = studyTimeFlag
        val sourceMaps = videoView.jzDataSource.objects[0]
        val playDuration = videoView.currentPositionWhenPlaying
        val finish = videoView.videoFinishFlag
        if (sourceMaps is MutableMap<*, *>) {
            timingViewModel.requestProjectTiming(
                baseUrl,
                baseUrl2,
                sourceMaps["courseId"] as String,
                sourceMaps["itemId"] as String,
                sourceMaps["segId"] as String,
                sourceMaps["videoId"] as String,
                finish,
                playDuration / 1000,
                sourceMaps["projectId"] as String,
                sourceMaps["timeLimit"] as Int,
                eventType,
                playDuration,
                sourceMaps["clockInRule"] as Int
            )
        }
    }


    /**
     * 重进打卡
     */
    private fun showRefreshDialog() {
        // Dismisses any earlier dialog first, so only one refresh dialog is open. The user must
        // choose either a retry through refreshCourseClock or closing the page, because touching
        // outside does not cancel the dialog.
        timeDialog?.dismiss()
        dialogBuilder = CustomBVideoDialog.Builder(this).apply {
            setMessage(getString(R.string.check_in_failed))
            setPositiveButton(getString(R.string.refresh)) { dialog, _ ->
                dialog.dismiss()
                refreshCourseClock()
            }
            setNegativeButton(getString(R.string.close_page)) { dialog, _ ->
                dialog.dismiss()
                finish()
            }
        }
        timeDialog = dialogBuilder.create(0)
        timeDialog?.setCanceledOnTouchOutside(false)
        timeDialog?.show()
    }

    private fun showNotCompletedSnack() {
        //新建一个SnackBar
        val snack = SnackBarBuilder.make(findViewById<LinearLayout>(R.id.clMain), -2)
        snack.setText(getString(R.string.not_completed_learning))
        // The snackbar is stored together with snackBarShowing so that fullscreen,
        // picture-in-picture and the AI panel can dismiss it later.
        snack.setAction("不再提示", resources.getColor(R.color.color_3b70ff)) {
            snack.dismiss()
            snackBarShowing = false
        }
        snack.show()
        snackBarShowing = true
        snackBar = snack
    }

    private fun showAiFragment(fragment: Fragment, title: String) {
        // Reuses an added fragment of the same class when one exists, in which case the new
        // instance passed in is dropped. Each AI panel type therefore keeps a single instance and
        // its state between clicks.
        val fragment = supportFragmentManager.fragments.firstOrNull { it.javaClass == fragment.javaClass } ?: fragment
        findViewById<TextView>(R.id.tvAiTitle).text = title
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // 隐藏之前显示的 Fragment
        if (aiFragment != null && aiFragment!!.isAdded && aiFragment != fragment) {
            fragmentTransaction.hide(aiFragment!!)
        }

        if (!fragment.isAdded) {
            fragmentTransaction.add(R.id.container, fragment)
        } else {
            fragmentTransaction.show(fragment)
        }

        hideOtherFragments(fragmentTransaction, fragment)
        // aiFragment is updated before the commit, so the next call hides this panel.
        aiFragment = fragment
        fragmentTransaction.commit()
        // Opening a panel removes the snackbar and the fast-forward tips before the panel slides
        // up.
        snackBar?.dismiss()
        findViewById<LinearLayout>(R.id.llForwardTips).visibility = View.GONE

        // 播放出现动画效果
        val slideUpAnimation = AnimationUtils.loadAnimation(
            this@ProjectCourseStudyOptimizeActivity, R.anim.slide_up
        )
        findViewById<LinearLayout>(R.id.llAi).apply {
            startAnimation(slideUpAnimation)
            visibility = View.VISIBLE
        }
    }

    // 隐藏同类型的其它 Fragment
    private fun hideOtherFragments(transaction: FragmentTransaction, fragment: Fragment) {
        for (other in supportFragmentManager.fragments) {
            // An added instance of a class is reused, so any other added instance of the same
            // class is hidden.
            if (other != fragment && other.javaClass == fragment.javaClass) {
                transaction.hide(other)
            }
        }
    }

    private fun showTimeLimitDialog() {
        val listener: TimeLimitDialogHelper.OnContinuePlayListener =
            object : TimeLimitDialogHelper.OnContinuePlayListener {
                override fun onContinuePlay() {
                    // Continuing does nothing while a clock-in dialog is showing, so the clock-in
                    // keeps the video paused until it finishes.
                    if (clockInDialog != null && clockInDialog!!.getDialog() != null &&
                        clockInDialog!!.getDialog()!!.isShowing
                    ) { // 打卡窗口处理
                        return
                    }
                    Jzvd.goOnPlayOnResume()
                }
            }
        // The dialog is given timeLimit and timeLimitType from the project parameters, which are
        // -1 until those arrive.
        TimeLimitDialogHelper.INSTANCE.showTimeLimitDialog(
            this@ProjectCourseStudyOptimizeActivity,
            timeLimit,
            timeLimitType,
            listener
        )
    }

    private fun showTimeCorrectionDialog() {
        TimeCorrectionDialogHelper.instance.showTimeCorrectionDialog(
            this@ProjectCourseStudyOptimizeActivity,
            object : TimeCorrectionDialogHelper.ContinuePlayListener {
                override fun onContinuePlay() {
                    // While a clock-in dialog is up, continuing neither starts the video nor sends
                    // the time record.
                    if (clockInDialog != null && clockInDialog!!.getDialog() != null &&
                        clockInDialog!!.getDialog()!!.isShowing
                    ) { // 打卡窗口处理
                        return
                    }
                    videoView.startVideo()
                    val studentId = User.getInstance()
                        .getId(this@ProjectCourseStudyOptimizeActivity)
                    val currentTimeMillis = System.currentTimeMillis()
                    // After playback restarts, the current device time is reported for the course
                    // and video, with the two constant arguments 1 and 2 passed as written.
                    addCoursewareMemTimeViewModel.addCourseware(
                        ApiUrls.getInstance()
                            .addCoursewareMemTimeUrl(this@ProjectCourseStudyOptimizeActivity),
                        studentId,
                        courseId!!,
                        videoId!!,
                        1,
                        currentTimeMillis,
                        2
                    )

                }
            })
    }


    private fun startClockInFlow(
        flag: Int, rule: Int, type: Int, imageCode: String?, id: String?, countDown: Int,
        spotCheckFlag: Boolean
    ) {
        // Defers a clock-in while the screen is 2. pendingAction becomes 1 and the request is
        // stored with the current time. clockInState and the record id are set as if the clock-in
        // had begun, and tiny tips show in the small player.
        pendingAction = 1
        tinyClockInBean = TinyClockInBean(
            flag, rule, type, imageCode, id, countDown,
            spotCheckFlag, System.currentTimeMillis()
        )
        clockInState = 1
        clockInRecordId = id ?: ""
        videoView.showTinyClockInTips()
    }


    fun startHeartBeat() {
        // Stopping first keeps a single timer running, since callers such as onVideoState and
        // onStart may call this again while one is active.
        CountDownHelper.instance.stop()
        CountDownHelper.instance.start(
            this,
            {
                LogUtils2.e(TAG, "30秒计时器触发")
                LogUtils2.e(TAG, "countDownlite111: -----currentVideoState----$currentVideoState")
                // Only states 5, 6 and 7 send a heartbeat event. Events for state 7 take
                // currentDuration as the played length.
                when (currentVideoState) {
                    5, 6, 7 -> {
                        val event = buildPlayEvent(currentVideoState, currentDuration)
                        event.eventType = "heartbeat"
                        event.eventAction = null
                        SensorsAnalyticsHelper.getInstance().trackVideoPlay(event)
                    }
                }
                // On the special courseware path, each firing also posts the parsed URL
                // parameters. The post also carries the user id, the current time in milliseconds
                // and the play position in seconds, as a JSON string with the device's android_id.
                if (coursewareType == 1 && coursewareCode == 5) {
                    val currentTimeMillis = System.currentTimeMillis()
                    val userId = User.getInstance().getId(this)
                    val playDuration = videoView.currentPositionWhenPlaying / 1000
                    val androidId = Settings.Secure.getString(contentResolver, "android_id")
                    val daNengShouPersistUrl = ApiUrls.getInstance().daNengShouPersistUrl(this)
                    val fieldMap = HashMap<String, String>()
                    fieldMap["appId"] = appId
                    fieldMap["userId"] = userId
                    fieldMap["timestamp"] = currentTimeMillis.toString()
                    fieldMap["courseCode"] = courseCode
                    fieldMap["appId"] = appId
                    fieldMap["resourceCode"] = resourceCode
                    fieldMap["playDuration"] = playDuration.toString()
                    fieldMap["token"] = pToken
                    val gson = GsonBuilder().setPrettyPrinting().create()
                    val json = gson.toJson(fieldMap)
                    daNnengShouPersistModel.requestDaNnengShouPersist(
                        daNengShouPersistUrl,
                        "TYPE_ANDROID",
                        androidId,
                        json
                    )
                }
            }, { },
            {
                LogUtils2.e(TAG, "一分钟计时器触发")
                LogUtils2.e(TAG, "timeClockIn----------:$timeClockIn")
                LogUtils2.e(TAG, "clockList----------:$clockList")
                // isClockIn is true when no point falls in the same minute as timeClockIn + 60,
                // and a null list counts as true. For example, timeClockIn 240 and points [300,
                // 900] give 300 / 60 = 5, which matches (240 + 60) / 60 = 5, so hotspotTime
                // becomes 300 and a clock-in is requested. With timeClockIn 100 the minute is 2,
                // nothing matches, and a STUDY timing request goes out.
                val isClockIn = clockList?.none { point ->
                    point / 60 == (timeClockIn + 60) / 60
                } ?: true
                LogUtils2.e(TAG, "isClockIn----------$isClockIn")
                if (isClockIn) {
                    // The response to this request reaches onTimingDefault, which moves
                    // timeClockIn forward from the server's videoProgress; the minute check
                    // depends on that loop.
                    trackTiming(TimingViewModel.STUDY)
                } else {
                    hotspotTime = (timeClockIn + 60).toLong()
                    refreshCourseClock()
                }
            }
        )
    }

    /**
     * Requests the clock-in settings and project parameters for the current course. The results
     * arrive in three separate callbacks that fill the clock-in fields, handle failure and apply
     * the playback rules.
     */
    private fun loadClockInData() {
        ClockInUtils.getInstance(this)
            .requestCourseParams(User.getInstance().getProjectID(this),//（项目id）
                courseId,//（课程id）
                object : ClockInUtils.CourseParamsListener {
                    override fun onParamsLoaded(clockInBean: ClockInBean) {
                        videosClockMap = clockInBean.videosClockMap
                        clockIn = clockInBean.mClockIn
                        clockInRule = clockInBean.mClockInRule
                        clockInType = clockInBean.mClockInType
                        forceClock = clockInBean.mForceClock
                        clockInCountDown = clockInBean.mClockInCountDown
                        // Rule 0 maps types 0 to 3 onto odd styles 1, 3, 5 and 7, and any other
                        // type keeps the previous style. Other rules map them onto 2, 4, 6 and 8,
                        // with 9 for the rest. Styles 7 and 8 select the verification-code tag in
                        // onConfigurationChanged.
                        if (clockInRule == 0) {
                            when (clockInType) {
                                0 -> dialogStyle = 1
                                1 -> dialogStyle = 3
                                2 -> dialogStyle = 5
                                3 -> dialogStyle = 7
                            }
                        } else {
                            when (clockInType) {
                                0 -> dialogStyle = 2
                                1 -> dialogStyle = 4
                                2 -> dialogStyle = 6
                                3 -> dialogStyle = 8
                                else -> dialogStyle = 9
                            }
                        }
                    }

                    override fun onFailure(
                        statusCode: Int,
                        headers: Array<Header>,
                        responseBody: ByteArray,
                        error: Throwable
                    ) {
                        try {
                            // A failure arriving after the page is finishing or destroyed is
                            // ignored. Otherwise, and even if dismissing throws, the progress
                            // indicator is dismissed.
                            if (isFinishing || isDestroyed) {
                                return
                            }
                            dismissProgress()
                        } catch (e: Exception) {
                            dismissProgress()
                            e.printStackTrace()
                        }
                    }

                    override fun onRawResponse(json: String?) {
                        val projectParamsResponseBean = JsonUtils.fromJson(
                            json,
                            ProjectParamsResponseBean::class.java
                        )
                        // aiEnabled is set here and reset only in onCreate. A failed response
                        // keeps its message as videoErrorMessage, which the play paths show
                        // instead of playing. Both fields are in the companion object, so they are
                        // shared by every instance.
                        if (projectParamsResponseBean.isSuccess) {
                            aiEnabled = true
                        } else {
                            videoErrorMessage = projectParamsResponseBean.message
                        }
                        timeLimitType = projectParamsResponseBean.data.timeLimitType
                        timeLimit = projectParamsResponseBean.data.timeLimit

                        fastForwardFlag = projectParamsResponseBean.data.isFastForward

                        val videoSpeedPlay = projectParamsResponseBean.data.videoSpeedPlay
                        val videoSpeedItems =
                            projectParamsResponseBean.data.videoSpeedItems ?: ""  //（调节的速度阀值，逗号分隔）

                        val characteristic =
                            projectParamsResponseBean.data.characteristic ?: ""

                        // Fast-forward is applied again here because a lesson may have loaded
                        // before the flag arrived. The speed options are passed to the player as a
                        // comma-separated string.
                        applyFastForward(fastForwardFlag)

                        videoView.setVideoSpeedPlay(videoSpeedPlay, videoSpeedItems)

                        // The fast-forward tips show only when the flag is 1. gotoNormalScreen
                        // uses the same rule when leaving fullscreen.
                        if (fastForwardFlag == 1) {
                            findViewById<LinearLayout>(R.id.llForwardTips).visibility = View.VISIBLE
                        } else {
                            findViewById<LinearLayout>(R.id.llForwardTips).visibility = View.GONE
                        }

                        UpdateUserInfoUtils.getInstance().uploadUserInfo(
                            this@ProjectCourseStudyOptimizeActivity, characteristic,
                            User.getInstance().getProjectID(this@ProjectCourseStudyOptimizeActivity)
                                .toString(), requiredElectiveCourse?.name
                                ?: ""
                        )
                    }
                })
    }

    override fun gotoFullscreen() {
        // Fullscreen hides the snackbar and tips. gotoNormalScreen brings the tips back only when
        // fast-forward is allowed.
        snackBar?.dismiss()
        findViewById<LinearLayout>(R.id.llForwardTips).visibility = View.GONE
    }

    override fun gotoNormalScreen() {
        if (fastForwardFlag == 1) {
            findViewById<LinearLayout>(R.id.llForwardTips).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llForwardTips).visibility = View.GONE
        }
    }

    /**
     * 播放状态
     */
    override fun onVideoState(source: JZDataSource?, preScreen: Int, screen: Int, videoState: Int, videoProgree: Float, currentPositionWhenPlaying: Long, videoDuration: Long) {
        // Handles every player state change. The state and duration are recorded and an event is
        // built from them. The method returns early if courseId or videoId is blank, which happens
        // before lastVideoState is updated. It then branches on screen 2 versus other screens to
        // send start, pause and end events with their timing requests.
        var experienceFlag = false
        var currentUrl = ""
        if (source != null) {
            if (source.objects.size > 1) { //用于标识是否在体验期间
                // The optional second data-source object only feeds the log line below.
                experienceFlag = source.objects[1] as Boolean? ?: false
            }
            currentUrl = source.currentUrl as String
        }

        LogUtils2.e("ProjectCourseStudyOptimizeActivity", "currentUrl=$currentUrl---preScreen=$preScreen---screen=$screen---state=$videoState---progress=$videoProgree---position=$currentPositionWhenPlaying---duration=$videoDuration---experienceFlag=$experienceFlag")

        currentVideoState = videoState
        currentDuration = videoDuration
        val event = buildPlayEvent(videoState, videoDuration)

        if (clockInRecordId.isNotBlank()) {
            clockInRecordId.toLong()
        }
        if (courseId.isNullOrBlank()) {
            return
        }
        if (videoId.isNullOrBlank()) {
            return
        }

        // A play state on an unchanged screen restarts the heartbeat. In the non-2 branch, state 5
        // on an unchanged screen calls it again, which is harmless because startHeartBeat stops
        // any running timer first.
        if (videoState == 5 && preScreen == screen) {
            startHeartBeat()
        }
        /**
         * 播放状态：1-4 准备中，5 正在播放，6 暂停，7 播放完毕，8 错误
         * 播放类型：2 画中画播放
         */
        if (screen == 2) {
            // The "pip start" event is sent only on the transition into screen 2, not on every
            // state change while there.
            if (preScreen != 2) {
                event.eventType = "pip"
                event.eventAction = "start"
                event.actionTimeId = null
                SensorsAnalyticsHelper.getInstance().trackVideoPlay(event)
            }
            // While on screen 2, only a drop from playing into states 1 to 4, and state 7, send
            // play events; states 5 and 6 send none.
            when (videoState) {
                1, 2, 3, 4 -> {
                    // lastVideoState detects a transition from playing into a preparing state.
                    // That transition is reported as a pause, and the heartbeat stops.
                    if (lastVideoState == 5) {
                        event.eventType = "play"
                        event.eventAction = "pause"
                        event.actionTimeId = null
                        trackTiming(TimingViewModel.STUDY_PAUSE)
                        SensorsAnalyticsHelper.getInstance().trackVideoPlay(event)
                        CountDownHelper.instance.stop()
                    }
                }

                7 -> {
                    //播放完毕
                    event.eventType = "play"
                    event.eventAction = "end"
                    event.actionTimeId = null
                    trackTiming(TimingViewModel.STUDY_END)
                    SensorsAnalyticsHelper.getInstance().trackVideoPlay(event)
                    CountDownHelper.instance.stop()
                }

            }
        } else {
            when (videoState) {
                1, 2, 3, 4 ->
                    if (lastVideoState == 5) {
                        event.eventType = "play"
                        event.eventAction = "pause"
                        event.actionTimeId = null
                        trackTiming(TimingViewModel.STUDY_PAUSE)
                        SensorsAnalyticsHelper.getInstance().trackVideoPlay(event)
                        CountDownHelper.instance.stop()
                    }

                5 -> {
                    // Leaving screen 2 while playing first closes the picture-in-picture session
                    // with a "pip end" event, then reports the play start.
                    if (preScreen == 2 && screen != 2) {
                        event.eventType = "pip"
                        event.eventAction = "end"
                        event.actionTimeId = null
                        SensorsAnalyticsHelper.getInstance().trackVideoPlay(event)
                    }

                    //播放开始
                    event.eventType = "play"
                    event.eventAction = "start"
                    event.actionTimeId = null

                    // STUDY_BEGIN and the heartbeat restart only when the screen is unchanged, so
                    // a screen switch that keeps playing is not counted as a new start.
                    if (preScreen == screen) {
                        startHeartBeat()
                        trackTiming(TimingViewModel.STUDY_BEGIN)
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
                    //暂停播放
                    event.eventType = "play"
                    event.eventAction = "pause"
                    event.actionTimeId = null
                    trackTiming(TimingViewModel.STUDY_PAUSE)
                    SensorsAnalyticsHelper.getInstance().trackVideoPlay(event)
                    CountDownHelper.instance.stop()
                }

                7 -> {
                    //播放完毕
                    event.eventType = "play"
                    event.eventAction = "end"
                    event.actionTimeId = null
                    trackTiming(TimingViewModel.STUDY_END)

                    SensorsAnalyticsHelper.getInstance().trackVideoPlay(event)
                    CountDownHelper.instance.stop()
                }

                // An error state stops the heartbeat without sending an event or a timing request.
                8 -> {
                    CountDownHelper.instance.stop()
                }
            }
        }
        // Stored only when both ids were present, because the early returns skip these lines.
        lastVideoState = videoState
        lastVideoId = videoId
    }

    override fun onProgressUpdate(currentPlayProgressPercent: Int, totalPercent: Int) {
    }

    /**
     * 拖动打中点回调
     */
    private fun onHotspot(seekBar: DotSeekBar, tick: Long, source: JZDataSource) {
        LogUtils2.e("ScreenPlayerActivity", "onHotspot: $tick")
        // The dragged tick becomes hotspotTime, which refreshCourseClock sends as the clock-in
        // position.
        hotspotTime = tick
    }

    override fun experienceEnd() {
    }

    override fun onTick(pipType: Int) {
        // Forwards the player's tick as event type 12 carrying the value it reports.
        EventBus.getDefault().post(EventMessage(12, pipType))
    }

    /**
     * Wires the player's callbacks and the page buttons. singleClick drops repeat taps within 800
     * ms. Each AI button builds a new fragment, but showAiFragment reuses an existing one of the
     * same class. The like button's response arrives in onLiked.
     */
    override fun initListeners() {
        //设置活动监听
        videoView.setJzVideoListener(this)
        //状态监听
        videoView.setJzVideoStateListener(this)
        //拖动打点回调
        videoView.setOnTickDotListener { seekBar: DotSeekBar, tick: Long, source: JZDataSource ->
            onHotspot(
                seekBar,
                tick,
                source
            )
        }

        //记录播放进度回调
        videoView.setStudyTimeKeeperListener { source: JZDataSource, progress: Long, autoDur: Boolean ->
            onTimeKeep(
                source,
                progress,
                autoDur
            )
        }
        //关闭按钮点击事件
        findViewById<RelativeLayout>(R.id.rl_guanbi).singleClick(800L) {
            findViewById<LinearLayout>(R.id.llForwardTips).visibility = View.GONE
        }
        //文稿关闭点击事件
        findViewById<RelativeLayout>(R.id.rl_lesson_article_close).run {
            setOnClickListener(HideLessonArticleClickListener(this, 800L, this@ProjectCourseStudyOptimizeActivity))
        }
        //AI笔记点击事件
        findViewById<TextView>(R.id.tvCourseNotes).singleClick(800L) {
            showAiFragment(AiCourseNotesFragment(), it.text.toString())
        }
        //AI轻松学点击事件
        findViewById<TextView>(R.id.tvEeasyLearn).singleClick(800L) {
            showAiFragment(AiEasyLearnFragment(), it.text.toString())
        }
        //AI提问点击事件
        findViewById<TextView>(R.id.tvAskDoubt).singleClick(800L) {
            showAiFragment(AiAskDoubtFragment(), it.text.toString())
        }
        //点赞点击事件
        findViewById<LinearLayout>(R.id.llLiked).singleClick(800L) {
            openLessonLikeViewModel.loadLike(
                ApiUrls.getInstance().openLessonLikeUrl(this, courseId)
            )
        }
        //AI关闭点击事件
        findViewById<RelativeLayout>(R.id.rlAiClose).singleClick(800L) {
            findViewById<LinearLayout>(R.id.llAi).visibility = View.GONE
        }
    }


    override fun onFinish() {
        // Posts event 13 with true when the player reports it has finished.
        EventBus.getDefault().post(EventMessage(13, true))
    }

    override fun pauseAndExit() {
        videoView.pause()
        // Pausing first means onBackPressed sends its end event with the paused position.
        onBackPressed()
    }

    override fun getAiOpenState(): Boolean {
        //aiOpenState  状态（0-关闭，1-打开）
        return if (aiLessonMenuListResponseData.aiOpenState == 1) true else false
    }

    override fun getCurrentEnded(): Boolean {
        // Compares the position in whole seconds with the lesson's duration. 600500 ms gives 600,
        // which counts as ended for a duration of "600". A null duration becomes 0, so any
        // position counts as ended.
        val position = (videoView?.currentPositionWhenPlaying ?: 0L) / 1000
        if (position >= (aiLessonMenuListResponseData.duration?.toLong() ?: 0L)) {
            return true
        } else {
            return false
        }
    }

    override fun getCurrentProgress(): Long {
        return (videoView?.currentPositionWhenPlaying ?: 0L) / 1000
    }

    /**
     * 记录学习时间的回调
     * @param source: 视频源
     * @param progress: 当前进度
     * @param autoDuration: 是否是自然跳转
     */
    private fun onTimeKeep(source: JZDataSource, progress: Long, autoDuration: Boolean) {
        // Handles the player's progress callback. It restarts the heartbeat if the heartbeat is
        // not running and sends a STUDY timing request. Unlike trackTiming, it uses the data
        // source and position passed in, with autoDuration as the finish flag.
        LogUtils2.e(TAG, "onTimeKeep: -----")
        val baseUrl = ApiUrls.getInstance().checkLoginStatusUrl(this)
        val baseUrl2 = ApiUrls.getInstance().courseStudyProgressUrl(this)
        val flag = autoDuration
        studyTimeFlag = autoDuration
        if (!CountDownHelper.instance.isRunning()) {
            startHeartBeat()
        }
        val sourceMaps = source.objects[0]
        if (sourceMaps is MutableMap<*, *>) {
            timingViewModel.requestProjectTiming(
                baseUrl,
                baseUrl2,
                sourceMaps["courseId"] as String,
                sourceMaps["itemId"] as String,
                sourceMaps["segId"] as String,
                sourceMaps["videoId"] as String,
                flag,
                progress / 1000,
                sourceMaps["projectId"] as String,
                sourceMaps["timeLimit"] as Int,
                TimingViewModel.STUDY,
                progress,
                sourceMaps["clockInRule"] as Int
            )
        }
    }


    override fun initData() {
        // Copies the course passed by the intent into the fields that events and requests use.
        // With no course in the intent, only projectId and source_type are set.
        projectId = User.getInstance().getProjectID(this).toString()
        requiredElectiveCourse?.let {
            courseId = it.id
            courseName = if (it.name.isNullOrEmpty()) "" else it.name
            logoPath = it.logoPath
            segmentId = it.examinationContent.segmentId.toString()
            itemId = it.examinationContent.id.toString()
            courseDuration = it.duration
            courseType = it.type
            coursewareCode = it.coursewareCode
            coursewareType = it.coursewareType
            // Teacher names are joined with "、", and an empty or null list gives "".
            teacherNames = if (!it.teacherNameList.isNullOrEmpty()) {
                it.teacherNameList?.joinToString("、")
            } else {
                ""
            }!!
            tvTitle.text = courseName
            tvTeacherName.text = teacherNames
        }

        source_type = if (source == 0) 1 else 3
        // The three timing results go to three handlers: success goes to onTimingDefault, error to
        // onRelogin, and failure to onTimingUpdate.
        timingViewModel.successResult.observe(this, Observer {
            onTimingDefault(it)
        })

        timingViewModel.errorResult.observe(this, Observer {
            onRelogin(it)
        })

        timingViewModel.failureResult.observe(this, Observer {
            onTimingUpdate(it)
        })

        val baseUrl = ApiUrls.getInstance().checkLoginStatusUrl(this)
        // The first timing request uses the login-status URL with empty ids and -1 positions. Its
        // result goes through the same observers, and onTimingDefault stops early when the
        // response has no id.
        timingViewModel.requestProjectTiming(
            baseUrl,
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
        // onStudyPeriod and onStudyPeriodError are the only places that start the video after a
        // lesson is loaded.
        studyPeriodViewModel.rawStudyPeriod.observe(this, Observer { result ->
            onStudyPeriod(result)
        })

        studyPeriodViewModel.studyPeriodResult.observe(this, Observer { error ->
            onStudyPeriodError(error)
        })

        addCoursewareMemTimeViewModel.coursewareData.observe(this, Observer {
        })

        addCoursewareMemTimeViewModel.messageData.observe(this, Observer {
        })

        courseBaseModel.getBaseResult().observe(this, Observer {
            onCourseBase(it)
        })
        courseBaseModel.getErrorMessage().observe(this, Observer {
        })

        orgstudentInfoModel.orgStudentInfo.observe(this, Observer {
            onOrgStudentInfo(it)
        })

        orgstudentInfoModel.errorMessage.observe(this, Observer {
        })
        lessonArticleContentViewMode.contentLiveData.observe(this, Observer {
            onLessonArticle(it)
        })

        lessonArticleContentViewMode.errorMessageLiveData.observe(this, Observer {
        })

        daNnengShouPersistModel.persistResult.observe(this, Observer {
        })

        daNnengShouPersistModel.errorMessage.observe(this, Observer {
        })
        openLessonLikeNumViewModel.likeNumResult.observe(this, Observer {
            onLike(it)
        })

        openLessonLikeNumViewModel.errorMessage.observe(this, Observer {
        })

        openLessonLikeViewModel.likeResult.observe(this, Observer {
            onLiked(it)
        })
        openLessonLikeViewModel.errorMessage.observe(this, Observer {
            if (it != null) {
                CommonUtils.showToast(this, it)
            }
        })

        // Course base data, for the watermark and keywords, and the like count are requested once
        // per page.
        var url = ApiUrls.getInstance().courseBaseUrl(this, courseId)
        courseBaseModel.requestCourseBase2(url)

        url =
            ApiUrls.getInstance().openLessonLikeNumUrl(this, courseId)
        openLessonLikeNumViewModel.loadLikeNum(url)
    }

    override fun initView() {
        // Reset here so the first loaded lesson adds the player as a lifecycle observer.
        playerReady = false
        CommonUtils.closeOtherActivities(ProjectCourseStudyOptimizeActivity::class.java.name)

        videoView.defaultPlayFl.visibility = View.VISIBLE

        // A course of type 1 shows the player's default start view.
        if (courseType == 1) {
            videoView.setdefaultStartView(true)
        }

        ImageLoader.getInstance().loadImage(
            this,
            logoPath,
            videoView.ivDefault,
            0
        )
        // Ties ClockInUtils to this activity's lifecycle before the clock-in settings are
        // requested.
        lifecycle.addObserver(FullLifecycleObserverAdapter(this, ClockInUtils.getInstance(this)))
        loadClockInData()

        findViewById<ViewPager>(R.id.vp).run {
            val fragments = ArrayList<Fragment>()
            // The tabs are the menu, description, materials and article. The article fragment is
            // kept so onCourseBase can pass keywords to it later.
            fragments.add(
                FragmentCourseMenu.newCourseInstance(courseId, segmentId, false)
            )
            fragments.add(
                CourseDescFragment.newInstanceForProject(courseId, segmentId)
            )
            fragments.add(
                CourseMaterialsFragment.newInstance(courseId)
            )
            lessonArticleFragment = FragmentLessonArticle.newInstance(
                courseId, courseName, keywords
            )
            fragments.add(lessonArticleFragment!!)

            val adapter = CourseDetailAdapter(
                this@ProjectCourseStudyOptimizeActivity.supportFragmentManager,
                fragments, this@ProjectCourseStudyOptimizeActivity, 68
            )
            this.adapter = adapter
            this.offscreenPageLimit = 3 //一次性加载4个，不销毁
        }

        findViewById<SlidingTabLayout>(R.id.slTab).run {
            this.setViewPager(vp)
        }

        //隐藏打点视图
        videoView.showDots(false)
        videoView.setTinyEnable(true)
    }

    /**
     *刷新打卡数据；
     */
    fun refreshCourseClock() {
        // Requests a clock-in at hotspotTime. With screen 2, the legacy request is used: success
        // goes into startClockInFlow to wait for picture-in-picture mode to end, and failure or
        // completion shows a toast. On other screens, this activity is passed as the countdown
        // listener. When forceClock is 1, a failure or completion pauses the video and shows the
        // refresh dialog.
        LogUtils2.e(TAG, "clockIn----------------")
        if (videoView.screen == 2) {
            val course = requiredElectiveCourse!!
            ClockInUtils.getInstance(this)
                .requestCourseClockInDotLegacy(
                    "" + User.getInstance().getProjectID(this),
                    course.id,
                    videoId,
                    hotspotTime,
                    0,
                    clockInId,
                    clockInType,
                    clockInCountDown,
                    object : ClockInUtils.ClockInLegacyCallback {
                        override fun onFailure(
                            statusCode: Int,
                            headers: Array<out Header>?,
                            responseBody: ByteArray?,
                            error: Throwable?
                        ) {
                            CommonUtils.showToast(
                                this@ProjectCourseStudyOptimizeActivity,
                                getString(R.string.check_in_failed)
                            )
                        }

                        override fun onClockInSuccess(
                            flag: Int, rule: Int, type: Int, imageCode: String?,
                            id: String?, countDown: Int, spotCheckFlag: Boolean
                        ) {
                            this@ProjectCourseStudyOptimizeActivity.startClockInFlow(
                                flag, rule, type, imageCode, id, countDown, spotCheckFlag
                            )
                        }

                        override fun onComplete() {
                            CommonUtils.showToast(
                                this@ProjectCourseStudyOptimizeActivity,
                                getString(R.string.check_in_failed)
                            )
                        }
                    }
                )

        } else {
            val course = requiredElectiveCourse!!
            ClockInUtils.getInstance(this)
                .requestCourseClockInDot(
                    "" + User.getInstance().getProjectID(this),
                    course.id,
                    videoId,
                    hotspotTime,
                    0,
                    clockInId,
                    clockInType,
                    clockInCountDown,
                    this,
                    object : ClockInUtils.ClockInDotListener {
                        override fun onDotFailure() {
                            if (forceClock == 1) { //是否强制打卡 0-不强制，1-强制
                                videoView.pause()
                                showRefreshDialog()
                            }
                        }

                        override fun onDotSuccess() {
                            TODO("Not yet implemented")
                        }

                        override fun onDotComplete() {
                            if (forceClock == 1) { //是否强制打卡 0-不强制，1-强制
                                videoView.pause()
                                showRefreshDialog()
                            }
                        }
                    })
        }

    }

    override fun getPlayer(): AGVideo {
        return videoView
    }

    override fun getClockInDialog(): BaseClockInDialogFragment? {
        return clockInDialog
    }

    override fun setClockInDialog(fragment: BaseClockInDialogFragment?) {
        clockInDialog = fragment
    }

    override fun backClick() {
        onBackPressed()
    }

    override fun onBackPressed() {
        // Back handling runs only once a lesson has loaded. When Jzvd.backPress reports it handled
        // the press, the page stays.
        if (playerReady) {
            if (Jzvd.backPress()) {
                return
            }
            // A started player reports an end event at its current position and a STUDY_END timing
            // request, then stops the heartbeat, before every video is released.
            if (videoView.state > 0) {
                val event = buildPlayEvent(6, videoView.duration)
                event.eventType = "play"
                event.eventAction = "end"
                event.actionTimeId = null
                trackTiming(TimingViewModel.STUDY_END)
                SensorsAnalyticsHelper.getInstance().trackVideoPlay(event)
                CountDownHelper.instance.stop()
            }
            Jzvd.releaseAllVideos()
        }
        // Android 10 (Q) finishes through finishAfterTransition; other versions use the default
        // back handling.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            finishAfterTransition()
        } else {
            super.onBackPressed()
        }
    }

    /**
     *  activity被finish掉
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseActivityEvent(msg: EventMessage<String>) {
        // Finishes this page for event 32 when the data names a different class. A message
        // carrying this class's own name leaves the page open.
        if (msg.eventType == 32 && msg.data != ProjectCourseStudyOptimizeActivity::class.java.name) {
            if (!this.isFinishing && !this.isDestroyed) {
                finish()
            }
        }
    }

    /**
     * 横竖屏变化
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only a switch to portrait is handled. A showing clock-in dialog is dismissed and shown
        // again with its tag chosen by dialogStyle: the verification-code tag for 7 and 8, the
        // general tag otherwise.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                if (clockInDialog != null && clockInDialog!!.dialog != null && clockInDialog!!.dialog!!.isShowing) {
                    clockInDialog!!.dismissAllowingStateLoss()

                    if (dialogStyle != 7 && dialogStyle != 8) {
                        clockInDialog!!.show(supportFragmentManager, "GeneralClockInDialog")
                    } else {
                        clockInDialog!!.show(supportFragmentManager, "VerifyCodeClockInDialogFragment")
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The companion flag outlives earlier instances, so it is cleared until this page's
        // project parameters arrive.
        aiEnabled = false
        requiredElectiveCourse =
            intent.getParcelableExtra<RequiredElectiveCourse>("requiredElectiveClicked")
        entryType = intent.getStringExtra("type")!!
        source = intent.getIntExtra("source", -1)
        setContentView(R.layout.activity_project_course_study_optimize)
        LogUtils2.e(TAG, "onCreate")
        clockInDialog?.dismiss()

        // Posting waits until the views are laid out, so the decor width read in onWindowRefresh
        // is the real width rather than 0.
        videoView.post { onWindowRefresh() }
        lifecycleEvent = Lifecycle.Event.ON_CREATE
    }

    private fun onWindowRefresh() {
        windowWidth = getWindow().getDecorView().getWidth()
    }

    /**
     * 处理单个页面的生命周期
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration?) {
        // Entering picture-in-picture mode makes the player fill the parent and hides the tabs.
        // Leaving it restores the 214 dp player and the tabs, and checks the width after layout.
        // It then replays any deferred action after a delay: 500 ms for a clock-in or the time
        // limit, 1000 ms for relogin.
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        LogUtils2.e(TAG, "isInPictureInPictureMode: $isInPictureInPictureMode")
        snackBar?.dismiss()
        findViewById<LinearLayout>(R.id.llForwardTips).visibility = View.GONE
        inPipMode = isInPictureInPictureMode
        videoView.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        if (isInPictureInPictureMode) {
            if (videoView.layoutParams is ConstraintLayout.LayoutParams) {
                val params = videoView.layoutParams as ConstraintLayout.LayoutParams
                params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                params.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                params.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                videoView.layoutParams = params
            }
            findViewById<SlidingTabLayout>(R.id.slTab).visibility = View.GONE
            findViewById<View>(R.id.viewLine).visibility = View.GONE
            findViewById<ViewPager>(R.id.vp).visibility = View.GONE
        } else {
            if (videoView.layoutParams is ConstraintLayout.LayoutParams) {
                val params = videoView.layoutParams as ConstraintLayout.LayoutParams
                params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                params.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                params.height = resources.getDimensionPixelSize(R.dimen.dp_214)
                videoView.layoutParams = params
            }
            videoView.post { onLayoutChanged() }
            findViewById<SlidingTabLayout>(R.id.slTab).visibility = View.VISIBLE
            findViewById<View>(R.id.viewLine).visibility = View.VISIBLE
            findViewById<ViewPager>(R.id.vp).visibility = View.VISIBLE
            when (pendingAction) {
                1 -> {
                    LogUtils2.e("onPictureInPictureModeChanged", "clockin:")
                    // With no stored clock-in request, action 1 is just cleared.
                    tinyClockInBean?.let { t ->
                        videoView.postDelayed({
                            onClockInPending(t)
                        }, 500)
                    }
                    // pendingAction is cleared at once while the action itself runs later, so a
                    // new deferral made during the delay is not lost.
                    pendingAction = -1
                }

                2 -> {
                    videoView.postDelayed({
                        onPipStopped()
                    }, 500)
                    pendingAction = -1
                }

                3 -> {
                    videoView.postDelayed({
                        onReloginPending()
                    }, 1000)
                    pendingAction = -1
                }

            }
        }
    }

    private fun onPipStopped() {
        // The video is paused before the time-limit dialog opens.
        videoView.pause()
        showTimeLimitDialog()
    }

    private fun onLayoutChanged() {
        // Relaunches the same course only if the window width changed since it was last measured
        // and the page is paused. Otherwise the change is ignored.
        if (windowWidth != getWindow().getDecorView().getWidth()) {
            if (lifecycleEvent == Lifecycle.Event.ON_PAUSE) {
                finish()
                requiredElectiveCourse?.let {
                    launch(
                        this,
                        entryType,
                        source,
                        it
                    )
                }
            }
        }
    }

    private fun onClockInPending(t: TinyClockInBean) {
        videoView.pause()
        // The replayed countdown is reduced by the seconds spent waiting plus one. A countdown of
        // 30 after 12.4 s gives 30 - (12 + 1) = 17; after 40 s it gives -11, which is passed on as
        // it is.
        ClockInUtils.getInstance(this).startClockIn(
            t.mClockInRule,
            t.mClockInType,
            t.imageCode,
            t.id,
            (t.clockInCountDown - ((System.currentTimeMillis() - t.originTimeMills) / 1000 + 1L)).toInt(),
            t.spotCheckFlag,
            this
        )
    }

    override fun onStop() {
        super.onStop()
        LogUtils2.e(TAG, "onStop:")
        lifecycleEvent = Lifecycle.Event.ON_STOP
        // Stopping the heartbeat here pairs with onStart, which restarts it only when the video is
        // still in state 5.
        CountDownHelper.instance.stop()
        if (inPipMode && !isFinishing) {
            isDestroyed
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils2.e(TAG, "onResume:")
        lifecycleEvent = Lifecycle.Event.ON_RESUME
    }

    override fun onPause() {
        super.onPause()
        LogUtils2.e(TAG, "onPause:")
        lifecycleEvent = Lifecycle.Event.ON_PAUSE
    }

    override fun onStart() {
        super.onStart()
        lifecycleEvent = Lifecycle.Event.ON_START
        if (currentVideoState == 5) {
            CountDownHelper.instance.stop()
            startHeartBeat()
        }
    }

    override fun onTopResumedActivityChanged(isTopResumedActivity: Boolean) {
        super.onTopResumedActivityChanged(isTopResumedActivity)
        LogUtils2.e(TAG, "onTopResumedActivityChanged")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtils2.e(TAG, "onNewIntent")

        val requiredElectiveCourse =
            intent?.getParcelableExtra<RequiredElectiveCourse>("requiredElectiveClicked")
        val source = intent?.getIntExtra("source", -1) ?: -1
        val requiredElectiveCourseMenu = requiredElectiveCourse?.examinationContent
        // A new intent without a course or without its examination content closes the page.
        if (requiredElectiveCourse == null) {
            finish()
        } else if (requiredElectiveCourseMenu == null) {
            finish()
        } else {
            // The same course, segment and item keep the current playback. The clock-in dialog is
            // dismissed, the width is measured again and the lifecycle marker is reset.
            if (this.courseId == requiredElectiveCourse.id &&
                this.segmentId == requiredElectiveCourseMenu.segmentId.toString() &&
                this.itemId == requiredElectiveCourseMenu.id.toString()) {

                clockInDialog?.dismiss()
                videoView.post { onWindowRefresh() }
                lifecycleEvent = Lifecycle.Event.ON_CREATE
            } else {

                // Before switching courses, an end event and a STUDY_END request go out for the
                // current video at its current position. The page then finishes and launches again
                // for the new course.
                if (videoView.state > 0) {
                    val event = buildPlayEvent(6, videoView.duration)
                    event.eventType = "play"
                    event.eventAction = "end"
                    event.actionTimeId = null
                    trackTiming(TimingViewModel.STUDY_END)
                    SensorsAnalyticsHelper.getInstance()
                        .trackVideoPlay(event)
                }

                Jzvd.releaseAllVideos()
                finish()
                launch(this, entryType, source, requiredElectiveCourse)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils2.e(TAG, "onDestroy:")
        lifecycleEvent = Lifecycle.Event.ON_DESTROY
        (findViewById<ViewPager>(R.id.pdfViewPager)?.adapter as? PDFPagerAdapter)?.close()
        findViewById<ViewPager>(R.id.vp).adapter = null
        if (playerReady) {
            videoView.release()
        }
        lifecycle.removeObserver(videoView)
        CountDownHelper.instance.applySpeed(1f)
    }

    /**
     * Handles bus messages by type. 38 plays a chosen menu lesson, 22 selects one without playing,
     * and 29 delivers the menu list used by nextClick. 44 brings a clock-in state with its record
     * id, 45 a state that reuses the last id, and 57 an article to request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<Any>) {
        if (msg.eventType == 38) {

            // Lesson playback is blocked with the stored error text until the project parameters
            // have succeeded.
            if (!aiEnabled) {
                CommonUtils.showToast(this, videoErrorMessage)
                return
            }

            val coursemenuData = msg.data as CourseMenuEventMessage
            val lessonMenuListResponseData = coursemenuData.lessonMenuListResponseData
            requiredElectiveCourse?.let { course ->
                courseClickVolumnViewModel.requestCourseClickVolumn(
                    ApiUrls.getInstance().courseClickVolumnUrl(
                        this,
                        course.id
                    ),
                    1,
                    source_type
                )
            }

            timeClockIn = lessonMenuListResponseData.studyProgress!!

            LogUtils2.e(TAG, "timeClockIn---111---$timeClockIn")
            currentMenuPosition = coursemenuData.position
            // The comparison is on the string form, so a null aiOpenState becomes "null" and still
            // shows the AI buttons.
            if (lessonMenuListResponseData.aiOpenState.toString() != "0") {
                tvEeasyLearn.visibility = View.VISIBLE
                tvAskDoubt.visibility = View.VISIBLE
            } else {
                tvEeasyLearn.visibility = View.GONE
                tvAskDoubt.visibility = View.GONE
            }
            onLessonMenuClicked(lessonMenuListResponseData)
        } else if (msg.eventType == 22) {

            val coursemenuData = msg.data as CourseMenuEventMessage
            // The selection is stored for defaultClick and for the AI getters. The default cover
            // stays visible until the user presses play.
            currentMenuItem = coursemenuData.lessonMenuListResponseData
            aiLessonMenuListResponseData = coursemenuData.lessonMenuListResponseData
            menuPosition = coursemenuData.position
            currentMenuPosition = menuPosition
            videoView.ivDefault.visibility = View.VISIBLE

            if (currentMenuItem?.aiOpenState.toString() != "0") {
                tvEeasyLearn.visibility = View.VISIBLE
                tvAskDoubt.visibility = View.VISIBLE
            } else {
                tvEeasyLearn.visibility = View.GONE
                tvAskDoubt.visibility = View.GONE
            }
        } else if (msg.eventType == 29) { //课程目录列表

            menuList = msg.data as List<LessonMenuListResponseData>
        } else if (msg.eventType == 44) {
            val clockInStateBean = msg.data as ClockInStateBean
            clockInState = clockInStateBean.state
            clockInRecordId = clockInStateBean.id
            onEventClockInState(clockInState, clockInRecordId)
        } else if (msg.eventType == 45) {
            clockInState = msg.data as Int
            onEventClockInState(clockInState, clockInRecordId)
        } else if (msg.eventType == 57) {  //讲义消息
            val lessonArticleData = msg.data as LessonArticleListData
            val lessonArticleContentUrl =
                ApiUrls.getInstance().LessonArticleContentUrl(this)
            lessonArticleContentViewMode.requestArticle(lessonArticleContentUrl, lessonArticleData.id.toString())
        }
    }

    /**
     * The downloaded file's name is taken from the URL. Any previous PDF adapter is closed before
     * the new one is set, and the pager is then added to the layout.
     */
    override fun onSuccess(url: String?, destinationPath: String?) {
        pb_bar.visibility = View.GONE
        (findViewById<ViewPager>(R.id.pdfViewPager)?.adapter as? PDFPagerAdapter)?.close()
        val adapter =
            PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url))
        pdfViewPager?.adapter = adapter
        attachPdfView()
    }

    override fun onFailure(e: Exception?) {
        // The progress bar is hidden on failure too, and a toast replaces the document.
        pb_bar.visibility = View.GONE
        CommonUtils.showToast(this, getString(R.string.doc_loading_error))
    }

    private fun attachPdfView() {
        // Clearing the container first keeps a single pager in it when another article loads.
        findViewById<RelativeLayout>(R.id.remote_pdf_root).removeAllViewsInLayout()
        findViewById<RelativeLayout>(R.id.remote_pdf_root).addView(
            pdfViewPager,
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
    }

    companion object {
        /**
         * These fields are shared by every instance and outlive the activity. getAiOpenState and
         * getCurrentEnded read the lesson stored here, and onCreate resets aiEnabled for each new
         * page.
         */
        lateinit var aiLessonMenuListResponseData: LessonMenuListResponseData

        var videoErrorMessage = "视频播放错误"
        var aiEnabled = false

        @JvmStatic
        fun launch(mContext: Context, entryType: String, source: Int?, requiredElectiveCourse: RequiredElectiveCourse) {
            val intentTemp =
                Intent(mContext, ProjectCourseStudyOptimizeActivity::class.java)
            intentTemp.putExtra(
                "requiredElectiveClicked",
                requiredElectiveCourse
            )
            intentTemp.putExtra("type", entryType)
            intentTemp.putExtra("source", source)
            mContext.startActivity(intentTemp)
        }
    }
}

// 在给定间隔内只响应一次点击
private inline fun <T : View> T.singleClick(time: Long, crossinline block: (T) -> Unit) {
    // Each view gets its own last-click time starting at 0, so the first tap always passes. A tap
    // passes only when more than the interval has elapsed since the last accepted one. With 800
    // ms, a tap after 801 ms runs the block, while a tap after exactly 800 ms is dropped.
    setOnClickListener(object : View.OnClickListener {
        private var lastClickTime = 0L

        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            if (now - lastClickTime > time) {
                lastClickTime = now
                block(this@singleClick)
            }
        }
    })
}
