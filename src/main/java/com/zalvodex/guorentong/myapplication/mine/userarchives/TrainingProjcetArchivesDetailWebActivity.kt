package com.zalvodex.guorentong.myapplication.mine.userarchives

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.obs.services.model.PutObjectRequest
import com.obs.services.model.PutObjectResult
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.studio.InfoPhotoVideoActivity
import kotlinx.android.synthetic.main.activity_training_projcet_archives_detail_web.*
import org.json.JSONObject
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.EventBusUtils
import app.util.FileUtils
import app.util.LogUtils2
import app.util.ObsUploader

class TrainingProjcetArchivesDetailWebActivity : CommonBaseActivity() {
    private var recordId = ""
    private var archiveType = 0
    private var userId = ""
    private var tenantId = ""
    private var fieldName = ""
    private var fromMgName = ""
    private var archiveRelationId = ""
    private var editMode = false
    /**
     * Assigned only in initData, so initData must run before loadUrl; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mUrl: String
    /**
     * Set from the idStr query parameter of the last clickuploadApp link and sent back as the
     * first part of the upload result string.
     */
    private var idStr = ""

    companion object {
        /**
         * The extra keys here must match the ones read in initData. There, a missing string extra
         * becomes an empty string and a missing type becomes 0.
         */
        fun startActivity(
            context: Context,
            id: String,
            type: Int,
            userId: String,
            tenantId: String,
            fieldName: String,
            fromMgName: String,
            archiveRelationId: String,
            isEdit: Boolean
        ) {
            context.startActivity(Intent(context, TrainingProjcetArchivesDetailWebActivity::class.java).apply {
                putExtra("id", id)
                putExtra("type", type)
                putExtra("userId", userId)
                putExtra("tenantId", tenantId)
                putExtra("fieldName", fieldName)
                putExtra("fromMgName", fromMgName)
                putExtra("archiveRelationId", archiveRelationId)
                putExtra("isEdit", isEdit)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training_projcet_archives_detail_web)
        // Needs setContentView first so the webview view exists, and mUrl already assigned by
        // initData.
        loadUrl()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is removed from its parent first; loading is then stopped and JavaScript
        // turned off before destroy releases it.
        webview.apply {
            parent?.run {
                this as ViewGroup
                removeView(webview)
            }
            stopLoading()
            settings.javaScriptEnabled = false
            clearHistory()
            removeAllViews()
            destroy()
        }
    }


    private fun loadUrl() {
        if (mUrl.isEmpty()) {
            return
        }
        val extraHeaders: MutableMap<String, String> = HashMap()
        // The page request carries the user's token in X-Authorization, with the type given as
        // jwt.
        extraHeaders["X-Authorization"] = User.getInstance().getAuthorizationTGC(this)
        extraHeaders["X-Authorization-Type"] = "jwt"
        webview.loadUrlWithHeaders(mUrl, extraHeaders)
    }


    private fun handleHaleyUrl(url: String) =
        if (CommonUtils.isEmpty(url) || !url.startsWith("haleyaction://")) {
            false
        } else {
            if (url.contains("clickToBackRefresh")) {
                EventBusUtils.postEvent(EventMessage<Any>(65))
                CommonUtils.showToast(this,"提交成功")
                finish()
            }else if (url.contains("clickuploadApp")) {
                idStr = Uri.parse(url).getQueryParameter("idStr") ?: ""
                openPhotoPicker(2)
            }
            true
        }
    /**
     * Request code 1 is the one onActivityResult checks before it starts an upload.
     */
    private fun openPhotoPicker(click_type_sp: Int) {
        val intent = Intent(this, InfoPhotoVideoActivity::class.java)
        intent.putExtra("source_type_sp", click_type_sp)
        startActivityForResult(intent, 1)
    }
    private fun uploadFile(
        path: String, obsFileDir: String,
        bucketName: String
    ) {
        paused = false
        showProgress()
        val fileName = FileUtils.getFileName(path)
        // The key is the current time in milliseconds plus the file name, for example
        // 1234567890123-clip.mp4 for clip.mp4. Picking the same file again in a later millisecond
        // gives a new key.
        val uid = System.currentTimeMillis().toString()
        val objKey = "$uid-$fileName"
        ObsUploader.getInstance().initClient()
        ObsUploader.getInstance().uploadToBucket(this,obsFileDir,  bucketName, path, objKey,  object : ObsUploader.UploadCallback {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                dismissProgress()
                // With idStr 7 the page receives "7,<object URL>". JSONObject.quote adds the
                // double quotes and escapes special characters, so the value is a valid JavaScript
                // string literal.
                val objurl = "$idStr,${result.objectUrl}"
                LogUtils2.e("asyncMultipartUpload","videoPath----:$objurl")
                val script = "updateStudentInfoHandler(${JSONObject.quote(objurl)});"
                webview.evaluateJavascript(script, null)
            }

            override fun onFailure(request: PutObjectRequest, e: Throwable) {
                // Both callbacks dismiss the progress shown at the start of uploadFile.
                dismissProgress()
                CommonUtils.showToast(this@TrainingProjcetArchivesDetailWebActivity,"网络异常")
            }

            override fun onProgress(request: PutObjectRequest, transfer: Long, progress: Long) {
                LogUtils2.e(
                    "asyncMultipartUpload",
                    "onUploadProgressCallback-----currentSize---$transfer-------totalSize------$progress"
                )
            }
        })
    }
    override fun initData() {
        recordId = intent.getStringExtra("id") ?: ""
        archiveType = intent.getIntExtra("type", 0)
        userId = intent.getStringExtra("userId") ?: ""
        tenantId = intent.getStringExtra("tenantId") ?: ""
        fieldName = intent.getStringExtra("fieldName") ?: ""
        fromMgName = intent.getStringExtra("fromMgName") ?: ""
        archiveRelationId = intent.getStringExtra("archiveRelationId") ?: ""
        editMode = intent.getBooleanExtra("isEdit", false)
        showTitleLayout(fieldName)
        // Text values are URL-encoded, while editMode and archiveType are appended as they are.
        // For example, edit mode, id "a b" and type 3 give
        // ?isEdit=true&id=a%20b&...&type=3&...&device=Android.
        mUrl = ApiUrls.wwwCnHost + "/p/mProfile/out-side-link/custom-profile-detail?isEdit=" +
                editMode+"&id=${Uri.encode(recordId)}&tenantId=${Uri.encode(tenantId)}&userId=${Uri.encode(userId)}&type=$archiveType" +
                "&fromMgName=${Uri.encode(fromMgName)}&archiveRelationId=${Uri.encode(archiveRelationId)}&device=Android"
    }

    override fun initView() {
        webview.run {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // Pages and their scripts get no access to local files, while JavaScript and DOM
            // storage stay on for the page.
            settings.allowFileAccess = false
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false
            setMyOnProgressChangListener { _, _ -> }
            webViewClient = object : WebViewClient() {
                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler,
                    error: SslError?
                ) {
                    // Any certificate error cancels the load instead of proceeding.
                    handler.cancel()
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    url: String
                ): Boolean {
                    return if (handleHaleyUrl(url)) {
                        true
                    } else {
                        super.shouldOverrideUrlLoading(view, url)
                    }
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // current URL of the web view, not the one of the request
                    val url = url
                    return if (url != null && handleHaleyUrl(url)) {
                        true
                    } else {
                        super.shouldOverrideUrlLoading(view, request)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            val path = it.getStringExtra("path_sp")
            // Only results for request code 1 that carry a path_sp extra start an upload, into the
            // archive-admin/form-design/ folder of the zalvodex-business bucket.
            if (path != null&&requestCode==1) {
                uploadFile(path, "archive-admin/form-design/", "zalvodex-business")
            }
        }
    }

    override fun initListeners() {

    }



}
