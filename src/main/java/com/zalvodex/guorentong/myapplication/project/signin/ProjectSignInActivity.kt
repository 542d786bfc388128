/*
 * Shows a student's sign-in status for one project today, a calendar marked with past sign-ins,
 * and runs today's sign-in. Intent extras give the first project and student state. Each onStart
 * then calls refreshStatus, which asks two ViewModels for project info, the sign-in record and
 * today's state. Their LiveData observers write the results into this activity's fields and call
 * refreshSignInView, which picks one of three status panels. The calendar stays hidden until both
 * the info and record callbacks have run, tracked by two flags that are reset on every request. A
 * sign-in goes through the SignIn helper or a dialog depending on punchWay, and a success triggers
 * refreshStatus again.
 */
package com.zalvodex.guorentong.myapplication.project.signin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiResponse
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.Logger2
import app.util.text.formatTimestamp
import app.util.text.parseDateToMillis
import app.util.text.toColoredSpannable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ProjectSignInInfoData
import com.zalvodex.guorentong.myapplication.bean.ProjectSignInInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.ProjectSignInRecordResponseBean
import com.zalvodex.guorentong.myapplication.bean.ProjectSignInStateResponseBean
import com.zalvodex.guorentong.myapplication.util.FaceRecognizedUtils
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.lifecycle.FullLifecycleObserverAdapter
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.calendar.CalendarView
import java.util.Date

/*
 * 项目签到页面
 * 这是项目签到的主活动，整合了日历展示、签到状态显示和签到操作
 */
class ProjectSignInActivity : CommonBaseActivity() {
    /**
     * Created lazily with NewInstanceFactory, which needs a no-argument constructor. It is scoped
     * to this activity, so the same instance survives a configuration change. Only today's sign-in
     * state and message come from it.
     */
    private val inquireViewModel: InquireSignInViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            InquireSignInViewModel::class.java
        )
    }
    /**
     * Set by the record and info callbacks and cleared by requestSignInData. The calendar is made
     * visible only when both flags are true.
     */
    private var recordLoaded = false
    private var infoLoaded = false
    /**
     * The intent value is only a starting point: onSignInInfoLoaded overwrites it by comparing the
     * server's current time with the project's time range.
     */
    private var projectState = 0 //项目状态 0：项目未开始 1：正常签到期内 2：签到已结束
    /**
     * Assigned in initData from the intent, falling back to an empty string. Reading it before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var orgId: String
    /**
     * Filled from the state response and may become null there. A null value stops
     * openSignInDialog from creating a dialog.
     */
    private var workId: String? = ""
    private var projectId: String = ""
    private val signInDescViewModel: SignInDescViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            SignInDescViewModel::class.java
        )
    }

    /*接口获得的网络开始时间*/
    private var startTime: String? = null

    /*接口获得的网络结束时间*/
    private var endTime: String? = null

    /*接口获得的网络当前时间*/
    private var curTime: String? = null

    /**
     * Kept between opens so that a second tap while the dialog is showing does nothing. It is also
     * reused when punchWay is neither 1 nor 2.
     */
    private var signInDialog: GeneralSignInDialogFragment? = null

    /*时间广播接收器，用于监听日期变化，用于跨日之后的数据刷新*/
    private lateinit var timeChangeReceiver: TimeChangeReceiver
    private var faceObserver: FullLifecycleObserverAdapter? = null
    /**
     * Non-null once initSignInTask has run. This stops a second SignIn helper from being created,
     * and onDestroy removes the observer.
     */
    private var signInObserver: FullLifecycleObserverAdapter? = null

    /*人脸识别工具*/
    private var faceRecognizer: FaceRecognizedUtils? = null
    private var signIn: SignIn? = null

    /*当前学生的打卡状态*/
    private var stuPunchState = 0

    /*打卡规则*/
    private var punchRule = 0

    /*打卡方式*/
    private var punchWay = 0

    /*后台设置的打卡开关状态*/
    private var punchState = 0

    /*当前时间戳*/
    private var curTimeMillis = 0L

    /*项目开始时间戳*/
    private var startTimeMillis = 0L

    /*项目结束时间戳（结束当日的最后一毫秒）*/
    private var endTimeMillis = 0L

    /*接口获得的项目签到数据*/
    private var signInInfo: ProjectSignInInfoData? = null

    /**
     * Every click handler here goes through throttleClick, so taps on the same view less than 800
     * ms apart are dropped.
     */
    override fun initListeners() {
        /*初始化日历视图的可见性变化监听器*/
        findViewById<CalendarView>(R.id.calendarView).setOnCalendarVisibilityChangedListener(
            ::onCalendarVisibilityChanged
        )
        /*初始化日历滚动监听器，监听月份滚动*/
        findViewById<CalendarView>(R.id.calendarView).setOnCalendarScrollListener(::onCalendarScrolled)

        // Scrolls the calendar back to the current month, or only shows a toast if it is already
        // there.
        findViewById<TextView>(R.id.tvCurrLocation).throttleClick {
            //点击回到本月的功能
            val calendarView = findViewById<CalendarView>(R.id.calendarView)
            if (calendarView.isCurrentMonthAtTop()) {
                CommonUtils.showToast(this, "日历已在当前月份")
            } else {
                calendarView.setCurrentCalendarPosition()
            }
        }

        // punchWay comes from the state response. Before that arrives it is 0, so the button does
        // nothing. Any value other than 1 or 2 is also ignored.
        findViewById<TextView>(R.id.tvSignInNow).throttleClick {
            /*根据打卡方式处理签到*/
            when (punchWay) {
                1 -> {
                    // initSignInTask builds the helper only on the first tap. Later taps reuse the
                    // same SignIn instance and callback.
                    initSignInTask()
                    signIn?.signIn()
                }

                2 -> {
                    openSignInDialog(this)
                }
            }
        }

        /*初始化签到描述页面返回按钮点击事件*/
        findViewById<ImageView>(R.id.ivDescBack).throttleClick {
            onBackPressed()  // 返回上一页面
        }
    }

    /*点击防抖：800毫秒内的重复点击不响应，Checkable 视图不受限制*/
    private inline fun <T : View> T.throttleClick(crossinline block: (T) -> Unit) {
        setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                // Rejected taps do not update the stored time, so the window is measured from the
                // last accepted tap. Example: an accepted tap at 1000 ms, then a tap at 1500 ms
                // (500 ≤ 800) is skipped, and a tap at 1900 ms (900 > 800) runs. Checkable views
                // bypass the check entirely.
                if (currentTimeMillis - this@throttleClick.getLastClickTime() > 800L || this@throttleClick is Checkable) {
                    this@throttleClick.setLastClickTime(currentTimeMillis)
                    block(this@throttleClick)
                }
                // Runs for every tap, whether it was accepted or throttled.
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
    }

    /**
     * 了解跳转参数与项目签到页面UI及功能
     */
    override fun initData() {
        /*获取Intent传递过来的项目ID和机构ID*/
        projectId = intent.getStringExtra("projectID") ?: ""
        // Keys must match the ones written by start(). Note that the project key is spelled
        // "projectID".
        orgId = intent.getStringExtra("orgId") ?: ""
        /*获取项目状态和学生签到状态*/
        projectState = intent.getIntExtra("projectState", 0)
        // A missing extra defaults to 0, which refreshSignInView treats as "project not started"
        // until the server data replaces it.
        stuPunchState = intent.getIntExtra("stuPunchState", 0)

        signInDescViewModel.commonState.bind(this, this)

        /*观察签到信息数据的变化*/
        signInDescViewModel.getInfo().observe(this) {
            // The handlers take the activity as a parameter and write its fields through it. Each
            // of them ends by redrawing the status panel.
            onSignInInfoLoaded(this, it)
        }

        /*观察签到信息的错误消息*/
        signInDescViewModel.getInfoErrorMessage().observe(this) {
            showInfoToast(this, it)
        }

        /*观察签到记录数据的变化*/
        signInDescViewModel.getRecord().observe(this) {
            onSignInRecordLoaded(this, it)
        }

        /*观察签到记录的错误消息*/
        signInDescViewModel.getRecordErrorMessage().observe(this) {
            showRecordToast(this, it)
        }

        /*关乎当日签到状态的判断*/
        inquireViewModel.signInState.observe(this) { signInInfo ->
            onSignInStateLoaded(this, signInInfo)
        }

        /*关乎当日签到消息的获取*/
        inquireViewModel.signInMessage.observe(this){ msg ->
            onMessageReceived(msg)
        }
    }

    /**
     * 初始化View
     */
    override fun initView() {
        // 获取系统状态栏高度
        val statusBarHeight = CommonUtils.getStatusBarHeight(this)

// 处理签到页头部（包含 ivDescBack + tvTitle）
        findViewById<ImageView>(R.id.ivDescBack).apply {
            // Top padding grows by the status bar height, so the back button and title sit below
            // the bar. Running this block again would add the height a second time.
            setPadding(
                paddingLeft,
                paddingTop + statusBarHeight,
                paddingRight,
                paddingBottom
            )
        }

        findViewById<TextView>(R.id.tvTitle).apply {
            setPadding(
                paddingLeft,
                paddingTop + statusBarHeight,
                paddingRight,
                paddingBottom
            )
        }

        /*初始化日历视图，默认隐藏*/
        findViewById<CalendarView>(R.id.calendarView).visibility = View.GONE
        /*初始化日历视图，设置是否显示签到标记*/
        findViewById<CalendarView>(R.id.calendarView).setShowSchemeTag(false)
        /*初始化签到状态视图*/
        refreshSignInView()
        /*注册时间广播接收器，监听日期变化*/
        registerTimeReceiver()
    }

    /*根据项目状态和签到状态刷新今日签到视图*/
    private fun refreshSignInView() {
        // Called by three separate response callbacks, so the panel can be redrawn several times
        // per refresh. Any state other than 0, 1 or 2 leaves the panel unchanged.
        when (projectState) {
            // 项目未开始
            0 -> {
                // The toast is repeated on every redraw while the state is 0, not just once per
                // screen.
                CommonUtils.showToast(this, "项目未开始")
                showProjectNotStarted()
            }

            // 正常签到期内
            1 -> {
                // Order matters: being signed in wins over the server switch. Example:
                // stuPunchState=1 with punchState=0 shows signed in. stuPunchState=0 with
                // punchState=1 shows "not signed in". Both 0 shows "ended".
                if (stuPunchState == 1) {
                    // 当前已签到（1:已签到）
                    showSignedIn()
                } else if (punchState == 1) {
                    // 后台打卡开启，显示未签到
                    showNotSignedIn()
                } else {
                    // 否则显示签到已结束
                    showSignEnded()
                }
            }

            // 签到已结束
            2 -> {
                showSignEnded()
            }
        }
    }

    /**
     * 观察签到状态数据的变化
     */
    private fun onSignInStateLoaded(activity: ProjectSignInActivity, it: ProjectSignInStateResponseBean?){
        // A null response is ignored and leaves all fields as they were.
        it ?: return
        // Missing data gives stuPunchState -1 and punchWay 0. The panel then cannot show "signed
        // in", and the sign-in button does nothing.
        activity.stuPunchState = it.data?.stuPunchState ?: -1
        activity.punchState = it.data?.punchState ?: 0
        activity.punchWay= it.data?.punchWay ?: 0
        activity.punchRule = it.data?.punchRule ?: 0
        activity.workId = it.data?.workId
        activity.refreshSignInView()
    }

    /**
     * 接收打卡消息
     */
    private fun onMessageReceived(msg:String?){

    }

    /**
     * 项目未开始
     */
    private fun showProjectNotStarted() {
        findViewById<TextView>(R.id.tvCurrDaySignInState).setText("项目未开始")
        findViewById<TextView>(R.id.tvCurrDaySignInState).setTextColor(resources.getColor(R.color.color_3b70ff))
        findViewById<TextView>(R.id.tvSignInNow).visibility = View.GONE
        findViewById<TextView>(R.id.tvCurrLocation).visibility = View.GONE
        // Uses the same 30dp bottom padding as the signed-in and ended panels. Only the
        // not-signed-in panel uses 20dp.
        findViewById<ConstraintLayout>(R.id.clCurrState).setPadding(
            findViewById<ConstraintLayout>(R.id.clCurrState).paddingLeft,
            findViewById<ConstraintLayout>(R.id.clCurrState).paddingTop,
            findViewById<ConstraintLayout>(R.id.clCurrState).paddingRight,
            resources.getDimensionPixelSize(R.dimen.dp_30)
        )
    }

    /*系统时间变更监听器，日期变化后刷新签到数据*/
    inner class TimeChangeReceiver : BroadcastReceiver() {
        /**
         * 0 means no date change is waiting to be handled. A positive value is the moment the date
         * change was seen.
         */
        var lastTimeMillis = 0L
        //当系统时间或者日期发生变化的时候会调用该方法
        override fun onReceive(context: Context?, intent: Intent?) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            when (intent?.action) {
                Intent.ACTION_DATE_CHANGED -> {
                    // 记录日期变化的时间
                    Logger2.e("TimeChangeReceiver", "Intent.ACTION_DATE_CHANGED")
                    // The refresh is not done here. It is deferred to a later minute tick.
                    lastTimeMillis = Date().time
                    Logger2.e("TimeChangeReceiver", "Intent.ACTION_DATE_CHANGED:date:$lastTimeMillis")
                }

                Intent.ACTION_TIME_TICK -> {
                    Logger2.e("TimeChangeReceiver", "Intent.ACTION_TIME_TICK")
                    Logger2.e("TimeChangeReceiver", "Intent.ACTION_TIME_TICK:date:$lastTimeMillis")
                    Logger2.e("TimeChangeReceiver", "Intent.ACTION_TIME_TICK:date2:${Date().time}")
                    Logger2.e("TimeChangeReceiver", "Intent.ACTION_TIME_TICK:date3:${lastTimeMillis + 1000 * 50}")
                    // 日期变化超过50秒后刷新一次签到数据
                    if (lastTimeMillis > 0 && Date().time > (lastTimeMillis + 1000 * 50)) {
                        Logger2.e("TimeChangeReceiver", "Intent.ACTION_TIME_TICK111111")
                        // Cleared before refreshing, so each date change causes exactly one
                        // refresh.
                        lastTimeMillis = 0L
                        refreshStatus()
                        Logger2.e("TimeChangeReceiver", "Intent.ACTION_TIME_TICK2222222")
                    }
                }
            }
        }
    }

    /**
     * 观察签到描述数据的变化
     */
    private fun onSignInInfoLoaded(activity: ProjectSignInActivity, it: ProjectSignInInfoResponseBean?){
        /*解析获取的签到数据*/
        it ?: return
        // These three strings drive both the time comparison below and the calendar range.
        activity.signInInfo = it.data
        activity.startTime = activity.signInInfo?.student?.startTime
        activity.endTime = activity.signInInfo?.student?.endTime
        activity.curTime = activity.signInInfo?.student?.curTime
        /*更新签到统计数据（已签到天数、未签到天数）*/
        activity.findViewById<TextView>(R.id.tvSignInDays)
            .setText(
                toColoredSpannable(
                    "已签到天数：${activity.signInInfo?.student?.summary ?: 0}天",
                    resources.getColor(R.color.color_557de3),
                    "${activity.signInInfo?.student?.summary ?: 0}天"
                ))
        // A missing count shows as 0. Only the number plus its 天 suffix is coloured.
        activity.findViewById<TextView>(R.id.tvUnSignInDays)
            .setText(
                toColoredSpannable(
                    "未签到天数：${activity.signInInfo?.student?.minus ?: 0}天",
                    resources.getColor(R.color.color_ff3200),
                    "${activity.signInInfo?.student?.minus ?: 0}天"
                ))
        /*解析当前日期， 解析项目开始和结束日期*/
        var current = listOf<String>()
        var start = listOf<String>()
        var end = listOf<String>()
        if (!activity.curTime.isNullOrBlank()) {
            if (activity.curTime != null) {
                // The full date-time is parsed to millis, then reformatted as yyyy-MM-dd. That
                // turns it into three parts, year, month and day, for setToDate.
                activity.curTimeMillis = activity.curTime!!.parseDateToMillis("yyyy-MM-dd HH:mm:ss")
                Logger2.e("ProjectSignInActivity", "curTimeLong:${activity.curTimeMillis}----curTime:${activity.curTime}")
                current = activity.curTimeMillis.formatTimestamp("yyyy-MM-dd").split("-")
            }
        }
        if (!activity.startTime.isNullOrBlank()) {
            // Parsed with parseDateToMillis's default pattern. Split on "-", so a yyyy-MM-dd
            // string gives three parts.
            activity.startTimeMillis = activity.startTime!!.parseDateToMillis()
            start = activity.startTime!!.split("-")
        }
        if (!activity.endTime.isNullOrBlank()) {
            // Moved to the last millisecond of the end day: start of that day + 86,400,000 − 1. If
            // the end day begins at E, any current time up to E+86,399,999 still counts as inside
            // the project. A blank time string leaves its millis value at the previous value,
            // initially 0.
            activity.endTimeMillis = activity.endTime!!.parseDateToMillis()+86400000 - 1
            end = activity.endTime!!.split("-")
        }
        /*根据当前时间与项目时间范围，确定项目状态*/
        if (activity.startTimeMillis <= activity.curTimeMillis && activity.curTimeMillis <= activity.endTimeMillis){
            // Both ends are inclusive. Because endTimeMillis covers the whole last day, the last
            // day still gives state 1.
            activity.projectState = 1
        } else {
            if (activity.curTimeMillis < activity.startTimeMillis){
                activity.projectState = 0
            } else if (activity.curTimeMillis > activity.endTimeMillis) {
                activity.projectState = 2
            }
        }
        /*刷新签到视图显示*/
        activity.refreshSignInView()
        /*配置日历视图的显示范围和初始位置*/
        if (current.size == 3) {
            // The month/day parts are turned into numbers with toInt. A part that is not a number
            // throws NumberFormatException.
            activity.findViewById<CalendarView>(R.id.calendarView)
                .setToDate(current[0].toInt(), current[1].toInt(), current[2].toInt())
        }
        // The range is only applied when both the start and end dates split into exactly three
        // parts. Otherwise the calendar keeps its previous range.
        if (start.size == 3 && end.size == 3) {
            activity.findViewById<CalendarView>(R.id.calendarView)
                .setRange(
                    start[0].toInt(), start[1].toInt(), start[2].toInt(),
                    end[0].toInt(), end[1].toInt(), end[2].toInt()
                )
            /*刷新日历月份视图*/
            activity.findViewById<CalendarView>(R.id.calendarView).refreshMonths()
            /*根据项目状态设置日历显示位置*/
            when (activity.projectState) {
                // Not started opens on the first month, in progress opens on the current month,
                // and ended opens on the last month of the range.
                0 -> activity.findViewById<CalendarView>(R.id.calendarView).setFirstCalendarPosition()
                1 -> activity.findViewById<CalendarView>(R.id.calendarView).setCurrentCalendarPosition()
                2 -> activity.findViewById<CalendarView>(R.id.calendarView).setLastCalendarPosition()
            }
        }
        // The calendar is shown only when the record has arrived as well. Whichever of the two
        // callbacks finishes second makes it visible.
        activity.infoLoaded = true
        /*如果签到记录也已加载，设置日历视图可见*/
        if (activity.recordLoaded) {
            activity.findViewById<CalendarView>(R.id.calendarView).visibility =
                View.VISIBLE
        }
    }

    /**
     * 签到信息错误提示
     */
    private fun showInfoToast(activity: ProjectSignInActivity, it: String?){
        it ?: return
        CommonUtils.showToast(activity,it)
    }

    /**
     * 观察签到记录数据的变化
     */
    private fun onSignInRecordLoaded(activity: ProjectSignInActivity, it: ProjectSignInRecordResponseBean?){
        /*解析签到记录并更新视图*/
        /*更新签到记录相关的数据*/
        it ?: return
        it.data?.punch
        // A response without data counts as already signed in, so the panel shows "today signed
        // in".
        activity.stuPunchState = it.data?.stuPunchState ?: 1
        /*刷新签到状态视图*/
        activity.refreshSignInView()
        /*在日历上标记各日的签到状态*/
        activity.findViewById<CalendarView>(R.id.calendarView)
            .setSchemeDate(it.data?.schemeMap)
        /*刷新日历显示*/
        activity.findViewById<CalendarView>(R.id.calendarView).setShowSchemeTag(true)
        // initView turns the markers off, so they appear only once a record has been applied.
        activity.findViewById<CalendarView>(R.id.calendarView).refreshMonths()
        activity.recordLoaded = true
        /*如果所有数据都已加载完成，设置日历为可见状态*/
        if (activity.infoLoaded) {
            activity.findViewById<CalendarView>(R.id.calendarView).visibility = View.VISIBLE
        }
    }

    /**
     * 签到记录错误提示
     */
    private fun showRecordToast(activity: ProjectSignInActivity, it: String?){
        it ?: return
        CommonUtils.showToast(activity,it)
    }

    /*日历可见性变化监听器*/
    private fun onCalendarVisibilityChanged(firstYear: Int, firstMonth: Int, firstDay: Int, lastYear: Int, lastMonth: Int, lastDay: Int) {
    }

    /*日历滚动监听器，监听日历月份的滚动*/
    private fun onCalendarScrolled(view: RecyclerView, dx: Int, dy: Int, state: Int) {
    }

    /*打开签到对话框，根据打卡方式显示不同的签到对话框*/
    private fun openSignInDialog(activity: ProjectSignInActivity) {
        // 对话框正在显示时不重复打开
        if (activity.signInDialog != null && activity.signInDialog?.dialog != null && activity.signInDialog!!.dialog!!.isShowing) {
            // Guards against stacking a second dialog while one is still visible.
            return
        }

        // A new fragment is built on every open when workId is known. A null workId gives a null
        // dialog, and the null-safe calls below then do nothing.
        activity.signInDialog = when (activity.punchWay) {
            1 -> if (activity.workId != null) GeneralSignInDialogFragment.newInstance(1, activity.projectId, activity.orgId, activity.workId!!, activity.punchRule) else null
            2 -> if (activity.workId != null) GeneralSignInDialogFragment.newInstance(2, activity.projectId, activity.orgId, activity.workId!!, activity.punchRule) else null
            else -> activity.signInDialog
        }


        // 设置签到监听器
        activity.signInDialog?.signInListener = (object : GeneralSignInDialogFragment.SignInListener {
            override fun onResult(result: ApiResponse) {
                // Marked as signed in locally before the refresh. A refresh response can then
                // overwrite it.
                activity.stuPunchState = 1
                CommonUtils.showToast(activity, "今日签到成功")
                refreshStatus()
            }

            override fun onMessage(info: String?) {
                // Matched against this exact text. Any other message is ignored.
                if (info == "项目未开启签到") {
                    activity.finish()
                }
            }

            override fun onFaceVerified() {
            }
        })
        // A fresh listener is attached to each dialog instance before it is shown.
        activity.signInDialog?.show(activity.supportFragmentManager, "GeneralSignInDialogFragment")
    }

    /*处理签到结果消息，根据消息内容进行相应操作*/
    private fun handleSignInMessage(message: String?) {
        // Exact text matches: one closes the page, and "already signed in today" re-fetches so the
        // panel catches up. Other messages only get the toast shown by the caller.
        if (message == "项目未开启签到") {
            finish()
        } else if (message == "今日已签到") {
            refreshStatus()
        }
    }

    /*显示未签到状态界面*/
    private fun showNotSignedIn() {
        findViewById<TextView>(R.id.tvCurrDaySignInState).setText("今日未签到")
        findViewById<TextView>(R.id.tvCurrDaySignInState).setTextColor(resources.getColor(R.color.color_ff3200))

        // The only panel that shows the sign-in button.
        findViewById<TextView>(R.id.tvSignInNow).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvCurrLocation).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.clCurrState).setPadding(
            findViewById<ConstraintLayout>(R.id.clCurrState).paddingLeft,
            findViewById<ConstraintLayout>(R.id.clCurrState).paddingTop,
            findViewById<ConstraintLayout>(R.id.clCurrState).paddingRight,
            resources.getDimensionPixelSize(R.dimen.dp_20)
        )
    }

    /*显示已签到状态界面*/
    private fun showSignedIn() {
        findViewById<TextView>(R.id.tvCurrDaySignInState).setText("今日已签到")
        findViewById<TextView>(R.id.tvCurrDaySignInState).setTextColor(resources.getColor(R.color.color_3b70ff))

        // The button is hidden, but the back-to-current-month link stays.
        findViewById<TextView>(R.id.tvSignInNow).visibility = View.GONE
        findViewById<TextView>(R.id.tvCurrLocation).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.clCurrState).setPadding(
            findViewById<ConstraintLayout>(R.id.clCurrState).paddingLeft,
            findViewById<ConstraintLayout>(R.id.clCurrState).paddingTop,
            findViewById<ConstraintLayout>(R.id.clCurrState).paddingRight,
            resources.getDimensionPixelSize(R.dimen.dp_30)
        )
    }

    /*显示签到结束状态界面*/
    private fun showSignEnded() {
        findViewById<TextView>(R.id.tvCurrDaySignInState).setText("签到已结束")
        findViewById<TextView>(R.id.tvCurrDaySignInState).setTextColor(resources.getColor(R.color.color_999999))

        findViewById<TextView>(R.id.tvSignInNow).visibility = View.GONE
        findViewById<TextView>(R.id.tvCurrLocation).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.clCurrState).setPadding(
            findViewById<ConstraintLayout>(R.id.clCurrState).paddingLeft,
            findViewById<ConstraintLayout>(R.id.clCurrState).paddingTop,
            findViewById<ConstraintLayout>(R.id.clCurrState).paddingRight,
            resources.getDimensionPixelSize(R.dimen.dp_30)
        )
    }

    /*刷新当前签到状态，重新获取最新的签到数据和统计信息*/
    private fun refreshStatus() {
        // Clears both loaded flags and requests info and record. The state request below reaches
        // refreshSignInView through its own callback.
        requestSignInData() // 刷新签到信息
        // The state request passes the record URL, the project id and the current time formatted
        // with formatTimestamp's default pattern.
        inquireViewModel.requestSignInState(ApiUrls.getInstance().projectSignInRecordUrl(this), projectId,Date().time.formatTimestamp())
    }

    companion object{
        /*静态启动方法，用于从其他页面启动签到活动*/
        fun start(context: Context, projectId: String, projectState: Int, stuPunchState: Int, orgId: String) {
            // These keys must match what initData reads. Callers must pass all four values.
            val intent = Intent(context, ProjectSignInActivity::class.java).apply {
                putExtra("projectID", projectId)
                putExtra("projectState", projectState)
                putExtra("stuPunchState", stuPunchState)
                putExtra("orgId", orgId) // 传递机构ID
            }
            context.startActivity(intent)
        }
    }

    /*请求签到数据，加载签到信息和签到记录*/
    private fun requestSignInData() {
        // The flags are cleared, but the calendar is not hidden here. A calendar already visible
        // stays visible while the new data loads.
        infoLoaded = false
        recordLoaded = false
        signInDescViewModel.requestProjectSignInInfo(
            ApiUrls.getInstance().projectSignInStudentInfoUrl(this),
            projectId
        )
        signInDescViewModel.requestProjectSignInRecord(
            ApiUrls.getInstance().projectSignInRecordUrl(this),
            projectId,
            null
        )
    }

    /*注册时间广播接收器，监听系统时间和日期变化*/
    private fun registerTimeReceiver() {
        val intentFilter = IntentFilter()
        // ACTION_TIME_TICK is only delivered to receivers registered at runtime, which is why
        // registration is done in code and not in the manifest.
        intentFilter.addAction(Intent.ACTION_TIME_TICK)
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED)
        timeChangeReceiver = TimeChangeReceiver()
        // Registered from initView and unregistered in onDestroy. The lateinit receiver must have
        // been created by then.
        registerReceiver(timeChangeReceiver, intentFilter)
    }

    /*活动创建时调用，设置布局*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Replaces any other system UI flags already set on the decor view.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        setContentView(R.layout.activity_project_signin)
    }

    /*活动销毁时调用，清理资源和取消注册*/
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(timeChangeReceiver)
        // Detaches the SignIn helper's lifecycle adapter, if one was created.
        signInObserver?.let { lifecycle.removeObserver(it) }
        // 移除人脸识别生命周期观察者
        faceRecognizer?.let {
            lifecycle.removeObserver(it)
        }
    }

    private fun initSignInTask() {
        // Guards the one-time setup. Repeated sign-in taps reuse the helper built here.
        if (signInObserver == null){
            val signIn = SignIn(this, this)
            signIn.setProjectInfo(projectId, orgId)
            signIn.setCallback(object : SignIn.SignInCallback {
                override fun onSignInError(msg: String?) {
                    CommonUtils.showToast(this@ProjectSignInActivity, msg)
                    // Both error paths show the raw message and then let handleSignInMessage
                    // decide whether to close or refresh.
                    handleSignInMessage(msg)
                }

                override fun onSignInSuccess(result: ApiResponse) {
                    CommonUtils.showToast(this@ProjectSignInActivity, "今日签到成功")
                    refreshStatus()
                }

                override fun onFaceSignInError(msg: String?) {
                    CommonUtils.showToast(this@ProjectSignInActivity, msg)
                    handleSignInMessage(msg)
                }

                override fun onFaceSignInSuccess(result: ApiResponse) {
                    CommonUtils.showToast(this@ProjectSignInActivity, "今日签到成功")
                    refreshStatus()
                }
            })
            this.signIn = signIn
            // Wrapping the helper lets it receive this activity's lifecycle events until onDestroy
            // removes it.
            signInObserver = FullLifecycleObserverAdapter(this, signIn)
            lifecycle.addObserver(signInObserver!!)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on first start and whenever the page becomes visible again, so returning from
        // another screen re-fetches everything.
        refreshStatus()
    }
}
