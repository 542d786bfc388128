package com.zalvodex.guorentong.myapplication.mine.teaching

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import cn.jiguang.share.android.api.AbsPlatform

import com.huawei.hwmsdk.enums.SDKERR
import com.obs.services.model.PutObjectRequest
import com.obs.services.model.PutObjectResult
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.AppAuthTokenResponseBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.TokenCheckViewModel
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.HwMeetingLoginInfoViewModel
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView

import app.util.PermissionDialogs
import app.util.CommonUtils
import app.util.ApiUrls
import app.util.ImageSaver
import app.util.SessionDialogs
import app.util.FileUtils
import app.util.ObsUploader
import app.util.Logger2

import app.meeting.MeetingSdkManager

import app.permission.PermissionHelper

/**
 * Implements the `initData`, `initView`, `initListeners` and `onBack` hooks of
 * `CommonBaseActivity`; every view lookup goes through `findViewById` on `R.id.webview` instead of
 * a cached field.
 */
class TeachingActivitiesActivity : CommonBaseActivity() {


    companion object {
        /**
         * Each constant is passed to the picker as `source_type_ta`, compared against the picker's
         * result code in `onActivityResult`, and then used in `uploadFile` to pick which
         * JavaScript function receives the upload result.
         */
        const val REQUEST_UPLOAD_APP = 11111
        const val REQUEST_UPLOAD_VIDEO = 11112

        /**
         * Passes no URL extra, so `initData` builds the page URL from `categoryId` alone.
         */
        fun start(context: Context, categoryId: String) {
            val intent = Intent(context, TeachingActivitiesActivity::class.java).apply {
                putExtra("categoryId", categoryId)
            }
            context.startActivity(intent)
        }

        /**
         * A non-empty `url` replaces the URL built from `categoryId`; `categoryId` is still needed
         * because `initData` dereferences it with `!!` and later hands it to the meeting login.
         */
        fun startWithUrl(context: Context, url: String, categoryId: String) {
            val intent = Intent(context, TeachingActivitiesActivity::class.java).apply {
                putExtra("categoryId", categoryId)
                putExtra("url_h5_ta", url)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Created lazily on first access, which is the observer setup in `initData`;
     * `NewInstanceFactory` needs the ViewModel to have a no-argument constructor.
     */
    private val tokenCheckViewModel: TokenCheckViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(TokenCheckViewModel::class.java)
    }

    /**
     * Its login-info LiveData is what starts `startSdkLogin` after `joinLiveMeeting` issues a
     * request.
     */
    private val hwMeetingLoginInfoViewModel: HwMeetingLoginInfoViewModel by lazy {
        ViewModelProvider(
            this, ViewModelProvider.NewInstanceFactory()
        ).get(HwMeetingLoginInfoViewModel::class.java)
    }

    /**
     * Used as the request code for the storage permission request; `onRequestPermissionsResult`
     * does not compare against it.
     */
    private val permissionRequestCode = 1
    val code1110 = 1110
    val code1111 = 1111
    val code1112 = 1112
    val code1113 = 1113
    val code1114 = 1114
    val code1115 = 1115
    val code1116 = 1116
    val code1117 = 1117
    val code1118 = 1118
    val code1119 = 1119
    val code11110 = 11110

    private var pendingTask: PermissionHelper? = null

    // Storage Permissions variables
    private val storagePermissions = arrayOf(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )


    /**
     * Assigned only in `initData`; reading it earlier, as `loadPage` does, throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var mUrl: String

    /**
     * Receives the saved image path from the `ImageSaver` callback so the media-scan broadcast and
     * the toast run on the looper of the thread that built this handler, which for an activity
     * field is the main thread.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val result = msg.obj as String
            AbsPlatform.getApplicationContext().sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$result")
                )
            )
            CommonUtils.showToast(this@TeachingActivitiesActivity, "图片保存图库成功")
        }
    }

    private fun startSelectPhoto(url: String, source: Int) {
        val url_dict = url.substringAfter("dictId=")
        val intent = Intent(this, SelectPhotoVideoActivity::class.java)
        intent.putExtra("dictId", url_dict)
        intent.putExtra("source_type_ta", source)
        startActivityForResult(intent, 1)
    }

    private fun startSdkLogin(category: String, loginInfo: AppAuthTokenResponseBean?) {
        // Returns without any feedback when the response, its `data` or its `appId` is null.
        loginInfo ?: return
        val data = loginInfo.data ?: return
        data.appId?.let { appId ->
            showProgress()

            // 检查是否需要跳过SDK初始化
            val isSkipSecret = (application as MyApplication).skipSecret
            // `skipSecret` lives on the application object, so once one initialization has
            // succeeded, later joins from any screen go straight to login.
            if (isSkipSecret) {
                // 跳过SDK初始化，直接执行登录流程
                MeetingSdkManager.getInstance().setUserName(nickname)
                // `nickname`, `meetingConfId`, `meetingPassword` and `evaluationId` are read here,
                // so they must already have been filled in by `joinLiveMeeting`.
                MeetingSdkManager.getInstance().loginAndJoinEvaluation(
                    this@TeachingActivitiesActivity,
                    data,
                    meetingConfId,
                    meetingPassword,
                    category,
                    evaluationId
                )
            } else {
                // Initialization reports back through the callback; both paths switch to the UI
                // thread before touching the progress dialog or starting login.
                MeetingSdkManager.getInstance().initSdkWithEvaluation(
                    application,
                    this,
                    appId,
                    category,
                    evaluationId,
                    object : MeetingSdkManager.SdkInitCallback {
                        override fun onSuccess2(result: Int?) {
                            // 初始化成功，执行登录流程
                            (application as MyApplication).skipSecret = true
                            runOnUiThread {
                                dismissProgress()
                                MeetingSdkManager.getInstance().setUserName(nickname)
                                MeetingSdkManager.getInstance().loginAndJoinEvaluation(
                                    this@TeachingActivitiesActivity,
                                    data,
                                    meetingConfId,
                                    meetingPassword,
                                    category,
                                    evaluationId
                                )
                            }
                        }

                        override fun onFailed(sdkerr: SDKERR) {
                            // 初始化失败，显示失败信息
                            (application as MyApplication).skipSecret = false
                            runOnUiThread {
                                dismissProgress()
                                CommonUtils.showToast(
                                    this@TeachingActivitiesActivity,
                                    sdkerr.getDescription()
                                )
                            }
                        }
                    })
            }
        }
    }

    private fun saveBase64Image(result: String) {
        // The action URL carries the image as a data URL, so only the text after `base64,` is
        // passed to the decoder.
        val url_base64 = result.substringAfter("base64,")
        ImageSaver.saveImageFromBase64(this, url_base64, object : ImageSaver.SaveCallback {
            override fun onImageSaved(path: String?) {
                val message = Message.obtain()
                message.obj = path
                // The callback may arrive off the main thread, so the path is handed to `handler`
                // instead of being used here.
                handler.sendMessage(message)
            }
        })
    }

    private fun uploadFile(path: String, endpoint: String, bucket: String, source: Int) {
        val fileName: String = FileUtils.getFileName(path)
        val current_time = System.currentTimeMillis().toString()
        // The object key combines user id, current milliseconds and the file name; user `42`, time
        // `1000` and file `clip.mp4` give `42_1000_clip.mp4`.
        val obsPath = User.getInstance().getId(this) + "_" + current_time + "_" + fileName
        paused = false

        showProgress()
        // The uploader is configured with this context on every call, before `uploadToBucket`.
        ObsUploader.getInstance().configure(this)
        ObsUploader.getInstance().uploadToBucket(
            this,
            endpoint,
            bucket,
            path,
            obsPath,
            object : ObsUploader.UploadCallback {
                override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                    dismissProgress()
                    // The object URL is sent to the page only for app uploads; video uploads
                    // report `obsPath`, the key built above.
                    val videoPath = result.getObjectUrl()
                    Logger2.e(
                        "asyncMultipartUpload",
                        "videoPath----:" + videoPath + "-----dictId:-----" + dictId
                    )
                    // `dictId` and `fileSize` are the activity fields as they stand when the
                    // upload finishes, set by the most recent `onActivityResult`.
                    if (source == REQUEST_UPLOAD_APP) {
                        val message = "androidLinksHandler('" + videoPath + "', '" + dictId + "');"
                        findViewById<MyWebView>(R.id.webview).evaluateJavascript(message, null)
                    } else if (source == REQUEST_UPLOAD_VIDEO) {
                        Logger2.e(
                            "asyncMultipartUpload",
                            "fileName:-----" + fileName + "-----fileSize:-----" + fileSize + "-----obsPath:-----" + obsPath
                        )
                        val message =
                            "inputAppVideoInfo('" + fileName + "', '" + fileSize + "', '" + obsPath + "');"
                        findViewById<MyWebView>(R.id.webview).evaluateJavascript(message, null)
                    }
                }

                // Any upload error, whatever its cause, ends with the same generic network toast.
                override fun onFailure(request: PutObjectRequest, clientException: Throwable) {
                    dismissProgress()
                    CommonUtils.showToast(this@TeachingActivitiesActivity, "网络异常")
                }

                override fun onProgress(
                    request: PutObjectRequest,
                    currentSize: Long,
                    totalSize: Long
                ) {
                    // Progress is only logged; nothing in the UI changes until success or failure.
                    Logger2.e(
                        "asyncMultipartUpload",
                        "onUploadProgressCallback-----currentSize---" + currentSize + "-------totalSize------" + totalSize
                    )
                }
            })
    }

    /**
     * Filled by `onActivityResult` from the picker's result and read again inside the asynchronous
     * upload callback.
     */
    private var path: String = ""
    private var dictId: String = ""
    private var fileType: String = ""
    private var fileSize: Long = 0

    /**
     * Filled by `joinLiveMeeting` and consumed later by `startSdkLogin` when the login-info
     * response arrives.
     */
    private var meetingPassword: String = ""
    private var meetingConfId: String = ""
    private var nickname: String = ""
    private var evaluationId: String = ""

    // 进入会议
    private fun joinLiveMeeting(uri: Uri) {
        // 从URI的query参数中提取信息
        meetingConfId = uri.getQueryParameter("confId") ?: ""
        // Any missing query parameter becomes an empty string instead of null, so the later SDK
        // calls always receive non-null values.
        nickname = uri.getQueryParameter("nickname") ?: ""
        evaluationId = uri.getQueryParameter("evaluationId") ?: ""
        val encodedPwd = uri.getQueryParameter("pwd") ?: ""
        val encodedHostPwd = uri.getQueryParameter("hostPassword") ?: ""
        // 处理密码：优先使用hostPassword，如果为空则使用pwd
        meetingPassword = if (encodedHostPwd.isNotEmpty()) {
            // For example, `hostPassword=h1&pwd=p1` gives `h1`, while an empty `hostPassword` with
            // `pwd=p1` gives `p1`.
            encodedHostPwd
        } else {
            encodedPwd
        }
        // 调用登录信息接口
        hwMeetingLoginInfoViewModel.requestHwMeetingLogin(ApiUrls.getInstance().hwMeetingLoginInfoUrl(this))
    }

    private fun setupWebView() {
        // JavaScript is needed for the page and for the `evaluateJavascript` callbacks; file
        // access is switched off on every path.
        findViewById<MyWebView>(R.id.webview).settings.javaScriptEnabled = true
        findViewById<MyWebView>(R.id.webview).settings.allowFileAccess = false
        findViewById<MyWebView>(R.id.webview).settings.allowFileAccessFromFileURLs = false
        findViewById<MyWebView>(R.id.webview).settings.allowUniversalAccessFromFileURLs = false
        findViewById<MyWebView>(R.id.webview).setProgressbarVisible(true)
        findViewById<MyWebView>(R.id.webview).webViewClient =
            object : WebViewClient() {
                // This overload and the `WebResourceRequest` one below run the same action checks.
                // Every call returns true, so the WebView never follows a link itself and
                // `loadPage` is the only thing that loads content.
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    url: String
                ): Boolean {
                    Logger2.e("TeachingActivitiesActivity----", "url:$url")
                    if (!CommonUtils.isEmpty(url)) {
                        // The checks are independent `if`s, so a URL containing several keywords
                        // runs several actions. Each action except the login check first passes
                        // `canGoBackCheck`, and if storage permission is missing the action is
                        // dropped, not queued.
                        if (url.startsWith("haleyaction://")) {
                            if (url.contains("clickToCavrsImg") && canGoBackCheck()) {
                                saveBase64Image(url)
                            }
                            if (url.contains("clickuploadApp") && canGoBackCheck()) {
                                startSelectPhoto(url, REQUEST_UPLOAD_APP)
                            }
                            if (url.contains("clicktaughtVideoPage") && canGoBackCheck()) {
                                startSelectPhoto(url, REQUEST_UPLOAD_VIDEO)
                            }

                            if (url.contains("clicktoLiveMeeting") && canGoBackCheck()) {
                                val uri = Uri.parse(url)
                                joinLiveMeeting(uri)
                            }

                            // The login check needs no storage permission; its outcome arrives
                            // through the `tokenCheckViewModel` observers set up in `initData`.
                            if (url.contains("clicktoLogin")) {
                                val url_login = ApiUrls.getInstance().checkLoginStatusUrl(this@TeachingActivitiesActivity)
                                tokenCheckViewModel.requestTokenCheck(url_login)
                            }

                            return true
                        }
                    }
                    // Non-action URLs are also consumed, so ordinary links on the page do not
                    // navigate.
                    return true
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest
                ): Boolean {
                    // When the version check fails, the method still returns true without running
                    // any action.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        val url = request.url.toString()
                        Logger2.e("TeachingActivitiesActivity----", "url:$url")
                        if (!CommonUtils.isEmpty(url)) {
                            if (url.startsWith("haleyaction://")) {
                                if (url.contains("clickToCavrsImg") && canGoBackCheck()) {
                                    saveBase64Image(url)
                                }
                                if (url.contains("clickuploadApp") && canGoBackCheck()) {
                                    startSelectPhoto(url, REQUEST_UPLOAD_APP)
                                }
                                if (url.contains("clicktaughtVideoPage") && canGoBackCheck()) {
                                    startSelectPhoto(url, REQUEST_UPLOAD_VIDEO)
                                }
                                if (url.contains("clicktoLiveMeeting") && canGoBackCheck()) {
                                    // `request.getUrl()` is already a `Uri`, so there is no
                                    // parsing step here as there is in the `String` overload.
                                    val uri = request.getUrl()
                                    joinLiveMeeting(uri)
                                }

                                if (url.contains("clicktoLogin")) {
                                    val url_login = ApiUrls.getInstance().checkLoginStatusUrl(this@TeachingActivitiesActivity)
                                    tokenCheckViewModel.requestTokenCheck(url_login)
                                }
                                return true
                            }
                        }
                    }
                    return true
                }

                override fun onPageStarted(
                    view: WebView,
                    url: String,
                    favicon: Bitmap?
                ) {

                    super.onPageStarted(view, url, favicon)
                }

                override fun onPageFinished(
                    view: WebView,
                    url: String
                ) {
                    super.onPageFinished(view, url)
                    Logger2.e("TAG", "onPageFinished-------------$url")
                }

                // When receiving a ssl certificate error, cancel the load
                override fun onReceivedSslError(
                    view: WebView,
                    handler: SslErrorHandler,
                    error: SslError
                ) {
                    // Cancelling leaves the page unloaded; no dialog lets the user continue.
                    handler.cancel() // Android默认的处理方式
                }

                // An error occurs when loading web pages
                override fun onReceivedError(
                    view: WebView,
                    errorCode: Int,
                    description: String,
                    failingUrl: String
                ) {
                    // The default handling applies; no custom error page is shown.
                    super.onReceivedError(view, errorCode, description, failingUrl)
                }


                override fun onReceivedHttpError(
                    view: WebView,
                    request: WebResourceRequest,
                    errorResponse: WebResourceResponse
                ) {
                    // HTTP error statuses get only the default handling.
                    super.onReceivedHttpError(view, request, errorResponse)
                }

                // An error occurs when loading web pages
                override fun onReceivedError(
                    view: WebView,
                    request: WebResourceRequest,
                    error: WebResourceError
                ) {
                    // Resource load errors on newer API levels likewise fall through to the
                    // default.
                    super.onReceivedError(view, request, error)
                }
            }

        loadPage()
    }

    // Returns whether storage permission is granted; otherwise explains and requests it
    private fun canGoBackCheck(): Boolean {
        // Only the write permission is checked, but the dialog's confirm action requests both
        // storage permissions; after a grant the user has to trigger the page action again.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            PermissionDialogs.show(
                this,
                getString(R.string.storage_permission_description),
                getString(R.string.storage_permissions_description)
            ) {
                ActivityCompat.requestPermissions(this, storagePermissions, permissionRequestCode)
            }
            return false
        }
        return true
    }

    private fun loadPage() {
        // If the URL is empty, nothing loads and the WebView stays blank.
        if (mUrl.isEmpty()) return
        findViewById<MyWebView>(R.id.webview).loadUrl(mUrl)
        // After loading, the same URL is passed to the analytics `JSHookAop` hook.
        JSHookAop.loadUrl(findViewById<MyWebView>(R.id.webview), mUrl)
    }

    override fun initData() {


        // The `!!` on `categoryId` throws if the activity was started without that extra,
        // whichever `start` helper was used.
        showCustomLoading()

        val categoryId: String = intent.getStringExtra("categoryId")!!
        val url_h5_ta: String? = intent.getStringExtra("url_h5_ta")
        // A `url_h5_ta` extra that is null or empty falls back to the URL built from `categoryId`
        // with two empty arguments.
        if (url_h5_ta != null && !url_h5_ta.isEmpty()) {
            mUrl = url_h5_ta;
        } else {
            mUrl = ApiUrls.getInstance().getTeachingActivitiesUrl(this, categoryId, "", "");
        }

        // Successful token results and messages are ignored; only errors carrying a `resultCode`
        // lead to visible output.
        tokenCheckViewModel.result.observe(this) { }
        tokenCheckViewModel.error.observe(this) { response ->
            if (response == null) return@observe
            // The error's result code goes to the session dialog as an `Int`; a null code shows
            // nothing.
            response.resultCode?.let {
                SessionDialogs.instance.showLoginExpiredDialog(this, it.toInt())
            }
        }
        tokenCheckViewModel.message.observe(this,
            androidx.lifecycle.Observer { })

        // Each login-info emission starts `startSdkLogin` with this screen's `categoryId`, and
        // login-info errors are observed but ignored.
        hwMeetingLoginInfoViewModel.commonState.observeStates(this, this)
        // 加载登录信息结果处理
        hwMeetingLoginInfoViewModel.getLoginInfo().observe(this) { appAuthTokenResponseBean: AppAuthTokenResponseBean? ->
            startSdkLogin(categoryId, appAuthTokenResponseBean)
        }

        // 加载结果错误信息处理
        hwMeetingLoginInfoViewModel.getLoginError()
            .observe(this) { erroMsg: String? -> }
    }

    override fun initListeners() { }

    override fun initView() {
        setupWebView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must contain `R.id.webview`, because every WebView lookup in this class
        // depends on it.
        setContentView(R.layout.activity_teaching_activities)

    }

    /**
     * Cancelled picks that return no intent end here. The `toString()` calls turn a missing string
     * extra into the text `null`, and a missing size becomes 0.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return

        path = data.getStringExtra("path_ta").toString()
        dictId = data.getStringExtra("dictId").toString()
        fileSize = data.getLongExtra("fileSize_ta", 0)
        fileType = data.getStringExtra("fileType_ta").toString()

        Logger2.e(
            "asyncMultipartUpload",
            "mediaPath:-----" + path + "-----fileSize:-----" + fileSize + "-----fileType:-----" + fileType + "-----dictId:-----" + dictId
        )

        // The branch uses the picker's result code, not `requestCode`. App files and videos go to
        // different endpoints and buckets, and any other code only logs.
        if (resultCode == REQUEST_UPLOAD_APP) {
            uploadFile(path, "evaluateCourse", "zalvodex-public", REQUEST_UPLOAD_APP)
        } else if (resultCode == REQUEST_UPLOAD_VIDEO) {
            uploadFile(path, "input", "zalvodex-vod", REQUEST_UPLOAD_VIDEO)
        }
    }

    override fun onBack() {
        // Back first walks the page history and leaves the screen only when there is none.
        if (findViewById<MyWebView>(R.id.webview).canGoBack()) {
            findViewById<MyWebView>(R.id.webview).goBack()
        } else {
            onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is detached from its parent before `destroy` so it is not destroyed while
        // still attached to a view hierarchy.
        val webView: WebView =findViewById<MyWebView>(R.id.webview)
        if (webView.parent != null) {
            val parent: ViewGroup = webView.parent as ViewGroup
            parent.removeView(webView)
        }

        webView.stopLoading()
        // Turning off JavaScript and clearing history before `destroy` means no script keeps
        // running after the activity is gone.
        webView.settings.javaScriptEnabled = false
        webView.clearHistory()
        webView.removeAllViews()
        webView.destroy()
    }


    // Back key event processing
    override fun  onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed while the page has history; otherwise it falls through to the
        // default handling, which can close the activity.
        return if ((keyCode == KeyEvent.KEYCODE_BACK) && findViewById<MyWebView>(R.id.webview).canGoBack()) {
            findViewById<MyWebView>(R.id.webview).goBack()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }


    /**
     * Any request code is treated as the storage request. An empty result, a size mismatch or a
     * denied first permission counts as denial, and a grant does nothing further, so the blocked
     * page action has to be repeated.
     */
    @SuppressLint("MissingSuperCall")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Check whether the request was cancelled or denied
        if (grantResults.isEmpty() || permissions.size != grantResults.size || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // Handle denied or partially denied permissions
            for (permission in storagePermissions) {
                // One toast is shown per storage permission, so a denial produces two. Each is
                // either a plain failure toast, when a rationale can still be shown, or a hint to
                // enable the permission in system settings.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                    CommonUtils.showToast(this, "权限获取失败")
                else CommonUtils.showToast(
                    this,
                    resources.getString(R.string.system_setting_open_permission)
                )
            }
        }
    }

}
