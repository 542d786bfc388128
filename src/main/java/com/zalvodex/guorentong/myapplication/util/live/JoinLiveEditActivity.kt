/*
 * A screen for joining a live course: the user enters a nickname and, when the course needs one, a
 * password. initData takes the course id from the launching intent and requests the live
 * description. The description gives the title and sets usePassword, which shows or hides the
 * password field. The join button checks the inputs and sends a password-into-live request. Its
 * dataLive response picks one of several routes: open an H5 page, enter the live SDK room, open
 * PlayerActivity, or toast a wrong password. Until the description arrives, usePassword stays 0,
 * so an early join skips the password check.
 */
package com.zalvodex.guorentong.myapplication.util.live

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Outline
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.gensee.common.ServiceType
import com.gensee.entity.InitParam
import com.live.genseelib.glivesdk.config.GSLiveConfig
import com.live.genseelib.glivesdk.config.LiveMode
import com.live.genseelib.glivesdk.config.PublishVideoQuality
import com.live.genseelib.glivesdk.config.PublishVideoRatio
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.PasswordIntoLiveResponseData
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import app.util.CommonUtils
import app.util.ApiUrls
import app.util.LinkHandler
import app.util.LogUtils2
import publish.PublishVideoConfig
import liveroom.LiveRoomLauncher

class JoinLiveEditActivity : CommonBaseActivity(){

    /**
     * Both view models are created on first use and scoped to this activity; their LiveData
     * results come back through the observers registered in initData.
     */
    private val mPasswordIntoLiveViewModel: PasswordIntoLiveViewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(PasswordIntoLiveViewModel::class.java) }
    private val mLiveDescViewModel: LiveDescViewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(LiveDescViewModel::class.java) }
    /**
     * This is read from the "courseId" extra in initData. It becomes an empty string when the
     * extra is missing and is still sent in both requests.
     */
    private var courseId:String = ""
    /**
     * 是否需要口令进入：1 表示需要口令
     */
    private var usePassword = 0
    /**
     * 口令
     */
    private var coursePassword = ""

    companion object {
        /**
         * @param context
         * @param courseId 课程ID
         */
        fun start(context: Context, courseId: String) {
            val intent = Intent(context, JoinLiveEditActivity::class.java)
            // The key must match the one read in initData.
            intent.putExtra("courseId", courseId)
            context.startActivity(intent)
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These flags let content draw under a transparent status bar; initView then pushes the
        // title bar down by the status bar height to compensate.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        setContentView(R.layout.activity_join_live_edit)
    }

    override fun initListeners() {
        // Taps on the back arrow within 800 ms of the last accepted one are ignored, so
        // onBackPressed runs once per burst.
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(ThrottledClickListener(findViewById<ImageView>(R.id.ivBack), 800L,this))
        // The underline turns blue while the field has focus and back to translucent black when
        // focus leaves; the password field below works the same way.
        findViewById<EditText>(R.id.etNickName).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // 获得焦点
                findViewById<View>(R.id.nickNameLine).setBackgroundColor(resources.getColor(R.color.color_3b70ff))
            } else {
                // 失去焦点
                findViewById<View>(R.id.nickNameLine).setBackgroundColor(resources.getColor(R.color.color_1a000000))
            }
        }
        findViewById<EditText>(R.id.etPassword).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // 获得焦点
                findViewById<View>(R.id.passwordLine).setBackgroundColor(resources.getColor(R.color.color_3b70ff))
            } else {
                // 失去焦点
                findViewById<View>(R.id.passwordLine).setBackgroundColor(resources.getColor(R.color.color_1a000000))
            }
        }
        // Validation returns early with a toast. The nickname is always required, and the password
        // only when usePassword is 1. The request result arrives in the dataLive observer.
        findViewById<LoadingButton>(R.id.loadingButtonJoinLive).setOnLoadingClickListener {
            val nickName = findViewById<EditText>(R.id.etNickName).text.toString()
            if (nickName.isNullOrBlank()) {
                CommonUtils.showToast(this@JoinLiveEditActivity, "请输入昵称")
                return@setOnLoadingClickListener
            }
            if(usePassword == 1){
                coursePassword = findViewById<EditText>(R.id.etPassword).text.toString()
                if(coursePassword.isNullOrBlank()){
                    CommonUtils.showToast(this@JoinLiveEditActivity,"请输入课程口令")
                    return@setOnLoadingClickListener
                }
            }
            mPasswordIntoLiveViewModel.requestPasswordIntoLive(
                ApiUrls.getInstance().passwordIntoLiveUrl(this@JoinLiveEditActivity),
                courseId, nickName,coursePassword)
        }
    }

    override fun initData() {
        courseId = intent.getStringExtra("courseId") ?: ""
        // The response is routed by type: "0" opens an H5 page, and "1" enters a room. "2" and "3"
        // both report a wrong password, and anything else toasts an unknown type.
        mPasswordIntoLiveViewModel.dataLive.observe(this) {
            run {
                if (it == null) return@run
                val url = it.data?.url
                val type = it.data?.type
                val userId = it.data?.liveUserId
                // The type check is never reached when the url is null or blank, so even types "2"
                // and "3" show nothing in that case.
                if (url.isNullOrBlank()) return@run
                when (type) {
                    "0" -> { //跳转至H5页面
                        // The screen closes only when the link handler reports that it handled the
                        // link; otherwise the user stays here.
                        if (LinkHandler.getInstance().handleH5Link(url, url, this, true))
                            finish()
                    }
                    "1" -> {
                        // A platformRange of 0 goes through the live SDK room; any other value
                        // opens PlayerActivity.
                        if (it.data!!.platformRange == 0) {
                            joinLiveRoom(url, it.data!!, userId)
                        } else {
                            joinPlayerRoom(url, it.data!!, userId)
                        }
                    }
                    "2" -> CommonUtils.showToast(this, "课堂口令错误！")
                    "3" -> CommonUtils.showToast(this, "课堂口令错误！")
                    else -> {
                        run {
                            CommonUtils.showToast(this, "未知类型")
                        }
                    }
                }

            }
        }
        mPasswordIntoLiveViewModel.messageLive.observe(this) {
            it ?: return@observe
            run {
                CommonUtils.showToast(this, it)
            }
        }
        // The description sets the title and usePassword, which the join button and both room
        // launchers later read.
        mLiveDescViewModel.requestLiveDesc(
            ApiUrls.getInstance().liveDesc1Url(this,
                courseId))
        mLiveDescViewModel.descLive.observe(this) {
            it ?: return@observe
            run {
                findViewById<TextView>(R.id.tvTitle).setText(it.data?.live?.name?:"")
                usePassword = it.data?.live?.usePassword ?: 0
                if(usePassword == 1){
                    findViewById<TextView>(R.id.tvPasswordHint).setVisibility(View.VISIBLE)
                    findViewById<EditText>(R.id.etPassword).setVisibility(View.VISIBLE)
                    findViewById<View>(R.id.passwordLine).setVisibility(View.VISIBLE)
                }else{
                    // INVISIBLE rather than GONE keeps the space reserved, so the layout does not
                    // shift when a password is needed.
                    findViewById<TextView>(R.id.tvPasswordHint).setVisibility(View.INVISIBLE)
                    findViewById<EditText>(R.id.etPassword).setVisibility(View.INVISIBLE)
                    findViewById<View>(R.id.passwordLine).setVisibility(View.INVISIBLE)
                }

            }
        }
        mLiveDescViewModel.messageLive.observe(this) {
        }
    }

    override fun initView() {
        //自定义View的阴影效果：ViewOutlineProvider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The outline is a rounded rectangle with a dp_6 radius covering the whole button;
            // clipToOutline below cuts the button to that shape.
            findViewById<LoadingButton>(R.id.loadingButtonJoinLive).outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    if (outline != null && view != null) {
                        val str = "getOutline: left----" + view.left +
                                "----top---" + view.top +
                                "----right---" + view.right +
                                "----bottom---" + view.bottom
                        resources?.let { res ->
                            outline.setRoundRect(0, 0, view.width, view.height, res.getDimension(R.dimen.dp_6))
                        }
                    }
                }
            }
            //设置裁剪阴影
            findViewById<LoadingButton>(R.id.loadingButtonJoinLive).setClipToOutline(true)
        }
        // The top margin equals the status bar height, offsetting the fullscreen layout flag set
        // in onCreate.
        val statusBarHeight = CommonUtils.getStatusBarHeight(this)
        var lp = findViewById<ConstraintLayout>(R.id.clTitleLayout).layoutParams
        (lp as ConstraintLayout.LayoutParams).topMargin = statusBarHeight
        findViewById<ConstraintLayout>(R.id.clTitleLayout).setLayoutParams(lp)
    }

    /**
     * The base loading and ready hooks are mirrored onto the join button's own spinner.
     */
    override fun showCustomLoading(){
        super.showCustomLoading()
        findViewById<LoadingButton>(R.id.loadingButtonJoinLive).startLoading()
    }

    override fun onPageReady() {
        super.onPageReady()
        findViewById<LoadingButton>(R.id.loadingButtonJoinLive).hideLoading()
    }

    /**
     * The url host becomes the domain, and the first path segment picks the player type.
     * "training" gives 1, "webcast" gives 2, and anything else falls back to 1, so a path starting
     * with "webcast" yields type 2.
     */
    private fun joinPlayerRoom(url: String, data: PasswordIntoLiveResponseData, liveUserId: String?) {
        val parseUri = Uri.parse(url)
        val domain = parseUri.host
        val pathSegments = parseUri.pathSegments
        if (domain != null && pathSegments != null && pathSegments.size >= 1) {
            val serviceName = pathSegments[0]
            val number = data.roomnum ?: ""
            if (number.isBlank()) {
                CommonUtils.showToast(this, "参数异常")
                return
            }
            val type = if (serviceName == "training") 1 else if (serviceName == "webcast") 2 else 1
            // This stays -1 when the id is null or not a number. For example, "abc" makes toLong
            // throw, the catch prints it, and the finally block still launches with -1.
            var liveUserIdLong: Long = -1L
            try {
                if(liveUserId != null){
                    liveUserIdLong = liveUserId.toLong()
                }
                LogUtils2.log("ProjectLiveDetailH5Activity2", "liveUserIdLong:$liveUserIdLong")
            }catch (ex:Exception){
                ex.printStackTrace()
            } finally {
                // A typed password takes priority when the course requires one; otherwise the
                // server-supplied password is used.
                val joinPwd = if(usePassword == 1){
                    findViewById<EditText>(R.id.etPassword).text.toString()
                }else{
                    data.password.toString()
                }
                // Unlike joinLiveRoom, this screen is not finished, so returning from the player
                // comes back here.
                PlayerActivity.start(this, domain, number, joinPwd, type, liveUserIdLong, findViewById<EditText>(R.id.etNickName).text.toString())
            }
        } else {
            CommonUtils.showToast(this, "参数异常")
        }
    }

    /**
     * This builds the SDK InitParam from the url host, the room number, the nickname and the
     * password. It then adds a watch-mode GSLiveConfig, launches the room and closes this screen.
     */
    private fun joinLiveRoom(url: String, data: PasswordIntoLiveResponseData, liveUserId: String?) {
        val parseUri = Uri.parse(url)
        val domain = parseUri.host
        val pathSegments = parseUri.pathSegments
        if (domain != null && pathSegments != null && pathSegments.size >= 1) {
            val serviceName = pathSegments[0]
            val number = data.roomnum ?: ""
            // The live type defaults to 0 when absent and is passed straight to launchRoom.
            val live_type = data.liveType ?: 0
            if (number.isBlank()) {
                CommonUtils.showToast(this, "参数异常")
                return
            }
            var serviceType = ServiceType.TRAINING
            // This uses the same mapping as joinPlayerRoom: "webcast" selects WEBCAST, and
            // "training" or any other segment selects TRAINING.
            val serviceTypeTmp = if (serviceName == "training") ServiceType.TRAINING else if (serviceName == "webcast") ServiceType.WEBCAST else ServiceType.TRAINING
            val param = InitParam().apply {
                setDomain(domain)
                setNumber(number)
                setNickName(findViewById<EditText>(R.id.etNickName).text.toString())
                if (usePassword == 1) {
                    setJoinPwd(findViewById<EditText>(R.id.etPassword).text.toString())
                } else {
                    setJoinPwd(data.password)
                }
                setServiceType(serviceTypeTmp)
                // The user id is set only when the string parses as a Long; a failed parse leaves
                // it unset, but the room still launches.
                if (!liveUserId.isNullOrBlank()) {
                    try {
                        setUserId(liveUserId.toLong())
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
            }
            // The user joins in watch mode. The publish settings (video on, 16:9, high quality)
            // describe what would be captured if the user goes on mic.
            val config = GSLiveConfig().apply {
                //设置互动模式 互动/观看
                setLiveMode(LiveMode.WATCH)
                //设置上麦，采集的音视频参数配置
                setPublishVideoConfig(
                    PublishVideoConfig()
                        //是否开启视频
                        .enableVideo(true)
                        //视频分辨率 16:9
                        .setRatio(PublishVideoRatio.RATIO_16_9)
                        //视频质量 高质量
                        .setQuality(PublishVideoQuality.QUALITY_HIGH)
                )
            }
            LiveRoomLauncher.launchRoom(this, param, config, live_type)
            // Finishing here means the back button from the room skips this form.
            finish()
        } else {
            CommonUtils.showToast(this, "参数异常")
        }
    }

}
