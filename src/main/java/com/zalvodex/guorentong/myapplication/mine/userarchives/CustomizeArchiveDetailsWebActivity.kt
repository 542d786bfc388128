package com.zalvodex.guorentong.myapplication.mine.userarchives

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.EventBusUtils
import app.util.FileUtils
import app.util.LogUtils2
import app.util.ObsUploader
import com.obs.services.model.PutObjectRequest
import com.obs.services.model.PutObjectResult
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.studio.InfoPhotoVideoActivity
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView
import org.json.JSONObject

class CustomizeArchiveDetailsWebActivity : CommonBaseActivity() {

    companion object ArchiveDetailsLauncher {
        /**
         * Each parameter is stored under an extra key of the same name, which initData reads back;
         * a caller that skips this launcher gets empty strings, 0 and false.
         */
        fun start(
            context: Context,
            formPid: String,
            id: String,
            type: Int,
            userId: String,
            tenantId: String,
            fieldName: String,
            fromMgName: String,
            archiveRelationId: String,
            isEdit: Boolean,
            isSubset: Boolean,
            isReplay: Boolean
        ) {
            val intent = Intent(context, CustomizeArchiveDetailsWebActivity::class.java).apply {
                putExtra("formPid", formPid)
                putExtra("id", id)
                putExtra("type", type)
                putExtra("userId", userId)
                putExtra("tenantId", tenantId)
                putExtra("fieldName", fieldName)
                putExtra("fromMgName", fromMgName)
                putExtra("archiveRelationId", archiveRelationId)
                putExtra("isEdit", isEdit)
                putExtra("isSubset", isSubset)
                putExtra("isReplay", isReplay)
            }
            context.startActivity(intent)
        }
    }
    /**
     * These mirror the launch extras and are only used to build mUrl.
     */
    var formPid = ""
    var id = ""
    var type = 0
    var userId = ""
    var tenantId = ""
    var fieldName = ""
    var fromMgName = ""
    var archiveRelationId = ""
    var isEdit = false
    var isSubset = false
    var isReplay = false

    /**
     * Assigned only in initData, so loadUrl reads it after initData has run; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mUrl: String
    /**
     * Holds the idStr of the last upload request, so a later clickuploadApp link replaces it
     * before that upload's result is reported.
     */
    var idStr = ""

    var pagePath = ""
    override fun initData() {
        // getStringExtra returns null for a missing key, and each null is turned into an empty
        // string so the URL never contains the text "null".
        formPid = if (intent.getStringExtra("formPid")==null) "" else intent.getStringExtra("formPid")!!
        id = if (intent.getStringExtra("id")==null) "" else intent.getStringExtra("id")!!
        type = intent.getIntExtra("type",0)
        userId = if (intent.getStringExtra("userId")==null) "" else intent.getStringExtra("userId")!!
        tenantId = if (intent.getStringExtra("tenantId")==null) "" else intent.getStringExtra("tenantId")!!
        fieldName = if (intent.getStringExtra("fieldName")==null) "" else intent.getStringExtra("fieldName")!!
        fromMgName = if (intent.getStringExtra("fromMgName")==null) "" else intent.getStringExtra("fromMgName")!!
        archiveRelationId = if (intent.getStringExtra("archiveRelationId")==null) "" else intent.getStringExtra("archiveRelationId")!!
        isEdit = intent.getBooleanExtra("isEdit",false)
        isSubset = intent.getBooleanExtra("isSubset",false)//是否是跳转的子集
        isReplay = intent.getBooleanExtra("isReplay",false)//是否是跳转回复意见
        showTitleLayout(fieldName)
        // Both paths end with "&" so the shared query below can be appended directly, e.g.
        // isSubset=false gives "custom-profile-detail?isReplay=false&isEdit=...".
        if(isSubset){//子集
            pagePath = "/p/mProfile/out-side-link/custom-child-detail?" +
                    "formPid=$formPid&"
        }else{//一级
            pagePath = "/p/mProfile/out-side-link/custom-profile-detail?" +
                    "isReplay=$isReplay&"
        }

        // The name and title values are percent-encoded, and the others are inserted as they are, e.g.
        // "...isEdit=true&id=7&...&title=Name&device=Android".
        mUrl = ApiUrls.wwwCnHost +pagePath+
                "isEdit=$isEdit&"+
                "id=$id&"+
                "tenantId=$tenantId&"+
                "userId=$userId&"+
                "type=$type&"+
                "fromMgName=${Uri.encode(fromMgName)}&"+
                "archiveRelationId=$archiveRelationId&"+
                "title=${Uri.encode(fieldName)}&"+
                "device=Android"
    }
    override fun initView() {
        val webView = findViewById<MyWebView>(R.id.webview)
        val settings: WebSettings = webView.settings
        // 启用 JavaScript
        settings.javaScriptEnabled = true

        // 启用本地存储
        settings.domStorageEnabled = true

        // 禁用本地文件访问（关键）
        settings.allowFileAccess = false // 禁止访问本地文件系统
        settings.allowFileAccessFromFileURLs = false // 禁止通过 file:// URL 访问文件
        settings.allowUniversalAccessFromFileURLs = false // 禁止跨源访问本地文件
        webView.setMyOnProgressChangListener { webview, it ->


        }
        // Certificate errors cancel the load instead of proceeding, and both URL-loading overloads
        // defer to handleUrl.
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler,
                error: SslError?
            ) {
                // 证书错误时取消加载
                handler.cancel()
            }
            // Older API levels call this String overload rather than the WebResourceRequest one,
            // so both route through handleUrl.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if(handleUrl(url)){
                    return true
                }else{
                    return super.shouldOverrideUrlLoading(view, url)
                }
            }
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // A null request or URL falls through to the default handling.
                val url = request?.url?.toString()
                if (url != null) {
                    if(handleUrl(url)){
                        return true
                    }else{
                        return super.shouldOverrideUrlLoading(view, request)
                    }
                }

                return super.shouldOverrideUrlLoading(view, request)
            }
        }

    }

    override fun initListeners() {

    }

    /**
     * 处理页面发出的 haleyaction:// 指令
     */
    private fun handleUrl(url: String): Boolean {
        if (CommonUtils.isEmpty(url)) {
            return false
        } else {
            if (url.startsWith("haleyaction://")) {
                // Posts an EventMessage with code 65 before finish(), so whichever screen listens
                // for that code can reload once this one closes.
                if (url.contains("clickToBackRefresh")) {
                    EventBusUtils.postEvent(EventMessage<Any>(65))
                    CommonUtils.showToast(this@CustomizeArchiveDetailsWebActivity,"提交成功")
                    finish()
                }else if(url.contains("clickuploadApp")){//点击上传图片 点击事件
                    idStr = Uri.parse(url).getQueryParameter("idStr") ?: ""
                    openPhotoPicker(2)
                }
                return true
            }
        }
        return false
    }

    /**
     * Request code 1 here is the value onActivityResult checks before uploading.
     */
    private fun openPhotoPicker(sourceType :Int) {
        val intent = Intent(this@CustomizeArchiveDetailsWebActivity, InfoPhotoVideoActivity::class.java)
        intent.putExtra("source_type_sp",sourceType)
        startActivityForResult(intent, 1)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked; an upload starts whenever the returned data carries path_sp
        // and the request code is 1.
        if(data!=null){
            val pathSp = data.getStringExtra("path_sp")
            if(pathSp!=null){
                if(requestCode==1){
                    uploadFile(pathSp,"archive-admin/form-design/","zalvodex-business")
                }
            }
        }
    }

    private fun uploadFile(path: String, folderName: String, bucketName: String) {
        paused = false
        // The progress indicator is dismissed in onSuccess and onFailure.
        showProgress()
        val fileName = FileUtils.getFileName(path)
        // The millisecond time prefix makes keys unique for repeated uploads of the same file,
        // e.g. "1234-a.jpg".
        val objectKey = "${System.currentTimeMillis()}-${fileName}"
        ObsUploader.getInstance().configure(this@CustomizeArchiveDetailsWebActivity)
        ObsUploader.getInstance().uploadToBucket(this@CustomizeArchiveDetailsWebActivity,folderName,bucketName,path,objectKey, object :
            ObsUploader.UploadCallback{
            // With idStr "abc", the page receives updateStudentInfoHandler("abc,<objectUrl>"), and
            // JSONObject.quote escapes quotes inside the value.
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                dismissProgress()
                // 上传成功后获取 URL
                val uploadedUrl = "${idStr},${result.objectUrl}"
                LogUtils2.e("asyncMultipartUpload", "videoPath----:$uploadedUrl")

                // 构建 JavaScript 回调
                val script = "updateStudentInfoHandler(${JSONObject.quote(uploadedUrl)});"

                // 执行 JavaScript
                val webView = findViewById<MyWebView>(R.id.webview)
                webView.evaluateJavascript(script, null)

            }
            // The page is not called on failure, so it keeps its previous value.
            override fun onFailure(request: PutObjectRequest, clientException: Throwable) {
                dismissProgress()
                CommonUtils.showToast(this@CustomizeArchiveDetailsWebActivity, "网络异常")
            }

            // Progress is only logged, and no progress is shown beyond the indicator.
            override fun onProgress(
                request: PutObjectRequest,
                currentSize: Long,
                totalSize: Long
            ) {
                LogUtils2.e("asyncMultipartUpload", "onUploadProgressCallback-----currentSize---$currentSize-------totalSize------$totalSize")
            }

        })

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customize_archive_web)
        // Runs after super.onCreate and setContentView, so the webview view exists and mUrl must
        // already be set.
        loadUrl()
    }

    private fun loadUrl(){
        // An empty mUrl leaves the WebView blank.
        if (mUrl.isEmpty()) return
        val authorization = User.getInstance().getAuthorizationTGC(this)
        val additionalHeaders = HashMap<String, String>()
        // The token from User is sent as a header on this first request only, together with a type
        // marker of "jwt".
        additionalHeaders["X-Authorization"] = authorization
        additionalHeaders["X-Authorization-Type"] = "jwt"
        val webView = findViewById<MyWebView>(R.id.webview)
        webView.loadUrlWithHeaders(mUrl,additionalHeaders)
    }
    override fun onDestroy() {
        super.onDestroy()

        // 卸载 WebView 资源
        val webView = findViewById<MyWebView>(R.id.webview)
        // The WebView is detached from its parent first so that destroy runs on a view no longer
        // attached to the window.
        if (webView.parent != null) {
            (webView.parent as ViewGroup).removeView(webView) // 从父布局移除
        }
        webView.stopLoading()
        webView.settings.javaScriptEnabled = false // 禁用 JavaScript
        webView.clearHistory() // 清除历史记录
        webView.removeAllViews() // 移除所有子视图
        webView.destroy() // 销毁 WebView
    }
}
