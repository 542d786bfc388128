/*
 * Plays a live stream through PlayerActivity and, while it runs, checks the user's login on each
 * KeepAliveTimer callback. launch packs the player extras plus the course, source and item ids
 * into an Intent, and initData reads them back before attaching this activity as the timer's
 * listener. Each check goes through TokenCheckViewModel. When its error stream emits, the player
 * is released and the login-expired dialog is shown. The timer starts in onStart, has its tasks
 * cancelled in onStop and is stopped in onDestroy.
 */
package com.zalvodex.guorentong.myapplication.project

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import app.api.ApiResponse
import app.util.ApiUrls
import app.util.KeepAliveTimer
import app.util.Logger2
import app.util.SessionDialogs
import com.zalvodex.guorentong.myapplication.util.live.PlayerActivity

/**
 * description        ： 在线直播
 */


class NewLiveActivity : PlayerActivity(), KeepAliveTimer.OnTimeKeepListener {

    companion object {

        /**
         * 启动器
         */
        fun launch(
            context: Context,
            domain: String,
            liveId: String,
            command: String,
            courseId: String,
            sourceId: String? = null,
            sourceType: String,
            itemId: String? = null,
            mode: Int = 1,
            userId: Long,
        ) {
            val intent = Intent(context, NewLiveActivity::class.java)
            // Shared player extras go in first. The four extras below use the same keys that
            // initData reads back.
            PlayerActivity.fillIntentExtras(
                context,
                intent,
                domain,
                liveId,
                command,
                mode,
                userId
            )
            intent.putExtra("courseId", courseId)
            intent.putExtra("sourceId", sourceId)
            intent.putExtra("sourceType", sourceType)
            intent.putExtra("itemId", itemId)
            context.startActivity(intent)
        }

        /**
         * viewModel onChanged
         */
        private fun onResultCodeChanged(activity: NewLiveActivity, s: ApiResponse?) {
            s?.run {
                // A null result code returns early with nothing done. Otherwise the player is
                // released before the dialog appears.
                val code = s.resultCode?.toInt() ?: return
                activity.release()
                SessionDialogs.instance.showLoginExpiredDialog(activity, code)
            }
        }

        /**
         * viewModel onChanged
         */
        private fun onResultLoaded(s: ApiResponse?) {
            s?.run {

            }
        }

        /**
         * viewModel onChanged
         */
        private fun onTokenError(s: String?) {//登录检测异常
            s?.run {


            }
        }
    }

    /**
     * 系列课id
     */
    var courseId: String? = null


    /**
     *来源id
     */
    var sourceId: String? = null


    /**
     * 来源类型
     */
    var sourceType: String? = null


    /**
     * 播放单元itemId
     */
    var itemId: String? = null

    private var playerHelper: KeepAliveTimer? = null

    private fun initHelper() {
        playerHelper = KeepAliveTimer.getInstance(this)
        playerHelper?.listener = this
    }

    /**
     * Scoped to this activity by ViewModelProvider and created on first use in initData.
     * NewInstanceFactory needs TokenCheckViewModel to have a no-argument constructor.
     */
    private val tokenViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(TokenCheckViewModel::class.java)
    }

    override fun initData() {
        super.initData()

        courseId = intent.getStringExtra("courseId")
        sourceId = intent.getStringExtra("sourceId")
        sourceType = intent.getStringExtra("sourceType")
        itemId = intent.getStringExtra("itemId")
        initHelper()
        // These observers use this activity as lifecycle owner. They only receive values while it
        // is at least started, and they are removed when it is destroyed.
        tokenViewModel.result.observe(this@NewLiveActivity) {
            onResultLoaded(it)
        }
        //错误码返回
        tokenViewModel.error.observe(this@NewLiveActivity) {
            onResultCodeChanged(this@NewLiveActivity, it)

        }
        //Token错误返回
        tokenViewModel.message.observe(this@NewLiveActivity) {
            onTokenError(it)

        }

    }


    override fun onDestroy() {
        playerHelper?.stop()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        playerHelper?.start()
    }

    override fun onStop() {
        super.onStop()
        // Only pending tasks are cancelled here, so the helper stays in place for onStart to
        // restart. The full stop waits for onDestroy.
        playerHelper?.cancelTasks()
    }

    override fun onTimeKeep() {//用户状态检测

        Logger2.logE("NewLiveActivity", "onTimeKeep")

        val api = ApiUrls.getInstance().checkLoginStatusUrl(this)
        tokenViewModel.requestTokenCheck(api)

    }
}
