/*
 * Shows a full-screen WebView with a chat page whose URL carries the current user's name, id, unit
 * and phone. It hands the page's file-upload requests to a system content picker limited to images
 * and video. Each launch keeps the page's callback in uploadMessage or uploadMessageArray.
 * onActivityResult then uses the request code, 1 or 2, to pick the callback to fill, and clears it
 * afterwards. The Back button and the hardware back key first step back through the web history
 * before leaving the activity.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.User

import kotlinx.android.synthetic.main.activity_robot.*

class RobotActivity : CommonBaseActivity() {
    companion object {

        fun start(context: Context) {
            val starter = Intent(context, RobotActivity::class.java)
            context.startActivity(starter)
        }
    }

    // Holds the page's callback while the picker is open; it is set by launchSingleChooser and
    // consumed and cleared by handleSingleResult.
    private var uploadMessage: ValueCallback<Uri>? = null // 表单的数据信息
    // The multi-file counterpart of uploadMessage, set by launchMultipleChooser and consumed by
    // handleMultipleResult.
    private var uploadMessageArray: ValueCallback<Array<Uri>>? = null // 表单的数据信息
    // The two request codes tell onActivityResult which pending callback the picker result belongs
    // to.
    var singleRequestCode = 1
    var multipleRequestCode = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_robot)
    }


    override fun initData() {
    }


    override fun initView() {
        showTitleLayout("")
        if (mwv_robot != null) {
            mwv_robot.settings.javaScriptEnabled = true
            mwv_robot.settings.setAllowFileAccess(true)
            mwv_robot.settings.setSavePassword(true)
            mwv_robot.settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
            //支持通过js打开新的窗口
            mwv_robot.settings.javaScriptCanOpenWindowsAutomatically = true
            // 缩放至屏幕的大小.
            mwv_robot.settings.loadWithOverviewMode = true
            mwv_robot.webChromeClient = FileChooserChromeClient()
            // The real name, login name and unit name go through Uri.encode so that spaces or '&'
            // cannot split the query string. The id and the mobile number are appended as they
            // are.
            val url = "https://chat.example/dzfront/web/home?token=YOUR_TOKEN&showChat=true&layout=true&"+"NAME=${Uri.encode(User.getInstance().getRealName(this))}"+"&externalId=${User.getInstance().getId(this)}"+"&custom_field_1=${Uri.encode(User.getInstance().getName(this))}"+"&custom_field_2=${Uri.encode(User.getInstance().getUnitName(this))}"+"&PHONE=${User.getInstance().getMobile(this)}"
            mwv_robot.loadUrl(url)
            JSHookAop.loadUrl(mwv_robot, url)
        }
    }

    override fun initListeners() {
    }

    // Forwards the web page's file chooser requests to a system picker
    inner class FileChooserChromeClient : WebChromeClient() {
        /**
         * The three single-file entry points all lead to launchSingleChooser. onShowFileChooser
         * takes the array-based path instead.
         */
        override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String) {
            launchSingleChooser(uploadMsg)
        }

        @Suppress("UNCHECKED_CAST")
        fun openFileChooserAccept(uploadMsg: ValueCallback<*>, acceptType: String) {
            // The cast assumes the page's callback expects a single Uri.
            launchSingleChooser(uploadMsg as ValueCallback<Uri>)
        }

        fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
            launchSingleChooser(uploadMsg)
        }

        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
            launchMultipleChooser(filePathCallback)
            // Returning true tells the WebView the app will answer through filePathCallback.
            return true
        }
    }

    private fun launchSingleChooser(callback: ValueCallback<Uri>?) {
        // A callback still pending from an earlier request is answered with null first, so the
        // page is not left waiting before the new callback replaces it.
        if (uploadMessage != null) {
            uploadMessage!!.onReceiveValue(null)
            uploadMessage = null
        }
        uploadMessage = callback
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"));
        startActivityForResult(
            Intent.createChooser(intent, "Choose Media"),
            singleRequestCode)
    }

    private fun launchMultipleChooser(callback: ValueCallback<Array<Uri>>?) {
        if (uploadMessageArray != null) {
            uploadMessageArray!!.onReceiveValue(null)
            uploadMessageArray = null
        }
        uploadMessageArray = callback
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"));
        startActivityForResult(
            Intent.createChooser(intent, "Choose Media"),
            multipleRequestCode
        )
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == singleRequestCode) {
            handleSingleResult(data, resultCode)
        } else if (requestCode == multipleRequestCode) {
            handleMultipleResult(data, resultCode)
        }
    }

    fun handleSingleResult(data: Intent?, resultCode: Int) {
        if (uploadMessage == null) {
            return
        }
        var result: Uri? = null
        // A cancelled picker, or a result with no intent, both give null to the page.
        if (resultCode != RESULT_OK) {
            result = null
        } else {
            result = if (data == null) null else data.data
        }

        uploadMessage!!.onReceiveValue(result)
        uploadMessage = null
    }

    fun handleMultipleResult(data: Intent?, resultCode: Int) {
        if (uploadMessageArray == null) {
            return
        }
        // Only data.data is read, so the array sent back holds at most one Uri. A cancel sends an
        // empty array rather than null.
        val result: Uri? = if (data != null && resultCode == RESULT_OK) data.data else null
        if (result != null) {
            uploadMessageArray!!.onReceiveValue(arrayOf(result))
        } else {
            uploadMessageArray!!.onReceiveValue(arrayOf())
        }
        uploadMessageArray = null
    }


    override fun onBack() {
        // The title bar's back action goes back one page in the WebView while it has history, and
        // only after that closes the activity.
        if (mwv_robot.canGoBack()) {
            mwv_robot.goBack()
        } else {
            onBackPressed()
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The hardware back key is consumed here while the WebView can go back. Otherwise it falls
        // through to the normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mwv_robot.canGoBack()) {
            mwv_robot.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        if(mwv_robot!=null){
            // The view's release is called before the base class teardown runs.
            mwv_robot.release()
        }
        super.onDestroy()
    }
}
