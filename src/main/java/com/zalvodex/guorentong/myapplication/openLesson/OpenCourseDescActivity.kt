/*
 * Shows the detail page of one open course and drives its enrol, cart, order, like and trial-video
 * actions. The course id, and optionally an organisation id, come from the launching intent. Each
 * detail load in onResume fills courseBean, which bindCourseInfo and updateEnrollButtons turn into
 * the header and the bottom bar. Clicks go to listener classes that call back through the public
 * accessors; checkEnrollStatus then runs a server chain: re-enrol check, dialog or direct enrol,
 * then cart or order. EventBus messages from the course-menu fragment pick the selected lesson
 * (type 22), play it (type 36) or ask for a detail reload (type 35).
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import app.callback.ImageLoadListener
import app.format.formatDateString

import cn.jzvd.Jzvd
import cn.jzvd.custom.JzVideoListener

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.CourseMenuEventMessage
import com.zalvodex.guorentong.myapplication.bean.EnrollLessonResponseBean
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.GenerateOrderResponseBean
import com.zalvodex.guorentong.myapplication.bean.JudgeOpenCourseReenrollResponseBean
import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseData
import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseUrl
import com.zalvodex.guorentong.myapplication.bean.OpenCourseStudyDescResponseBean
import com.zalvodex.guorentong.myapplication.bean.OpenLessonLikeResponseBean
import com.zalvodex.guorentong.myapplication.bean.RegistrationSourceBean
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailBean
import com.zalvodex.guorentong.myapplication.bean.TrainLessonDetailResponseBean
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.mine.account.setRegistrationSource
import com.zalvodex.guorentong.myapplication.mine.pay.ShoppingCartActivity
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.CartAddCommodityViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.GenerateOrderViewModel
import com.zalvodex.guorentong.myapplication.project.intermediary.CourseDetailAdapter
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.project.mediaplayer.FragmentCourseMenu
import com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.CourseDescFragment

import app.util.ApiUrls
import app.util.CommonUtils
import app.util.DrawableUtils
import app.util.EventBusUtils
import app.util.LogUtils2

import app.api.ApiResponse

import kotlinx.android.synthetic.main.activity_open_course_desc.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registers the activity with EventBus, so onEvent and courseDetailEvent receive main-thread
 * EventMessage posts; each method filters by eventType.
 */
@BindEventBus
class OpenCourseDescActivity : CommonBaseActivity(), JzVideoListener {

    companion object {
        /**
         * Launch without an organisation id, so sendRegistrationSource leaves sourceId unset for
         * this screen.
         */
        fun start(context: Context, openClassId: String?) {
            val intent = Intent(context, OpenCourseDescActivity::class.java)
            intent.putExtra("openClassId", openClassId)
            context.startActivity(intent)
        }

        /**
         * Launch with an organisation id, which later becomes the registration sourceId.
         */
        fun start(context: Context, openClassId: String?, orgId: String?) {
            val intent = Intent(context, OpenCourseDescActivity::class.java)
            intent.putExtra("openClassId", openClassId)
            intent.putExtra("orgId", orgId)
            context.startActivity(intent)
        }

        /**
         * Shared by every instance and overwritten on menu events 22 and 36; reading it before
         * either event has arrived throws UninitializedPropertyAccessException.
         */
        lateinit var aiLessonMenuListResponseData: LessonMenuListResponseData

    }

    /**
     * Codes passed to setStateView. STATE_UNAVAILABLE has no branch there, so passing it hides the
     * state badge.
     */
    private var STATE_FULL = 0
    private val STATE_ENDED = 1
    private val STATE_VERIFYING = 2
    private val STATE_VERIFY_FAILED = 3
    private val STATE_VERIFY_PASSED = 4

    private val STATE_UNAVAILABLE = 5
    private val STATE_NOT_STARTED = 6

    private val unsetState = -1

    private val TAG = "OpenCourseDescActivity"

    /**
     * Read from the intent in initData; every URL built here is keyed by it.
     */
    private var openClassId: String? = null
    private var orgId: String? = null
    /**
     * Chooses the enrol result path in onEnrollLoaded: true generates an order, false adds the
     * course to the shopping cart. It is set from outside through setContinueOrder.
     */
    private var continueOrder = false
    /**
     * Copies of course fields set in onCourseDetailLoaded, with 0 used when the server sends null;
     * a value of 1 turns the behaviour on (cart button shown, login required to play).
     */
    private var shopCartState = 0
    private var needLoginState = 0
    private var tenantId: String = ""
    private var trainLessonDetailUrl: String = ""
    /**
     * Index of the lesson picked in the menu, from event 22; it stays -1 until the first such
     * event.
     */
    private var position = -1
    private var enrollStateText: String = ""
    /**
     * Reset from each re-enrol check; 0 means enrol directly, and any other value shows the
     * re-enrol dialog.
     */
    private var reEnrollFlag = -1
    /**
     * Mirrors course.state; checkEnrollStatus treats 1 as suspended training and disables both
     * bottom buttons.
     */
    private var courseState = -1
    /**
     * Copy of course.enrollState that checkEnrollStatus switches on. onEnrollLoaded also sets it
     * to 4 when the enrol comes back as pending, so the next tap only shows the wait toast.
     */
    private var enrollState = -1
    /**
     * When 1, updateEnrollButtons forces the enrol button visible with "开始学习" whatever the enrol
     * state.
     */
    private var loginViewState = 0
    private var isCourseMember = 0

    /**
     * Cover image converted to a bitmap when the loader succeeds; it stays null on failure.
     */
    private var introBitmap: Bitmap? = null


    /**
     * Latest course detail from the server; null until the first successful load, so
     * updateEnrollButtons hides the whole bottom bar until then.
     */
    private var courseBean: TrainLessonDetailBean.DataBean.CourseBean? = null
    private var lessonMenuListData: LessonMenuListResponseData? = null
    /**
     * One field holds the current dialog for both showMessageDialog and showReenrollDialog, so
     * opening either one dismisses the other.
     */
    private var dialog: CustomBVideoDialog? = null
    private var dialogBuilder: CustomBVideoDialog.Builder? = null
    /**
     * Becomes true on the first played lesson. It keeps videoView added as a lifecycle observer
     * only once, and it tells onBackPressed and onDestroy to release the player.
     */
    private var videoPlaying = false

    /**
     * ViewModels are created lazily on first access through a NewInstanceFactory and are scoped to
     * this activity, so they survive configuration changes.
     */
    private val mOpenCourseStudyDetailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OpenCourseStudyDetailViewModel::class.java
        )
    }

    private val mOpenCourseStudyDescViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OpenCourseStudyDescViewModel::class.java
        )
    }

    private val mEnrollLessonViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            EnrollLessonViewModel::class.java
        )
    }

    private val mGenerateOrderViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            GenerateOrderViewModel::class.java
        )
    }

    private val mJudgeOpenCourseReenrollViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            JudgeOpenCourseReenrollViewModel::class.java
        )
    }

    private val mOpenLessonDetailViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OpenLessonDetailViewModel::class.java
        )
    }

    private val mCartAddCommodityViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            CartAddCommodityViewModel::class.java
        )
    }

    private val mCourseClickVolumnViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            CourseClickVolumnViewModel::class.java
        )
    }

    private val mOpenLessonLikeViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OpenLessonLikeViewModel::class.java
        )
    }

    private val mOpenLessonLikeNumViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OpenLessonLikeNumViewModel::class.java
        )
    }

    private val mOpenLessonNoLoginRequiredViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            OpenLessonNoLoginRequiredViewModel::class.java
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks for dark status-bar icons; assigning the flags replaces any other system UI flags
        // set before.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        setContentView(R.layout.activity_open_course_desc)
    }

    /**
     * Connects each ViewModel's LiveData to a handler method of this class. Results come back on
     * the main thread while the activity is at least started, and the handlers keep the page state
     * in step. The cart, detail, re-enrol, enrol and study-description models also share
     * commonState handling; the order, like and like-count models do not.
     */
    @SuppressLint("SetTextI18n")
    override fun initData() {
        openClassId = intent.getStringExtra("openClassId")
        orgId = intent.getStringExtra("orgId")

        // Success opens the cart page; errors from adding to the cart are dropped.
        mCartAddCommodityViewModel.apply {
            commonState.observeStates(this@OpenCourseDescActivity, this@OpenCourseDescActivity)
            resultLiveData.observe(this@OpenCourseDescActivity) { openShoppingCart(it) }
            messageLiveData.observe(this@OpenCourseDescActivity) { ignoreCartErrorMessage(it) }
        }

        // Detail result feeds onCourseDetailLoaded; the error path shows the empty view.
        mOpenLessonDetailViewModel.apply {
            commonState.observeStates(this@OpenCourseDescActivity, this@OpenCourseDescActivity)
            lessonDetailResult.observe(this@OpenCourseDescActivity) { onCourseDetailLoaded(it) }
            errorMessage.observe(this@OpenCourseDescActivity) { onCourseDetailError(it) }
        }
        //重新报名判断
        mJudgeOpenCourseReenrollViewModel.apply {
            commonState.observeStates(this@OpenCourseDescActivity, this@OpenCourseDescActivity)
            getJudgeReenrollResult().observe(this@OpenCourseDescActivity) { onReenrollChecked(it) }
            getErrorMessage().observe(this@OpenCourseDescActivity) { onReenrollErrorIgnored(it) }
        }
        //报名
        mEnrollLessonViewModel.apply {
            commonState.observeStates(this@OpenCourseDescActivity, this@OpenCourseDescActivity)
            getEnrollResult().observe(this@OpenCourseDescActivity) { onEnrollLoaded(it) }
            getErrorMessage().observe(this@OpenCourseDescActivity) { onEnrollError(it) }
        }
        //研修详情
        mOpenCourseStudyDescViewModel.commonState.observeStates(this, this)
        // The study-description result decides whether an enrolled user can go on to the study
        // page.
        mOpenCourseStudyDescViewModel.responseData.observe(this) { onStudyDescLoaded(it) }

        //生成订单
        mGenerateOrderViewModel.apply {
            // No error-or-loading state is observed here, so only the result and the message reach
            // the page.
            resultLiveData.observe(this@OpenCourseDescActivity) { onGenerateOrderLoaded(it) }
            messageLiveData.observe(this@OpenCourseDescActivity) { showOrderError(it) }
        }
        //点赞
        mOpenLessonLikeViewModel.apply {
            likeResult.observe(this@OpenCourseDescActivity) { onLikeLoaded(it) }
            errorMessage.observe(this@OpenCourseDescActivity) { showLikeError(it) }
        }
        //点赞数
        mOpenLessonLikeNumViewModel.apply {
            likeNumResult.observe(this@OpenCourseDescActivity) { onLikeStateLoaded(it) }
            errorMessage.observe(this@OpenCourseDescActivity) { ignoreLikeNumErrorMessage(it) }
        }
    }

    /**
     * Sends one hit to the click-volume endpoint and asks for the like count before any course
     * data has arrived. The like count is rendered by onLikeStateLoaded.
     */
    override fun initView() {
        videoPlaying = false

        //访问量
        mCourseClickVolumnViewModel.requestCourseClickVolumn(
            ApiUrls.getInstance().courseHits1Url(this, openClassId),
            2, 2
        )
        // The like count and like state come back together and are drawn by setLikeView.
        mOpenLessonLikeNumViewModel.loadLikeNum(
            ApiUrls.getInstance().openLessonLikeNumUrl(this, openClassId)
        )
        //ViewPager
        initViewPager()

    }

    //检查课程报名状态
    private fun checkEnrollStatus() {
        // Stops any playing video before any enrol step starts, so a dialog or a new page is not
        // layered over playback.
        Jzvd.releaseAllVideos()
        //状态判断
        when (enrollState) {
            // States 0, 5 and 10 all start with the re-enrol check; onReenrollChecked then enrols
            // directly or asks first.
            0 -> {
                mJudgeOpenCourseReenrollViewModel.requestJudgeOpenCourseReenroll(
                    ApiUrls.getInstance().openCourseReenrollUrl(this, openClassId)
                )
            }
            // Enrolled: suspended training disables both buttons, otherwise the study-description
            // request decides whether the study page opens.
            1 ->
                if (courseState == 1) { //停训
                    CommonUtils.showToast(this, getString(R.string.suspend_classes_dialog_str))
                    tvAddCart.isEnabled = false
                    tvEnroll.isEnabled = false
                } else {
                    mOpenCourseStudyDescViewModel.requestOpenCourseStudyDesc(
                        ApiUrls.getInstance().lessonDetailStateUrl(this, openClassId)
                    )
                }
            //审核中
            4 ->
                CommonUtils.showToast(this, "请等待审核")
            // Enrol states not listed here (for example -1, 2, 3, 6, 11) do nothing.
            5 -> {
                mJudgeOpenCourseReenrollViewModel.requestJudgeOpenCourseReenroll(
                    ApiUrls.getInstance().openCourseReenrollUrl(this, openClassId)
                )
            }
            10 ->
                mJudgeOpenCourseReenrollViewModel.requestJudgeOpenCourseReenroll(
                    ApiUrls.getInstance().openCourseReenrollUrl(this, openClassId)
                )
        }
    }

    //初始化
    private fun initViewPager() {
        //Fragment集合
        val fragments: MutableList<Fragment> = ArrayList<Fragment>()
        // Tab 0 is the lesson menu, which posts events 22 and 36; tab 1 is the course
        // introduction. A new adapter and new fragments are built on each call, both from initView
        // and after each detail load.
        fragments.add(FragmentCourseMenu.newInstance(13, openClassId, 1, 0))
        //课程简介
        fragments.add(CourseDescFragment.newInstanceForOpenClass(openClassId))
        val adapter = CourseDetailAdapter(supportFragmentManager, fragments, this, 13)
        mainVp.setAdapter(adapter)
        slTab.setViewPager(mainVp)
        // Turns off the player's tiny-window mode and clears the tick-dot markers before any
        // lesson is played.
        videoView.setTinyEnable(false)
        videoView.setTickDotsPositions(ArrayList())
        tvShare.visibility = View.VISIBLE
    }

    //点赞布局显示
    private fun setLikeView(likeCount: String?, likeState: Boolean) {
        //点赞数
        val likeCountString: String = if (likeCount == null || likeCount.isEmpty()) {
            "0"
        } else {
            // A count that is not a number counts as 0 for the cap and is shown unchanged. For
            // example "12000" becomes "9999+", "9999" stays "9999", and null or "" shows "0".
            val likeCountInt = likeCount.toIntOrNull() ?: 0
            if (likeCountInt  >= 10000) {
                "9999+"
            } else {
                likeCount.toString()
            }
        }
        // likeState picks the blue icon when true and the white one when false.
        tvLike.text = likeCountString

        //点赞状态
        if (likeState) {
            imgLike.setImageResource(R.drawable.icon_comment_like_blue)
        } else {
            imgLike.setImageResource(R.drawable.icon_comment_like_white)
        }
    }

    //报名类型
    private fun sendRegistrationSource(resourcesId: String) {
        // Reports where the enrolment came from before a login or enrol step; registType is fixed
        // at "2" for open courses.
        val registrationSourceBean = RegistrationSourceBean()
        registrationSourceBean.registType = "2"
        registrationSourceBean.appType = CommonUtils.getAppType(this)
        registrationSourceBean.resourcesId = resourcesId
        // sourceId is set only when the screen was started with the orgId form of start.
        orgId?.let { registrationSourceBean.sourceId = it }
        setRegistrationSource(registrationSourceBean)
    }

    //报名按钮样式
    private fun setEnrollButtonsStyle(isBlueStyle: Boolean) {
        // Blue means the buttons look active and the pale style looks inactive; this sets
        // appearance only and leaves isEnabled unchanged.
        if (isBlueStyle) { //蓝色
            tvAddCart.background =
                resources.getDrawable(R.drawable.bg_rect_round_stroke_6_3b70ff)
            tvAddCart.setTextColor(resources.getColor(R.color.color_3b70ff))
            tvEnroll.background =
                resources.getDrawable(R.drawable.bg_rect_round_solid_6_3b70ff)
            tvEnroll.setTextColor(resources.getColor(R.color.white))
        } else {
            tvAddCart.background =
                resources.getDrawable(R.drawable.bg_rect_round_stroke_6_b2cbff)
            tvAddCart.setTextColor(resources.getColor(R.color.color_b2cbff))
            tvEnroll.background =
                resources.getDrawable(R.drawable.bg_rect_round_solid_6_663e7efe)
            tvEnroll.setTextColor(resources.getColor(R.color.white))
        }
    }

    /**
     * Shows the coloured badge for one state code. Full, not started and ended are not clickable;
     * the three audit states show an arrow and stay clickable. Any other code, STATE_UNAVAILABLE
     * included, hides the badge and arrow.
     */
    private fun setStateView(state: Int) {
        if (state == STATE_FULL) { //已报满
            clState.visibility = View.VISIBLE
            ivState.visibility = View.GONE
            clState.setBackgroundResource(R.drawable.bg_rect_round_solid_registration_full)
            tvState.setTextColor(resources.getColor(R.color.color_666666))
            tvState.text = "已报满"
            clState.isEnabled = false
        } else if (state == STATE_NOT_STARTED) { //未开始
            clState.visibility = View.VISIBLE
            ivState.visibility = View.GONE
            clState.setBackgroundResource(R.drawable.bg_rect_round_solid_registration_end)
            tvState.setTextColor(resources.getColor(R.color.color_666666))
            tvState.text = "未开始"
            clState.isEnabled = false
        } else if (state == STATE_ENDED) { //已结束
            clState.visibility = View.VISIBLE
            ivState.visibility = View.GONE
            clState.setBackgroundResource(R.drawable.bg_rect_round_solid_registration_end)
            tvState.setTextColor(resources.getColor(R.color.color_666666))
            tvState.text = "已结束"
            clState.isEnabled = false
        } else if (state == STATE_VERIFYING) { //审核中
            clState.visibility = View.VISIBLE
            ivState.visibility = View.VISIBLE
            clState.setBackgroundResource(R.drawable.bg_rect_round_solid_verifying)
            tvState.setTextColor(resources.getColor(R.color.color_ff8c00))
            ivState.setImageDrawable(resources.getDrawable(R.drawable.state_next_verifying))
            tvState.text = "审核中"
            clState.isEnabled = true
        } else if (state == STATE_VERIFY_FAILED) { //不通过
            clState.visibility = View.VISIBLE
            ivState.visibility = View.VISIBLE
            clState.setBackgroundResource(R.drawable.bg_rect_round_solid_verify_failed)
            tvState.setTextColor(resources.getColor(R.color.color_e2241d))
            ivState.setImageDrawable(resources.getDrawable(R.drawable.state_next_verify_failed))
            tvState.text = "审核未通过"
            clState.isEnabled = true
        } else if (state == STATE_VERIFY_PASSED) { //审核通过
            clState.visibility = View.VISIBLE
            ivState.visibility = View.VISIBLE
            clState.setBackgroundResource(R.drawable.bg_rect_round_solid_verify_pass)
            tvState.setTextColor(resources.getColor(R.color.color_08cc15))
            ivState.setImageDrawable(resources.getDrawable(R.drawable.state_next_verify_pass))
            tvState.text = "审核通过"
            clState.isEnabled = true
        } else {
            clState.visibility = View.GONE
            ivState.visibility = View.GONE
        }
    }

    //    update enroll buttons
    private fun updateEnrollButtons() {
        // Both buttons are re-enabled on every refresh, which undoes the disabling done by
        // onEnrollError or a suspended course.
        tvAddCart.isEnabled = true
        tvEnroll.isEnabled = true
        // With no course yet the whole bar is hidden and nothing else is computed.
        if (courseBean == null) {
            clAuditionEnroll.visibility = View.GONE
            return
        }
        //试看
        if (courseBean?.auditionState == 1) {
            clAudition.visibility = View.VISIBLE
        } else {
            clAudition.visibility = View.GONE
        }
        //加入购物车按钮显示
        if (shopCartState == 1) {
            tvAddCart.visibility = View.VISIBLE
        } else {
            tvAddCart.visibility = View.GONE
        }
        //报名
        tvEnroll.visibility = View.VISIBLE
        //状态
        clState.visibility = View.GONE

        //默认值
        tvAddCart.text = "加入购物车"

        // freeConfig 0 labels the default button as start study and any other value as online
        // enrol; the enrollState branches below may override this.
        if (courseBean?.freeConfig == 0) {
            tvEnroll.text = "开始学习"
        } else {
            tvEnroll.text = "在线报名"
        }

        //报名状态
        when (courseBean?.enrollState) {
            -1 -> {
                // enrollState -1: logged-in users get no buttons, logged-out users get a blue
                // enrol button.
                setStateView(STATE_UNAVAILABLE)
                //登录
                if (CommonUtils.isLoggedIn(this)) {
                    tvAddCart.visibility = View.GONE
                    tvEnroll.visibility = View.GONE
                    setEnrollButtonsStyle(false)
                } else {
                    tvAddCart.visibility = View.GONE
                    tvEnroll.visibility = View.VISIBLE
                    setEnrollButtonsStyle(true)
                }
            }
            //审核通过
            0 -> {
                setStateView(STATE_VERIFY_PASSED)
                setEnrollButtonsStyle(true)
            }
            // Enrolled: trial and cart are hidden and the enrol button becomes an always-enabled
            // start-study button.
            1 -> {
                setStateView(STATE_UNAVAILABLE)
                clAudition.visibility = View.GONE
                tvAddCart.visibility = View.GONE
                setEnrollButtonsStyle(true)
                tvEnroll.visibility = View.VISIBLE
                tvEnroll.isEnabled = true
                tvEnroll.text = "开始学习"
            }
            //已报满
            2 -> {
                setStateView(STATE_FULL)
                setEnrollButtonsStyle(false)
            }
            //已结束
            3 -> {
                setStateView(STATE_ENDED)
                setEnrollButtonsStyle(false)
            }
            //审核中
            4 ->{
                setStateView(STATE_VERIFYING)
                setEnrollButtonsStyle(false)
            }
            //审核未通过
            5 ->{
                setStateView(STATE_VERIFY_FAILED)
                setEnrollButtonsStyle(true)
            }
            //未开始
            6 -> {
                setStateView(STATE_NOT_STARTED)
                setEnrollButtonsStyle(false)
            }
            10 -> {
                setStateView(STATE_UNAVAILABLE)
                setEnrollButtonsStyle(true)
            }
            11 -> {
                setStateView(STATE_UNAVAILABLE)
                tvAddCart.visibility = View.GONE
                tvEnroll.visibility = View.GONE
                setEnrollButtonsStyle(false)
            }

            else -> {
                setStateView(STATE_UNAVAILABLE)
                tvAddCart.visibility = View.GONE
                tvEnroll.visibility = View.GONE
                setEnrollButtonsStyle(false)
            }
        }

        // Runs after the state switch so it wins over it. For example, enrollState 11 with
        // loginViewState 1 still shows a blue start-study button.
        if (loginViewState == 1) {
            tvEnroll.text = "开始学习"
            tvEnroll.visibility = View.VISIBLE
            setEnrollButtonsStyle(true)
        }
        //底部栏无可见内容时隐藏
        if (clAudition.visibility == View.GONE
            && tvEnroll.visibility == View.GONE
            && tvAddCart.visibility == View.GONE
            && clState.visibility == View.GONE
        ) {
            clAuditionEnroll.visibility = View.GONE
        } else {
            clAuditionEnroll.visibility = View.VISIBLE
        }
    }

    /**
     * Fills the header from courseBean, then always refreshes the bottom bar, even when courseBean
     * is null.
     */
    private fun bindCourseInfo() {
        //cover
        if (courseBean != null) {

            // Loads logoPath, or "" when it is null, into ivIntroduce with play_video_default as
            // the default image; only a successful load fills introBitmap.
            ImageLoader.getInstance()
                .loadUrlWithCallback(this,
                    courseBean?.logoPath ?: "",
                    ivIntroduce,
                    R.drawable.play_video_default,
                    object : ImageLoadListener {
                        override fun onSuccess(
                            url: String,
                            drawable: Drawable,
                            target: ImageView
                        ) {
                            // Stores the converted bitmap for later use; a failed load leaves the
                            // previous value.
                            val bitmap: Bitmap? = DrawableUtils.toBitmap(drawable)
                            introBitmap = bitmap
                        }

                        override fun onFailure(url: String, target: ImageView, exception: Exception?) {

                        }

                        override fun onStart(url: String, target: ImageView) {}
                    })


            //title
            tvTitle.text = courseBean?.name ?: ""
            //first line
            if (courseBean?.orgName.isNullOrBlank()) {
                tvSecondLine.visibility = View.GONE
            } else {
                tvSecondLine.visibility = View.VISIBLE
                tvSecondLine.text = courseBean?.orgName ?: ""
            }
            //second line
            if (courseBean?.teachers.isNullOrBlank()) {
                tvThreeLine.visibility = View.GONE
            } else {
                tvThreeLine.visibility = View.VISIBLE
                tvThreeLine.text = courseBean?.teachers
            }
            //enroll info
            if (courseBean!!.enrollType == -1 || courseBean!!.enrollType == 1
            ) {
                // enrollType -1 or 1 hides the whole enrol-info row, price included.
                rlEnrollInfo.visibility = View.GONE
            } else {
                rlEnrollInfo.visibility = View.VISIBLE
                llEnrollInfo.visibility = View.VISIBLE
                //free
                if (courseBean!!.freeConfig == 0) {
                    tvPrice.visibility = View.GONE
                    tvPrice.setText(R.string.free_price)
                } else if (courseBean!!.freeConfig == 1) {
                    tvPrice.visibility = View.VISIBLE
                    tvPrice.text = "¥" + courseBean!!.price
                } else {
                    tvPrice.visibility = View.GONE
                }
            }
            //报名时间
            when (courseBean!!.enrollTimeConfig) {
                // Only config 1 shows a time row. The row stays hidden when both formatted dates
                // are blank, and otherwise reads "label start至end" even if just one side is
                // present.
                0 -> tvEnrollTime.visibility = View.GONE
                //自定义
                1 -> {
                    val enrollStartTime = formatDateString(courseBean!!.enrollStartTime)
                    val enrollEndTime = formatDateString(courseBean!!.enrollEndTime)
                    if (enrollStartTime.isBlank() && enrollEndTime.isBlank()) {
                        tvEnrollTime.visibility = View.GONE
                    } else {
                        tvEnrollTime.visibility = View.VISIBLE
                        tvEnrollTime.text = "${getString(R.string.enroll_time_colon)}$enrollStartTime" + "至" + enrollEndTime
                    }
                }
                else -> tvEnrollTime.visibility = View.GONE
            }
            //学习时间
            //fourLineLeft
            when (courseBean!!.studyTimeConfig) {
                //长期
                0 -> tvFourLineLeft.setText(R.string.study_time_long_time)
                //自定义
                1 -> tvFourLineLeft.setText(
                    String.format(
                        resources.getString(R.string.study_time_days),
                        courseBean!!.studyDays
                    )
                )
                //自定义
                2 -> {
                    // Blankness is tested on formatDateString, but the text shown is built with
                    // CommonUtils.formatStudyTime from the raw values.
                    val studyStartTime = formatDateString(courseBean!!.studyStartTime)
                    val studyEndTime = formatDateString(courseBean!!.studyEndTime)
                    if (studyStartTime.isBlank() && studyEndTime.isBlank()) {
                        //未知
                        tvFourLineLeft.setText(R.string.study_time_known)
                    } else {
                        tvFourLineLeft.text =
                            "${getString(R.string.study_time_colon)}${CommonUtils.formatStudyTime(courseBean!!.studyStartTime)}至${
                                CommonUtils.formatStudyTime(
                                    courseBean!!.studyEndTime
                                )
                            }"
                    }
                }
                //未知
                else -> tvFourLineLeft.setText(R.string.study_time_known)
            }
            //学习人数
            if (courseBean!!.studentNum in 0..9999) {
                // 0 to 9999 shows the number followed by the people-studying suffix, for example
                // 120 gives "120" plus the suffix. Above 9999 a fixed string is used, and negative
                // counts hide the label.
                tvFourLineRight.visibility = View.VISIBLE
                tvFourLineRight.text = "${courseBean!!.studentNum}${getString(R.string.people_study)}"
            } else if (courseBean!!.studentNum > 9999) {
                tvFourLineRight.visibility = View.VISIBLE
                tvFourLineRight.setText(R.string.ten_thousand_people_study)
            } else {
                tvFourLineRight.visibility = View.GONE
            }
        }
        // Called outside the null check, so a missing course still hides the bottom bar.
        updateEnrollButtons()
    }

    /**
     * Each listener gets its view, 800L and this activity, and acts on the page through the
     * accessors below.
     */
    override fun initListeners() {
        videoView.setJzVideoListener(this)

        clAudition.setOnClickListener(
            VideoPlayClickListener(clAudition, 800L, this)
        )

        tvAddCart.setOnClickListener(
            ToggleDescClickListener(tvAddCart, 800L, this)
        )

        tvEnroll.setOnClickListener(
            StartStudyClickListener(tvEnroll, 800L, this)
        )

        clState.setOnClickListener(
            OpenStudyTabClickListener(clState, 800L, this)
        )

        tvShare.setOnClickListener(
            ShareCourseClickListener(tvShare, 800L, this)
        )
        ivDescBack.setOnClickListener(
            BackClickListener(ivDescBack, 800L, this)
        )

        llLike.setOnClickListener(
            LikeCourseClickListener(llLike, 800L, this)
        )
    }

    // What the click listeners of this page reach of its state.
    fun getOpenClassId(): String? = openClassId

    /**
     * Public wrappers that let the click listeners reach private state and start steps such as the
     * enrol chain (refreshEnrollStatus).
     */
    fun forwardRegistrationSource(resourcesId: String) = sendRegistrationSource(resourcesId)

    fun getLessonLikeViewModel(): OpenLessonLikeViewModel = mOpenLessonLikeViewModel

    fun getLoginViewState(): Int = loginViewState

    fun getCourseMember(): Int = isCourseMember

    fun getCourse2(): TrainLessonDetailBean.DataBean.CourseBean? = courseBean

    /**
     * Set by a listener before the enrol chain starts, so that onEnrollLoaded picks order or cart.
     */
    fun setContinueOrder(continueOrder: Boolean) {
        this.continueOrder = continueOrder
    }

    /**
     * Entry point for the enrol chain started from the buttons; the outcome comes back through the
     * observers set in initData.
     */
    fun refreshEnrollStatus() = checkEnrollStatus()

    fun getNeedLoginState(): Int = needLoginState

    fun getLessonMenuList(): LessonMenuListResponseData? = lessonMenuListData

    fun getPosition(): Int = position

    fun getVideoPlaying(): Boolean = videoPlaying

    fun setVideoPlaying(videoPlaying: Boolean) {
        this.videoPlaying = videoPlaying
    }

    //Jzvd
    override fun backClick() {
        // The player's back button takes the same path as the system back key, including the
        // fullscreen exit.
        onBackPressed()
    }

    override fun speedClick(speed: Float) {}
    override fun throwingScreenClick() {}
    /**
     * Called by the player when the free trial time runs out.
     */
    override fun experienceEnd() {
        showMessageDialog(this, R.string.audition_end)
    }

    /**
     * Dismisses any current dialog first, then shows a single-button dialog that can't be closed
     * by tapping outside.
     */
    fun showMessageDialog(activity: Activity?, audition_message_id: Int) {
        if (dialog != null) {
            dialog?.dismiss()
        }
        dialogBuilder = CustomBVideoDialog.Builder(activity)
        dialogBuilder?.setTitle(resources.getString(audition_message_id))

        dialogBuilder?.setPositiveButton(
            getString(R.string.ok)
        ) { dialog, _ ->
            dialog.dismiss()
        }
        // create(1) is used here and create(0) by the two-button re-enrol dialog.
        dialog = dialogBuilder?.create(1)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
    }

    override fun gotoFullscreen() {}
    override fun gotoNormalScreen() {}
    override fun defaultClick() {}
    override fun selectPartsClick() {}
    override fun nextClick(screen: Int) {}
    //Jzvd


    //EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<CourseMenuEventMessage>) {
        //播放
        if (eventMessage.eventType == 36
        ) {
            // When the course needs login and the user is not logged in, the registration source
            // is recorded and the dialog is shown instead of playback.
            if (needLoginState == 1
                && !CommonUtils.isLoggedIn(this)
            ) {
                openClassId?.let { sendRegistrationSource(it) }
                showReenrollDialog(this)
                return
            }

            val courseMenuEventMessage = eventMessage.data
            val lessonMenuListResponseData = courseMenuEventMessage.lessonMenuListResponseData
            // Kept both locally and in the shared companion field.
            OpenCourseDescActivity.aiLessonMenuListResponseData = courseMenuEventMessage.lessonMenuListResponseData

            val urls: List<LessonMenuListResponseUrl>? = lessonMenuListResponseData.urls
            // Only the first URL is played; a missing or blank URL ends handling silently.
            var url: String? = urls?.getOrNull(0)?.url
            if (url == null || url.isBlank()) {
                return
            }
            val hasParams = url.contains("?")
            val token = lessonMenuListResponseData.token
            if (!token.isNullOrBlank()) {
                url = if (hasParams) {
                    "$url&token=$token"
                } else {
                    "$url?token=$token"
                }
            }
            //视频播放
            videoView.showDots(false)
            videoView.setTinyEnable(false)
            // The observer is added only on the first play, so later lessons don't register it
            // again.
            if (!videoPlaying) {
                lifecycle.addObserver(videoView)
                videoPlaying = true
            }
            // courseId and segId both take the open class id, and projectId is fixed at "-1".
            val vidExtra: MutableMap<String, String> = LinkedHashMap<String, String>()
            vidExtra["courseId"] = openClassId ?: ""
            vidExtra["segId"] = openClassId ?: ""
            vidExtra["videoId"] = lessonMenuListResponseData.videoId ?: ""
            vidExtra["projectId"] = "-1"
            // Trial length is given in milliseconds, for example opencourseFreetime 30 gives
            // 30000, and null gives 0. videoType 0 passes 1 and any other value passes 0.
            videoView.setExperienceSource(
                url, lessonMenuListResponseData.name,
                (lessonMenuListResponseData.opencourseFreetime ?: 0) * 1000L,
                if (lessonMenuListResponseData.videoType == 0) 1 else 0,
                vidExtra
            )
            videoView.startVideo()
            videoView.visibility = View.VISIBLE
        } else if (eventMessage.eventType == 35
        ) {
            // Event 35 reloads the detail with the URL built in the last onResume.
            mOpenLessonDetailViewModel.loadLessonDetail(trainLessonDetailUrl)
        }
    }

    /**
     * Receives the same EventMessage posts as onEvent; only type 22, the lesson picked in the
     * menu, is handled here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun courseDetailEvent(eventMessage: EventMessage<CourseMenuEventMessage>) {
        LogUtils2.logError(TAG, "courseDetailEvent---$eventMessage")
        if (eventMessage.eventType == 22) {
            LogUtils2.logError(TAG, "courseDetailEvent222---$eventMessage")
            val courseMenuEventMessage = eventMessage.data
            lessonMenuListData = courseMenuEventMessage.lessonMenuListResponseData
            OpenCourseDescActivity.aiLessonMenuListResponseData = courseMenuEventMessage.lessonMenuListResponseData
            position = courseMenuEventMessage.position
            // The trial area shows only when a lesson is picked, the user is not enrolled and the
            // course allows trial.
            if (lessonMenuListData != null
                && (courseBean?.enrollState != 1) && (courseBean?.auditionState == 1)
            ) {
                clAudition.visibility = View.VISIBLE
            } else {
                clAudition.visibility = View.GONE
            }
        }
    }
    //EventBus

    override fun onResume() {
        super.onResume()
        // The URL is rebuilt and the detail reloaded on every resume, so returning from cart,
        // order or study pages refreshes the enrol state.
        trainLessonDetailUrl = ApiUrls.getInstance().trainLessonDetailUrl(this, openClassId)

        mOpenLessonDetailViewModel.loadLessonDetail(trainLessonDetailUrl)
    }

    override fun onBackPressed() {
        //全屏播放时先退出全屏
        if (videoPlaying) {
            // Jzvd.backPress returns true when it consumed the key, for example by leaving
            // fullscreen, and then the activity stays. Otherwise videos are released before the
            // normal back handling.
            if (Jzvd.backPress()) {
                return
            }
            Jzvd.releaseAllVideos()
        }
        super.onBackPressed()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released only if a lesson was played, while the lifecycle observer is
        // removed in every case.
        if (videoPlaying) videoView.release()
        lifecycle.removeObserver(videoView)
    }


    /**
     * Any successful add-to-cart response opens the cart page; the response body is not read.
     */
    fun openShoppingCart(response: ApiResponse?) {
        //加入购物车成功
        ShoppingCartActivity.start(this)
    }

    fun ignoreCartErrorMessage(t: String?) {}

    /**
     * Copies the course fields into the state fields, with 0 or "" replacing nulls. It then binds
     * the header and bar, rebuilds the pager, hides the empty view and posts event 20 carrying the
     * course. Nothing happens when the response or its course is null.
     */
    fun onCourseDetailLoaded(bean: TrainLessonDetailResponseBean?) {
        if (bean == null) return
        courseBean = bean.data.course
        courseBean?.let {

        enrollState = it.enrollState
        courseState = it.state
        tenantId = it.tenantId ?: ""
        shopCartState = it.shopCartState ?: 0
        needLoginState = it.needLoginState ?: 0
        loginViewState = it.loginViewState ?: 0
        isCourseMember = it.isCourseMember ?: 0
        bindCourseInfo()
        initViewPager()
        rl_no_item.visibility = View.GONE
        EventBusUtils.postEvent(EventMessage(20,
            courseBean
        ))

        }
    }

    /**
     * A null message is ignored; otherwise the text is shown as a toast and the empty view is
     * displayed.
     */
    fun onCourseDetailError(t: String?) {
        if (t == null) return
        showToast(t)
        rl_no_item.visibility = View.VISIBLE
    }

    fun onReenrollChecked(openCourseBean: JudgeOpenCourseReenrollResponseBean?) {
        if (openCourseBean == null) return
        // A missing data object or reEnroll flag counts as 0.
        reEnrollFlag = openCourseBean.data?.reEnroll ?: 0
        // Flag 0 with an id enrols straight away; every other case, including a blank id, goes to
        // the confirmation dialog.
        if (reEnrollFlag == 0 && !openClassId.isNullOrBlank()) {
            mEnrollLessonViewModel.requestEnrollLesson2(
                ApiUrls.getInstance().openCourseBuyUrl(this, openClassId),
                openClassId!!)
            return
        }
        val activity: Activity? = this@OpenCourseDescActivity

        showReenrollDialog(activity)
    }

    /**
     * State "0" re-shows the buttons and then either generates an order or adds to the cart,
     * depending on continueOrder. State "1" means pending audit. Any other state, including a
     * missing one (""), changes nothing.
     */
    fun onEnrollLoaded(signLessonResponseBean: EnrollLessonResponseBean?) {
        if (signLessonResponseBean == null) return
        enrollStateText = signLessonResponseBean.data?.state ?: ""
        if (enrollStateText == "0") {
            if (shopCartState == 1) {
                tvAddCart.visibility = View.VISIBLE
            } else {
                tvAddCart.visibility = View.GONE
            }
            tvAddCart.isEnabled = true
            tvEnroll.visibility = View.VISIBLE
            tvEnroll.isEnabled = true

            //购物车
            openClassId?.let {
                // The order request passes -1 as the last argument and the course id as text
                // ("null" if it were null, though the let block rules that out here).
                if (continueOrder) {
                    val url: String = ApiUrls.getInstance().productContinueOrderUrl(this)
                    mGenerateOrderViewModel.requestGenerateOrder(
                        url, tenantId, openClassId + "", -1
                    )
                } else {
                    val url: String = ApiUrls.getInstance().shoppingCartUrl(this)
                    mCartAddCommodityViewModel.requestCartAddCommodity(url, it)
                }
            }
        } else if (enrollStateText == "1"
        ) {
            CommonUtils.showToast(this@OpenCourseDescActivity, getString(R.string.waiting_auddit))

            setEnrollButtonsStyle(false)

            //审核中
            setStateView(STATE_VERIFYING)
            // Kept in step with the verifying badge so that checkEnrollStatus now only shows the
            // wait toast.
            enrollState = 4
        }
    }
    /**
     * 报名失败
     */
    fun onEnrollError(t: String?) {
        //加入购物车按钮
        tvAddCart.isEnabled = false
        //立即报名按钮
        tvEnroll.isEnabled = false

        // Both buttons stay disabled until the reloaded detail runs updateEnrollButtons, which
        // enables them again.
        mOpenLessonDetailViewModel.loadLessonDetail(trainLessonDetailUrl)
    }

    /**
     * Works out what happens after tapping start study as an enrolled user.
     */
    fun onStudyDescLoaded(studyDescResultBean: OpenCourseStudyDescResponseBean?) {
        if (studyDescResultBean == null) return
        //下架
        val publishState: Int = studyDescResultBean.data?.course?.publishState ?: -1
        // A missing publishState counts as -1, so only an explicit 2 (delisted) blocks the rest.
        if (publishState == 2) {
            CommonUtils.showToast(this, getString(R.string.course_undercarriage))
            return
        }

        //课程学习是否开课
        val studyTimeState: Int? = studyDescResultBean.data?.course?.studyTimeState

        // 1 opens the study page with the course id, 2 shows the out-of-date toast, and any other
        // value, null included, shows not-started.
        if (studyTimeState == 1) { //上课了去学习页面
            courseBean?.id?.let {
                OpenCourseStudyActivity.launch(this, it)
            }
        } else if (studyTimeState == 2) {
            CommonUtils.showToast(this, getString(R.string.out_of_date))
        } else {
            CommonUtils.showToast(this, getString(R.string.course_no_start))
        }
    }

    /**
     * Only msg 0 is handled; any other msg, or a missing one, is ignored without a message.
     */
    fun onGenerateOrderLoaded(bean: GenerateOrderResponseBean?) {
        if (bean == null) return
        val msg: Int = bean.data?.msg ?: -1
        if (msg == 0) {
            val orderId: String = bean.data?.orderId ?: ""

            val tradeStatus = bean.data?.tradeStatus ?: -1
            val dataIds: String? = bean.data?.dataIds

            //到课程学习页面
            if (tradeStatus == 1) {
                // Paid course: a progress indicator shows for 1000 ms before the study page opens
                // with dataIds. Nothing opens when dataIds is null.
                showProgress()
                Handler(Looper.getMainLooper()).postDelayed({
                    dismissProgress()
                    if (dataIds != null) {
                        OpenCourseStudyActivity.launch(this, dataIds)
                    }
                }, 1000)
            } else { //跳转订单页面
                // Unpaid: the order page opens only when an order id came back, and it is told
                // whether this was a continue-order flow.
                if (orderId.isNotEmpty()) {
                    CommonUtils.openOrderPage(this, orderId, continueOrder)
                }
            }
        }

    }

    fun showOrderError(msg: String?) {
        if (msg == null) return
        CommonUtils.showToast(this, msg)
    }

    /**
     * The like toggle response reads the liked field, while the count response reads likeState;
     * both go through setLikeView.
     */
    fun onLikeLoaded(resBean: OpenLessonLikeResponseBean?) {
        if (resBean == null) return
        setLikeView(resBean.data.likeCount, resBean.data.liked)
    }

    fun showLikeError(msg: String?) {
        if (msg == null) return
        CommonUtils.showToast(this, msg)
    }
    fun onLikeStateLoaded(bean: OpenLessonLikeResponseBean?) {
        if (bean == null) return
        setLikeView(bean.data.likeCount, bean.data.likeState)
    }

    fun ignoreLikeNumErrorMessage(msg: String?) {
    }


    fun onReenrollErrorIgnored(msg: String?) {}

    /**
     * Two-button dialog: confirm sends the enrol request for this course, and cancel just closes
     * it. It is used after a re-enrol check and for logged-out playback on login-required courses.
     */
    fun showReenrollDialog(activity: Activity?) {
        if (dialog != null) {
            dialog?.dismiss()
        }
        val dialogBuilder = CustomBVideoDialog.Builder(activity)

        dialogBuilder.setTitle(getString(R.string.reenroll_dialog_title))
        // The confirm handler asserts openClassId is non-null when it sends the enrol request.
        dialogBuilder.setPositiveButton(
            getString(R.string.reenroll)
        ) { dialog, _ ->
            dialog.dismiss()
            //重报流程
            mEnrollLessonViewModel.requestEnrollLesson2(
                ApiUrls.getInstance().openCourseBuyUrl(this, openClassId), openClassId!!
            )
        }

        dialogBuilder.setNegativeButton(
            getString(R.string.cancel)
        ) { dialog, _ -> dialog.dismiss() }

        val alertDialog = dialogBuilder.create(0)

        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
        // Stored so that the next dialog, of either kind, dismisses this one first.
        dialog = alertDialog
    }

}
