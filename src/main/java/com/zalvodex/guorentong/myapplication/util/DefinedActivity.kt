/*
 * Scans codes with the HMS Scan Kit RemoteView placed inside the rim container, or decodes a code
 * from an image picked in the gallery. The first result with a non-empty original value goes back
 * to the caller as an HmsScan extra with RESULT_OK, and the activity then finishes. Callers start
 * it through startScan and match REQUEST_CODE_SCAN. Each activity lifecycle callback is passed on
 * to remoteView, which is created in onCreate.
 */
package com.zalvodex.guorentong.myapplication.util

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.util.CommonUtils
import app.util.LogUtils2
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.zalvodex.guorentong.myapplication.R
import java.io.IOException

class DefinedActivity : Activity() {
    var rimLayout: FrameLayout? = null
    var remoteView: RemoteView? = null

    var backButton: ImageView? = null
    var pickImageButton: ImageView? = null
    var flashButton: ImageView? = null
    var screenWidth = 0
    var screenHeight = 0
    val scanFrameSize = 240
    val flashIcons = intArrayOf(R.drawable.scankit_flashlight_on, R.drawable.scankit_flashlight_off)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_defined)
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, content is laid out under a transparent status bar; older
            // versions fall back to a translucent one.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = decorView.systemUiVisibility or option
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        rimLayout = findViewById(R.id.rim)
        // Content now extends under the status bar, so the title bar's top padding grows by the
        // status bar height to keep the title below it.
        findViewById<RelativeLayout>(R.id.rlTitle).setPadding(findViewById<RelativeLayout>(R.id.rlTitle).paddingLeft, findViewById<RelativeLayout>(R.id.rlTitle).paddingTop + CommonUtils.getStatusBarHeight(this), findViewById<RelativeLayout>(R.id.rlTitle).paddingRight, findViewById<RelativeLayout>(R.id.rlTitle).paddingBottom)

        val density = resources.displayMetrics.density
        screenWidth = resources.displayMetrics.widthPixels
        screenHeight = resources.displayMetrics.heightPixels
        // The frame side is 62.5% of the shorter screen side; for example, a 1080x2340 screen
        // gives 675 px.
        val scanFrameSize = (resources.displayMetrics.widthPixels.coerceAtMost(resources.displayMetrics.heightPixels) * 0.625f).toInt()
        // 设置扫描框
        val rect = Rect()
        // The frame is centred on the screen. On that 1080-wide screen, left is 540 - 337 = 203
        // and right is 540 + 337 = 877, and top and bottom are centred on the height the same way.
        rect.left = screenWidth / 2 - scanFrameSize / 2
        rect.right = screenWidth / 2 + scanFrameSize / 2
        rect.top = screenHeight / 2 - scanFrameSize / 2
        rect.bottom = screenHeight / 2 + scanFrameSize / 2
        // Init the RemoteView.初始化RemoteView
        remoteView = RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(HmsScan.ALL_SCAN_TYPE).build()
        // Show or hide the flashlight switch.显示或隐藏闪光灯开关
        flashButton = findViewById(R.id.flush_btn)
        // The RemoteView reports when the flashlight switch should be visible, and
        // updateFlashButton applies that to the button.
        remoteView?.setOnLightVisibleCallback { visible -> updateFlashButton(visible) }
        // Every decode result goes to onScanResult, which closes the activity only for a usable
        // value.
        remoteView?.setOnResultCallback { result -> onScanResult(result) }
        // Subscribe to lifecycle.订阅生命周期
        remoteView?.onCreate(savedInstanceState)
        // The scan view fills the whole rim container; the scan frame position comes from the
        // bounding box above, not from this layout.
        val params = FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        // Add remoteView to the layout.添加remoteView到布局
        rimLayout?.addView(remoteView, params)

        // These run after flashButton was looked up above, because bindFlashButton only attaches a
        // listener to that existing reference.
        bindBackButton()
        bindPickButton()
        bindFlashButton()
    }

    private fun bindBackButton() {
        backButton = findViewById(R.id.back_img)
        backButton?.setOnClickListener { finish() }
    }

    private fun bindFlashButton() {
        flashButton?.setOnClickListener {
            if (remoteView?.lightStatus == true) {
                remoteView?.switchLight()
            } else {
                remoteView?.switchLight()
            }
        }
    }

    private fun bindPickButton() {
        pickImageButton = findViewById(R.id.img_btn)
        pickImageButton?.setOnClickListener {
            // Picks from external image storage, limited to image MIME types; the chosen Uri comes
            // back in onActivityResult.
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
                setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            }
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE)
        }
    }

    private fun updateFlashButton(visible: Boolean) {
        LogUtils2.e("DefinedActivity", "flushBtn?.setVisibility:$visible")
        if (visible) {
            flashButton?.visibility = RelativeLayout.VISIBLE
        } else {
            flashButton?.visibility = RelativeLayout.GONE
        }
    }

    private fun onScanResult(result: Array<HmsScan>?) {
        // Only the first HmsScan is used; a null or empty array or an empty original value leaves
        // the scanner running.
        if (result != null && result.isNotEmpty() && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
            val intent = Intent()
            // Callers read the HmsScan back with EXTRA_SCAN_RESULT.
            intent.putExtra(EXTRA_SCAN_RESULT, result[0])
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and results for any other request code are ignored.
        if (resultCode != Activity.RESULT_OK || requestCode != REQUEST_CODE_PICK_IMAGE) {
            return
        }
        try {
            val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, data?.data)
            // Photo mode tells the analyzer that the input is a still image.
            val options = HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create()
            val result = ScanUtil.decodeWithBitmap(this, bitmap, options)
            // This uses the same acceptance rule as onScanResult; if no code is found, the
            // activity stays open for another try.
            if (result != null && result.isNotEmpty() && result[0] != null && !TextUtils.isEmpty(result[0].originalValue)) {
                val intent = Intent()
                intent.putExtra(EXTRA_SCAN_RESULT, result[0])
                setResult(Activity.RESULT_OK, intent)
                finish()
                return
            }
        } catch (e: IOException) {
            // A failed image load is only printed, and the scanner stays open.
            e.printStackTrace()
        }
    }

    /**
     * The activity is called first and the scan view after it, in each of these lifecycle methods.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Subscribe to lifecycle.订阅生命周期
        remoteView?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Subscribe to lifecycle.订阅生命周期
        remoteView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Subscribe to lifecycle.订阅生命周期
        remoteView?.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Subscribe to lifecycle.订阅生命周期
        remoteView?.onStart()
    }

    override fun onStop() {
        super.onStop()
        // Subscribe to lifecycle.订阅生命周期
        remoteView?.onStop()
    }

    companion object {
        const val EXTRA_SCAN_RESULT = "scanResult"
        /**
         * Callers match this code in their own onActivityResult, where a hit arrives as RESULT_OK
         * with EXTRA_SCAN_RESULT.
         */
        const val REQUEST_CODE_SCAN = 0X111
        const val REQUEST_CODE_PICK_IMAGE = 0X1113

        /**
         * The activity passed in receives the result in its onActivityResult under
         * REQUEST_CODE_SCAN.
         */
        fun startScan(context: Activity) {
            context.startActivityForResult(Intent(context, DefinedActivity::class.java), REQUEST_CODE_SCAN)
        }
    }
}
