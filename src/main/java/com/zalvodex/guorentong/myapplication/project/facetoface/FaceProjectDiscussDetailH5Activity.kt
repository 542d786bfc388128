/*
 * Hosts a web page for a face-to-face project discussion and bridges its links to a video meeting
 * SDK. The intent supplies liveId, projectID and sourceType; initWebView uses liveId and projectId
 * to build accessUrl, loads it, and the refresh, retry and event paths reload the same address.
 * Links from the page go through shouldOverrideUrlLoading to handleUrlAction, which stores the
 * meeting id and password and asks loginInfoViewModel for login data. The observed result reaches
 * onAuthTokenResult, which initializes the SDK once per application (tracked by skipSecret),
 * reports the join through uploadIdentity and then joins the meeting. pageState decides whether a
 * page start shows the full loading view or only the swipe spinner.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.huawei.hwmsdk.enums.SDKERR
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.AppAuthTokenResponseBean
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.RegistrationSourceBean
import com.zalvodex.guorentong.myapplication.mine.account.setRegistrationSource
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.HwMeetingJoinUploadViewModel
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.HwMeetingLoginInfoViewModel

import app.util.ApiUrls
import app.util.CommonUtils
import app.util.LinkHandler
import app.util.LogUtils2

import app.meeting.MeetingSdkManager

import kotlinx.android.synthetic.main.activity_project_live_h5_2.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 面授项目研讨详情H5页面
 *
 * */
@BindEventBus
class FaceProjectDiscussDetailH5Activity : CommonBaseActivity(),
        SwipeRefreshLayout.OnRefreshListener {


    /**
     * 直播id
     * */
    private var liveId = ""

    /**
     * 项目id
     * */
    private var projectId = ""

    /**
     * 资源来源类型
     * */
    private var sourceType = ""


    /**
     * H5页面地址
     * */
    private var accessUrl: String? = null

    /**
     * 页面状态
     */
    private var pageState = 7


    /**
     * 加入会议密码
     * */
    private var password = ""

    /**
     * 会议Id
     * */
    private var meetingId = ""

    /**
     * 华为云会议登录信息
     */
    private val loginInfoViewModel by lazy {
        // Both view models are created lazily and scoped to this activity, so the first access in
        // initData creates them and later calls reuse the same instance.
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(HwMeetingLoginInfoViewModel::class.java)
    }

    /**
     * 视频会议加入上报id信息
     * */
    private val joinUploadViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(HwMeetingJoinUploadViewModel::class.java)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_project_live_h5_2)
    }


    override fun initListeners() {
    }

    /**
     * initWebView builds the page address from liveId and projectId, so these must be read from
     * the intent before initView runs; a missing extra becomes "".
     */
    override fun initData() {
        val intent = intent
        liveId = intent.getStringExtra("liveId") ?: ""
        projectId = intent.getStringExtra("projectID") ?: ""
        sourceType = intent.getStringExtra("sourceType") ?: ""
        loginInfoViewModel.commonState.bind(this, this)
        // Each login-info emission starts the SDK init or join flow; error messages are observed
        // only to be discarded.
        loginInfoViewModel.getLoginInfo().observe(this) {
                onAuthTokenResult(this, it)
        }
        loginInfoViewModel.getLoginError().observe(this, ::onMessageIgnored)

    }


    override fun initView() {
        showTitleLayout(
                null,
                showBack = true
        )
        // The right-side title area is hidden on this page.
        flRight.visibility = View.GONE
        srlWeb.setColorSchemeResources(R.color.colorPrimary)
        srlWeb.setOnRefreshListener(this)
        initWebView()
    }

    /**
     * 初始化WebView
     * */
    private fun initWebView() {
        //启用js
        webMain.settings.javaScriptEnabled = true
        // JavaScript stays on for the page, but local file access and file-origin cross access are
        // turned off.
        webMain.settings.allowFileAccess = false
        webMain.settings.allowFileAccessFromFileURLs = false
        webMain.settings.allowUniversalAccessFromFileURLs = false
        webMain.setProgressbarVisible(false)
        // Reaching 100% ends the pull-to-refresh spinner and switches to content; onPageFinished
        // also calls showContentState, so content may be shown twice for one load.
        webMain.setMyOnProgressChangListener { view: WebView, progress: Int ->
            if (progress == 100) {
                srlWeb.isRefreshing = false
                showContentState()
            }
        }

        webMain.webViewClient = object : WebViewClient(){
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                showContentState()
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Only pageState 7 (set on first load and retry) shows the full loading view;
                // onRefresh sets 8, so a pull-to-refresh shows just the swipe spinner.
                if (pageState == 7) {
                    showLoading4()
                }
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
            }

            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                super.onReceivedHttpError(view, request, errorResponse)
            }

            // Any certificate error cancels the load instead of proceeding.
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // 证书校验失败时取消加载
                handler.cancel()
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val url = request.url.toString()
                    LogUtils2.e("ProjectLiveDetailH5Activity2", "url:$url")
                    if (!CommonUtils.isEmpty(url)) {
                        when {
                            url.startsWith("haleyaction://") -> {
                                //这里处理系统不能识别的自定义链接
                                handleUrlAction(url)
                            }
                            (url.startsWith("https://") || url.startsWith("http://")) -> {
                                if (url.contains("/o/tplay")) {
                                    //如果是播放页面，交给里面处理
                                    LinkHandler.getInstance().handleLink(
                                            accessUrl,
                                            url,
                                            this@FaceProjectDiscussDetailH5Activity
                                    )
                                } else {
                                    view.loadUrl(url)
                                    JSHookAop.loadUrl(view,url)
                                }
                            }
                            else -> return true
                        }
                    }
                }
                return true
            }

            // Older callback that takes the URL as a string; it applies the same routing as the
            // request-based overload above.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                LogUtils2.e("ProjectLiveDetailH5Activity2", "url:$url")
                if (!CommonUtils.isEmpty(url)) {
                    when {
                        url.startsWith("haleyaction://") -> {
                            //这里处理系统不能识别的自定义链接
                            handleUrlAction(url)
                        }
                        (url.startsWith("https://") || url.startsWith("http://")) -> {
                            if (url.contains("/o/tplay")) {
                                //如果是播放页面，交给里面处理
                                LinkHandler.getInstance().handleLink(
                                        accessUrl,
                                        url,
                                        this@FaceProjectDiscussDetailH5Activity
                                )
                            } else {
                                view.loadUrl(url)
                                JSHookAop.loadUrl(view,url)
                            }
                        }
                        else -> return true
                    }
                }
                return true
            }
        }

        // A null address from ApiUrls becomes "", which is then loaded as is.
        accessUrl = ApiUrls.getInstance().faceProjectDiscussLiveDescH5Url(
                this,
                liveId,
                "",
                "13145854983311",
                "",
                projectId
        ) ?: ""
        webMain.loadUrl(accessUrl ?: "")
        JSHookAop.loadUrl(webMain,accessUrl ?: "")
        pageState = 7
    }


    /**
     * Runs on the main thread; event type 35 rebuilds the WebView headers before reloading
     * accessUrl so the new headers apply, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<String>) {
        when (msg.eventType) {
            35 -> {
                //重新初始化头
                webMain.initHeaders(this)
                webMain.loadUrl(accessUrl ?: "")
                JSHookAop.loadUrl(webMain,accessUrl ?: "")
            }
            else -> {
            }
        }
    }

    /**
     * 重新加载H5界面
     */
    override fun onRetry() {
        // Sets pageState back to 7 so the reload shows the full loading view again.
        super.onRetry()
        //重新加载
        pageState = 7
        webMain.loadUrl(accessUrl ?: "")
        JSHookAop.loadUrl(webMain,accessUrl ?: "")
    }

    /**
     * 下拉刷新H5界面
     */
    override fun onRefresh() {
        // pageState 8 keeps onPageStarted from covering the page with the loading view while the
        // swipe spinner is showing.
        pageState = 8
        webMain.loadUrl(accessUrl ?: "")
        JSHookAop.loadUrl(webMain,accessUrl ?: "")
    }

    /**
     * Saves where the user came from (registType "2", this live and project, and the page address)
     * so it is stored before handleUrlAction opens the login screen.
     */
    private fun startLoginRegistration() {
        val bean = RegistrationSourceBean()
        bean.registType = "2"
        bean.appType = CommonUtils.getAppType(this)
        bean.resourcesId = liveId
        bean.sourceId = projectId
        bean.accessUrl = accessUrl
        //保存资源来源信息
        setRegistrationSource(bean)
    }

    /**
     * start passes the three ids as extras; a null id is stored as null and read back as "" in
     * initData.
     */
    companion object {
        val TYPE_ONE = "1"

        val TYPE_TWO = "2"

        val TYPE_THREE = "3"

        val TYPE_FOUR = "4"

        /**
         * @param context 上下文
         * @param liveId  liveId
         * @param projectID 项目Id
         * @param sourceType 资源来源类型
         * */
        fun start(context: Context, liveId: String?, projectID: String?,sourceType: String?) {
            val intent = Intent(context, FaceProjectDiscussDetailH5Activity::class.java)
            intent.putExtra("liveId", liveId)
            intent.putExtra("projectID", projectID)
            intent.putExtra("sourceType", sourceType)
            context.startActivity(intent)
        }
    }


    /**
     * 处理链接点击事件
     * */
    private fun handleUrlAction(url: String){
        val action= LinkHandler.getInstance().getAction(url)
        when (action) {
            //待参会
            "clickToMeeting" -> {
                val uri = Uri.parse(url)
                LinkHandler.getInstance().getActionQuery(url)
                // meetingId and password stay in fields because the join happens later, once the
                // login-info request returns; a missing id or pwd becomes "".
                meetingId = uri.getQueryParameter("id") ?: ""
                password = uri.getQueryParameter("pwd") ?: ""
                loginInfoViewModel.requestHwMeetingLogin(
                        ApiUrls.getInstance().hwMeetingLoginInfoUrl(this)
                )
            }
            //观看回放
            "clickToMeetingBack" -> {
                val uri = Uri.parse(url)
                val recordId = uri.getQueryParameter("recordId") ?: ""
                // Opens the playback page for the recordId from the link, or for "" if the link
                // has none.
                Html5CurrencyActivity.launchWithUrl(this,0,ApiUrls.getInstance().meetingPlaybackUrl(this,recordId,"","13145854983311",""))
            }
            //登录注册
            "clickNoLogin" -> {
                //跳到登录注册页面
                startLoginRegistration()
                // Registration source is saved first, then the login screen opens.
                CommonUtils.getInstance().toLogin(this)
            }
            //观看录播
            "clickToViewMeeting" -> {
                val params = LinkHandler.getInstance().getActionQuery(url)
                // The recording address is the "recordUrl" value from the link's query; the title
                // comes from the string resource.
                Html5CurrencyActivity.launchWithUrl(this,R.string.face_project_discuss_recording, LinkHandler.getInstance().getValueAfterKey(params,"recordUrl"))

            }
            else -> {
                LinkHandler.getInstance().handleLink(
                        accessUrl,
                        url,
                        this
                )
            }
        }
    }

    /**
     * 处理华为云会议鉴权结果
     * */
    private fun onAuthTokenResult(mActivity: FaceProjectDiscussDetailH5Activity, bean: AppAuthTokenResponseBean?) {
        // A result without data or appId returns silently, before the progress view is shown.
        if (bean == null || bean.data == null) return
        val resultData = bean.data!!
        val appId = resultData.appId ?: return
        showProgress()
        //若已经初始化完成，后续调用走这里
        if ((application as MyApplication).skipSecret) {
            uploadIdentity()
            MeetingSdkManager.getInstanceOrNull().loginAndJoinConf(this, resultData, meetingId, password)
            return
        }
        //初始化及首次调用SDK
        MeetingSdkManager.getInstanceOrNull().initSdkWithToolbar(application, mActivity, appId, object : MeetingSdkManager.SdkInitCallback {
            override fun onSuccess2(codeNumber: Int?) {
                (application as MyApplication).skipSecret = true
                runOnUiThread {
                    uploadIdentity()
                    dismissProgress()
                    MeetingSdkManager.getInstanceOrNull().loginAndJoinConf(this@FaceProjectDiscussDetailH5Activity, resultData, meetingId, password)
                }
            }

            override fun onFailed(error: SDKERR) {
                (application as MyApplication).skipSecret = false
                runOnUiThread {
                    dismissProgress()
                    CommonUtils.showToast(this@FaceProjectDiscussDetailH5Activity, error.description)
                }
            }
        })
    }

    /**
     * 上报身份信息
     * */
    private fun uploadIdentity() {
        // The join address is hwMeetingJoinUrl with liveId appended directly, so it depends on
        // that base address ending where an id can follow; TYPE_ONE is sent as the join type.
        joinUploadViewModel.requestHwMeetingJoin(
                ApiUrls.getInstance().hwMeetingJoinUrl(this) + liveId,
                ApiUrls.getInstance().hwMeetingIdentityUrl(this),
                projectId,
                liveId,
                sourceType,
                FaceProjectDiscussDetailH5Activity.TYPE_ONE
        )
    }

    private fun onMessageIgnored(msg: String) {
        // 不做处理
    }

    /**
     * onBackPressed may already have destroyed the WebView, so releaseWebView can run twice for
     * one activity.
     */
    override fun onDestroy() {
        releaseWebView()
        super.onDestroy()
    }

    override fun onBackPressed() {
        releaseWebView()
        super.onBackPressed()
    }

    private fun releaseWebView() {
        // Drops the chrome client, turns JavaScript off and clears the cache before destroy, so
        // the page stops running scripts during teardown.
        webMain?.run {
            webChromeClient = null
            settings?.javaScriptEnabled = false
            clearCache(true)
            destroy()
        }
    }
}
