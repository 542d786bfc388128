/*
 * This is the merchant home screen. It takes a list of MerchantManagerData from its launch intent,
 * puts a settings view in the title bar, and starts a QR scan from the tvQRCode button. A scan
 * click checks camera and storage permissions, shows an explanation dialog if either is missing,
 * then requests both and opens the scanner through DefinedActivity.startScan. The scan comes back
 * in onActivityResult, and a non-empty value is passed with the stored merchant list to
 * RedemptionDetailsActivity. Two back presses within two seconds finish every activity held by
 * AppActivityStack.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.TextView

import com.huawei.hms.ml.scan.HmsScan
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.MerchantManagerData
import com.zalvodex.guorentong.myapplication.mine.SettingActivity
import com.zalvodex.guorentong.myapplication.util.DefinedActivity
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

import app.util.AppActivityStack
import app.util.CommonUtils
import app.util.LogUtils2
import app.util.PermissionDialogs

import app.permission.PermissionHelper

class MainMerchantActivity : CommonBaseActivity() {
    /**
     * Views found by findCachedView, keyed by resource id; clearViewCache empties it.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Created on the first QR click and kept for later clicks; requestPermissions does nothing
     * while this is still null.
     */
    private var permissionHelper: PermissionHelper? = null

    /**
     * Set from the intent in initView and passed unchanged to RedemptionDetailsActivity after a
     * scan; it stays null when the launcher was given a null list.
     */
    private var merchantList:List<MerchantManagerData>?=null
    /** 两次点击返回退出 */
    private var lastBackPressTime = 0L
    companion object Launcher {
        fun start(context: Context, list: List<MerchantManagerData>?) {
            val intent = Intent(context, MainMerchantActivity::class.java)
            // The extra key "MerchantManagerData" must match the key read in initView. The list is
            // copied into an ArrayList because the Parcelable list extra needs one; a null list is
            // passed on as null.
            intent.putParcelableArrayListExtra("MerchantManagerData", list?.let { ArrayList(it) })
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_merchant)
    }

    override fun initView() {
        // Reads the list with the same "MerchantManagerData" key that start writes.
        merchantList=intent.getParcelableArrayListExtra("MerchantManagerData")
    }

    override fun initData() {
        // Inflated with a null parent, so the layout attributes on the XML root are not applied at
        // inflation time.
        val view = LayoutInflater.from(this).inflate(R.layout.mrechant_setting_view, null)
        showTitleLayout("首页", false, showLine = false, isPaste = true, rightView = view
        ) {
            SettingActivity.start(this,true)
        }
    }

    override fun initListeners() {
        val qrCodeView = findCachedView(R.id.tvQRCode) as TextView
        qrCodeView.setOnClickListener {
            // Ignore repeated clicks within 800 ms
            val currentTimeMillis = System.currentTimeMillis()
            // A Checkable view skips the 800 ms window. For example, with the last click at 1000
            // ms, a click at 1500 ms (gap 500) is ignored, and a click at 1900 ms (gap 900) runs
            // and becomes the new last click time.
            if (currentTimeMillis - qrCodeView.getLastClickTime() > 800L || qrCodeView is Checkable) {
                qrCodeView.setLastClickTime(currentTimeMillis)
                if (permissionHelper == null) {
                    permissionHelper = PermissionHelper(this)
                }
                // When both permissions are already granted, the request starts at once. Otherwise
                // the explanation dialog comes first, and the request only runs from its positive
                // button.
                if (permissionHelper?.isGranted(Manifest.permission.CAMERA) == true &&
                    permissionHelper?.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) == true
                ) {
                    requestPermissions()
                } else {
                    PermissionDialogs.showPermissionDialog(
                        this, getString(R.string.camera_permission_description),
                        getString(R.string.camera_permissions_description),
                        getString(R.string.storage_permission_description),
                        getString(R.string.storage_permissions_description),
                        object : PermissionDialogs.OnPositiveClickListener {
                            override fun onPositiveButtonClick() {
                                requestPermissions()
                            }
                        }
                    )
                }
            }
        }
    }
    //region 扫描二维码流程
    private fun requestPermissions() {
        // Storage and camera are requested together, and the callback gets one boolean: true opens
        // the scanner, false shows a toast about enabling the permission in system settings. An
        // error from the request is only logged.
        permissionHelper?.request(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
            ?.subscribe({
                if (it) {
                    DefinedActivity.startScan(this)
                } else {
                    CommonUtils.showToast(this, resources.getString(R.string.system_setting_open_permission))
                }
            }, {
                LogUtils2.e("PersonCenterFragment", "accept: " + it.message)
            })
    }
    //endregion

    override fun onBackPressed() {
        // lastBackPressTime starts at 0, so the first press always shows the toast. A press at
        // 1500 ms after that toast finishes everything. A press at 2500 ms shows the toast again
        // and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            CommonUtils.showToast(this,resources.getString(R.string.msg_exit_app))
            lastBackPressTime = System.currentTimeMillis()
        } else {
            AppActivityStack.finishAll()
        }
    }


    //region 扫描二维码结果处理逻辑
    private val tag: String = "MainMerchantActivity"
    /**
     * Holds the raw text of the latest scan and is replaced by each new result.
     */
    private var scannedValue = ""
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            // A result is read as a scan only when it is RESULT_OK, has data and uses request code
            // 273; any other result goes only to super.
            if (requestCode == 273) {
                // A missing "scanResult" extra ends handling without navigating.
                val obj: HmsScan? = data.getParcelableExtra("scanResult")
                if (obj != null) {
                    scannedValue = obj.originalValue
                    LogUtils2.e(tag, "onActivityResult: obj.originalValue:$scannedValue")
                    val scheme = Uri.parse(scannedValue)
                    scheme.host
                    scheme.path
                    // An empty scanned value does not open the redemption screen.
                    if (!scannedValue.isNullOrEmpty()) {
                        RedemptionDetailsActivity.start(this, merchantList, scannedValue)
                    }
                }
            }
        }
    }

    //endregion
    override fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // When findViewById returns null, the non-local return gives null without storing
            // anything, so a later call looks the id up again.
            findViewById<View>(id) ?: return null
        }
    }
    override fun clearViewCache() {
        viewCache.clear()
    }
}
