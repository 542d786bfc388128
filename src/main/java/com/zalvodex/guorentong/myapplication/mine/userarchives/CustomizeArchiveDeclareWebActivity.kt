/*
 * Hosts a web form for declaring a custom archive entry. initData turns the launch extras into a
 * page URL, onCreate loads it with JWT authorization headers, and the WebViewClient catches
 * haleyaction links from the page. A clickToBackRefresh link posts an event and closes the screen.
 * A clickuploadApp link records the page's idStr and opens the photo/video picker; the picker's
 * result is uploaded to OBS. The object URL from the upload is appended to the recorded ids and
 * sent back into the page through evaluateJavascript, so selectedIds is the state that ties the
 * link, the picker result and the upload callback together.
 */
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
import org.json.JSONObject

import com.obs.services.model.PutObjectRequest
import com.obs.services.model.PutObjectResult
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.studio.InfoPhotoVideoActivity

import kotlinx.android.synthetic.main.activity_customize_archive_declare_web.*

import app.util.ApiUrls
import app.util.CommonUtils
import app.util.EventBusUtils
import app.util.FileUtils
import app.util.LogUtils2
import app.util.ObsUploader

class CustomizeArchiveDeclareWebActivity : CommonBaseActivity() {
    private var archiveType: Int = 0
    private var formPid: String = ""
    private var userId: String = ""
    private var tenantId: String = ""
    private var fieldName: String = ""
    private var fromMgName: String = ""
    private var archiveRelationId: String = ""
    private var subset: Boolean = false
    /**
     * Set from the idStr query parameter of a clickuploadApp link and read back in the upload
     * callback; it is empty when the link has no idStr.
     */
    private var selectedIds: String = ""
    /**
     * Full address built by initData; loadPageUrl does nothing while this is still empty.
     */
    private var pageUrl: String = ""
    private var pagePath: String = ""

    override fun initData() {
        // Missing extras fall back to 0, false or an empty string, so every field is non-null even
        // when the activity was not launched through start().
        archiveType = intent.getIntExtra("type", 0)
        formPid = intent.getStringExtra("formPid") ?: ""
        userId = intent.getStringExtra("userId") ?: ""
        tenantId = intent.getStringExtra("tenantId") ?: ""
        fieldName = intent.getStringExtra("fieldName") ?: ""
        fromMgName = intent.getStringExtra("fromMgName") ?: ""
        archiveRelationId = intent.getStringExtra("archiveRelationId") ?: ""
        subset = intent.getBooleanExtra("isSubset", false)

        showTitleLayout(fieldName)

        // Subset forms use the child-apply page and put formPid first; the trailing & (or the bare
        // ? otherwise) lets the shared parameters below be appended directly.
        pagePath = if (subset) {
            "/p/mProfile/out-side-link/custom-child-apply?formPid=${Uri.encode(formPid)}&"
        } else {
            "/p/mProfile/out-side-link/custom-profile-apply?"
        }

        // Each string value goes through Uri.encode so spaces or & in a name cannot split the
        // query, e.g. fieldName "A&B" becomes title=A%26B; type is an Int and is appended as is.
        pageUrl = ApiUrls.wwwCnHost + pagePath +
                "type=$archiveType&" +
                "userId=${Uri.encode(userId)}&" +
                "tenantId=${Uri.encode(tenantId)}&" +
                "fromMgName=${Uri.encode(fromMgName)}&" +
                "archiveRelationId=${Uri.encode(archiveRelationId)}&" +
                "title=${Uri.encode(fieldName)}&" +
                "device=Android"
    }

    override fun initView() {
        webview.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // Local file access stays off for the page, while JavaScript and DOM storage are on
            // for the form.
            settings.allowFileAccess = false

            settings.setAllowFileAccessFromFileURLs(false)
            settings.setAllowUniversalAccessFromFileURLs(false)

            setMyOnProgressChangListener { view, newProgress ->
            }

            webViewClient = object : WebViewClient() {
                // Both overloads route through handleUrlScheme, so haleyaction links are caught
                // whichever variant the WebView calls; the WebResourceRequest one is used on newer
                // Android versions.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    val url = request?.url?.toString()
                    return if (url != null && handleUrlScheme(url)) {
                        true
                    } else {
                        super.shouldOverrideUrlLoading(view, request)
                    }
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    if (handleUrlScheme(url)) {
                        return true
                    }
                    return super.shouldOverrideUrlLoading(view, url)
                }

                // Any certificate error cancels the load instead of proceeding.
                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler,
                    error: SslError?
                ) {
                    handler.cancel()
                }
            }
        }
    }

    /**
     * Returns true for haleyaction links, which are handled here and not loaded by the WebView;
     * other URLs return false so the WebViewClient's default handling runs.
     */
    private fun handleUrlScheme(url: String): Boolean {
        val haleyaction = "haleyaction://"

        if (!CommonUtils.isEmpty(url)) {
            // Any haleyaction link returns true, even one matching neither action, so the WebView
            // never tries to load the custom scheme itself.
            if (url.startsWith(haleyaction)) {
                // 刷新页面
                if (url.contains("clickToBackRefresh")) {
                    // Posts event code 65 on the event bus, shows a toast, then finishes the
                    // activity.
                    EventBusUtils.postEvent(EventMessage<Any>(65))
                    CommonUtils.showToast(this@CustomizeArchiveDeclareWebActivity, "提交成功")
                    finish()
                }
                // 视频上传
                else if (url.contains("clickuploadApp")) {
                    val uri = Uri.parse(url)
                    selectedIds = uri.getQueryParameter("idStr") ?: ""
                    openPhotoVideoPicker(2)
                }
                return true
            }
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not consulted; a null intent or a missing path_sp extra ends here without
        // uploading.
        if (data != null) {
            val path = data.getStringExtra("path_sp")
            if (path != null) {
                if (requestCode == 1) {
                    uploadFile(path, "archive-admin/form-design/", "zalvodex-business")
                }
            }
        }
    }

    private fun uploadFile(filePath: String, folder: String, bucketName: String) {
        paused = false

        showProgress()

        val fileName = FileUtils.getFileName(filePath)
        val format = System.currentTimeMillis().toString()
        // A millisecond timestamp prefix gives each upload its own key, e.g. clip.mp4 uploaded
        // when the clock reads 1234 gets the key 1234-clip.mp4.
        val objectKey = "$format-$fileName"

        // configure is called on every upload, before uploadToBucket.
        ObsUploader.getInstance().configure(this)
        ObsUploader.getInstance()
            .uploadToBucket(
                this,
                folder,
                bucketName,
                filePath,
                objectKey,
                object : ObsUploader.UploadCallback {
                    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                        dismissProgress()
                        // Example: selectedIds "3,7" and objectUrl U give "3,7,U"; with no idStr
                        // the string starts with a comma, ",U".
                        val videoPath = selectedIds + "," + result.objectUrl
                        LogUtils2.e("asyncMultipartUpload", "videoPath----:$videoPath")

                        // The joined string reaches the page's updateStudentInfoHandler as a
                        // quoted JavaScript string literal.
                        val jsonCode = "updateStudentInfoHandler(${JSONObject.quote(videoPath)});"
                        this@CustomizeArchiveDeclareWebActivity.webview
                            .evaluateJavascript(jsonCode, null)
                    }

                    override fun onFailure(request: PutObjectRequest, clientException: Throwable) {
                        // Only hides the dialog and shows a toast; the page is not called, and
                        // selectedIds keeps its value.
                        dismissProgress()
                        CommonUtils.showToast(this@CustomizeArchiveDeclareWebActivity, "网络异常")
                    }

                    override fun onProgress(request: PutObjectRequest, current: Long, total: Long) {
                        // Progress is only logged; nothing is shown to the user.
                        LogUtils2.e(
                            "asyncMultipartUpload",
                            "onUploadProgressCallback-----currentSize---$current-------totalSize------$total"
                        )
                    }
                })
    }


    private fun openPhotoVideoPicker(sourceType: Int) {
        val intent =
            Intent(this@CustomizeArchiveDeclareWebActivity, InfoPhotoVideoActivity::class.java)
        intent.putExtra("source_type_sp", sourceType)
        // Request code 1 is the value onActivityResult checks before uploading.
        startActivityForResult(intent, 1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_customize_archive_declare_web)

        // loadPageUrl reads pageUrl, so initData must have filled it before this point; if it is
        // still empty nothing is loaded.
        loadPageUrl()
    }

    private fun loadPageUrl() {
        if (pageUrl.isEmpty()) return

        // The user's TGC token goes out as X-Authorization with type jwt on this page request.
        val authorizationTGC = User.getInstance().getAuthorizationTGC(this)
        val headers: MutableMap<String, String> = HashMap()
        headers["X-Authorization"] = authorizationTGC
        headers["X-Authorization-Type"] = "jwt"

        webview.loadUrlWithHeaders(pageUrl, headers)
    }

    override fun initListeners() {

    }

    override fun onDestroy() {
        super.onDestroy()

        val webView = webview
        webView.let {
            // The WebView is removed from its parent before destroy(), since it must be out of the
            // view hierarchy; loading is stopped, JavaScript is disabled and history is cleared
            // before that final call.
            if (it.parent != null) {
                val parent = it.parent as ViewGroup
                parent.removeView(it)
            }
            it.stopLoading()
            it.settings.javaScriptEnabled = false
            it.clearHistory()
            it.removeAllViews()
            it.destroy()
        }
    }

    companion object {
        /**
         * Writes the extras that initData reads; itemName is stored as fieldName and becomes both
         * the title bar text and the title query parameter.
         */
        fun start(
            context: Context,
            formPid: String,
            type: Int,
            userId: String,
            tenantId: String,
            itemName: String,
            fromMgName: String,
            archiveRelationId: String,
            subset: Boolean
        ) {
            val intent = Intent(context, CustomizeArchiveDeclareWebActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("formPid", formPid)
            intent.putExtra("userId", userId)
            intent.putExtra("tenantId", tenantId)
            intent.putExtra("fieldName", itemName)
            intent.putExtra("fromMgName", fromMgName)
            intent.putExtra("archiveRelationId", archiveRelationId)
            intent.putExtra("isSubset", subset)
            context.startActivity(intent)
        }
    }
}
