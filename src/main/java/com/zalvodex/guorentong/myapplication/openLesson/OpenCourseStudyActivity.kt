/*
 * Runs the study screen of an open course. It loads the course, its state, likes, configuration
 * and notices through view models, builds the tab pager once three of those loads have answered,
 * and plays menu items in an AGVideo player. Menu fragments talk to it over the event bus by
 * numeric event type, and it answers by selecting an item, playing it or loading an article.
 * Player callbacks go to onVideoState, which stores the state, sends play, pause, end and pip
 * events to analytics, and restarts a CountDownHelper heartbeat that reports heartbeats and study
 * time. playMenuItem writes the shared fields videoId, duration and studyProgress that
 * buildPlayEvent reads, so an event describes whichever item was started last.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import app.countdown.CountDownHelper
import app.callback.ImageLoadListener
import app.player.PlayerHost
import snackbar.SnackBarBuilder
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.DrawableUtils
import app.util.EventBusUtils
import app.util.LogUtils2
import app.util.text.TextFormatter
import app.util.SensorsAnalyticsHelper
import app.util.SessionDialogs
import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd
import cn.jzvd.custom.AGVideo
import cn.jzvd.custom.JzVideoListener
import cn.jzvd.custom.JzVideoStateListener
import cn.jzvd.custom.PlayerControlListener
import com.google.gson.GsonBuilder
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.CourseMenuEventMessage
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.LessonArticleContentBean
import com.zalvodex.guorentong.myapplication.bean.LessonArticleListData
import com.zalvodex.guorentong.myapplication.bean.LessonDetailStateCourse
import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseData
import com.zalvodex.guorentong.myapplication.bean.OpenCourseNoticeListResponseData
import com.zalvodex.guorentong.myapplication.bean.OpenCourseRequireAndSituationResponseData
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.bean.VideoPlayEvent
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.project.DaNnengShouPersistModel
import com.zalvodex.guorentong.myapplication.project.intermediary.CourseDetailAdapter
import com.zalvodex.guorentong.myapplication.project.mediaplayer.FragmentCourseMenu
import com.zalvodex.guorentong.myapplication.project.mediaplayer.LessonArticleContentViewMode
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.FragmentLessonArticle
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.OpenTimingViewModel
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.TimingViewModel
import es.voghdev.pdfviewpager.library.RemotePDFViewPager
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import es.voghdev.pdfviewpager.library.remote.DownloadFile
import es.voghdev.pdfviewpager.library.util.FileUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.android.synthetic.main.activity_open_course_study.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 公开课 学习页
 */
@BindEventBus
class OpenCourseStudyActivity : CommonBaseActivity(), JzVideoListener, PlayerHost, PlayerControlListener,
    JzVideoStateListener, DownloadFile.Listener {
    /**
     * Holds the last picture-in-picture flag received in onPictureInPictureModeChanged.
     */
    private var isInPipMode: Boolean = false
    /**
     * Width of the decor view, taken after the first layout in onCreate. When the page leaves
     * picture-in-picture, this is compared with the new width to decide whether to relaunch the
     * page.
     */
    private var decorWidth: Int = 0
    /**
     * Result code from the last timing error. It is passed to the login-expired dialog, either at
     * once or, when pendingAction is 3, after the page leaves picture-in-picture.
     */
    private var resultCode: Int = 0
    private var logTag: String = "OpenCourseStudyActivity"

    /**
     * On a type-32 event whose payload differs from this class's name, the page finishes unless it
     * is already finishing or destroyed. A sender that passes this class's name leaves this page
     * open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseActivityEvent(message: EventMessage<String>) {
        if (message.eventType == 32) {
            if (message.data != OpenCourseStudyActivity::class.java.name) {
                if (!isFinishing && !isDestroyed) {
                    finish()
                }
            }
        }
    }

    companion object {
        // The Java screens call it by the name startActivity.
        @JvmStatic
        @JvmName("startActivity")
        fun launch(context: Context, openClassId: String) {
            // The id travels under the key openClassId, which both onCreate and onNewIntent read
            // back.
            context.startActivity(Intent(context, OpenCourseStudyActivity::class.java).apply {
                putExtra("openClassId", openClassId)
            })
        }

        /**
         * The menu item chosen last, kept statically so currentLesson and the AI getters can read
         * it. Event 22 and playMenuItem assign it.
         */
        lateinit var aiLessonMenuListResponseData: LessonMenuListResponseData

        // What the click listeners of this page reach of its private state.
        fun showFragmentOf(activity: OpenCourseStudyActivity, fragment: Fragment, title: String) =
            activity.showAiFragment(fragment, title)

        /**
         * Being lateinit, this throws UninitializedPropertyAccessException if it is called before
         * the first assignment.
         */
        fun currentLesson(): LessonMenuListResponseData = aiLessonMenuListResponseData

        fun getCourseIdOf(activity: OpenCourseStudyActivity): String? = activity.openClassId

        fun getLessonLikeModelOf(activity: OpenCourseStudyActivity): OpenLessonLikeViewModel =
            activity.openLessonLikeViewModel

        fun getTrainCourseOf(activity: OpenCourseStudyActivity): TrainLessonDetailBean.DataBean.CourseBean? =
            activity.trainCourse
    }


    /**
     * openClassId stays null when the intent has no such extra, and the URL builders called later
     * then receive null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openClassId = intent.getStringExtra("openClassId")
        setContentView(R.layout.activity_open_course_study)

        // Posting waits until the view has been laid out, so the decor view reports a real width
        // rather than 0.
        videoView.post {
            decorWidth = window.decorView.width
        }
        lifecycleEvent = Lifecycle.Event.ON_CREATE
    }

    /**
     * The player is released only if playMenuItem registered it as a lifecycle observer. Removing
     * an observer that was never added has no effect, so that call is left unconditional.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (observerAdded) {
            videoView.release()
        }
        lifecycle.removeObserver(videoView)
    }

    /**
     * Dispatches course-menu bus events by type. 37 plays the chosen item at once, and 22 only
     * selects it and shows the cover so that defaultClick can play it later. 29 replaces the list
     * that nextClick walks, 57 requests an article, and 46 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: EventMessage<CourseMenuEventMessage>) {
        when (message.eventType) {
            37 -> {
                // A non-blank statusMessage, derived from the detail-state reply, blocks playback.
                // The message is shown as a toast and selectedIndex stays unchanged.
                if (statusMessage.isNotBlank()) {
                    CommonUtils.showToast(this, statusMessage)
                    return
                }
                val data = message.data
                val courseMenu = data.lessonMenuListResponseData
                selectedIndex = data.position
                val aiOpenState = courseMenu.aiOpenState
                // The AI buttons show unless aiOpenState is exactly 0, and null counts as shown.
                // For example, null or 1 shows them and 0 hides them. Event 22 and nextClick apply
                // the same rule.
                if (aiOpenState == null || aiOpenState != 0) {
                    tvEeasyLearn.visibility = View.VISIBLE
                    tvAskDoubt.visibility = View.VISIBLE
                } else {
                    tvEeasyLearn.visibility = View.GONE
                    tvAskDoubt.visibility = View.GONE
                }
                playMenuItem(courseMenu)
            }
            22 -> {
                LogUtils2.e(logTag, "courseDetailEvent222---$message")
                val data = message.data
                val courseMenu = data.lessonMenuListResponseData
                // Event 22 stores the item in both currentLessonMenu and the static field, and
                // keeps its position in pendingIndex. defaultClick later plays currentLessonMenu
                // at that position.
                currentLessonMenu = courseMenu
                aiLessonMenuListResponseData = courseMenu
                pendingIndex = data.position
                selectedIndex = pendingIndex
                videoView.ivDefault.visibility = View.VISIBLE

                val aiOpenState = currentLessonMenu?.aiOpenState
                if (aiOpenState == null || aiOpenState != 0) {
                    tvEeasyLearn.visibility = View.VISIBLE
                    tvAskDoubt.visibility = View.VISIBLE
                } else {
                    tvEeasyLearn.visibility = View.GONE
                    tvAskDoubt.visibility = View.GONE
                }
            }
            //章节数据更新
            29 -> {
                // The cast checks only that the payload is a List. Element types are checked when
                // nextClick reads the entries.
                lessonMenuList = message.data as List<LessonMenuListResponseData>
            }
            46 -> {
            }
            57 -> {
                // The article id is sent as a string. The reply arrives on contentLiveData in
                // initData, which renders it and then reveals the article panel.
                val data = message.data as LessonArticleListData
                val lessonArticleContentUrl =
                    ApiUrls.getInstance().LessonArticleContentUrl(this@OpenCourseStudyActivity)
                lessonArticleContentViewModel.requestArticle(
                    url = lessonArticleContentUrl,
                    id = data.id.toString()
                )
            }
        }
    }

    /**
     * Download listener for the PDF started by showRemotePdf. It hides the progress bar and shows
     * an error toast, and the PDF container keeps the visibility renderArticle gave it.
     */
    override fun onFailure(e: Exception?) {
        pb_bar.visibility = View.GONE
        CommonUtils.showToast(this@OpenCourseStudyActivity, getString(R.string.doc_loading_error))
    }

    /**
     * A new intent does not reuse this instance. The player library releases its videos, this page
     * finishes, and a fresh instance is launched with the new id. Without an id, the page only
     * finishes.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        openClassId = intent?.getStringExtra("openClassId")
        Jzvd.releaseAllVideos()
        finish()
        openClassId?.let {
            launch(context = this@OpenCourseStudyActivity, openClassId = it)
        }
    }

    var tokenUrl: String? = null
    /**
     * appId, ptoken, courseCode and resourceCode are parsed from the video URL by parseUriParams
     * when coursewareType is 1 and coursewareCode is 5. The heartbeat's persist request then sends
     * them.
     */
    private var appId: String = ""
    /**
     * -1 means nothing is pending. It is set to 3 when a timing error arrives while
     * videoView.screen is 2, and the login dialog is then shown after the page leaves
     * picture-in-picture.
     */
    var pendingAction: Int = -1
    private var ptoken: String = ""
    /**
     * The last lifecycle callback seen. The check after leaving picture-in-picture relaunches the
     * page only when this is ON_PAUSE.
     */
    var lifecycleEvent: Lifecycle.Event = Lifecycle.Event.ON_CREATE
    private var courseCode: String = ""
    private var resourceCode: String = ""
    /**
     * Set by playMenuItem and parsed by buildPlayEvent with toLong, so these must hold digits or
     * be blank. A blank id is reported as -1 and a blank duration as 0.
     */
    private var videoId: String? = null
    private var duration: String? = null
    private var totalDuration: String? = null
    private var videoType: Int = -1

    private var playMode = 2

    override fun onPause() {
        super.onPause()
        LogUtils2.e(logTag, "onPause:")
        lifecycleEvent = Lifecycle.Event.ON_PAUSE
    }

    /**
     * Entering picture-in-picture stretches the player to fill the parent and hides the tabs, the
     * divider and the pager. Leaving it restores a fixed-height player at the top and shows them
     * again.
     */
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration?
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        videoView.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        isInPipMode = isInPictureInPictureMode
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
            slTab.visibility = View.GONE
            viewLine.visibility = View.GONE
            vp.visibility = View.GONE
        } else {
            if (videoView.layoutParams is ConstraintLayout.LayoutParams) {
                val params = videoView.layoutParams as ConstraintLayout.LayoutParams
                params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                // Unsetting the bottom constraint lets the player keep the dp_214 height at the
                // top instead of stretching between both edges.
                params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
                params.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                params.height = resources.getDimensionPixelSize(R.dimen.dp_214)
                videoView.layoutParams = params
            }
            // Posted so that the comparison uses the width after the window is laid out again.
            // decorWidth is not updated here, so the check keeps comparing against the width
            // captured in onCreate.
            videoView.post {
                // 窗口宽度变化且页面已暂停时重新打开页面
                if (decorWidth != window.decorView.width && lifecycleEvent == Lifecycle.Event.ON_PAUSE) {
                    finish()
                    openClassId?.let {
                        launch(context = this@OpenCourseStudyActivity, openClassId = it)
                    }
                }
            }

            slTab.visibility = View.VISIBLE
            viewLine.visibility = View.VISIBLE
            vp.visibility = View.VISIBLE
            // A login error that arrived in picture-in-picture is handled here. After one second
            // the player pauses and the dialog opens with the saved resultCode. pendingAction is
            // reset immediately, so a later exit does not show the dialog again.
            if (pendingAction == 3) {
                videoView.postDelayed({
                    videoView.pause()
                    SessionDialogs.instance.showLoginExpiredDialog(this, resultCode)
                }, 1000)
                pendingAction = -1
            }
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils2.e(logTag, "onResume:")
        lifecycleEvent = Lifecycle.Event.ON_RESUME
    }

    override fun onStart() {
        super.onStart()
        lifecycleEvent = Lifecycle.Event.ON_START
        if (playMode == 1 && videoState == 5) {
            CountDownHelper.instance.stop()
            startHeartBeat()
        }
    }

    override fun onStop() {
        super.onStop()
        LogUtils2.e(logTag, "onStop:")
        lifecycleEvent = Lifecycle.Event.ON_STOP
        if (playMode == 1) {
            CountDownHelper.instance.stop()
        }
    }

    /**
     * Called when the PDF download finishes. The adapter opens the file named by the last part of
     * the URL, and the pager is then placed into remote_pdf_root.
     */
    override fun onSuccess(url: String?, destinationPath: String?) {
        pb_bar.visibility = View.GONE
        val pdfAdapter = PDFPagerAdapter(this@OpenCourseStudyActivity, FileUtil.extractFileNameFromURL(url))
        pdfViewPager?.adapter = pdfAdapter
        attachPdfView()
    }

    override fun onProgressUpdate(progress: Int, total: Int) {
    }

    /**
     * The previous player state, so that a pause is reported only on the transition out of state
     * 5, not on every later callback.
     */
    private var lastState: Int = -1
    /**
     * Latest state and duration from onVideoState. The heartbeat reads both to decide which event
     * to send and what position to report.
     */
    private var videoState: Int = 0
    private var videoDuration: Long = -1
    /**
     * Progress fraction, taken from the menu item and then from successful timing replies.
     * playMenuItem resumes playback when it is below 1.0, and each analytics event carries it.
     */
    private var studyProgress = 0.0

    /**
     * Stores the state and duration, then returns unless both openClassId and videoId are set.
     * Otherwise it restarts the heartbeat on state 5 and turns the transition into analytics
     * events. One event from buildPlayEvent is reused, with its type, action and timing id
     * overwritten before each send.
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
        var currentUrl: String = ""
        var isExperience = false
        if (jzDataSource != null) {
            val objects = jzDataSource.objects
            // objects[1], when present, is read as the experience flag, and a null entry counts as
            // false. The flag is used only in the log line below.
            isExperience = if (objects.size > 1) {
                objects[1] as Boolean? ?: false
            } else {
                false
            }
            currentUrl = jzDataSource.currentUrl as String
        }
        // 地址中的参数可能含有token，不写入日志
        LogUtils2.e(
            "OpenCourseStudyActivity",
            "currentUrl=${currentUrl.substringBefore("?")}" + "screen=$screen" +
                    "state=$state" + "progress=$progress---" + "position=$position---duration=$duration" +
                    "---experienceFlag=$isExperience"
        )
        // Stored before the early returns, so the heartbeat sees the current state even when no
        // course or video id is set yet.
        videoState = state
        videoDuration = duration
        val videoPlayEvent = buildPlayEvent(state, duration)
        if (openClassId.isNullOrBlank()) {
            return
        }
        if (videoId.isNullOrBlank()) {
            return
        }
        // Each callback in state 5 restarts the heartbeat, because startHeartBeat stops the
        // running countdown before it starts a new one.
        if (state == 5) {
            startHeartBeat()
        }

        // On screen 2, a pip start is sent on each callback that reaches this point, whatever the
        // state. A play pause follows for states 1 to 4 after state 5, or a play end on state 7.
        if (screen == 2) {
            videoPlayEvent.eventType = "pip"
            videoPlayEvent.eventAction = "start"
            videoPlayEvent.actionTimeId = null
            SensorsAnalyticsHelper.instance.trackVideoPlay(videoPlayEvent)

            when (state) {
                1, 2, 3, 4 -> {
                    // Only the first callback after state 5 sends the pause and stops the
                    // heartbeat. Later callbacks in states 1 to 4 compare against a non-5
                    // lastState and send nothing.
                    if (lastState == 5) {
                        videoPlayEvent.eventType = "play"
                        videoPlayEvent.eventAction = "pause"
                        videoPlayEvent.actionTimeId = null
                        SensorsAnalyticsHelper.instance.trackVideoPlay(videoPlayEvent)
                        CountDownHelper.instance.stop()
                    }
                }
                7 -> {
                    videoPlayEvent.eventType = "play"
                    videoPlayEvent.eventAction = "end"
                    videoPlayEvent.actionTimeId = null
                    SensorsAnalyticsHelper.instance.trackVideoPlay(videoPlayEvent)
                    CountDownHelper.instance.stop()
                }
            }
        } else {
            when (state) {
                1, 2, 3, 4 -> {
                    if (lastState == 5) {
                        videoPlayEvent.eventType = "play"
                        videoPlayEvent.eventAction = "pause"
                        videoPlayEvent.actionTimeId = null
                        SensorsAnalyticsHelper.instance.trackVideoPlay(videoPlayEvent)
                        CountDownHelper.instance.stop()
                    }
                }
                5 -> {
                    // Leaving screen 2 closes the pip session before the play event. For example,
                    // preScreen 2, screen 0 and state 5 sends pip end and then play start.
                    if (preScreen == 2 && screen != 2) {
                        videoPlayEvent.eventType = "pip"
                        videoPlayEvent.eventAction = "end"
                        videoPlayEvent.actionTimeId = null
                        SensorsAnalyticsHelper.instance.trackVideoPlay(videoPlayEvent)
                    }
                    videoPlayEvent.eventType = "play"
                    videoPlayEvent.eventAction = "start"
                    videoPlayEvent.actionTimeId = null
                    SensorsAnalyticsHelper.instance.trackVideoPlay(videoPlayEvent)
                }
                6 -> {
                    if (preScreen == 2 && screen != 2) {
                        videoPlayEvent.eventType = "pip"
                        videoPlayEvent.eventAction = "end"
                        videoPlayEvent.actionTimeId = null
                        SensorsAnalyticsHelper.instance.trackVideoPlay(videoPlayEvent)
                    }
                    videoPlayEvent.eventType = "play"
                    videoPlayEvent.eventAction = "pause"
                    videoPlayEvent.actionTimeId = null
                    SensorsAnalyticsHelper.instance.trackVideoPlay(videoPlayEvent)
                    CountDownHelper.instance.stop()
                }
                7 -> {
                    videoPlayEvent.eventType = "play"
                    videoPlayEvent.eventAction = "end"
                    videoPlayEvent.actionTimeId = null
                    SensorsAnalyticsHelper.instance.trackVideoPlay(videoPlayEvent)
                    CountDownHelper.instance.stop()
                }
                // State 8 only stops the countdown, and no analytics event is sent.
                8 -> {
                    CountDownHelper.instance.stop()
                }
            }
        }
        // Updated last, so the checks above compare against the previous callback. lastVideoId
        // lets playMenuItem report a pause for this video when another item starts.
        lastState = state
        lastVideoId = videoId
    }

    var lastVideoId: String? = null
    /**
     * PlayerHost access to the page's single player view.
     */
    override fun getPlayer(): AGVideo {
        return videoView
    }

    override fun backClick() {
        onBackPressed()
    }

    /**
     * Set when playMenuItem registers videoView as a lifecycle observer, and reset by initView.
     * onDestroy and onBackPressed release playback or report it only after this is set.
     */
    private var observerAdded: Boolean = false

    /**
     * Each view model is created lazily on first use with NewInstanceFactory, so it needs a public
     * no-argument constructor and lives in this activity's ViewModelStore.
     */
    private val timingViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(TimingViewModel::class.java)
    }
    private val openLessonDetailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OpenLessonDetailViewModel::class.java)
    }
    private val lessonDetailStateViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(LessonDetailStateViewModel::class.java)
    }
    private val openCourseConfigViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OpenCourseConfigViewModel::class.java)
    }
    private val openCourseNoticeListViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OpenCourseNoticeListViewModel::class.java)
    }
    private val orgstudentInfoModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OrgstudentInfoModel::class.java)
    }
    private val openLessonLikeViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OpenLessonLikeViewModel::class.java)
    }
    private val openLessonLikeNumViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OpenLessonLikeNumViewModel::class.java)
    }
    private val openTimingViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(OpenTimingViewModel::class.java)
    }
    private val lessonArticleContentViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(LessonArticleContentViewMode::class.java)
    }
    private val daNengShouPersistModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(DaNnengShouPersistModel::class.java)
    }

    /**
     * Restarts the shared CountDownHelper with three callbacks. The first sends heartbeat events
     * and, for coursewareType 1 with coursewareCode 5, posts the play time to the persist
     * endpoint. The second is empty, and the third reports study time the same way the time-keeper
     * listener in initListeners does.
     */
    fun startHeartBeat() {
        CountDownHelper.instance.stop()
        CountDownHelper.instance.start(this@OpenCourseStudyActivity, {
            LogUtils2.e(logTag, "countDownlite111: -----")
            // Heartbeats are sent for states 5, 6 and 7 with a null action. In other states no
            // heartbeat is sent, but the persist request below still runs.
            when (videoState) {
                5, 6 -> {
                    val videoPlayEvent = buildPlayEvent(videoState, videoDuration)
                    videoPlayEvent.eventType = "heartbeat"
                    videoPlayEvent.eventAction = null
                    SensorsAnalyticsHelper.instance.trackVideoPlay(videoPlayEvent)
                }
                7 -> {
                    val videoPlayEvent = buildPlayEvent(videoState, videoDuration)
                    videoPlayEvent.eventType = "heartbeat"
                    videoPlayEvent.eventAction = null
                    SensorsAnalyticsHelper.instance.trackVideoPlay(videoPlayEvent)
                }
            }

            // Uses the values captured by parseUriParams. playDuration is the position in whole
            // seconds, so 125 400 ms gives 125.
            if (coursewareType == 1 && coursewareCode == 5) {
                val timestamp = System.currentTimeMillis()
                val userId = User.getInstance().getId(this@OpenCourseStudyActivity)
                val playDuration = videoView.currentPositionWhenPlaying / 1000
                val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
                val url = ApiUrls.getInstance().daNengShouPersistUrl(this@OpenCourseStudyActivity)
                val params = HashMap<String, String>()
                params["appId"] = appId
                params["userId"] = userId
                params["timestamp"] = timestamp.toString()
                params["courseCode"] = courseCode
                params["appId"] = appId
                params["resourceCode"] = resourceCode
                params["playDuration"] = playDuration.toString()
                params["token"] = ptoken
                // The map is serialized to a pretty-printed JSON object and sent together with the
                // device's Settings.Secure.ANDROID_ID.
                val gson = GsonBuilder().setPrettyPrinting().create()
                val resultData: String = gson.toJson(params)
                daNengShouPersistModel.requestDaNnengShouPersist(
                    url = url,
                    deviceType = "TYPE_ANDROID",
                    deviceId = deviceId,
                    jsonString = resultData
                )
            }
        }, {}, {
            LogUtils2.e(logTag, "countDownlite222: -----")
            // Logged-in course members report through timingViewModel with the player's position
            // in seconds. Everyone else sends the open-course progress request with the courseId
            // from the source map and the value 60.
            if (CommonUtils.isLogin(this@OpenCourseStudyActivity) && isCourseMember == 1) {
                val checkLoginStatusUrl = ApiUrls.getInstance().checkLoginStatusUrl(this@OpenCourseStudyActivity)
                val courseStudyProgressUrl = ApiUrls.getInstance().courseStudyProgressUrl(this@OpenCourseStudyActivity)
                isExperience = isExperience
                val objects = videoView.jzDataSource.objects
                val obj = objects[0]
                val position = videoView.currentPositionWhenPlaying
                val videoFinishFlag = videoView.videoFinishFlag
                // objects[0] is the map built in playMenuItem, whose courseId and videoId entries
                // are strings, so the casts hold for sources set by that method.
                if (obj is MutableMap<*, *>) {
                    timingViewModel.submitTiming(
                        url = checkLoginStatusUrl,
                        loginStatusUrl = courseStudyProgressUrl,
                        courseId = obj["courseId"] as String,
                        chapterId = obj["courseId"] as String,
                        videoId = obj["videoId"] as String,
                        videoFinishFlag = videoFinishFlag,
                        playDuration = position / 1000,
                        projectId = "-1"
                    )
                }
            } else {
                val courseStudyProgressOpenUrl = ApiUrls.getInstance().courseStudyProgressOpenUrl(this@OpenCourseStudyActivity)
                val objects = videoView.jzDataSource.objects
                val obj = objects[0]
                if (obj is MutableMap<*, *>) {
                    openTimingViewModel.requestOpenTiming(courseStudyProgressOpenUrl, obj["courseId"] as String, 60)
                }
            }
        })
    }

    /**
     * Plays the item stored by event 22. It posts event 21 with pendingIndex, adopts that index as
     * selected, then plays the item. If event 22 has not been received, currentLessonMenu is null
     * and nothing happens.
     */
    override fun defaultClick() {
        LogUtils2.e(logTag, "点击默认播放")
        val courseMenu = currentLessonMenu
        if (null != courseMenu) {
            videoView.visibility = View.VISIBLE
            EventBusUtils.postEvent(
                EventMessage(
                    21,
                    pendingIndex
                )
            )
            selectedIndex = pendingIndex
            playMenuItem(courseMenu)
        }
    }

    /**
     * Registers this activity for player and state callbacks, for a study-time listener and for
     * click listeners. Each click listener receives its view, the value 800 and this activity.
     */
    override fun initListeners() {
        videoView.setJzVideoListener(this)
        videoView.setJzVideoStateListener(this)

        videoView.setStudyTimeKeeperListener { source, position, isExperience ->
            LogUtils2.e(logTag, "onTimeKeep: ")
            // Members report with the source and position the listener passes, and the position in
            // ms is sent in seconds. The listener's experience flag is stored on this activity and
            // sent as videoFinishFlag.
            if (CommonUtils.isLogin(this@OpenCourseStudyActivity) && isCourseMember == 1) {
                val checkLoginStatusUrl = ApiUrls.getInstance().checkLoginStatusUrl(this@OpenCourseStudyActivity)
                val courseStudyProgressUrl = ApiUrls.getInstance().courseStudyProgressUrl(this@OpenCourseStudyActivity)
                this@OpenCourseStudyActivity.isExperience = isExperience
                val objects = source.objects
                val obj = objects[0]
                if (obj is MutableMap<*, *>) {
                    timingViewModel.submitTiming(
                        url = checkLoginStatusUrl,
                        loginStatusUrl = courseStudyProgressUrl,
                        courseId = obj["courseId"] as String,
                        chapterId = obj["courseId"] as String,
                        videoId = obj["videoId"] as String,
                        videoFinishFlag = isExperience,
                        playDuration = position / 1000,
                        projectId = "-1"
                    )
                }
            } else {
                val courseStudyProgressOpenUrl = ApiUrls.getInstance().courseStudyProgressOpenUrl(this@OpenCourseStudyActivity)
                val objects = videoView.jzDataSource.objects
                val obj = objects[0]
                if (obj is MutableMap<*, *>) {
                    openTimingViewModel.requestOpenTiming(courseStudyProgressOpenUrl, openClassId ?: "", 60)
                }
            }
        }

        tvShare.setOnClickListener(ShareClickListener(tvShare, 800, this))
        ivDescBack.setOnClickListener(BackClickListener(ivDescBack, 800, this))
        llLikeStudy.setOnClickListener(LikeClickListener(llLikeStudy, 800, this))
        rl_guanbi.setOnClickListener(HideArticleClickListener(rl_guanbi, 800, this))
        tvCourseNotes.setOnClickListener(AiNoteClickListener(tvCourseNotes, 800, this))
        tvEeasyLearn.setOnClickListener(AiEasyLearnClickListener(tvEeasyLearn, 800, this))
        tvAskDoubt.setOnClickListener(AiCompanionClickListener(tvAskDoubt, 800, this))
        rlAiClose.setOnClickListener(HideAiClickListener(rlAiClose, 800, this))
    }

    /**
     * True only when the current item's aiOpenState is exactly 1, so null or any other value gives
     * false.
     */
    override fun getAiOpenState(): Boolean {
        return aiLessonMenuListResponseData != null && aiLessonMenuListResponseData.aiOpenState != null && aiLessonMenuListResponseData.aiOpenState == 1
    }

    /**
     * Compares the position in whole seconds with the item's duration string, and a missing
     * duration counts as 0. For example, 59 999 ms gives 59, which is not ended against a duration
     * of 60, while 60 000 ms is.
     */
    override fun getCurrentEnded(): Boolean {
        val currentPosition: Long = (videoView?.currentPositionWhenPlaying ?: 0L) / 1000
        val duration: Long = (aiLessonMenuListResponseData?.duration?.toLong() ?: 0L)
        return currentPosition >= duration
    }

    /**
     * Position in whole seconds, truncated, so 1 999 ms gives 1.
     */
    override fun getCurrentProgress(): Long {
        return (videoView?.currentPositionWhenPlaying ?: 0L) / 1000
    }

    private var coverBitmap: Bitmap? = null
    override fun gotoFullscreen() {
        snackbar?.dismiss()
    }

    /**
     * Wires the observers and starts the config and notice requests, while initView starts the
     * detail, state and like-count requests. The tabs wait on courseLoaded, configLoaded and
     * noticeLoaded, and each is set on success and on error. refreshTabs therefore builds the full
     * set once the last of the three has answered.
     */
    override fun initData() {
        // A successful timing reply updates studyProgress, which later play events report. A reply
        // without data or without progress leaves it unchanged.
        timingViewModel.successResult.observe(this, {
            if (it == null) {
                return@observe
            }
            val data = it.data ?: return@observe
            data.progress?.let { progress ->
                studyProgress = progress.toDouble()
            }
            LogUtils2.e(logTag, "progress---000---$studyProgress")
        })
        // A timing error pauses playback and stops the heartbeat. With a result code, the login
        // dialog opens now, or on screen 2 a small in-player tip shows and the dialog waits for
        // the picture-in-picture exit through pendingAction 3.
        timingViewModel.errorResult.observe(this) {
            if (null == it) {
                return@observe
            }
            videoView.pause()
            CountDownHelper.instance.stop()
            it.resultCode?.let { code ->
                resultCode = code.toInt()
                if (videoView.screen == 2) {
                    pendingAction = 3
                    videoView.showTinyReloginTips(resultCode)
                } else {
                    SessionDialogs.instance.showLoginExpiredDialog(this, resultCode)
                }
            }
        }
        timingViewModel.failureResult.observe(this@OpenCourseStudyActivity) {
        }
        openLessonDetailViewModel.commonState.observeStates(this, this)
        openLessonDetailViewModel.lessonDetailResult.observe(this) {
            if (null == it) {
                return@observe
            }
            // The course supplies the name, keywords, login view state and membership flag.
            // isCourseMember later decides whether study time goes to the member endpoint or the
            // open endpoint.
            trainCourse = it.data.course

            courseLoaded = true

            courseName = trainCourse?.name ?: ""
            courseKeywords = trainCourse?.keywords ?: ""
            loginViewState = trainCourse?.loginViewState ?: 0
            isCourseMember = trainCourse?.isCourseMember ?: 0
            // The introduction header shows unless loginViewState is 1 for a non-member. For
            // example, loginViewState 1 with isCourseMember 0 hides it, and with isCourseMember 1
            // shows it.
            if (loginViewState != 1 || isCourseMember == 1) {
                rlTopIntroduce.visibility = View.VISIBLE
            } else {
                rlTopIntroduce.visibility = View.GONE
            }

            // The article fragment is rebuilt on each non-null reply, and refreshTabs runs before
            // the course null check. A reply without a course therefore still completes the tab
            // set.
            articleFragment = FragmentLessonArticle.newInstance(openClassId, courseName, courseKeywords)
            refreshTabs()

            val course = trainCourse ?: return@observe
            // Event 20 passes the course to other bus subscribers. The logo then loads into both
            // the player placeholder and the introduction view, and the decoded bitmap is kept in
            // coverBitmap.
            EventBusUtils.postEvent(EventMessage(20, course))

            ImageLoader.getInstance().loadImage(
                this,
                trainCourse?.logoPath ?: "",
                videoView.ivDefault,
                0
            )
            ImageLoader.getInstance().loadUrlWithCallback(
                this@OpenCourseStudyActivity,
                trainCourse?.logoPath ?: "",
                ivIntroduce,
                R.drawable.play_video_default,
                object : ImageLoadListener {
                    override fun onSuccess(url: String, drawable: Drawable, target: ImageView) {
                        coverBitmap = DrawableUtils.toBitmap(drawable)
                    }

                    override fun onFailure(url: String, target: ImageView, exception: Exception?) {
                    }

                    override fun onStart(url: String, target: ImageView) {
                    }
                })
        }
        // A failed detail load still marks the course as loaded and adds an article tab without
        // keywords, so the other tabs are not held back.
        openLessonDetailViewModel.errorMessage.observe(this) {
            courseLoaded = true

            articleFragment = FragmentLessonArticle.newInstance(openClassId, courseName, "")
            refreshTabs()
        }

        openCourseConfigViewModel.requestOpenCourseConfig(
            url = ApiUrls.getInstance().openCourseRequireAndSituationUrl(this@OpenCourseStudyActivity, openClassId),
        )
        openCourseConfigViewModel.commonState.observeStates(this, this)
        // configLoaded is set even for a null reply, but refreshTabs runs only after a non-null
        // one. A classHourConfig other than 1 adds the requirements tab, and a missing value
        // counts as 1, so no tab is added.
        openCourseConfigViewModel.config.observe(this) {
            configLoaded = true

            if (null == it) {
                return@observe
            }

            LogUtils2.e("OpenCourseStudyActivity", "mOpenCourseConfigViewModel.getOpenCourseConfigLD")
            val classHourConfig = it.data?.classHourConfig ?: 1
            if (classHourConfig != 1) {
                requireFragment =
                    OpenCourseRequireAndSituationFragment.newInstance(
                        openClassId.toString()
                    )
            }
            refreshTabs()
        }
        // The error stream also marks the config as loaded, so the tabs can appear without the
        // requirements tab.
        openCourseConfigViewModel.message6.observe(this) {
            configLoaded = true
            refreshTabs()
        }

        openCourseNoticeListViewModel.loadUrlWithData(
            url = ApiUrls.getInstance().openClassNoticeListUrl(this@OpenCourseStudyActivity),
            data = openClassId.toString()
        )
        openCourseNoticeListViewModel.commonState.observeStates(this, this)
        openCourseNoticeListViewModel.list.observe(this) {
            noticeLoaded = true
            if (null == it) {
                return@observe
            }
            // The notice tab is created only when the list is non-empty and totalCount is exactly
            // 1. Otherwise noticeFragment keeps its earlier value.
            if (!it.list.isNullOrEmpty() && it.totalCount == 1) {
                noticeFragment = OpenCourseNoticeListFragment.newInstance(openClassId.toString())
            }
            refreshTabs()
        }
        openCourseNoticeListViewModel.message7.observe(this) {
            noticeLoaded = true
            refreshTabs()
        }
        // Codes that do not parse become -1. coursewareType 1 with coursewareCode 5 makes
        // playMenuItem keep the URL as given and the heartbeat post persist requests. A non-blank
        // orgId is parsed as a Long for analytics.
        lessonDetailStateViewModel.lessonDetailResult.observe(this@OpenCourseStudyActivity) {
            if (null == it) {
                return@observe
            }
            val course = it.data?.course
            var unusualMessage = ""
            val orgId = course?.orgId ?: ""
            coursewareCode = course?.coursewareCode?.toIntOrNull() ?: -1
            coursewareType = course?.coursewareType?.toIntOrNull() ?: -1
            if (!orgId.isBlank()) {
                SensorsAnalyticsHelper.instance.setOrgId(orgId.toLong())
            }

            bindCourseInfo(course = course)
            //课程状态
            val publishState = course?.publishState
            // publishState 2 gives one message. Otherwise studyTimeState 1 is playable only when
            // validityState is 0 and parentPublishState is 1, 2 gives another message, and any
            // other value, including a missing one, gives a third. For example, state 1 with
            // validity 0 and parent 0 gives the lesson error.
            if (publishState == 2) {
                unusualMessage = getString(R.string.course_undercarriage)
            } else {
                val studyTimeState = course?.studyTimeState ?: -1
                val validityState = course?.validityState ?: -1
                val parentPublishState = course?.parentPublishState ?: -1
                when (studyTimeState) {
                    1 -> {
                        if (validityState != 0) {
                            unusualMessage = getString(R.string.lesson_error)
                        } else {
                            unusualMessage = if (parentPublishState == 1) {
                                ""
                            } else {
                                getString(R.string.lesson_error)
                            }
                        }
                    }
                    2 -> {
                        unusualMessage = getString(R.string.out_of_date)
                    }
                    else -> {
                        unusualMessage = getString(R.string.course_no_start)
                    }
                }
            }
            statusMessage = unusualMessage
            fragmentCourseMenu.setUnusualMsg(statusMessage)
            // With watermarkState 1 and an orgId, the student info is loaded, and its observer
            // writes a marquee over the player.
            if ((course?.watermarkState ?: 0) == 1) {
                //增加学员水印
                val orgStudentInfoUrl = ApiUrls.getInstance().orgStudentInfoUrl(this@OpenCourseStudyActivity)
                course?.orgId?.let { it1 ->
                    orgstudentInfoModel.loadOrgStudentInfo(url = orgStudentInfoUrl, orgId = it1)
                }
            }
        }

        lessonDetailStateViewModel.errorMessage.observe(this) {
            refreshTabs()
        }
        if (CommonUtils.isLogin(this)) {
            if (isCourseMember == 1) {
                val checkLoginStatusUrl = ApiUrls.getInstance().checkLoginStatusUrl(this)
                timingViewModel.submitTiming(checkLoginStatusUrl, "", "", "", "", false, -1L, "-1", false)
            }
        }

        orgstudentInfoModel.orgStudentInfo.observe(this) {
            if (null == it) {
                return@observe
            }
            val studentInfo = it.data?.student ?: return@observe
            // The marquee joins the student's name, the id and today's date with hyphens, and the
            // date is formatted as yyyy-MM-dd in the default locale.
            val time = Calendar.getInstance().time
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val apt = dateFormat.format(time)
            videoView.showMarquee("${studentInfo.name}-${studentInfo.id}-$apt")
        }
        orgstudentInfoModel.errorMessage.observe(this) {

        }

        // The like toggle and the like-count load both feed updateLikeState, so whichever reply
        // arrives last decides the count and icon shown.
        openLessonLikeViewModel.likeResult.observe(this@OpenCourseStudyActivity) {
            if (null == it) {
                return@observe
            }
            updateLikeState(likeCount = it.data.likeCount, liked = it.data.liked)
        }
        openLessonLikeViewModel.errorMessage.observe(this@OpenCourseStudyActivity) {
            if (null == it) {
                return@observe
            }
            CommonUtils.showToast(this@OpenCourseStudyActivity, it)
        }
        openLessonLikeNumViewModel.likeNumResult.observe(this) {
            if (null == it) {
                return@observe
            }
            updateLikeState(likeCount = it.data.likeCount, liked = it.data.likeState)
        }
        openLessonLikeNumViewModel.errorMessage.observe(this) {

        }
        // The article is rendered before the panel is made visible, so the panel appears with the
        // new content already set.
        lessonArticleContentViewModel.contentLiveData.observe(this) {
            if (null == it) {
                return@observe
            }
            renderArticle(it)
            ll_lesson_article.visibility = View.VISIBLE
        }
        lessonArticleContentViewModel.errorMessageLiveData.observe(this) {
        }
        daNengShouPersistModel.persistResult.observe(this) {
        }
        daNengShouPersistModel.errorMessage.observe(this) {
        }
    }

    private var snackbar: SnackBarBuilder? = null

    /**
     * Resets observerAdded, starts the detail, detail-state and like-count requests for
     * openClassId, and shows the default cover. The pager starts with the menu fragment as its
     * only page until refreshTabs adds the others.
     */
    override fun initView() {
        CommonUtils.setPageName(OpenCourseStudyActivity::class.java.name)
        observerAdded = false
        detailUrl = ApiUrls.getInstance().trainLessonDetailUrl(this, openClassId)
        openLessonDetailViewModel.loadLessonDetail(
            url = detailUrl
        )
        lessonDetailStateViewModel.requestLessonDetailState(
            url = ApiUrls.getInstance().lessonDetailStateUrl(this, openClassId),
        )
        openLessonLikeNumViewModel.loadLikeNum(
            url = ApiUrls.getInstance().openLessonLikeNumUrl(this, openClassId),
        )
        videoView.defaultPlayFl.visibility = View.VISIBLE
        ImageLoader.getInstance().loadImageRes(this, R.drawable.play_video_default, videoView.ivDefault)

        fragmentList = ArrayList()
        // The menu fragment gets the arguments 12, the course id, 0 and 1, and the adapter gets
        // 73. refreshTabs reuses this same menu instance as the first tab.
        fragmentCourseMenu = FragmentCourseMenu.newInstance(12, openClassId, 0, 1)
        fragmentList.add(fragmentCourseMenu)
        courseDetailAdapter = CourseDetailAdapter(
            supportFragmentManager,
            fragmentList,
            this,
            73
        )
        vp.adapter = courseDetailAdapter
        slTab.setViewPager(vp)
        vp.offscreenPageLimit = 4 //预加载
        videoView.showDots(false)
        videoView.setTinyEnable(true)
        videoView.setTickDotsPositions(ArrayList())

        rlTopIntroduce.visibility = View.VISIBLE
        videoView.visibility = View.VISIBLE
        tvShare.visibility = View.VISIBLE
    }

    /**
     * Searches forward from the item after selectedIndex for the first entry with type "3",
     * transState "2" and coursewareType 0. That entry is selected, announced with event 30, and
     * played after the AI buttons are updated. If none qualifies, or the current item is last, a
     * toast is shown, and with no list nothing happens. For example, selectedIndex 2 in a list of
     * 5 checks positions 3 and 4.
     */
    override fun nextClick(screen: Int) {
        if (lessonMenuList != null && lessonMenuList?.isNotEmpty() == true) {
            val position = selectedIndex + 1
            if (position < lessonMenuList!!.size) {
                for (i in position until lessonMenuList!!.size) {
                    val courseMenu = lessonMenuList!![i]
                    if ("3" == courseMenu.type) {
                        if ("2" == courseMenu.transState) {
                            if (courseMenu.coursewareType != null && courseMenu.coursewareType == 0) {
                                selectedIndex = i
                                val message = EventMessage(30, selectedIndex)

                                val aiOpenState = courseMenu.aiOpenState
                                if (aiOpenState == null || aiOpenState != 0) {
                                    tvEeasyLearn.visibility = View.VISIBLE
                                    tvAskDoubt.visibility = View.VISIBLE
                                } else {
                                    tvEeasyLearn.visibility = View.GONE
                                    tvAskDoubt.visibility = View.GONE
                                }
                                EventBusUtils.postEvent(message)
                                playMenuItem(courseMenu)
                                return
                            }
                        }
                    }
                }
                CommonUtils.showToast(this, "没有可播放的视频了")
            } else {
                CommonUtils.showToast(this, "没有可播放的视频了")
            }
        }
    }

    /**
     * If Jzvd.backPress() handles the press, the page stays. Otherwise, once a player is
     * registered, a play end is reported for state 5 and videos are released. The heartbeat then
     * stops, and on Android 10 the page leaves through finishAfterTransition.
     */
    override fun onBackPressed() {
        if (observerAdded) {
            if (Jzvd.backPress()) {
                return
            }
            if (videoView.state == 5) {
                // The event is built with state 6, so it carries the current position, not the
                // duration that state 7 would put there.
                val videoPlayEvent = buildPlayEvent(6, videoView.duration)
                videoPlayEvent.eventType = "play"
                videoPlayEvent.eventAction = "end"
                videoPlayEvent.actionTimeId = null
                SensorsAnalyticsHelper.instance.trackVideoPlay(videoPlayEvent)
            }
            Jzvd.releaseAllVideos()
        }
        CountDownHelper.instance.stop()
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            finishAfterTransition()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Plays one menu item. It builds the URL from the first entry of urls, reports a pause for the
     * previous video, records the new item's ids, registers the player once, and starts from the
     * beginning or from a saved point. A blank URL returns after the header is hidden, before any
     * of that state changes.
     */
    private fun playMenuItem(courseMenu: LessonMenuListResponseData) {
        rlTopIntroduce.visibility = View.GONE
        videoView.visibility = View.VISIBLE

        val urls = courseMenu.urls
        var url = urls?.get(0)?.url
        if (url.isNullOrBlank()) {
            return
        }
        // Otherwise a non-blank token is appended after & when the URL already has a query and
        // after ? when it does not, so a.mp4 becomes a.mp4?token= followed by the token.
        if (coursewareType == 1 && coursewareCode == 5) {
            //大能手就不把token拼接到url了
            parseUriParams(url)
        } else {
            val containsQuestionMark = url.contains("?")
            val token = courseMenu.token
            if (!token.isNullOrBlank()) {
                url = if (containsQuestionMark) {
                    "$url&token=$token"
                } else {
                    "$url?token=$token"
                }
            }
        }
        // Reports a pause for the previous video before the new one starts. The event is built
        // before the fields switch to the new item, and videoId is set to the old one.
        if (!lastVideoId.isNullOrBlank()) {
            val videoPlayEvent = buildPlayEvent(6, videoView.duration)
            videoPlayEvent.videoId = lastVideoId?.toLong() ?: 0L
            videoPlayEvent.eventType = "play"
            videoPlayEvent.eventAction = "pause"
            videoPlayEvent.actionTimeId = null
            SensorsAnalyticsHelper.instance.trackVideoPlay(videoPlayEvent)
        }
        // These fields switch to the new item only after the old video's pause is reported, so
        // events built from here on describe the new video.
        aiLessonMenuListResponseData = courseMenu
        videoId = courseMenu.videoId
        duration = courseMenu.duration
        totalDuration = courseMenu.duration
        videoType = courseMenu.videoType ?: -1

        val lifecycle = this@OpenCourseStudyActivity.lifecycle
        // The player is added as a lifecycle observer once per instance. The same flag gates the
        // release in onDestroy and the end report on back press.
        if (!observerAdded) {
            lifecycle.addObserver(videoView)
            observerAdded = true
        }
        // This map becomes objects[0] of the player's source, and the timing callbacks read
        // courseId and videoId back from it. courseId and segId both hold openClassId.
        val data = mutableMapOf<String, String>()
        data["courseId"] = openClassId ?: ""
        data["segId"] = openClassId ?: ""
        data["videoId"] = courseMenu.videoId ?: ""
        data["projectId"] = "-1"
        studyProgress = courseMenu.progress ?: 0.0
        // When the item's progress is below 1.0, playback resumes at its studyProgress, given in
        // seconds and multiplied by 1000, so 95 resumes at 95 000 ms. The argument after the name
        // or offset is 1 when videoType is 0 and 0 otherwise.
        if (studyProgress >= 1.0) {
            videoView.setSource(
                url,
                courseMenu.name,
                if (courseMenu.videoType == 0) 1 else 0,
                data
            )
        } else {
            videoView.setShowTimeSource(
                url,
                courseMenu.name,
                (courseMenu.studyProgress ?: 0) * 1000L,
                if (courseMenu.videoType == 0) 1 else 0,
                data
            )
        }
        videoView.startVideo()
    }

    /**
     * Builds an analytics event from the page's fields, and callers overwrite its type, action and
     * timing id. State 7 reports the duration as the position, and other states report the current
     * position, both divided by 1000. For example, state 7 with 300 000 gives 300. Blank ids fall
     * back to -1 and blank durations to 0.
     */
    private fun buildPlayEvent(state: Int, duration: Long): VideoPlayEvent {
        var position = videoView.currentPositionWhenPlaying
        if (state == 7) {
            position = duration
        }
        val courseId = if (!openClassId.isNullOrBlank()) openClassId!!.toLong() else -1L
        val videoIdValue = if (!videoId.isNullOrBlank()) videoId!!.toLong() else null
        val durationValue = if (!this.duration.isNullOrBlank()) this.duration!!.toLong() else null
        val totalDurationValue = if (!totalDuration.isNullOrBlank()) totalDuration!!.toLong() else null
        return VideoPlayEvent(
            "pip",
            "start",
            courseId,
            "open_video",
            "",
            videoIdValue ?: -1L,
            position / 1000,
            null,
            null,
            null,
            null,
            durationValue ?: 0L,
            totalDurationValue ?: 0L,
            videoType,
            studyProgress
        )
    }

    /**
     * Missing parameters become empty strings, so the persist request still goes out with empty
     * values.
     */
    private fun parseUriParams(url: String) {
        val uri: Uri = Uri.parse(url)
        appId = uri.getQueryParameter("appId") ?: ""
        ptoken = uri.getQueryParameter("ptoken") ?: ""
        courseCode = uri.getQueryParameter("courseCode") ?: ""
        resourceCode = uri.getQueryParameter("resourceCode") ?: ""
    }

    /**
     * Optional tabs. Each stays null until a reply qualifies it, and refreshTabs adds only the
     * non-null ones.
     */
    private var requireFragment: OpenCourseRequireAndSituationFragment? = null
    private var noticeFragment: OpenCourseNoticeListFragment? = null
    private var articleFragment: FragmentLessonArticle? = null

    /**
     * PDF预览是使用
     */
    private var pdfViewPager: RemotePDFViewPager? = null
    private lateinit var courseDetailAdapter: CourseDetailAdapter
    /**
     * refreshTabs does nothing until all three flags are true, and each flag is set by both the
     * success observer and the error observer.
     */
    private var configLoaded: Boolean = false //配置表加载状态
    private var noticeLoaded: Boolean = false //公告加载状态
    private var courseLoaded: Boolean = false //课程加载状态
    private var noticeList: List<OpenCourseNoticeListResponseData>? = emptyList()
    /**
     * selectedIndex is where nextClick searches from, and pendingIndex holds the position from
     * event 22 until defaultClick plays it. Both start at -1, so nextClick starts at position 0
     * when nothing has been chosen.
     */
    private var selectedIndex = -1
    private var pendingIndex = -1
    private var currentLessonMenu: LessonMenuListResponseData? = null
    private var lessonMenuList: List<LessonMenuListResponseData>? = null
    private var trainCourse: TrainLessonDetailBean.DataBean.CourseBean? = null
    private lateinit var fragmentCourseMenu: FragmentCourseMenu
    private var requireAndSituationData: OpenCourseRequireAndSituationResponseData? =
        null //学习要求与情况数据
    /**
     * These stay -1 until the detail-state reply parses them. Type 1 together with code 5 selects
     * the persist path and the untouched URL.
     */
    private var coursewareCode: Int = -1
    private var coursewareType: Int = -1
    /**
     * Empty means the item is playable. Any other text blocks event 37 and is passed to the menu
     * fragment.
     */
    private var statusMessage: String = ""

    /**
     * showAiFragment hides this fragment before it shows a different one.
     */
    private var currentFragment: Fragment? = null//记录当前fragment

    private var courseName: String = ""
    private var courseKeywords: String = ""
    var loginViewState = 0//课程登录状态
    private var isCourseMember = 0
    lateinit var fragmentList: MutableList<Fragment>
    private var detailUrl: String = ""
    private var openClassId: String? = null

    /**
     * Hides each fragment of the same class as the one being shown, so two instances of one panel
     * type cannot be visible together. Fragments of other classes, including the tab pages, are
     * left alone.
     */
    private fun hideOtherFragments(
        transaction: FragmentTransaction,
        showFragment: Fragment
    ) {
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            // 按类名进行匹配，如果类名相同且不是要显示的fragment则隐藏掉
            if (fragment !== showFragment && fragment.javaClass == showFragment.javaClass) {
                transaction.hide(fragment)
            }
        }
    }

    private fun removeFragment(fragment: Fragment) {
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.remove(fragment)
        beginTransaction.commit()
    }

    private var isExperience = false//点播课是否为试看，默认为正片

    /**
     * Does nothing until all three loads have answered, and after that rebuilds the pages each
     * time it is called. The order is menu, then notice, requirements and article when present,
     * each with its own title. A tab whose fragment appears after the first build therefore still
     * shows up.
     */
    private fun refreshTabs() {
        if (configLoaded
            && noticeLoaded
            && courseLoaded
        ) {
            fragmentList.clear()
            val mTabsList = ArrayList<String>()

            fragmentList.add(fragmentCourseMenu)
            mTabsList.add("课程")

            noticeFragment?.let {
                fragmentList.add(it)
                mTabsList.add("公告")
            }
            requireFragment?.let {
                fragmentList.add(it)
                mTabsList.add("要求与学情")
            }
            articleFragment?.let {
                fragmentList.add(it)
                mTabsList.add("相关文章")
            }

            courseDetailAdapter.setTitles(mTabsList.toTypedArray())
            courseDetailAdapter.setFragments(fragmentList)
            slTab.notifyDataSetChanged()
        }
    }

    /**
     * The pager downloads the file and reports back through this activity's onSuccess, onFailure
     * and onProgressUpdate. It is attached to the layout only in onSuccess.
     */
    private fun showRemotePdf(url: String) {
        pdfViewPager = RemotePDFViewPager(this@OpenCourseStudyActivity, url, this@OpenCourseStudyActivity)
        pdfViewPager!!.id = R.id.pdfViewPager
    }

    /**
     * The container is cleared first, so a second article's PDF replaces the previous view instead
     * of stacking below it.
     */
    private fun attachPdfView() {
        remote_pdf_root.removeAllViewsInLayout()
        remote_pdf_root.addView(pdfViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Fills the header lines from the detail state, and a null course leaves them unchanged. The
     * organization and teacher lines hide when blank.
     */
    private fun bindCourseInfo(course: LessonDetailStateCourse?) {
        if (null == course) {
            return
        }
        //课程名称
        tvTitle.text = course.name
        //所属组织
        if (course.orgName.isNullOrBlank()) {
            tvSecondLine.visibility = View.GONE
        } else {
            tvSecondLine.visibility = View.VISIBLE
            tvSecondLine.text = course.orgName
        }
        //老师
        if (course.teachers.isNullOrBlank()) {
            tvThirdLine.visibility = View.GONE
        } else {
            tvThirdLine.visibility = View.VISIBLE
            tvThirdLine.text = course.teachers
        }
        //有效期
        //0-无限制学习；1-限制学习
        if (course.studyTimeConfig == 0) {
            // studyTimeConfig 0 shows the no-limit text, 1 shows an end date, and any other value
            // shows the unknown text, all in the same colour.
            tvFourthLine.visibility = View.VISIBLE
            tvFourthLine.setText(R.string.out_of_date_no_limit)
            tvFourthLine.setTextColor(resources.getColor(R.color.color_ff8800))
        } else if (course.studyTimeConfig == 1) {
            tvFourthLine.visibility = View.VISIBLE
            // An end time of 0 shows the unknown text. Otherwise the formatted date is shown,
            // followed by the remaining days only when remainDay is above 0. For example, 3
            // appends the days text with 3, while 0 or null shows only the date.
            if (course.studyEndTime == 0L) {
                tvFourthLine.setTextColor(resources.getColor(R.color.color_ff8800))
                tvFourthLine.setText(R.string.out_of_date_unknown)
            } else {
                val studyEndTime = CommonUtils.formatDate(course.studyEndTime ?: 0L)
                tvFourthLine.setTextColor(resources.getColor(R.color.color_ff8800))
                if ((course.remainDay ?: 0) <= 0) {
                    tvFourthLine.text = getString(R.string.out_of_date_time) + studyEndTime
                } else {
                    tvFourthLine.text = getString(R.string.out_of_date_time) + studyEndTime + "\t\t\t" +
                            getString(R.string.have_yet) + course.remainDay + getString(R.string.day)
                }
            }
        } else {
            tvFourthLine.setTextColor(resources.getColor(R.color.color_ff8800))
            tvFourthLine.setText(R.string.out_of_date_unknown)
        }
    }

    /**
     * Sets the title, hides the previous panel fragment, adds the new one to fl_ai_main on first
     * use or shows it again, then slides the panel up. Added fragments stay in the manager, so
     * reopening the same instance keeps its state.
     */
    private fun showAiFragment(fragment: Fragment, title: String) {
        tvAiTitle.text = title
        val transaction = supportFragmentManager.beginTransaction()

        currentFragment?.let {
            if (it.isAdded && it !== fragment) {
                transaction.hide(it)
            }
        }

        if (!fragment.isAdded) {
            transaction.add(R.id.fl_ai_main, fragment)
        } else {
            transaction.show(fragment)
        }
        hideOtherFragments(transaction, fragment)
        currentFragment = fragment
        // 提交事务
        transaction.commit()

        snackbar?.dismiss()
        val slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.slide_up)
        llAi.startAnimation(slideUpAnim)
        llAi.visibility = View.VISIBLE
    }

    /**
     * A null or empty count shows 0, and counts of 10000 or more show as 9999+. Text that does not
     * parse as a number is shown as given. For example, 12034 shows 9999+ and 87 shows 87.
     */
    private fun updateLikeState(likeCount: String?, liked: Boolean) {
        val shownLikeCount = if (likeCount.isNullOrEmpty()) {
            "0"
        } else {
            if ((likeCount.toIntOrNull() ?: 0) >= 10000) "9999+" else likeCount
        }
        tvLikeStudy.text = shownLikeCount
        if (liked) {
            imgLikeStudy.setImageResource(R.drawable.icon_course_study_liked)
        } else {
            imgLikeStudy.setImageResource(R.drawable.icon_course_study_not_liked)
        }
    }

    /**
     * newstime is in seconds: 90 becomes 90 000 ms. The body goes to the web view only if its
     * unescaped text, with &nbsp; removed, is not empty, and the raw newstext is what gets loaded.
     * Otherwise the files URL is shown as a PDF if present.
     */
    private fun renderArticle(data: LessonArticleContentBean) {
        val title = data.title
        val newsTimeSec = data.newstime
        val befrom = data.befrom
        val writer = data.writer
        val newstext = data.newstext

        val files = data.files
        tv_content_title.text = title
        val formatDate = CommonUtils.formatDate(newsTimeSec * 1000.toLong())
        tv_content_time.text = formatDate
        tv_content_time.visibility = View.VISIBLE
        // The source and author lines hide when empty. The source is parsed as HTML, while the
        // author is plain text after a fixed prefix.
        tv_content_befrom.text = if (null == befrom || befrom.isEmpty()) "" else Html.fromHtml(befrom)
        tv_content_befrom.visibility = if (null == befrom || befrom.isEmpty()) View.GONE else View.VISIBLE
        tv_content_name.text = if (null == writer || writer.isEmpty()) "" else "作者$writer"
        tv_content_name.visibility = if (null == writer || writer.isEmpty()) View.GONE else View.VISIBLE
        //是html格式的文章正文
        val newstextString = TextFormatter.unescapeHtml(newstext)
        val text: String = newstextString.replace("&nbsp;", " ").trim()
        if (text.isNotEmpty()) {
            wb_content.loadDataWithBaseURL(null, newstext, "text/html", "utf-8", null)
            JSHookAop.loadDataWithBaseURL(
                wb_content,
                null,
                newstext,
                "text/html",
                "utf-8",
                null
            )
            wb_content.visibility = View.VISIBLE
            //隐藏pdf预览
            remote_pdf_root.visibility = View.GONE
        } else {
            // With neither body text nor a file, both viewers are hidden and the panel shows only
            // the title, time, source and author.
            if (!files.isNullOrEmpty()) {
                //pdf预览
                wb_content.visibility = View.GONE
                remote_pdf_root.visibility = View.VISIBLE
                showRemotePdf(files)
            } else {
                wb_content.visibility = View.GONE
                remote_pdf_root.visibility = View.GONE
            }
        }
    }

    override fun experienceEnd() {
    }

    override fun gotoNormalScreen() {
    }

    override fun selectPartsClick() {
    }

    override fun speedClick(speed: Float) {
    }

    override fun throwingScreenClick() {
    }
}
