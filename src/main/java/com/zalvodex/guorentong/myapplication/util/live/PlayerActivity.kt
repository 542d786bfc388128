/*
 * Hosts a live-class session: it reads the room parameters from the launching Intent, has a
 * VotePlayer join that room, and receives the player's callbacks through the OnPlayListener and
 * OnVoteListener methods. Most callbacks arrive off the UI thread, so they post their work to
 * runOnUiThread or to MainHandler before they touch views or dialogs. The mode field and
 * inviteMask are the shared state. Mode records which of three layouts the video and document
 * fragments have switched to, and onBackPressed reads it. InviteMask records which audio or video
 * invitations the user has accepted, and postInvite, the accept and decline handlers, and
 * DebouncedClickListener all keep it up to date. On destroy, release() cancels the roll-call
 * timer, leaves and releases the player, clears pending handler messages and unregisters the
 * connectivity receiver.
 */
package com.zalvodex.guorentong.myapplication.util.live

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import live.common.ToastHelper
import live.common.VotePlayer
import live.common.LiveLocalStore

import cn.jzvd.JZUtils

import com.flyco.tablayout.SlidingTabLayout
import com.gensee.common.ServiceType
import com.gensee.entity.BroadCastMsg
import com.gensee.entity.InitParam
import com.gensee.entity.LiveInfo
import com.gensee.entity.MedalPraiseResult
import com.gensee.entity.PayInfo
import com.gensee.entity.PingEntity
import com.gensee.entity.RewardResult
import com.gensee.player.OnPlayListener
import com.gensee.room.RtSimpleImpl
import com.gensee.routine.UserInfo
import com.gensee.utils.GenseeLog
import com.gensee.view.beauty.GSLocalVideoView
import com.gensee.vote.OnVoteListener
import com.gensee.vote.VotePlayerGroup
import com.live.genseelib.fragement.ChatFragment
import com.live.genseelib.fragement.DocFragment
import com.live.genseelib.fragement.QaFragment
import com.live.genseelib.fragement.ThirdVoteDialogFragment
import com.live.genseelib.fragement.VideoFragment
import com.live.genseelib.fragement.VoteDialogFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

import app.util.PermissionDialogs
import app.util.CommonUtils
import app.util.LogUtils2
import common.SessionCleaner
import app.permission.PermissionHelper

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashSet
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

/**
 * Player activity that also acts as the vote and third-party-vote dismiss listener, so every SDK
 * callback and dialog result returns to this one instance.
 */
open class PlayerActivity : CommonBaseActivity(), OnPlayListener, OnVoteListener,
    VoteDialogFragment.VoteDismissListener, ThirdVoteDialogFragment.ThirdVoteDismissListener {

    /**
     * Tip views looked up in initView; nothing below reads them after that.
     */
    lateinit var tipLayout: RelativeLayout
    private lateinit var tipText: TextView
    /**
     * Created in initView before joinRoom, because player callbacks can post to it as soon as the
     * join starts.
     */
    private lateinit var handler: MainHandler


    //动作
    private val ACTION_EXIT = 1
    /**
     * Passed to showExitDialog by handleLeave; when confirmed it calls finish() instead of
     * super.onBackPressed().
     */
    private val ACTION_LEAVE = 2

    //tag
    private var tag: String = "PlayerActivity"


    private var domain: String? = null // 域名
    private var number: String? = null // 直播编号
    private var nickName: String? = null // 昵称
    lateinit var player: VotePlayer//播放器
    /**
     * Set to true only by handleJoinResult on result 6; releasePlayer calls player.leave() only
     * while this is true.
     */
    private var joined: Boolean = false // 是否加入房间
    private var command: String? = null // 口令
    private var docFragment: DocFragment? = null
    private var secondaryDocFragment: DocFragment? = null
    private var qaFragment: QaFragment? = null
    lateinit var room: RtSimpleImpl
    private var videoFragment: VideoFragment? = null
    private val logList: MutableList<String> = mutableListOf<String>()
    /**
     * Reacts only when the Wi-Fi state differs from the cached wifiConnected value, so repeated
     * broadcasts for the same state are ignored. Losing Wi-Fi shows the mobile-data warning unless
     * the user has already allowed mobile data in this activity. For example, true → false with
     * mobileDataAllowed false shows the dialog, and a second false broadcast returns early.
     */
    private var networkReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Reports the broadcast to the Sensors Data analytics helper before any filtering, so
            // every delivery is counted.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            LogUtils2.e(tag, "onReceive: ")
            if ("android.net.conn.CONNECTIVITY_CHANGE" == intent.action) {
                val connected: Boolean = JZUtils.isWifiConnected(context)
                if (wifiConnected == connected) {
                    return
                }
                // The cache is updated before the dialog check, so regaining Wi-Fi records true
                // without showing anything.
                wifiConnected = connected
                if (!wifiConnected && !mobileDataAllowed) {
                    showMobileDataDialog()
                }
            }
        }
    }


    companion object {
        //参数key
        const val KEY_DOMAIN = "domain"
        const val KEY_LIVE_ID = "liveId"
        const val KEY_NICK_NAME = "nickName"
        const val KEY_COMMAND = "command"
        const val KEY_USER_ID = "userId"
        const val MODE_VIDEO = 1
        const val MODE_DOC = 2
        const val MODE_BOTH = 3
        const val MODE_OTHER = 4

        /**
         * Writes the extras that initView reads back under the same keys; "serviceType" is a
         * literal key and must match the getIntExtra call in initView.
         */
        fun fillIntentExtras(
            context: Context,
            intent: Intent,
            domain: String,
            liveId: String,
            command: String,
            serviceType: Int,
            userId: Long,
            nickName: String? = null
        ) {
            // The fallback chain runs only when no nickname is passed. It tries the stored
            // nickname, then the account, then the mobile number, and if all are null or blank it
            // uses "学生" followed by a random UUID. An explicit empty string is passed through
            // unchanged.
            var nickname: String? = nickName
            if (nickName == null) {
                nickname = User.getInstance().getNickName(context)
                if (nickname.isNullOrBlank()) {
                    nickname = User.getInstance().getAccount(context)
                    if (nickname.isNullOrBlank()) {
                        nickname = User.getInstance().getMobile(context)
                        if (nickname.isNullOrBlank()) {
                            nickname = "学生" + UUID.randomUUID()
                        }
                    }
                }
            }
            intent.putExtra(KEY_DOMAIN, domain)
            intent.putExtra(KEY_LIVE_ID, liveId)
            intent.putExtra(KEY_NICK_NAME, nickname)
            intent.putExtra(KEY_COMMAND, command)
            intent.putExtra("serviceType", serviceType)
            intent.putExtra(KEY_USER_ID, userId)
        }

        /**
         * Builds an explicit Intent for this activity, fills it through fillIntentExtras and
         * starts it from the given context.
         */
        fun start(
            context: Context,
            domain: String,
            liveId: String,
            command: String,
            serviceType: Int,
            userId: Long,
            nickName: String? = null
        ) {
            val intent = Intent(context, PlayerActivity::class.java)
            fillIntentExtras(
                context,
                intent,
                domain,
                liveId,
                command,
                serviceType,
                userId,
                nickName
            )
            context.startActivity(intent)
        }
    }

    /**
     * Created lazily by checkCameraPermission or checkMicrophonePermission and then shared by
     * both.
     */
    private var permissionChecker: PermissionHelper? = null

    /**
     * Updated by onPublish; onCaching shows the buffering indicator only while this is true.
     */
    private var isPublishing: Boolean = false
    private var thirdVoteDialog: ThirdVoteDialogFragment? = null
    /**
     * Becomes true only when the user taps continue in the mobile-data dialog, and stays true for
     * the rest of this activity's life, which stops later Wi-Fi losses from asking again.
     */
    private var mobileDataAllowed: Boolean = false

    // 0：默认布局，1：视频铺满，2：文档铺满
    private var mode: Int = 0

    /**
     * Cached Wi-Fi state used by networkReceiver to detect real changes; it is set in
     * registerNetworkReceiver and again in initListeners.
     */
    private var wifiConnected: Boolean = false

    /**
     * Holds the single activity-level dialog. showMobileDataDialog, showExitDialog and showTip
     * each dismiss whatever is here before replacing it, so at most one of them is tracked at a
     * time.
     */
    private var currentDialog: CustomBVideoDialog? = null
    private var dialogBuilder: CustomBVideoDialog.Builder? = null

    private var checkInDialog: CheckInDialog? = null

    /**
     * A new Timer is created for each roll call because a cancelled java.util.Timer cannot
     * schedule again.
     */
    private var timer: Timer? = null

    private var countdownTask: CountdownTask? = null

    /**
     * Kept non-null while an invitation dialog is open. postInvite reuses the existing dialog
     * rather than building a second one, and the dismiss helpers set the field back to null.
     */
    private var videoInviteDialog: CustomBVideoDialog? = null
    private var audioInviteDialog: CustomBVideoDialog? = null

    // 已接受的邀请类型（1：音频，2：视频）
    private var inviteMask: Int = 0
    /**
     * Non-null while a VoteDialogFragment is alive; onVoteDismissed clears it.
     */
    private var voteDialog: VoteDialogFragment? = null

    private var serviceType: ServiceType = ServiceType.TRAINING

    /**
     * Defaults to -1 when the Intent has no user id extra.
     */
    private var userId: Long = -1

    override fun initData() {
    }

    /**
     * Reads the launch extras, maps the service type, creates the handler and player, then joins
     * and builds the fragments. The player must exist before both joinRoom and initFragments,
     * because each fragment is built around it.
     */
    override fun initView() {
        showTitleLayout("", showLine = false)
        tipLayout = findViewById<RelativeLayout>(R.id.rlTip)
        tipText = findViewById<TextView>(R.id.tvTip)
        /*提取传入的必要参数*/
        domain = intent.getStringExtra(KEY_DOMAIN)
        number = intent.getStringExtra(KEY_LIVE_ID)
        nickName = intent.getStringExtra(KEY_NICK_NAME)
        command = intent.getStringExtra(KEY_COMMAND)
        userId = intent.getLongExtra(KEY_USER_ID, -1)
        // A service-type value of 2 selects WEBCAST; 1, a missing extra (default 1) and any other
        // value all select TRAINING.
        val serviceTypeValue = intent.getIntExtra("serviceType", 1)
        serviceType = when (serviceTypeValue) {
            1 -> ServiceType.TRAINING
            2 -> ServiceType.WEBCAST
            else -> ServiceType.TRAINING
        }
        handler = MainHandler(this)
        /*初始化播放器*/
        player = VotePlayer()

        val initParam: InitParam = InitParam()
        initParam.setDomain(domain)
        initParam.setNumber(number)
        initParam.setNickName(nickName)
        initParam.setJoinPwd(command)
        initParam.setServiceType(serviceType)
        initParam.setUserId(userId)
        /*加入直播*/
        joinRoom(initParam)
        // Fragments are built after join has been called, and each one receives the same player
        // instance.
        initFragments()
    }

    /**
     * Registers the connectivity receiver, then re-checks Wi-Fi directly. Without Wi-Fi the
     * mobile-data dialog opens at once, because the receiver reacts only to later changes.
     */
    override fun initListeners() {
        registerNetworkReceiver(applicationContext)
        wifiConnected = JZUtils.isWifiConnected(this)
        if (!wifiConnected) {
            showMobileDataDialog()
        }
        val btnCloseLocalVideo: ImageView = findViewById<ImageView>(R.id.btnCloseLocalVideo)
        // Close button for the local video preview; presses within 800 ms of the previous accepted
        // press are ignored by DebouncedClickListener.
        btnCloseLocalVideo.setOnClickListener(DebouncedClickListener(btnCloseLocalVideo, 800L, this))
    }

    /**
     * Registers on the context it is given; release() passes the application context, matching the
     * one initListeners uses, because Android requires the same context for unregistering.
     */
    fun registerNetworkReceiver(context: Context?) {
        if (context == null) {
            return
        }
        wifiConnected = JZUtils.isWifiConnected(context)
        val filter: IntentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        context.registerReceiver(networkReceiver, filter)
    }

    /**
     * Warns about mobile data. Continue records the permission; cancel closes the activity.
     * Touching outside does not dismiss the dialog, so the user must choose one.
     */
    private fun showMobileDataDialog() {
        currentDialog?.dismiss()
        val builder: CustomBVideoDialog.Builder = CustomBVideoDialog.Builder(this)
        builder.setTitle("流量提醒")
        builder.setMessage("当前处于非wifi网络，观看将消耗大量流量。")
        builder.setLeftButton(
            getResources().getString(R.string.go_on_live)
        ) { dialog, which -> onMobileDataAllowed(dialog, which) }
        builder.setRightButton(
            getResources().getString(R.string.cancel)
        ) { dialog, which -> onMobileDataDenied(dialog, which) }
        dialogBuilder = builder
        val dialog: CustomBVideoDialog? = builder.create(0)
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
        currentDialog = dialog
    }

    @SensorsDataInstrumented
    private fun onMobileDataAllowed(dialog: DialogInterface, which: Int) {
        mobileDataAllowed = true
        dialog.dismiss()
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }

    /**
     * Denying mobile data ends the session by finishing the activity; onDestroy then releases the
     * player.
     */
    @SensorsDataInstrumented
    private fun onMobileDataDenied(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        finish()
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }

    /**
     * Unregisters whichever receiver object the networkReceiver field holds at the time. Android
     * throws IllegalArgumentException when that receiver is not registered, and the exception is
     * only printed so teardown continues.
     */
    fun unregisterNetworkReceiver(context: Context?) {
        if (context == null) {
            return
        }
        try {
            context.unregisterReceiver(networkReceiver)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    /**播放状态处理类**/
    class MainHandler constructor(activity: PlayerActivity) : Handler(Looper.getMainLooper()) {
        val activityRef: WeakReference<PlayerActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Returns if the activity has already been garbage-collected; the second get() below
            // can still return null, so each branch checks again.
            if (activityRef.get() == null) {
                return
            }
            val activity: PlayerActivity? = activityRef.get()
            val what: Int = msg.what
            LogUtils2.e("livestate", "handleMessage: what:$what")
            when (msg.what) {
                1 -> {
                    if (activity != null) {
                        activity.getVideoFragment()?.onVideoStateChanged(true)
                    }
                }

                2 -> {
                    if (activity != null) {
                        activity.showLoading(true, "正在缓冲...")
                    }
                }

                3 -> {
                    if (activity != null) {
                        activity.showLoading(false, "")
                    }
                }

                else -> {}
            }
        }
    }


    /**
     * 进入直播
     *
     * @param jParam 加入参数
     */
    fun joinRoom(jParam: InitParam?) {
        if (jParam == null) {
            return
        }
        if (!joined) {
            showLoading(true, "正在玩命加入...")
            /*使用播放器加入直播 房间*/
            player.join(applicationContext, jParam, this@PlayerActivity)
            // The local video view and the vote listener are attached right after join, so the
            // join result does not have to arrive first.
            player.setLocalVideoView(findViewById<GSLocalVideoView>(R.id.localvideoview))
            player.setOnVoteListener(this@PlayerActivity)

        }
    }

    /**
     * Adds the video fragment in its own transaction, then builds the tab pages in the order
     * document, chat, Q&A inside a pager that cannot be swiped, so pages change only through the
     * tab strip.
     */
    private fun initFragments() {
        val fm: FragmentManager = supportFragmentManager
        val ft: FragmentTransaction = fm.beginTransaction()
        /* 添加视频 */
        addVideoFragment(ft)
        ft.commit()
        /*
         添加文档，聊天，问答*/
        val datas: MutableList<Fragment> = ArrayList<Fragment>()
        //文档
        docFragment = DocFragment(player)
        datas.add(docFragment!!)

        // The document fragment's callbacks switch layouts. onEnterFullScreen collapses the pager
        // to height 0, shows the top frame, tabs, divider and title bar, and sets mode 0.
        // onExitFullScreen gives the pager MATCH_PARENT height, hides everything else, and sets
        // mode 2, which routes Back to docFragment.enterFullScreen.
        docFragment?.setScreenListener(object : DocFragment.ScreenListener {
            override fun onEnterFullScreen() {
                val params: ViewGroup.LayoutParams = findViewById<NoScrollViewPager>(R.id.vp).layoutParams
                params.height = 0
                findViewById<FrameLayout>(R.id.topFramelayout).visibility = View.VISIBLE
                findViewById<SlidingTabLayout>(R.id.slTab).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLine).visibility = View.VISIBLE
                findViewById<NoScrollViewPager>(R.id.vp).layoutParams = params
                val actionBar: ActionBar? = supportActionBar
                actionBar?.show()
                baseTitleLayout.setVisibility(View.VISIBLE)
                this@PlayerActivity.mode = 0
            }

            override fun onExitFullScreen() {
                val params: ViewGroup.LayoutParams = findViewById<NoScrollViewPager>(R.id.vp).layoutParams
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                findViewById<FrameLayout>(R.id.topFramelayout).visibility = View.GONE
                findViewById<SlidingTabLayout>(R.id.slTab).visibility = View.GONE
                findViewById<View>(R.id.viewLine).visibility = View.GONE
                findViewById<NoScrollViewPager>(R.id.vp).layoutParams = params
                val actionBar: ActionBar? = supportActionBar
                actionBar?.hide()
                baseTitleLayout.setVisibility(View.GONE)
                this@PlayerActivity.mode = 2
            }
        })
        //聊天
        datas.add(ChatFragment(player))
        //问答
        datas.add(QaFragment(player))
        /*页面切换 Adapter*/

        val liveAdapter = LivePageFragmentAdapter(supportFragmentManager, datas, this)
        // The adapter is assigned before the tab strip is bound to the pager, so the strip can
        // read the three pages when it is set up.
        findViewById<NoScrollViewPager>(R.id.vp).adapter = liveAdapter
        findViewById<NoScrollViewPager>(R.id.vp).setNoScroll(true)
        findViewById<SlidingTabLayout>(R.id.slTab).setViewPager(findViewById<NoScrollViewPager>(R.id.vp))
    }

    /**
     * Adds the video fragment to its container on the first call and only shows it on later calls.
     * The orientation listener is attached on every call either way.
     */
    private fun addVideoFragment(ft: FragmentTransaction) {
        if (videoFragment == null) {
            val fragment = VideoFragment(player) // create VideoFragment
            videoFragment = fragment
            ft.add(2131301224, fragment)
        } else {
            ft.show(videoFragment!!)
        }
        // onEnterFullScreen restores the top frame to the dp_200 height and shows the tabs, pager
        // and title bar, with mode 0. onExitFullScreen stretches the top frame to MATCH_PARENT,
        // hides the rest, and sets mode 1, which makes Back call videoFragment.toggleFullScreen.
        videoFragment?.setOrientationListener(object : VideoFragment.OrientationListener {
            override fun onEnterFullScreen() {
                val params: ViewGroup.LayoutParams = findViewById<FrameLayout>(R.id.topFramelayout).layoutParams
                params.height = getResources().getDimensionPixelSize(R.dimen.dp_200)
                findViewById<FrameLayout>(R.id.topFramelayout).layoutParams = params

                findViewById<SlidingTabLayout>(R.id.slTab).visibility = View.VISIBLE
                findViewById<View>(R.id.viewLine).visibility = View.VISIBLE
                findViewById<NoScrollViewPager>(R.id.vp).visibility = View.VISIBLE

                val actionBar: ActionBar? = supportActionBar
                actionBar?.show()
                baseTitleLayout.setVisibility(View.VISIBLE)
                this@PlayerActivity.mode = 0
            }

            override fun onExitFullScreen() {
                val params: ViewGroup.LayoutParams = findViewById<FrameLayout>(R.id.topFramelayout).layoutParams
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                findViewById<FrameLayout>(R.id.topFramelayout).layoutParams = params

                findViewById<SlidingTabLayout>(R.id.slTab).visibility = View.GONE
                findViewById<View>(R.id.viewLine).visibility = View.GONE
                findViewById<NoScrollViewPager>(R.id.vp).visibility = View.GONE

                val actionBar: ActionBar? = supportActionBar
                actionBar?.hide()
                baseTitleLayout.setVisibility(View.GONE)
                this@PlayerActivity.mode = 1
            }
        })
    }

    /**
     * Starts the countdown timer before replacing any open check-in dialog.
     * dismissAllowingStateLoss lets the old dialog close even after the activity has saved its
     * state.
     */
    override fun onRollcall(timeout: Int) {
        LogUtils2.e(tag, "onRollcall: timeout：$timeout")
        startRollcallTimer(timeout)
        checkInDialog?.dismissAllowingStateLoss()
        checkInDialog = CheckInDialog.newInstance(timeout, player)
        checkInDialog?.show(supportFragmentManager, "CheckInDialog")
    }

    /**
     * Cancels any earlier countdown, then schedules a single run after timeout seconds. For
     * example, timeout 30 becomes 30 * 1000L = 30000 ms; the Long literal keeps the multiplication
     * in Long.
     */
    private fun startRollcallTimer(timeout: Int) {
        cancelTimer()
        timer = Timer()
        val task = CountdownTask(this)
        countdownTask = task
        timer?.schedule(task, timeout * 1000L)
    }

    private fun cancelTimer() {
        timer?.cancel()
        countdownTask?.cancel()
    }

    /**
     * Runs on the Timer's background thread and hops to the UI thread; when it fires, it only logs
     * that the countdown has finished.
     */
    private class CountdownTask(private val activity: Activity) : TimerTask() {
        override fun run() {
            activity.runOnUiThread(Runnable { onCountdownFinished() })
        }

        private fun onCountdownFinished() {
            LogUtils2.e("PlayerActivity", "倒计时结束")
        }
    }

    /**
     * A newly published vote and a published vote result both go through the same duplicate check
     * in handleVote.
     */
    override fun onVotePublish(p0: VotePlayerGroup?) {
        LogUtils2.e("PlayerActivity111111", "onVotePublish:  p0:" + p0?.getM_strText())
        handleVote(p0)
    }

    override fun onVotePublishResult(p0: VotePlayerGroup?) {
        LogUtils2.e("PlayerActivity111111", "onVotePublishResult: p0:" + p0?.getM_strText())
        handleVote(p0)
    }

    /**
     * Suppresses votes already recorded in LiveLocalStore. The vote id becomes a key through
     * buildVoteKey, and the method returns early if the matching stored set contains that key: the
     * result set for published results, the plain vote-id set otherwise. For a result not yet
     * seen, the raw id is added to the result set before the dialog opens. Nothing is added here
     * for plain votes. A null group is ignored.
     */
    private fun handleVote(p0: VotePlayerGroup?) {
        if (p0 != null) {
            val str: String = p0.getM_strId()
            val voteKey: String = LiveLocalStore.getInstance().buildVoteKey(this, str)
            if (p0.isM_bPublishResult()) {
                val voteIDs: HashSet<String> = LiveLocalStore.getInstance().getPublishResultVoteIds(this)
                if (voteIDs.isNotEmpty()) {
                    for (s in voteIDs) {
                        if (voteKey == s) {
                            return
                        }
                    }
                }
                LiveLocalStore.getInstance().addPublishResultVoteId(this, str)
            } else {
                val voteIDs: HashSet<String> = LiveLocalStore.getInstance().getVoteIds(this)
                if (voteIDs.isNotEmpty()) {
                    for (s in voteIDs) {
                        if (voteKey == s) {
                            return
                        }
                    }
                }
            }

            showVoteDialog(p0)
        }
    }



    /**
     * SDK invite callbacks run on a worker thread; postInvite builds dialogs, so it runs on the UI
     * thread.
     */
    override fun onInvite(type: Int, isOpen: Boolean) {
        LogUtils2.e(tag, "onInvite: type:$type,isOpen:$isOpen")
        runOnUiThread { postInvite(type, isOpen) }
    }

    /**
     * Type is a bitmask: 1 is audio, 2 is video, 3 is both. When opening, the call returns if
     * every requested bit is already accepted; with inviteMask 1 and type 3, 1 and 3 is 1, not 3,
     * so both dialogs are shown. When closing, the matching dialogs are dismissed, the devices are
     * switched off through closeInvite, and the bits are cleared; mask 3 with type 2 becomes 3 and
     * the inverse of 2, which is 1.
     */
    private fun postInvite(type: Int, isOpen: Boolean) {
        if (isOpen) {
            if (((inviteMask) and type) == type) {
                GenseeLog.w("postInvite two times same type = $type isOpen = $isOpen")
                return
            }
            if ((type and 1) == 1) {
                if (audioInviteDialog == null) {
                    audioInviteDialog?.dismiss()
                    val builder: CustomBVideoDialog.Builder = CustomBVideoDialog.Builder(this)
                    builder.setTitle("老师邀请你打开" + "音频")
                    // The Builder is given lambdas that forward to methods marked
                    // @SensorsDataInstrumented, so each button click is tracked after it is
                    // handled.
                    builder.setPositiveButton(R.string.ok) { dialog, which ->
                        onAudioInviteAccepted(
                            1,
                            dialog,
                            which
                        )
                    }
                    builder.setNegativeButton(R.string.cancel) { dialog, which ->
                        onAudioInviteDeclined(
                            1,
                            dialog,
                            which
                        )
                    }
                    audioInviteDialog = builder.create(0)
                    if (audioInviteDialog != null) {
                        audioInviteDialog?.setCanceledOnTouchOutside(false)
                    }
                }
                // Shown whether the dialog was just built or already existed, so a repeated audio
                // invitation brings the same dialog back.
                audioInviteDialog?.show()
            }
            if ((type and 2) == 2) {
                if (videoInviteDialog == null) {
                    videoInviteDialog?.dismiss()
                    val builder: CustomBVideoDialog.Builder = CustomBVideoDialog.Builder(this)
                    builder.setTitle("老师邀请你打开" + "视频")
                    builder.setPositiveButton(R.string.ok) { dialog, which ->
                        onVideoInviteAccepted(
                            2,
                            dialog,
                            which
                        )
                    }
                    builder.setNegativeButton(R.string.cancel) { dialog, which ->
                        onVideoInviteDeclined(
                            2,
                            dialog,
                            which
                        )
                    }
                    videoInviteDialog = builder.create(0)
                    if (videoInviteDialog != null) {
                        videoInviteDialog?.setCanceledOnTouchOutside(false)
                    }
                }
                // Same flow as audio, using bit 2 and the video dialog field.
                videoInviteDialog?.show()
            }
        } else {
            if ((type and 1) == 1) {
                dismissAudioDialog()
            }
            if ((type and 2) == 2) {
                dismissVideoDialog()
            }
            closeInvite(type)
            inviteMask = (inviteMask) and (type.inv())
        }
    }


    /**
     * Setting the field to null lets the next audio invitation build a fresh dialog.
     */
    private fun dismissAudioDialog() {
        if (audioInviteDialog != null) {
            audioInviteDialog?.dismiss()
            audioInviteDialog = null
        }
    }

    /**
     * Sends the acceptance before setting bit 1, then closes the dialog; postInvite will now skip
     * a repeated audio-only invitation.
     */
    @SensorsDataInstrumented
    private fun onAudioInviteAccepted(type: Int, dialog: DialogInterface, which: Int) {
        sendInviteAck(type, true)
        inviteMask = (inviteMask) or 1
        dismissAudioDialog()
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }

    @SensorsDataInstrumented
    private fun onAudioInviteDeclined(type: Int, dialog: DialogInterface, which: Int) {
        sendInviteAck(type, false)
        inviteMask = (inviteMask) and 1.inv()
        dismissAudioDialog()
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }

    private fun dismissVideoDialog() {
        if (videoInviteDialog != null) {
            videoInviteDialog?.dismiss()
            videoInviteDialog = null
        }
    }

    @SensorsDataInstrumented
    private fun onVideoInviteAccepted(type: Int, dialog: DialogInterface, which: Int) {
        sendInviteAck(type, true)
        inviteMask = (inviteMask) or 2
        dismissVideoDialog()
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }

    @SensorsDataInstrumented
    private fun onVideoInviteDeclined(type: Int, dialog: DialogInterface, which: Int) {
        sendInviteAck(type, false)
        inviteMask = (inviteMask) and 2.inv()
        dismissVideoDialog()
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }

    /**
     * The ack goes to the player on every answer. Only an acceptance changes local state: type 1
     * requests the microphone; type 2 shows the local video group, sizes it and requests the
     * camera; type 3 does both. Any other type only sends the ack.
     */
    private fun sendInviteAck(type: Int, accept: Boolean) {
        player.inviteAck(type, accept, null)
        if (accept) {
            // The orientation is read from requestedOrientation, not from the current
            // configuration, so only an explicit landscape request counts as landscape.
            val isLandscape: Boolean = (requestedOrientation
                    == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            when (type) {
                1 -> {
                    checkMicrophonePermission(true)
                }

                2 -> {
                    findViewById<RelativeLayout>(R.id.locVideoGroup).visibility = View.VISIBLE
                    adjustLocalVideoLayout(isLandscape)
                    checkCameraPermission(true)
                }

                3 -> {
                    findViewById<RelativeLayout>(R.id.locVideoGroup).visibility = View.VISIBLE
                    checkMicrophonePermission(true)
                    checkCameraPermission(true)
                    adjustLocalVideoLayout(isLandscape)
                }

                else -> {}
            }
        }
    }

    /**
     * Keeps the preview width and derives the height with integer maths. In landscape, width 400
     * gives height 400 * 3 / 4 = 300 and zero margins. In portrait, width 300 gives height 400 and
     * top and bottom margins of (300 − 400) / 2 = −50 each, which pulls the taller view back over
     * its neighbours.
     */
    private fun adjustLocalVideoLayout(isLanscape: Boolean) {
        val layoutParams: RelativeLayout.LayoutParams =
            findViewById<GSLocalVideoView>(R.id.localvideoview).getLayoutParams() as RelativeLayout.LayoutParams
        if (isLanscape) {
            layoutParams.height = layoutParams.width * 3 / 4
            layoutParams.topMargin = 0
            layoutParams.bottomMargin = 0
        } else {
            layoutParams.height = layoutParams.width * 4 / 3
            layoutParams.topMargin = (layoutParams.width - layoutParams.height) / 2
            layoutParams.bottomMargin =
                (layoutParams.width - layoutParams.height) / 2
        }
        findViewById<GSLocalVideoView>(R.id.localvideoview).setLayoutParams(layoutParams)
    }

    /**
     * Mirror of sendInviteAck for closing: the device is switched off through the same permission
     * path with isOpen false, and the local video group is hidden for types 2 and 3. Other types
     * are only logged.
     */
    private fun closeInvite(type: Int) {
        when (type) {
            1 -> checkMicrophonePermission(false)
            2 -> {
                findViewById<RelativeLayout>(R.id.locVideoGroup).visibility = View.GONE
                checkCameraPermission(false)
            }

            3 -> {
                checkMicrophonePermission(false)
                findViewById<RelativeLayout>(R.id.locVideoGroup).visibility = View.GONE
                checkCameraPermission(false)
            }

            else -> GenseeLog.d("close invalid type = $type")
        }
    }

    /**
     * 检查相机权限
     */
    @SuppressLint("CheckResult")
    private fun checkCameraPermission(isOpen: Boolean) {
        if (permissionChecker == null) {
            permissionChecker = PermissionHelper(this)
        }
        if (permissionChecker != null && permissionChecker!!.isGranted("android.permission.CAMERA")) {
            requestCamera(isOpen)
        } else {
            PermissionDialogs.show(
                this,
                getString(R.string.camera_permission_description),
                getString(R.string.camera_permissions_description)
            ) { requestCamera(isOpen) }
        }
    }

    @SuppressLint("CheckResult")
    private fun requestCamera(isOpen: Boolean) {
        permissionChecker?.request("android.permission.CAMERA")?.subscribe({ isEnable: Boolean ->
            this@PlayerActivity.onCameraPermission(
                isOpen,
                isEnable
            )
        }) { throwable: Throwable ->
            this@PlayerActivity.onCameraPermissionError(
                throwable
            )
        }
    }

    /**
     * A grant calls player.openCamera with the original isOpen flag, so a denied permission also
     * prevents the camera from being switched off through this path. A refusal shows a toast
     * pointing the user to system settings.
     */
    private fun onCameraPermission(isOpen: Boolean, isEnable: Boolean) {
        if (isEnable) {
            player.openCamera(this, isOpen, null)
        } else {
            CommonUtils.showToast(
                this, getResources().getString(R.string.system_setting_open_permission)
            )
        }
    }

    private fun onCameraPermissionError(throwable: Throwable) {
        LogUtils2.e("PlayerActivity", "accept: " + throwable.message)
    }

    /**
     * Maps a join result code to a message, shows it as a toast and logs it. Only 6 marks the room
     * as joined, and it is also the only case that additionally shows a ToastHelper toast. Code 16
     * also opens a tip dialog whose OK closes the activity. Unknown codes show "加入返回错误" followed
     * by the code. The loading indicator is hidden on every path.
     */
    fun handleJoinResult(result: Int) {
        var message: String
        when (result) {
            6 -> {
                message = "加入成功"
                joined = true
                CommonUtils.showToast(
                    this, "加入成功"
                )
                ToastHelper.getInstance(this).showToast("加入成功")
            }

            7 -> {
                message = "正在加入"
                CommonUtils.showToast(
                    this, "正在加入"
                )
            }

            8 -> {
                message = "连接失败，请重新尝试"
                CommonUtils.showToast(
                    this, "连接失败，请重新尝试"
                )
            }

            9 -> {
                message = "连接服务器超时，请重新尝试"
                CommonUtils.showToast(
                    this, "连接服务器超时，请重新尝试"
                )
            }

            10 -> {
                message = "连接服务器失败"
                CommonUtils.showToast(
                    this, "连接服务器失败"
                )
            }

            11 -> {
                message = "直播还未开始"
                CommonUtils.showToast(
                    this,
                    "直播还未开始"
                )
            }

            12 -> {
                message = "直播间人数已满，无法进入"
                CommonUtils.showToast(
                    this,
                    "直播间人数已满，无法进入"
                )
            }

            16 -> {
                message = "您已通过其他客户端进入该直播间"
                CommonUtils.showToast(
                    this,
                    "您已通过其他客户端进入该直播间"
                )
                showTip("您已通过其他客户端进入该直播间")
            }

            17 -> {
                message = "抱歉，您的ip已被封禁"
                CommonUtils.showToast(
                    this, "抱歉，您的ip已被封禁"
                )
            }

            else -> {
                message = "加入返回错误$result"
                CommonUtils.showToast(this, message)
            }
        }
        LogUtils2.e(tag, "onJoin: $message")
        showLoading(false, "")
    }


    /**
     * Handles leave reasons. 1 asks for confirmation and finishes on OK. 2 and 14 show a toast and
     * finish at once. 3, 4 and 5 open a tip dialog that finishes when dismissed. Other reasons are
     * ignored, so the activity stays open.
     */
    fun handleLeave(reason: Int) {
        when (reason) {
            1 -> showExitDialog(
                "确定要退出该直播吗？",
                ACTION_LEAVE
            )

            3 -> showTip("页面超时或直播已经结束!请重新进入")
            4 -> showTip("本次直播已结束，谢谢观看")
            2 -> {
                CommonUtils.showToast(
                    this, "抱歉，您已被踢出"
                )
                finish()
            }

            14 -> {
                CommonUtils.showToast(
                    this, "您已被踢出"
                )
                finish()
            }

            5 -> showTip("您退出直播间，请重新尝试进入")

            else -> {}
        }
    }


    /**
     * Puts the live subject in the base title view; a null or blank subject leaves the title
     * unchanged.
     */
    private fun showSubject(subject: String?) {
        if (subject.isNullOrBlank()) {
            return
        }
        baseTitleTv.setVisibility(View.VISIBLE)
        baseTitleTv.text = subject
    }

    private fun showPublicMessage(msg: BroadCastMsg) {
        CommonUtils.showToast(
            this, msg.getContent()
        )
    }


    /**
     * Chooses how serious each error is: showTip opens a dialog whose OK finishes the activity,
     * while a toast leaves the user in the room. For example, −104 only shows a toast, but −109
     * and the non-negative codes 0, 3, 4, 5, 6 and 8 close the session after confirmation. The
     * loading indicator is hidden afterwards in every case.
     */
    private fun handleErrorCode(errCode: Int) {
        var msg: String = ""
        when (errCode) {
            -100 -> {
                msg = "域名domain不正确"
                CommonUtils.showToast(
                    this, msg
                )
            }

            -101 -> {
                msg = "请求超时，稍后重试"
                CommonUtils.showToast(
                    this, msg
                )
            }

            -102 -> {
                msg = "发生未知错误"
                showTip(msg)
            }

            -104 -> {
                msg = "网络不可用，请检查网络连接正常后再试"
                CommonUtils.showToast(
                    this,
                    msg
                )
            }

            -107 -> {
                msg = "参数不正确"
                CommonUtils.showToast(
                    this, msg
                )
            }

            -106 -> {
                msg = "服务不正确"
                CommonUtils.showToast(
                    this, msg
                )
            }

            -103 -> {
                msg = "该站点不可用"
                CommonUtils.showToast(
                    this, msg
                )
            }

            -108 -> {
                msg = "第三方认证（用户权限校验）失败"
                showTip(msg)
            }

            -109 -> {
                msg = "无法连接，请检查网络"
                showTip(msg)
            }

            8 -> {
                msg = "该直播间不可用"
                showTip(msg)
            }

            5 -> {
                msg = "站点用户名或密码错误"
                showTip(msg)
            }

            3 -> {
                msg = "直播间id或编号不正确"
                showTip(msg)
            }

            6 -> {
                msg = "该直播间已过期"
                showTip(msg)
            }

            0 -> {
                msg = "该直播间不存在，请联系管理员"
                showTip(msg)
            }

            4 -> {
                msg = "口令错误，请联系管理员"
                showTip(msg)
            }

            else -> {
                msg = "错误：errCode = $errCode"
                CommonUtils.showToast(this, msg)
            }
        }
        LogUtils2.e(tag, "onErr: errCode:$errCode---$msg")
        showLoading(false, "")
    }

    /**
     * Three cases. With no vote fragment, one is created and shown. With a fragment whose dialog
     * is missing or hidden, it is shown again and given the new vote. With a dialog already
     * showing, it is updated in place, either publishing the result or publishing the vote
     * depending on the group's result flag.
     */
    private fun showVoteDialog(voteRsp: VotePlayerGroup?) {
        if (voteDialog == null) {
            voteDialog = VoteDialogFragment.newInstance(player, voteRsp)
            voteDialog?.show(supportFragmentManager, "voteDialogFragment")
        } else if (voteDialog?.dialog == null || voteDialog?.dialog?.isShowing != true) {
            voteDialog?.show(supportFragmentManager, "voteDialogFragment")
            voteDialog?.updateVote(voteRsp)
        } else {
            //如果投票已经存在，则更新。
            if (voteRsp != null) {
                if (voteRsp.isM_bPublishResult) {
                    voteDialog?.publishVoteResult(voteRsp)
                } else {
                    voteDialog?.publishVote(voteRsp)
                }
            }
        }
    }

    /**
     * Clears the field so the next vote creates a fresh fragment, and registers this activity as
     * the vote listener again, so later vote callbacks come back here.
     */
    override fun onVoteDismissed(dialog: DialogInterface?) {
        voteDialog = null
        player.setOnVoteListener(this)
    }

    override fun onVoteSubmitRet(p0: Int) {
        LogUtils2.e(tag, "onVoteSubmitRet: p0:$p0")
    }

    override fun onVotePostUrl(p0: String?, p1: Long) {
        LogUtils2.e(tag, "onVotePostUrl: p0:$p0---p1:$p1")
    }

    /**
     * URLs are added to the visible third-party vote dialog if there is one; otherwise a new
     * dialog is created, given the URL and shown. A null URL is ignored.
     */
    override fun onThirdVote(url: String?) {
        LogUtils2.e(tag, "onThirdVote: url:$url")
        if (url != null) {
            if (thirdVoteDialog?.isVisible == true) {
                thirdVoteDialog?.addUrl(url)
            } else {
                thirdVoteDialog = ThirdVoteDialogFragment.newInstance()
                thirdVoteDialog?.addUrl(url)
                thirdVoteDialog?.show(supportFragmentManager, "ThirdVoteDialogFragment")
            }
        }
    }

    override fun onThirdVoteDismissed(dialog: DialogInterface?) {
        thirdVoteDialog = null
    }

    override fun onRosterTotal(total: Int) {
        LogUtils2.e(tag, "onRosterTotal: 在线人数：$total")
    }

    override fun onLiveText(language: String?, text: String?) {
        LogUtils2.e(tag, "onLiveText: language：$language,text:$text")
    }

    /**
     * Notify values 2 and 3 hide the loading indicator through message 3; all values are logged.
     */
    override fun onCameraNotify(notify: Int) {
        LogUtils2.e(tag, "onCameraNotify: notify:$notify")
        if (notify == 2 || notify == 3) {
            handler.sendEmptyMessage(3)
        }
    }

    override fun onMicNotify(notify: Int) {
        LogUtils2.e(tag, "onMicNotify: notify:$notify")
        if (notify == 2 || notify == 3) {
            handler.sendEmptyMessage(3)
        }
    }

    override fun onGetUserInfo(p0: kotlin.Array<out UserInfo>?) {
        LogUtils2.e(tag, "onGetUserInfo: $p0")
    }

    override fun onGotoPay(payInfo: PayInfo?) {
        LogUtils2.e(tag, "onGotoPay: $payInfo")
    }

    override fun onIdcList(p0: MutableList<PingEntity>?) {
        LogUtils2.e(tag, "onIdcList: $p0")
    }

    override fun onVideoDataNotify() {
    }

    override fun onPageSize(pos: Int, w: Int, h: Int) {
        LogUtils2.e(tag, "onPageSize: pos:$pos,w:$w;h:$h")
    }

    override fun onAudioLevel(p0: Int) {
    }

    /**
     * Only logs the layout the host switched to; 1, 2 and 3 get their own label, and every other
     * value, 0 included, is logged with the default label.
     */
    override fun onModuleFocus(layout: Int) {
        var msg = "文档为主"
        when (layout) {
            1 -> msg = "视频最大化"
            2 -> msg = "文档最大化"
            3 -> msg = "视频为主"
            else -> {}
        }
        LogUtils2.e(tag, "onModuleFocus: layout:$layout,msg:$msg")
    }

    override fun onScreenStatus(isAs: Boolean) {
        LogUtils2.e(tag, "onScreenStatus: isAs:$isAs")
    }

    override fun onDoubleTeacherStatusChange(p0: Int) {
        LogUtils2.e(tag, "onDoubleTeacherStatusChange: $p0")
    }

    override fun onLiveInfo(liveInfo: LiveInfo?) {
        LogUtils2.e(tag, "onLiveInfo: $liveInfo")
    }

    override fun onRedBagTip(result: RewardResult?) {
        LogUtils2.e(tag, "onRedBagTip: $result")
    }

    override fun onLottery(cmd: Int, info: String?) {
        LogUtils2.e(tag, "onLottery: cmd：$cmd,info:$info")
    }

    override fun onMedalPraise(medalPraiseResult: MedalPraiseResult?) {
        LogUtils2.e(tag, "onMedalPraise: $medalPraiseResult")
    }

    override fun onRewordEnable(p0: Boolean, p1: Boolean) {
        LogUtils2.e(tag, "onRewordEnable: $p0;$p1")
    }

    override fun onHongbaoEnable(enable: Boolean) {
        LogUtils2.e(tag, "onHongbaoEnable: $enable")
    }


    override fun onFileShare(cmd: Int, fileName: String?, fileUrl: String?) {
        LogUtils2.e(tag, "onFileShare: ")
    }

    override fun onFileShareDl(cmd: Int, fileName: String?, fileUrl: String?) {
    }

    /**
     * Buffering starts show the indicator only while a stream is being published (message 2);
     * buffering with no stream, and the end of buffering, send message 3 to hide it.
     */
    override fun onCaching(isCaching: Boolean) {
        LogUtils2.e(tag, "onCaching: $isCaching")
        handler.sendEmptyMessage(if (isCaching && isPublishing) 2 else 3)
    }


    override fun onErr(errCode: Int) {
        LogUtils2.e(tag, "linshicaozuo onErr: $errCode")
        runOnUiThread { handleErrorCode(errCode) }
    }

    /**
     * The end of the video hides the loading indicator through message 3.
     */
    override fun onVideoEnd() {
        LogUtils2.e(tag, "onVideoEnd: ")
        LogUtils2.e(tag, "linshicaozuo onVideoEnd")
        handler.sendEmptyMessage(3)
    }

    override fun onSubject(subject: String?) {
        runOnUiThread(Runnable { showSubject(subject) })
    }

    override fun onVideoSize(width: Int, height: Int, isAs: Boolean) {
        LogUtils2.e(tag, "onVideoSize: ")
    }

    /**
     * The start of the video goes through message 1, which calls the video fragment's
     * onVideoStateChanged(true) on the main thread.
     */
    override fun onVideoBegin() {
        LogUtils2.e(tag, "onVideoBegin: ")
        handler.sendEmptyMessage(1)
    }

    override fun onPublish(isPlay: Boolean) {
        isPublishing = isPlay
        LogUtils2.e(tag, "onPublish: $isPlay")
    }

    override fun onDocSwitch(id: Int, url: String?) {
    }

    override fun onPublicMsg(msg: BroadCastMsg?) {
        LogUtils2.e(tag, "onPublicMsg: $msg")
        if (msg == null) {
            return
        }
        runOnUiThread { showPublicMessage(msg) }
    }

    /**
     * Join results arrive off the UI thread; handleJoinResult shows toasts and dialogs, so it is
     * posted to the UI thread.
     */
    override fun onJoin(result: Int) {
        runOnUiThread { handleJoinResult(result) }
    }

    override fun onLeave(reason: Int) {
        LogUtils2.e(tag, "onLeave: reason：$reason-----thread:" + Thread.currentThread().name)
        runOnUiThread { handleLeave(reason) }
    }

    override fun onUserJoin(p0: UserInfo?) {
        LogUtils2.e(tag, "onUserJoin: $p0")
    }

    override fun onUserLeave(p0: UserInfo?) {
        LogUtils2.e(tag, "onUserLeave: $p0")
    }

    override fun onUserUpdate(p0: UserInfo?) {
        LogUtils2.e(tag, "onUserUpdate: $p0")
    }

    /**
     * MainHandler has no case for message 4, so during reconnection it is only logged.
     */
    override fun onReconnecting() {
        LogUtils2.e(tag, "onReconnecting: ")
        handler.sendEmptyMessage(4)
    }


    /**
     * Keeps the screen on while this window is visible, then inflates the layout that the initView
     * and initListeners lookups depend on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        setContentView(R.layout.activity_player)
    }


    /**
     * Confirmation dialog whose OK depends on the action. ACTION_EXIT calls super.onBackPressed(),
     * which skips the override below and so avoids opening this dialog again. ACTION_LEAVE calls
     * finish(). Cancel only closes the dialog.
     */
    private fun showExitDialog(msg: String, action: Int) {
        currentDialog?.dismiss()
        val builder: CustomBVideoDialog.Builder = CustomBVideoDialog.Builder(this)
        builder.setTitle(msg)
        builder.setLeftButton(
            getResources().getString(R.string.cancel)
        ) { dialog, which -> onExitCancelled(dialog, which) }
        builder.setRightButton(
            getResources().getString(R.string.ok)
        ) { dialog, which -> onExitConfirmed(action, dialog, which) }
        builder.setTextColor(getResources().getColor(R.color.color_323233))
        dialogBuilder = builder
        val dialog: CustomBVideoDialog? = builder.create(0)
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
        currentDialog = dialog
    }

    @SensorsDataInstrumented
    private fun onExitCancelled(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }

    @SensorsDataInstrumented
    private fun onExitConfirmed(action: Int, dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if (action == ACTION_EXIT) {
            super.onBackPressed()
        } else {
            finish()
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }


    /**
     * Routes the base title bar's back action through the same mode-aware logic as the system Back
     * key.
     */
    public override fun onBack() {
        onBackPressed()
    }

    /**
     * Back depends on the current layout. Mode 0 asks before exiting, mode 1 asks the video
     * fragment to toggle full screen, and any other mode asks the document fragment to enter full
     * screen; each of these fragment calls triggers the layout callbacks set up in
     * addVideoFragment and initFragments.
     */
    override fun onBackPressed() {
        when (this.mode) {
            0 -> showExitDialog("确定要退出该直播吗？", ACTION_EXIT)
            1 -> videoFragment?.toggleFullScreen()
            else -> docFragment?.enterFullScreen()
        }
    }


    @SuppressLint("CheckResult")
    private fun checkMicrophonePermission(isOpen: Boolean) {
        if (permissionChecker == null) {
            permissionChecker = PermissionHelper(this)
        }
        if (permissionChecker != null && permissionChecker!!.isGranted("android.permission.RECORD_AUDIO")) {
            requestMicrophone(isOpen)
        } else {
            PermissionDialogs.show(
                this,
                getString(R.string.microphone_permission_description),
                getString(R.string.microphone_permissions_description)
            ) { requestMicrophone(isOpen) }
        }
    }

    @SuppressLint("CheckResult")
    private fun requestMicrophone(isOpen: Boolean) {
        permissionChecker?.request("android.permission.RECORD_AUDIO")
            ?.subscribe({ isEnable: Boolean ->
            this@PlayerActivity.onMicrophonePermission(
                isOpen,
                isEnable
            )
        }) { throwable: Throwable ->
            this@PlayerActivity.onMicrophonePermissionError(
                throwable
            )
        }
    }

    /**
     * A grant passes isOpen to player.openMic; a refusal shows the settings toast, so the
     * microphone state stays as it was.
     */
    private fun onMicrophonePermission(isOpen: Boolean, isEnable: Boolean) {
        if (isEnable) {
            player.openMic(this, isOpen, null)
        } else {
            CommonUtils.showToast(
                this, getResources().getString(R.string.system_setting_open_permission)
            )
        }
    }

    private fun onMicrophonePermissionError(throwable: Throwable) {
        LogUtils2.e("PlayerActivity", "accept: " + throwable.message)
    }

    override fun onDestroy() {
        release()
        super.onDestroy()
    }


    /**
     * Order of teardown: cancel the roll-call timer, leave and release the player, drop queued
     * handler messages so no UI work runs after destroy, then unregister the receiver from the
     * application context it was registered on.
     */
    fun release() {
        SessionCleaner.clean()
        cancelTimer()
        releasePlayer()
        handler.removeCallbacksAndMessages(null)
        unregisterNetworkReceiver(getApplicationContext())
    }

    /**
     * Leaves the room only after a successful join; release runs in every case.
     */
    private fun releasePlayer() {
        if (joined) {
            player.leave()
            joined = false
        }
        player.release(this)
    }

    /**
     * The player is told videoSet(false) and audioSet(false) when the activity becomes visible,
     * and onStop passes true, so the two calls change together with visibility.
     */
    override fun onStart() {
        super.onStart()
        player.videoSet(false)
        player.audioSet(false)
    }

    override fun onStop() {
        super.onStop()
        player.videoSet(true)
        player.audioSet(true)
    }

    /**
     * Safe to call from SDK threads, because the progress change is posted to the UI thread; the
     * tip text is not used.
     */
    fun showLoading(isShow: Boolean, tip: String) {
        runOnUiThread(Runnable { runTipAction(isShow) })
    }

    private fun runTipAction(isShow: Boolean) {
        if (isShow) {
            showProgress()
        } else {
            dismissProgress()
        }
    }

    /**
     * Any tip dialog ends the session: its only button closes the dialog and finishes the
     * activity, and touching outside does not dismiss it.
     */
    private fun showTip(tip: String) {
        currentDialog?.dismiss()
        val builder: CustomBVideoDialog.Builder = CustomBVideoDialog.Builder(this)
        builder.setTitle("提示")
        builder.setMessage(tip)
        builder.setLeftButton(
            getResources().getString(R.string.ok)
        ) { dialog, which -> onTipDismissed(dialog, which) }
        dialogBuilder = builder
        val dialog: CustomBVideoDialog? = builder.create(1)
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
        currentDialog = dialog
    }

    @SensorsDataInstrumented
    private fun onTipDismissed(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        finish()
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }

    fun setVideoFragment(fragment: VideoFragment?) {
        this.videoFragment = fragment
    }

    fun getVideoFragment(): VideoFragment? {
        return videoFragment
    }

    /**
     * Returns the backing mutable list typed as a read-only List; nothing shown in this class adds
     * to it.
     */
    fun getLogList(): List<String> {
        return logList
    }

    /**
     * Replacing the receiver does not re-register it; unregisterNetworkReceiver later unregisters
     * whichever object is stored here at that time.
     */
    fun setNetworkReceiver(networkReceiver: BroadcastReceiver) {
        this.networkReceiver = networkReceiver
    }

    fun getNetworkReceiver(): BroadcastReceiver {
        return networkReceiver
    }

    /**
     * Click listener for the local-video close button. It turns off a video invitation, and it
     * throttles clicks by storing the last click time on the view itself through the
     * getLastClickTime and setLastClickTime extensions.
     */
    class DebouncedClickListener(
        private val view: View,
        private val delayMillis: Long,
        private val activity: PlayerActivity
    ) : View.OnClickListener {

        @SensorsDataInstrumented
        override fun onClick(view: View) {
            val currentTime: Long = System.currentTimeMillis()
            val lastTime: Long = this.view.getLastClickTime()
            // Accepts a click only when more than delayMillis has passed; with 800 ms, clicks at
            // 1000 and 1500 ms give 500, which is not more than 800, so the second is ignored.
            // Views that implement Checkable skip the throttle. The check uses the constructor's
            // view, not the clicked-view parameter.
            if (currentTime - lastTime > delayMillis || this.view is Checkable) {
                this.view.setLastClickTime(currentTime)
                onDebouncedClick()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * Acts like closing a video invitation: it hides the local video group, switches the
         * camera off through the permission path, and clears bit 2 so a new video invitation is
         * shown again.
         */
        private fun onDebouncedClick() {
            activity.closeInvite(2)
            activity.inviteMask = (activity.inviteMask) and (2.inv())
        }
    }


}
