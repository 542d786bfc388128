package com.zalvodex.guorentong.myapplication.project.studyrecord

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.GestureDetector
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Checkable
import android.widget.PopupWindow

import androidx.annotation.RequiresApi
import androidx.lifecycle.ViewModelProvider

import savepic.SavePicPopup

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.ProjectCertificationStateResponseBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.PhotoActivity
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.util.PictureMenuWindow
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

import kotlinx.android.synthetic.main.activity_project_certification.*

import app.util.ApiUrls
import app.util.CommonUtils
import app.util.LinkHandler
import app.util.LogUtils2

import app.permission.PermissionHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Holds the ids given by launch, the latest audit reason and the reason dialog, and receives
 * EventMessage events through onEvent.
 */
@BindEventBus
class ProjectCertificationActivity:CommonBaseActivity() {
    private var currentUrl:String?=null
    private var currentTitle:String?=null
    private var dialogHolder:PermissionHelper?=null

    private var animator: ValueAnimator?=null
    private lateinit var popupWindow: PopupWindow

    /**
     * Builder and dialog are kept in fields so that showAuditReasonDialog can dismiss the previous
     * dialog before it builds a new one.
     */
    private var dialog: CustomBVideoDialog?=null        //审核原因Dialog
    private var dialogBuilder: CustomBVideoDialog.Builder?= null
    /**
     * Replaced by every state update; the placeholder is used again whenever the state carries no
     * reason.
     */
    private var auditReason="暂无"
    /**
     * Both ids stay empty until initData reads the intent extras. They are used to build the state
     * request, the page URL and the URLs compared in the error callbacks.
     */
    private var classId = ""
    private var projectId = ""

    /**
     * Created on first access; NewInstanceFactory builds the view model through its no-argument
     * constructor.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(ProjectCertificationStateViewModel::class.java)
    }

    private fun handleAction(targetUrl: String?) {
        val query = LinkHandler.getInstance().getActionQuery(targetUrl) //query
        LogUtils2.e("ProjectCertificationActivity", "query:$query")
        val authority = LinkHandler.getInstance().getAction(targetUrl) //authority
        val paramsMap = LinkHandler.getInstance().parseQuery(query)
        if (paramsMap["encodedText"].isNullOrBlank()) return
        if (paramsMap["secretKey"].isNullOrBlank()) return
        // Uri.encode escapes reserved characters so the value stays one query parameter, e.g.
        // "a+b/c" becomes "a%2Bb%2Fc".
        val encodedText = Uri.encode(paramsMap["encodedText"])
        val secretKey = Uri.encode(paramsMap["secretKey"])
        val certificationPicShowUrl = ApiUrls.getInstance().projectCertificationPic2Url(this, encodedText, secretKey)
        when (authority) {
            "clicksaveImage" -> {
                // The save popup is anchored on the web view and is released in onDestroy.
                SavePicPopup.getOrCreate(this).showForPhoto(mwv, certificationPicShowUrl)
            }
            "clickseeBigImage" -> {
                // Opens the picture full screen; the fade replaces the default activity
                // transition.
                PhotoActivity.startWithClear(this, certificationPicShowUrl, true)
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        }
    }

    /**
     * A null state is ignored and the previous UI stays. A null data, certInfo or key, or any key
     * outside 1..4, falls into the else branch and clears the status text.
     */
    private fun updateCertificateState(state: ProjectCertificationStateResponseBean?){
        if(state == null){
            return
        }

        auditReason = state.data?.certInfo?.auditReason ?: "暂无"
        // Hidden first, so keys 1 to 3 and unknown keys leave the certificate area hidden; it
        // becomes visible only in the key 4 branch.
        rlCertificate.visibility = View.INVISIBLE
        val content = when(state.data?.certInfo?.key){
            1->"证书已禁用 请联系培训负责人"
            2->"证书已归档 请联系培训负责人"
            3->"您未达到要求 暂不可获得"
            4->{
                // The trailing also applies to the whole if/else, so rlCertificate is shown for
                // every key 4 case. With auditState 1 the auditResult picks the views. For
                // example, key 4, auditState 1 and auditResult 2 gives the text "证书申请审核未通过" and
                // shows the reason and apply views, with modify hidden.
                if(state.data?.certInfo?.auditState == 1){
                    clCertificate.visibility = View.VISIBLE
                    when(state.data?.certInfo?.auditResult){
                        -1-> {
                            tvReason.visibility = View.GONE
                            llllModify.visibility = View.INVISIBLE
                            llCertificate.visibility = View.VISIBLE
                            "您已达到获证要求"
                        }
                        // 0 hides the reason, modify and apply views, so the user cannot act while
                        // the state is 0.
                        0->{
                            tvReason.visibility = View.GONE
                            llllModify.visibility = View.INVISIBLE
                            llCertificate.visibility = View.INVISIBLE
                            "证书申请审核中"
                        }
                        // 1 shows the reason and modify views and hides apply.
                        1-> {
                            tvReason.visibility = View.VISIBLE
                            llllModify.visibility = View.VISIBLE
                            llCertificate.visibility = View.INVISIBLE
                            "您已达到获证要求"
                        }
                        2->{
                            tvReason.visibility = View.VISIBLE
                            llllModify.visibility = View.INVISIBLE
                            llCertificate.visibility = View.VISIBLE
                            "证书申请审核未通过"
                        }
                        else->{
                            "您已达到获证要求"
                        }
                    }

                }else{
                    // Used when auditState is anything other than 1, including null. Only modify
                    // is offered, and clCertificate and tvReason keep whatever visibility they had
                    // before.
                    llllModify.visibility = View.VISIBLE
                    llCertificate.visibility = View.INVISIBLE
                    "您已达到获证要求"
                }.also { rlCertificate.visibility = View.VISIBLE }
            }
            else->""
        }
        tvCertificateState.text = content
    }

    /**
     *  显示审核未通过原因
     */
    fun showAuditReasonDialog(context: Activity?, str: String) {
        // Only one reason dialog is kept open at a time.
        if (dialog != null) {
            dialog!!.dismiss()
        }
        dialogBuilder = CustomBVideoDialog.Builder(context)
        val dialogBuilder = dialogBuilder
        dialogBuilder!!.setTitle("审核未通过原因").setMessage(str)
        dialogBuilder.setPositiveButton(getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
        // The only button just dismisses the dialog; the argument 1 is passed to create unchanged.
        dialog = dialogBuilder.create(1)
        if (dialog != null) {
            // Tapping outside does not close the dialog, so OK is the only way out.
            dialog!!.setCanceledOnTouchOutside(false)
            dialog!!.show()
        }
    }

    /**
     * Each button keeps its own last-click timestamp. A tap counts only if more than 800 ms have
     * passed since the last accepted tap, or if the view is Checkable. For example, taps at 1000,
     * 1500 and 1900 ms fire at 1000, skip 1500 (500 ms) and fire at 1900 (900 ms).
     */
    override fun initListeners() {
        // 800ms 内的重复点击被忽略
        backIv.setOnClickListener { view ->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - backIv.getLastClickTime() > 800L || backIv is Checkable) {
                backIv.setLastClickTime(currentTimeMillis)
                onBackPressed()
            }
        }

        tvReadStudyRecord.setOnClickListener {view->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvReadStudyRecord.getLastClickTime() > 800L || tvReadStudyRecord is Checkable) {
                tvReadStudyRecord.setLastClickTime(currentTimeMillis)
                // The class id comes from the User singleton here, not from classId; "-1" and 0
                // are fixed arguments.
                StudyRecordActivity.startStudyRecord(this, projectId, User.getInstance().getClassID(this).toString(), "-1", 0)
            }
        }

        tvReason.setOnClickListener {view->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvReason.getLastClickTime() > 800L || tvReason is Checkable) {
                tvReason.setLastClickTime(currentTimeMillis)
                showAuditReasonDialog(this, auditReason)
            }
        }

        tvModify.setOnClickListener {view->
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvModify.getLastClickTime() > 800L || tvModify is Checkable) {
                tvModify.setLastClickTime(currentTimeMillis)
                // Opens the personal information screen in mode 2 from the modify button. The
                // apply button below uses mode 1 with the same ids.
                PersonalInformationActivity.start(this, projectId, classId,2)
            }
        }

        tvAppForCertificate.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvAppForCertificate.getLastClickTime() > 800L || tvAppForCertificate is Checkable) {
                tvAppForCertificate.setLastClickTime(currentTimeMillis)
                PersonalInformationActivity.start(this, projectId, classId,1)
            }
        }

        GestureDetector(this, object :GestureDetector.OnGestureListener{
            override fun onDown(e: MotionEvent?): Boolean {
                LogUtils2.e("ProjectCertificationActivity", "gestureDetector:onDown")
                return false
            }

            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent?,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                LogUtils2.e("ProjectCertificationActivity", "gestureDetector:onFling")
                return false
            }

            override fun onLongPress(e: MotionEvent?) {
                LogUtils2.e("ProjectCertificationActivity", "gestureDetector:onLongPress")
                if(e != null){
                    iv.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)

                    val inst = PictureMenuWindow.getInstance()
                    inst.attachActivity(this@ProjectCertificationActivity)
                    val result = mwv?.hitTestResult

                    //如果是图片类型或者是带有图片链接的类型
                    if(result != null){
                        if (result.type == WebView.HitTestResult.IMAGE_TYPE ||
                            result.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                            // 获取图片的路径
                            result.extra?.apply {
                                if(this.contains(getString(R.string.project_certification_pic_url))){
                                    inst.showMenu(iv, e.rawX.toInt(), e.rawY.toInt(), result.extra!!)
                                }
                            }
                        }
                    }
                }
            }

            override fun onScroll(
                e1: MotionEvent?,
                e2: MotionEvent?,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                LogUtils2.e("ProjectCertificationActivity", "gestureDetector:onScroll")
                return false
            }

            override fun onShowPress(e: MotionEvent?) {
                LogUtils2.e("ProjectCertificationActivity", "gestureDetector:onShowPress")
            }

            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                LogUtils2.e("ProjectCertificationActivity", "gestureDetector:onSingleTapUp")
                //如果是图片类型或者是带有图片链接的类型
                val result = mwv?.hitTestResult
                if(result != null){
                    if (result.type == WebView.HitTestResult.IMAGE_TYPE ||
                        result.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        // 获取图片的路径
                        result.extra?.apply {
                            if(this.contains(getString(R.string.project_certification_pic_url))){
                                PhotoActivity.startWithClear(this@ProjectCertificationActivity, result.extra!!, true)
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                            }
                        }
                    }
                }

                return true
            }

        })


        // Routes every navigation and error of the certificate page.
        mwv.setWebViewClient(object :WebViewClient(){
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            // Any certificate error cancels the load instead of continuing.
            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                //处理https证书无效的情况
                handler.cancel()
            }

            // Returning true in every path means the WebView never loads a link on its own.
            // Blocked URLs and schemes other than haleyaction and http(s) are dropped, and allowed
            // ones are loaded explicitly below. The String overload further down applies the same
            // routing.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val url = request.url.toString()
                    LogUtils2.e("ProjectCertificationActivity", "url:$url")
                    if (!CommonUtils.isBlockedUrl(url)) {
                        if(url.startsWith("haleyaction://")) {//事件绑定
                            handleAction(url)
                        }else if (url.startsWith("https://") || url.startsWith("http://")) {
                            // Links containing "/o/tplay" are passed to LinkHandler with the
                            // certificate page URL as their parent, instead of being loaded in
                            // this WebView.
                            if (url.contains("/o/tplay")) {
                                val parentUrl = ApiUrls.getInstance().projectCertificationWebUrl(this@ProjectCertificationActivity, projectId, classId)
                                LinkHandler.getInstance().handleLink(parentUrl, url, this@ProjectCertificationActivity)
                            } else {
                                // Other web links replace the page in the same WebView, and the
                                // same URL is then passed to JSHookAop.loadUrl.
                                view.loadUrl(url)
                                JSHookAop.loadUrl(view,url);
                            }
                        }
                    }
                }
                return true
            }

            // Only a failure of the main certificate page URL, by exact string match, brings up
            // the network error screen. Failures of other resources are only logged.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                LogUtils2.e("ProjectCertificationActivity", "onReceivedError:$failingUrl----errorCode:$errorCode")
                if(failingUrl == ApiUrls.getInstance().projectCertificationWebUrl(this@ProjectCertificationActivity, projectId, classId)){
                    showNetError()

                }
            }

            // Newer form of the error callback; it acts only on API 23 and later, with the same
            // exact URL match as the older form.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                super.onReceivedError(view, request, error)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    LogUtils2.e("ProjectCertificationActivity", "new onReceivedError:" + request.url + "----errorCode:" + error.errorCode)
                    val failingUrl = request.url.toString()
                    if(failingUrl == ApiUrls.getInstance().projectCertificationWebUrl(this@ProjectCertificationActivity, projectId, classId)){
                        showNetError()
                    }

                }
            }

            // HTTP error statuses are logged only and never show the error screen.
            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
                super.onReceivedHttpError(view, request, errorResponse)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    LogUtils2.e("ProjectCertificationActivity", "onReceivedHttpError:" + request.url + "----errorCode:" + errorResponse.statusCode)
                }
            }

            // Older String form of link routing; it must stay in step with the WebResourceRequest
            // form above.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                LogUtils2.e("ProjectCertificationActivity", "url:$url")
                if (!CommonUtils.isBlockedUrl(url)) {
                    if(url.startsWith("haleyaction://")) {//事件绑定
                        handleAction(url)
                    }else if (url.startsWith("https://") || url.startsWith("http://")) {
                        if (url.contains("/o/tplay")) {
                            val parentUrl = ApiUrls.getInstance().projectCertificationWebUrl(this@ProjectCertificationActivity, projectId, classId)
                            LinkHandler.getInstance().handleLink(parentUrl, url, this@ProjectCertificationActivity)
                        } else {
                            view.loadUrl(url)
                            JSHookAop.loadUrl(view,url);
                        }
                    }
                }
                return true
            }
        })

    }

    /**
     * Missing extras become empty strings, so the request and the page URL are built with empty
     * ids rather than failing.
     */
    override fun initData() {
        projectId = intent.getStringExtra("projectID") ?: ""
        classId = intent.getStringExtra("classID") ?: ""
        viewModel.requestProjectCertificationState(ApiUrls.getInstance().projectCertificationStateUrl(this), projectId, classId)

        viewModel.commonState.bind(this, this)
        // Every state emitted redraws the status views; null emissions are ignored by
        // updateCertificateState.
        viewModel.state.observe(this) {state->
            updateCertificateState(state)
        }
        viewModel.message.observe(this) {message->
        }

    }

    /**
     * Scripts are enabled while file access, and file-URL access to other origins, stay disabled.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        titleTv.text = "项目证书"
        mwv.settings.javaScriptEnabled = true
        mwv.settings.allowFileAccess = false
        //禁用file：/形式的api接口，避免任意文件读取攻击
        mwv.settings.allowFileAccessFromFileURLs = false
        //禁用跨域
        mwv.settings.allowUniversalAccessFromFileURLs = false

        mwv.setProgressbarVisible(true)
        // Reads projectId and classId, so it depends on initData having set them first; otherwise
        // the page loads with empty ids.
        val webUrl = ApiUrls.getInstance().projectCertificationWebUrl(this, projectId, classId)
        mwv.loadUrl(webUrl)
        JSHookAop.loadUrl(mwv,webUrl)
    }

    /**
     * Repeats both the state request and the full page load, so the native status and the page are
     * refreshed together.
     */
    override fun onRetry() {
        super.onRetry()
        viewModel.requestProjectCertificationState(ApiUrls.getInstance().projectCertificationStateUrl(this), projectId, classId)
        val webUrl = ApiUrls.getInstance().projectCertificationWebUrl(this, projectId, classId)
        mwv.loadUrl(webUrl)
        JSHookAop.loadUrl(mwv,webUrl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Colors the status bar on API 23 and later before the base onCreate runs.
            window.statusBarColor = resources.getColor(R.color.color_3b70ff)
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_project_certification)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared save popup that handleAction may have created with this activity.
        SavePicPopup.dismissInstance()
    }

    /**
     * Delivered on the main thread because the handler touches the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<String>) {
        when (msg.eventType) {
            // Event 60 refreshes the state and reloads whatever page the WebView currently shows,
            // which can differ from the certificate page after in-place navigation. Other event
            // types are ignored.
            60 -> {
                viewModel.requestProjectCertificationState(ApiUrls.getInstance().projectCertificationStateUrl(this), projectId, classId)
                mwv.reload()
            }
            else -> {

            }
        }
    }

    /**
     * The extra keys "projectID" and "classID" must match the keys read in initData.
     */
    companion object {
        @JvmStatic
        fun launch(context: Context, projectId: String, classId: String) {
            val intent = Intent(context, ProjectCertificationActivity::class.java)
            intent.putExtra("projectID", projectId)
            intent.putExtra("classID", classId)
            context.startActivity(intent)
        }
    }

}
