/*
 * Shows a course's lesson list and turns taps on its rows into play events that the hosting screen
 * receives over EventBus. eventsType comes from the arguments in initViews and picks the mode.
 * Mode 13 requests the open-class list directly. Mode 12 first asks for an external course URL and
 * loads the list only when that URL is blank. Any other value loads the list by course and
 * segment. LiveData observers fill the adapter, pick the first ready video and show study minutes;
 * course state from event 20 gates later taps in modes 12 and 13.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.CourseMenuEventMessage
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.JudgeAiCourseResponseBean
import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseBean
import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseData
import com.zalvodex.guorentong.myapplication.bean.OpenCourseStudyMinutesCourse
import com.zalvodex.guorentong.myapplication.bean.OpenCourseStudyMinutesResponseBean
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean
import com.zalvodex.guorentong.myapplication.bean.VideoProgressChangeBean
import com.zalvodex.guorentong.myapplication.bean.VideoTimingParamBean
import com.zalvodex.guorentong.myapplication.openLesson.JudgeAiCourseViewModel
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseStudyActivity
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseStudyMinuteViewModel
import com.zalvodex.guorentong.myapplication.openLesson.PDFLookUpActivity
import com.zalvodex.guorentong.myapplication.project.ICourseActivity
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.ProjectCourseStudyOptimizeActivity
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.tjzj.ProjectCourseStudyTJZJActivity
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

import app.countdown.CountDownHelper
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.DoubleClickGuard
import app.util.EventBusUtils
import app.util.LogUtils2

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@BindEventBus
class FragmentCourseMenu : CommonBaseFragment() {
    /**
     * Each view model is created lazily on first access and scoped to this fragment through a
     * plain NewInstanceFactory, so each class needs a no-argument constructor.
     */
    private val lessonMenuListViewModel: LessonMenuListViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(LessonMenuListViewModel::class.java)
    }
    private val openCourseStudyMinuteViewModel: OpenCourseStudyMinuteViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(
            OpenCourseStudyMinuteViewModel::class.java
        )
    }
    private val judgeAiCourseViewModel: JudgeAiCourseViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(
            JudgeAiCourseViewModel::class.java
        )
    }
    /**
     * The last error dialog shown, kept so showErrorDialog can dismiss it before opening another.
     */
    private var dialog: CustomBVideoDialog? = null
    private var dialogBuilder: CustomBVideoDialog.Builder? = null
    private var adapter: CourseMenuAdapter? = null
    private var courseUrl: String? = null
    private var openClassUrl: String? = null

    /**
     * Mode read from the "Events" argument: newInstance passes it through and newCourseInstance
     * fixes it at 14. It selects the request made, the play event posted and the click rules.
     */
    private var eventsType = 0
    private var openClassId: String? = null
    private var isTjzj = false
    /**
     * validityState, parentPublishState and isCourseMember are set only by event 20. Until then
     * they stay 0, so in modes 12 and 13 every tap on a playable row gets the error dialog,
     * because parentPublishState is not 1.
     */
    private var validityState = 0
    private var parentPublishState = 0
    private var isCourseMember = 0
    /**
     * Video id last posted to the host. postPlayEvent compares against it to skip a repeat, events
     * 21 and 30 overwrite it, and initViews clears it.
     */
    private var currentVideoId: String? = null
    /**
     * When this is non-blank, every row tap only shows it as a toast.
     */
    private var unusualMsg = ""
    /**
     * External course address from the judge result. Blank means the normal lesson list is used;
     * otherwise the third-course panel opens it.
     */
    private var icourseUrl = ""
    /**
     * Latest lesson list from the server. The adapter, the auto-select loop and events 15, 21 and
     * 30 all read it by position.
     */
    private var lessonList: List<LessonMenuListResponseData>? = emptyList()


    //课程目录请求的参数
    private var lessonQueryType = 1
    /**
     * Read only in modes 12 and 13. initData also uses it to pick the adapter variant: 1 gives
     * variant 1, and anything else, including the default -1, gives 2.
     */
    private var auditionTag = -1
    private var studyProgressTag = -1
    private var courseId = ""
    private var segmentId = ""

    /**
     * Totals from the minutes request, read by updateMinutesText.
     */
    private var minutesCourse: OpenCourseStudyMinutesCourse? = null

    companion object {
        /**
         * Builds the open-class list. initViews reads the open-class id and the two tags back only
         * when eventsType is 12 or 13.
         */
        fun newInstance(
            eventsType: Int,
            openClassId: String?,
            auditionTag: Int,
            studyProgressTag: Int
        ): FragmentCourseMenu {
            val args = Bundle()
            args.putInt("Events", eventsType)
            args.putString("openClassId", openClassId)
            args.putInt("auditionTag", auditionTag)
            args.putInt("studyProgressTag", studyProgressTag)
            val fragment = FragmentCourseMenu()
            fragment.arguments = args
            return fragment
        }

        /**
         * Builds the segment list with the mode fixed at 14, so initViews reads courseId,
         * segmentId and isTJZJ instead.
         */
        fun newCourseInstance(courseId: String?, segmentId: String?, isTJZJ: Boolean): FragmentCourseMenu {
            val args = Bundle()
            args.putInt("Events", 14)
            args.putString("courseId", courseId)
            args.putString("segmentId", segmentId)
            args.putBoolean("isTJZJ", isTJZJ)
            val fragment = FragmentCourseMenu()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Handles each lesson list result. It stores and shows the list, and posts event 29 for a
     * non-empty list outside mode 13. It then posts event 22 for the first ready video, at most
     * once per result.
     */
    private fun onLessonMenuListChanged(lessonMenuListResponseBean: LessonMenuListResponseBean?) {
        // Stopped before the null check, so a failed load still ends the refresh animation.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_course_comment).isRefreshing = false
        if (lessonMenuListResponseBean == null) {
            return
        } else {
            lessonList = lessonMenuListResponseBean.data
        }

        if (eventsType == 13) {
        } else {
            lessonList?.let {
                if (it.isNotEmpty()) {
                    EventBusUtils.postEvent(
                        EventMessage(
                            29,
                            lessonMenuListResponseBean.data
                        )
                    )
                }
            }
        }
        adapter?.run {
            setNewData(lessonList)
        }

        // Scans in order and stops at the first row whose type is "3", transState is "2" and
        // coursewareType is 0. In mode 13 the row also needs opencourseFreetime above 0. So with
        // two such rows having free time 0 and 120, the second one (index 1) is posted.
        if (!lessonList.isNullOrEmpty()) {
            // 找到第一个转码完成的视频课件后通知播放
            for (i in 0 until lessonList!!.size) {
                if ("3" == lessonList!![i].type && "2" == (lessonList!![i].transState)) {
                    val opencourseFreetime = lessonList!![i].opencourseFreetime
                    // A null free time counts as -1, so that row is treated as not free.
                    if ((opencourseFreetime ?: -1) > 0 && eventsType == 13) {
                        if (lessonList!![i].coursewareType != null && lessonList!![i].coursewareType == 0) {
                            EventBusUtils.postEvent(
                                EventMessage(
                                    22,
                                    CourseMenuEventMessage(i, lessonList!![i])
                                )
                            )
                            return
                        }
                    }
                }
                // The same match for the other modes, without the free-time condition. The return
                // ends the scan after the first post.
                if ("3" == lessonList!![i].type && "2" == (lessonList!![i].transState) && eventsType != 13) {
                    if (lessonList!![i].coursewareType != null && lessonList!![i].coursewareType == 0) {
                        EventBusUtils.postEvent(
                            EventMessage(
                                22,
                                CourseMenuEventMessage(i, lessonList!![i])
                            )
                        )
                        return
                    }
                }
            }
        } else {
            // A null response already returned above, so only a null or empty data list reaches
            // this.
            showEmptyView()
        }
    }

    private fun onMessageChanged(message: String?) {
    }

    /**
     * A null result leaves the previous totals in place.
     */
    private fun onOpenCourseMinutesChanged(openCourseStudyMinutesResponseBean: OpenCourseStudyMinutesResponseBean?) {
        if (openCourseStudyMinutesResponseBean == null) return
        minutesCourse = openCourseStudyMinutesResponseBean.data.course
        updateMinutesText()
    }

    /**
     * Any non-null error text hides the minutes line; the text itself is not shown.
     */
    private fun onMinutesHintChanged(message: String?) {
        message?.also {
            requireView().findViewById<TextView>(R.id.tvMinutes).visibility = View.GONE
        }
    }

    /**
     * Mode 12 continues here after refreshData. A blank icourseUrl, including a missing data
     * field, falls back to requesting the open-class lesson list. A non-blank one hides the list,
     * shows the third-course panel and stops the refresh animation, because no list request
     * follows.
     */
    private fun onJudgeAiCourseChanged(judgeAiCourseResponseBean: JudgeAiCourseResponseBean?) {
        if (judgeAiCourseResponseBean == null) return
        icourseUrl = judgeAiCourseResponseBean.data?.icourseUrl ?: ""
        if (icourseUrl.isBlank()) {
            requireView().findViewById<RecyclerView>(R.id.rv_lesson_menu).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.clThirdCourse).visibility =
                View.GONE
            openClassUrl = ApiUrls.getInstance().openCourseLessonMenuUrl(context, openClassId)
            lessonMenuListViewModel.requestLessonMenuList(
                openClassUrl!!,
                lessonQueryType,
                auditionTag,
                studyProgressTag
            )
        } else {
            requireView().findViewById<RecyclerView>(R.id.rv_lesson_menu).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.clThirdCourse).visibility =
                View.VISIBLE
            requireView().findViewById<SwipeRefreshLayout>(R.id.srl_course_comment).isRefreshing = false
        }
    }

    private fun onJudgeMessageChanged(message: String?) {
    }


    /**
     * Checks a tap on row position in this order: documents, the free-time lock in mode 13,
     * transcoding state, then duration and the event 20 course state, before selecting and posting
     * the video.
     */
    private fun handleItemClick(
        position: Int,
        data: List<LessonMenuListResponseData>
    ) {
        val lessonMenuListResponseData = data[position]
        // Rows with coursewareType 1 are documents. They open in the PDF viewer only once
        // transState is "2", and they never reach the video checks.
        if (lessonMenuListResponseData.coursewareType != null && lessonMenuListResponseData.coursewareType == 1) {
            val transState = lessonMenuListResponseData.transState
            if ("2" == transState) {
                PDFLookUpActivity.startActivity(context, lessonMenuListResponseData.fileUrl)
            } else {
                CommonUtils.showToast(context, "转码中，请稍后")
            }
            return
        }
        // In mode 13, a row with no free time or zero free time ignores the tap silently.
        if (eventsType == 13) {
            if ((lessonMenuListResponseData.opencourseFreetime ?: 0) <= 0) {
                //不可点击
                return
            }
        }
        //处理转码未完成的点击
        val transState = lessonMenuListResponseData.transState
        // States "0", "1" and "3" count as still transcoding. The row is still highlighted, but
        // nothing plays.
        if ("0" == transState || "1" == transState || "3" == transState) {
            CommonUtils.showToast(context, "转码中，请稍后")
            adapter?.setSelectedPosition(position, data)
            return
        }
        // Rows with a null or blank duration do nothing.
        if (!lessonMenuListResponseData.duration.isNullOrBlank()) {

            when (eventsType) {
                12, 13 -> {
                    // Open-class modes need validityState 0 and parentPublishState 1; any other
                    // combination shows the same lesson error dialog.
                    if (validityState != 0) {
                        showErrorDialog(activity, R.string.lesson_error)
                    } else {
                        if (parentPublishState != 1) {
                            showErrorDialog(activity, R.string.lesson_error)
                        } else {
                            adapter?.setSelectedPosition(position, data)
                            postPlayEvent(position, lessonMenuListResponseData)
                            LogUtils2.e(
                                "OpenCourseMediaPlayerActivity",
                                "onItemClick(BaseQuickAdapter adapter, View view, int position)-----2"
                            )
                        }
                    }
                }
                else -> {
                    adapter?.setSelectedPosition(position, data)
                    postPlayEvent(position, lessonMenuListResponseData)
                    LogUtils2.e(
                        "OpenCourseMediaPlayerActivity",
                        "onItemClick(BaseQuickAdapter adapter, View view, int position)-----3"
                    )
                }
            }
        }
    }

    /**
     * Tells the host which video to play: event 37 in mode 12, 36 in mode 13 and 38 in mode 14.
     * Other modes post nothing, and a video whose id equals currentVideoId is not posted again.
     */
    private fun postPlayEvent(
        position: Int,
        video: LessonMenuListResponseData
    ) {
        when (eventsType) {
            12 -> {
                if (currentVideoId == video.videoId) return
                currentVideoId = video.videoId
                EventBusUtils.postEvent(
                    EventMessage(
                        37,
                        CourseMenuEventMessage(position, video)
                    )
                )
            }
            13 -> {
                if (currentVideoId == video.videoId) return
                currentVideoId = video.videoId
                EventBusUtils.postEvent(
                    EventMessage(
                        36,
                        CourseMenuEventMessage(position, video)
                    )
                )
            }
            // Mode 14 first checks a static flag on the host activity type chosen by isTjzj. If
            // the flag is false, it shows that activity's error text and leaves currentVideoId
            // unchanged.
            14 -> {
                if (isTjzj) {
                    if (!ProjectCourseStudyTJZJActivity.sessionValid) {
                        CommonUtils.showToast(context, ProjectCourseStudyTJZJActivity.videoErrorMessage)
                        return
                    }
                } else {
                    if (!ProjectCourseStudyOptimizeActivity.aiEnabled) {
                        CommonUtils.showToast(context, ProjectCourseStudyOptimizeActivity.videoErrorMessage)
                        return
                    }
                }
                if (currentVideoId != video.videoId) {
                    currentVideoId = video.videoId
                    EventBusUtils.postEvent(
                        EventMessage(
                            38,
                            CourseMenuEventMessage(position, video)
                        )
                    )
                }
            }
            else -> {
            }
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_course_menu
    }

    /**
     * Reads the mode-specific arguments, then subscribes every result handler with this fragment
     * as lifecycle owner, so results arrive only while it is started.
     */
    override fun initViews() {
        currentVideoId = null
        // getInt returns 0 when the key is missing, which falls into the segment branch below.
        eventsType = requireArguments().getInt("Events")
        when (eventsType) {
            13 -> {
                openClassId = requireArguments().getString("openClassId")
                auditionTag = requireArguments().getInt("auditionTag")
                studyProgressTag = requireArguments().getInt("studyProgressTag")
                // Query type sent with the list request: 0 in mode 13 and 1 in mode 12. The
                // segment request does not use it.
                lessonQueryType = 0
            }
            12 -> {
                openClassId = requireArguments().getString("openClassId")
                auditionTag = requireArguments().getInt("auditionTag")
                studyProgressTag = requireArguments().getInt("studyProgressTag")
                lessonQueryType = 1
            }
            else -> {
                courseId = requireArguments().getString("courseId") ?: ""
                segmentId = requireArguments().getString("segmentId") ?: ""
                isTjzj = requireArguments().getBoolean("isTJZJ")
            }
        }

        lessonMenuListViewModel.commonState.observeState(this, this)
        lessonMenuListViewModel.lessonMenuList.observe(this, {
            onLessonMenuListChanged(it)
        })
        lessonMenuListViewModel.errorMessage.observe(
            this,
            this::onMessageChanged
        )
        openCourseStudyMinuteViewModel.namedMinutesResult.observe(
            this,
            this::onOpenCourseMinutesChanged
        )
        openCourseStudyMinuteViewModel.namedErrorMessage.observe(
            this,
            this::onMinutesHintChanged
        )
        judgeAiCourseViewModel.getJudgeAiResult().observe(
            this,
            this::onJudgeAiCourseChanged
        )
        judgeAiCourseViewModel.getErrorMessage().observe(
            this,
            this::onJudgeMessageChanged
        )
    }

    /**
     * The adapter is created in initData, so the row listener is attached only if initData has
     * already run.
     */
    override fun initListeners() {
        adapter?.run {
            setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { quickAdapter, _, position ->
                if (DoubleClickGuard.isDoubleClick()) return@OnItemClickListener
                // A non-blank unusualMsg blocks every row tap and shows the message instead.
                if (!unusualMsg.isBlank()) {
                    CommonUtils.showToast(activity, unusualMsg)
                    return@OnItemClickListener
                }
                // Unchecked cast of the adapter's rows, which are only ever given
                // LessonMenuListResponseData lists here.
                val data = quickAdapter.data as List<LessonMenuListResponseData>
                handleItemClick(position, data)
            })
        }
        // Third-course panel, shown when the judge result has an icourseUrl; a tap opens that
        // address in ICourseActivity.
        val thirdCourseLayout = requireView().findViewById<ConstraintLayout>(R.id.clThirdCourse)
        thirdCourseLayout.setOnClickListener {
            // Taps within 800 ms of the last accepted one are ignored; the time of the last
            // accepted tap is stored on the view itself.
            val currentTimeMillis = System.currentTimeMillis()
            // 800毫秒内的重复点击不处理
            if (currentTimeMillis - thirdCourseLayout.getLastClickTime() > 800L || thirdCourseLayout is Checkable) {
                thirdCourseLayout.setLastClickTime(currentTimeMillis)
                CountDownHelper.instance.stop()
                val intent = Intent(activity, ICourseActivity::class.java)
                // The title is passed as the string resource id, an Int extra, not as text.
                intent.putExtra("title", R.string.third_course)
                intent.putExtra("fromTag", 71)
                intent.putExtra("htmlUrl", icourseUrl)
                val timingParam = VideoTimingParamBean()
                timingParam.courseId = openClassId
                timingParam.itemId = 0L
                // segId parses openClassId as a number, so the id must be numeric here; a null id
                // gives 0.
                timingParam.segId = openClassId?.toLong() ?: 0L
                timingParam.videoIdLong = 0L
                timingParam.openClassTag = 12
                intent.putExtra("aiCourseTimingParam", timingParam)
                this@FragmentCourseMenu.startActivity(intent)
            }
        }


    }

    /**
     * Sets up the list and pull-to-refresh, applies any course OpenCourseStudyActivity already
     * holds through the event 20 handler, then starts the first load.
     */
    override fun initData() {
        requireView().findViewById<RecyclerView>(R.id.rv_lesson_menu).layoutManager =
            LinearLayoutManager(context)
        adapter = if (auditionTag == 1) {
            CourseMenuAdapter(lessonList, context, 1, eventsType)
        } else {
            CourseMenuAdapter(lessonList, context, 2, eventsType)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_lesson_menu).adapter = adapter
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_course_comment).setColorSchemeResources(
            R.color.colorPrimary
        )
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_course_comment).setOnRefreshListener { refreshData() }
        // The page may have posted its course (event 20) before this menu registered: read it there,
        // before the first request, so that a member's minutes are the only ones asked for.
        (activity as? OpenCourseStudyActivity)?.let { OpenCourseStudyActivity.getTrainCourseOf(it) }
            ?.let { courseDetailEvent(EventMessage<Any>(20, it)) }
        refreshData()
    }

    override fun onRetry() {
        refreshData()
    }

    /**
     * Shared by the first load, pull-to-refresh and retry. Each call makes the list visible and
     * hides the minutes line before making the mode's requests.
     */
    private fun refreshData() {
        requireView().findViewById<RecyclerView>(R.id.rv_lesson_menu).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvMinutes).visibility = View.GONE
        if (eventsType == 13) {
            openClassUrl = ApiUrls.getInstance().openCourseLessonMenuUrl(context, openClassId)
            lessonMenuListViewModel.requestLessonMenuList(
                openClassUrl!!,
                lessonQueryType,
                auditionTag,
                studyProgressTag
            )
        } else if (eventsType == 12) {
            // Mode 12 sends two requests. The judge result decides whether the lesson list is
            // loaded at all. The minutes URL depends on the membership last set by event 20, which
            // is 0 if none has arrived.
            requireView().findViewById<TextView>(R.id.tvMinutes).visibility = View.VISIBLE
            var url = ApiUrls.getInstance().judgeAiCourseUrl(context, openClassId)
            judgeAiCourseViewModel.requestJudgeAiCourse(url)
            url = if (isCourseMember == 0) {
                ApiUrls.getInstance().openClassOpenStudyTotalMinuteUrl(activity) + openClassId
            } else {
                ApiUrls.getInstance().openClassRequestStudyTotalMinuteUrl(activity) + openClassId
            }
            openCourseStudyMinuteViewModel.loadMinutes(url)
        } else {
            // Segment mode appends courseId directly to the base list URL; empty strings are sent
            // when the arguments lacked them.
            courseUrl = ApiUrls.getInstance().courseLessonMenuUrl(activity) + courseId
            lessonMenuListViewModel.requestLessonMenuListBySegment(courseUrl!!, segmentId)
        }
    }

    /**
     * Handles page events on the main thread. Event 20 carries the course state, 21 and 30 a row
     * to select, and 15 a progress update for one video; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun courseDetailEvent(msg: EventMessage<Any>) {
        if (msg.eventType == 20) {
            // Event 20 data must be a CourseBean, or the cast fails.
            val course =
                msg.data as TrainLessonDetailBean.DataBean.CourseBean
            validityState = course.validityState
            parentPublishState = course.parentPublishState
            isCourseMember = course.isCourseMember
            // In mode 12, membership changes the adapter's play status and the minutes URL, so
            // minutes are requested again here.
            if (eventsType == 12) {
                adapter?.setPlayStatus(isCourseMember)
                val url: String = if (isCourseMember == 0) {
                    ApiUrls.getInstance().openClassOpenStudyTotalMinuteUrl(activity) + openClassId
                } else {
                    ApiUrls.getInstance().openClassRequestStudyTotalMinuteUrl(activity) + openClassId
                }
                openCourseStudyMinuteViewModel.loadMinutes(url)
            }
        } else if (msg.eventType == 21 || msg.eventType == 30) {
            LogUtils2.e("courseDetailEvent", "msg.eventType:" + msg.eventType)
            // The position indexes lessonList and must be in range. currentVideoId is set so that
            // a later tap on the same row is not posted again.
            val position = msg.data as Int
            currentVideoId = lessonList?.get(position)?.videoId
            adapter?.setSelectedPosition(position, lessonList)
        } else if (msg.eventType == 15) {
            val videoProgressChangeBean = msg.data as VideoProgressChangeBean
            // Destructured by position into video id, study progress and progress. Every row with
            // a matching video id is updated in place and redrawn on its own.
            val (videoId, studyProgress, progress) = videoProgressChangeBean
            lessonList?.let {
                for (i in it.indices) {
                    val studyOnlineLesson = it[i]
                    if (CommonUtils.isEqual(videoId, studyOnlineLesson.videoId)) {
                        studyOnlineLesson.studyProgress = studyProgress.toInt()
                        studyOnlineLesson.progress = progress
                        adapter?.notifyItemChanged(i)
                    }
                }
            }
        }
    }

    /**
     * Only mode 12 shows minutes. An empty or "0" total shows the document-only text instead of
     * numbers.
     */
    private fun updateMinutesText() {
        if (eventsType == 12) {
            requireView().findViewById<TextView>(R.id.tvMinutes).visibility = View.VISIBLE
            if (minutesCourse?.totalNum.isNullOrEmpty() || minutesCourse?.totalNum.equals("0")) {
                requireView().findViewById<TextView>(R.id.tvMinutes).text = "仅文档，无进度"
            } else {
                val totalMin = minutesCourse?.totalNum ?: "0"
                val finishMin = minutesCourse?.finishNum ?: "0"
                // Both values are divided by 60 with integer truncation, so totalNum "3725" shows
                // 62 and finishNum "1800" shows 30. Members see both numbers, other users only the
                // total.
                val n1 = totalMin.toLong() / 60
                val n2 = finishMin.toLong() / 60
                if (isCourseMember == 0) {
                    requireView().findViewById<TextView>(R.id.tvMinutes).text = "课程时长${n1}分钟"
                } else {
                    requireView().findViewById<TextView>(R.id.tvMinutes).text =
                        "课程时长${n1}分钟,已完成${n2}分钟"
                }
            }
        }
    }


    /**
     * Replaces any open error dialog with a new one titled by the given string resource. Its
     * single button only dismisses it, and tapping outside does not close it.
     */
    fun showErrorDialog(activity: Activity?, messageId: Int) {
        if (dialog != null) {
            dialog!!.dismiss()
        }
        dialogBuilder = CustomBVideoDialog.Builder(activity)
        dialogBuilder!!.setTitle(this.resources.getString(messageId))
        dialogBuilder!!.setPositiveButton(
            this.getString(R.string.ok),
            DialogInterface.OnClickListener { dialogInterface, _ -> dialogInterface.dismiss() }
        )
        dialog = dialogBuilder!!.create(1)
        if (dialog != null) {
            dialog!!.setCanceledOnTouchOutside(false)
            dialog!!.show()
        }
    }

    /**
     * A blank string lets row taps through again; any other text blocks them with this toast.
     */
    fun setUnusualMsg(unusualMsg: String) {
        this.unusualMsg = unusualMsg
    }
}
