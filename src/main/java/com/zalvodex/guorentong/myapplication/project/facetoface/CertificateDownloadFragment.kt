/*
 * Shows a project's certificate, or a message saying why there is none, and lets the user enlarge
 * the certificate or save it to the gallery. newInstance packs the project info and id into the
 * arguments. initViews copies them into fields and, only when the state is 1, asks
 * CertificateUrlViewModel for the URLs. The loaded URLs fill certificateUrl and thumbnailUrl and
 * trigger the thumbnail load. initData uses the same state to choose between the certificate panel
 * and the empty box. Saving passes through a storage-permission check and the image saver to a
 * Handler that starts a media scan and shows a toast.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import cn.jiguang.share.android.api.AbsPlatform

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseFragment
import com.zalvodex.guorentong.myapplication.bean.CertificateUrlBean
import com.zalvodex.guorentong.myapplication.bean.FaceProjectDescProjectInfo
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.project.PhotoActivity
import com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel.CertificateUrlViewModel
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

import app.util.ApiUrls
import app.util.CommonUtils
import app.util.ImageSaver
import app.util.LogUtils2
import app.util.PermissionDialogs

import app.permission.PermissionHelper

class CertificateDownloadFragment : CommonBaseFragment(){
    /**
     * Read from the project info in initViews and never changed afterwards. Value 1 means a
     * certificate exists; 0, 2, 3, 4 and 5 each select a message in initData.
     */
    var certificateState:Int = 0
    var projectId:String = ""
    var createTime:String = ""
    var certificateNumber:String = ""
    var description:String = ""
    /**
     * Holds the full-size image URL used by the download button. It stays empty until a successful
     * response supplies a non-blank URL.
     */
    var certificateUrl :String = ""
    /**
     * Holds the thumbnail URL shown in ivCertificate and passed to PhotoActivity. Like
     * certificateUrl, it stays empty until the response arrives.
     */
    var thumbnailUrl:String = ""
    /**
     * Created lazily on the first save attempt in checkPermissionsThenSave, then reused for later
     * requests.
     */
    var rxPermissions: PermissionHelper? = null
    private val viewModel: CertificateUrlViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(CertificateUrlViewModel::class.java)
    }
    /**
     * Gets the saved file path from saveImage's callback through a Message. The broadcast and
     * toast therefore run on the looper this Handler was built with, not on the saver's callback
     * thread.
     */
    @SuppressLint("HandlerLeak")
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val filePath= msg.obj as String
            val intent = Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://$filePath"))
            AbsPlatform.getApplicationContext().sendBroadcast(intent)
            //这个方法位于工具类中，大家直接使用吐司就可以了
            CommonUtils.showToast(activity, "图片保存图库成功")
        }
    }
    companion object{
        /**
         * The keys "projectInfo" and "projectId" must match the ones initViews reads. The subid
         * argument is stored under "projectId".
         */
        fun newInstance(projectInfo:FaceProjectDescProjectInfo,subid:String):CertificateDownloadFragment{
            val bundle = Bundle()
            bundle.putParcelable("projectInfo",projectInfo)
            bundle.putString("projectId",subid)
            return CertificateDownloadFragment().apply {
                arguments = bundle
            }
        }

    }

    override fun getContentLayoutId(): Int {
       return R.layout.fragment_certificate_download
    }

    override fun initViews() {
        // A missing argument becomes an empty string, so projectId is never null when it is sent
        // in the request.
        projectId = arguments?.getString("projectId")?:""
        val projectInfo = arguments?.getParcelable<FaceProjectDescProjectInfo>("projectInfo")
        projectInfo?.let {
            certificateState = it.certificateState ?:0
            createTime = it.certificateCreateTime ?: ""
            certificateNumber = it.certificateNumber ?: ""
            description = it.discription ?: ""
            // The network request and its observers are set up only for state 1. For any other
            // state the URLs stay empty and only initData's message is shown.
            if (certificateState == 1){
                val api = ApiUrls.getInstance().certificateUrl(activity)

                viewModel.commonState.observeState(this, this)
                // Observers use the fragment as lifecycle owner, so results stop arriving once it
                // is destroyed. Errors are routed to onSaveResult.
                viewModel.getCertificateUrlBean().observe(this) { certificateData ->
                    onCertificateUrlLoaded(certificateData)
                }
                viewModel.getCertificateError().observe(this) { errorMessage ->
                    onSaveResult(errorMessage)
                }
                viewModel.requestCertificateUrl(api,projectId)
            }
        }
    }

    override fun initListeners() {
        val ivCertificate = getCachedView(R.id.ivCertificate) as ImageView
        // Enlarges the certificate by opening PhotoActivity with the thumbnail URL and a fade
        // transition.
        ivCertificate.setOnClickListener(object: View.OnClickListener {
            @SensorsDataInstrumented
			override fun onClick(v: View) {
                try {
                    val s: Long = System.currentTimeMillis()
                    val lastClickTime = ivCertificate.getLastClickTime()
                    // Debounce: a second click within 800 ms is ignored unless the view is
                    // Checkable. For example, clicks at 1000 ms and 1500 ms differ by 500, so the
                    // second returns early. The finally block still records the click for
                    // analytics.
                    if (s - lastClickTime <= 800L && ivCertificate !is Checkable) {
                        return
                    }
                    ivCertificate.setLastClickTime(s)
                    //这里打开了放大图片
                    PhotoActivity.startWithClear(activity, thumbnailUrl,true)
                    (activity as Activity).overridePendingTransition(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                    )
                } finally {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
        })
        //保存图片至相册
        val tvDownload = getCachedView(R.id.tvDownload) as TextView
        tvDownload.setOnClickListener(object: View.OnClickListener {
            @SensorsDataInstrumented
			override fun onClick(v: View) {
                try {
                    val s: Long = System.currentTimeMillis()
                    val lastClickTime = tvDownload.getLastClickTime()
                    if (s - lastClickTime <= 800L && tvDownload !is Checkable) {
                        return
                    }
                    tvDownload.setLastClickTime(s)
                    // Saves the full-size certificateUrl, not the thumbnail. Nothing happens when
                    // the fragment is detached and activity is null.
                    activity?.let { checkPermissionsThenSave(it, certificateUrl) }
                } finally {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            }
        })
    }

    override fun initData() {
        // Depends on certificateState already being filled from the arguments by initViews.
        if (certificateState == 1){
            (getCachedView(R.id.tvCertificateNum) as TextView).text = certificateNumber
            (getCachedView(R.id.tvGenerateTime) as TextView).text = "生成证书时间："+createTime
            val tvIllustrateContent = getCachedView(R.id.tvIllustrateContent) as TextView
            val tvIllustrate = getCachedView(R.id.tvIllustrate) as TextView
            // An empty description hides both the label and its content, so no empty heading is
            // shown.
            if (description.isEmpty()){
                tvIllustrate.visibility = View.GONE
                tvIllustrateContent.visibility = View.GONE
            }else{
                tvIllustrateContent.text = description
                tvIllustrate.visibility = View.VISIBLE
                tvIllustrateContent.visibility = View.VISIBLE
            }
            (getCachedView(R.id.show_certificate) as ConstraintLayout).visibility = View.VISIBLE
            (getCachedView(R.id.vg_empty_box) as RelativeLayout).visibility = View.GONE

        }else{
            // States 3 and 0 share a message. A value not listed here leaves tv_emptys unchanged
            // but still shows the empty box.
            when (certificateState) {
                2 -> {
                    (getCachedView(R.id.tv_emptys) as TextView).text = getString(R.string.no_time)
                }
                5 -> {
                    (getCachedView(R.id.tv_emptys) as TextView).text = getString(R.string.not_generated)
                }
                3,0 -> {
                    (getCachedView(R.id.tv_emptys) as TextView).text =  getString(R.string.no_certificate)
                }
                4 -> {
                    (getCachedView(R.id.tv_emptys) as TextView).text =  getString(R.string.no_satisfied)
                }
            }
            (getCachedView(R.id.show_certificate) as ConstraintLayout).visibility = View.GONE
            (getCachedView(R.id.vg_empty_box) as RelativeLayout).visibility = View.VISIBLE
        }
    }
    private fun loadImage() {
        // Skips loading while the fragment is not attached.
        if (activity != null){
            ImageLoader.getInstance()
                .loadFragmentImageWithFlag(this,thumbnailUrl,getCachedView(R.id.ivCertificate) as ImageView,9,true)
        }
    }
   /**
    * Sends the same request again with the stored projectId and the same observers registered in
    * initViews.
    */
   override fun onRetry() {
        super.onRetry()
       val api = ApiUrls.getInstance().certificateUrl(activity)
       viewModel.requestCertificateUrl(api,projectId)
    }
    /**
     * A null response is ignored. Otherwise each URL is updated independently, and the thumbnail
     * is reloaded even when neither URL changed.
     */
    private fun onCertificateUrlLoaded(data: CertificateUrlBean?) {
       if (data == null)return
      val certificateUrlOld = data.data?.certificateInfo?.certificateUrl
      val thumbnailUrlOld =  data.data?.certificateInfo?.certificateThumbnailUrl

       certificateUrlOld?.let {
           if (!it.isBlank()){
               // Only non-blank URLs replace the stored value, so a null or blank field keeps the
               // earlier URL. Occurrences of "&amp" are turned into "&" before the URL is used.
               certificateUrl = it.replace("&amp","&")
           }
       }
       thumbnailUrlOld?.let {
           if (!it.isBlank()){
               thumbnailUrl = it.replace("&amp","&")
           }
       }
       loadImage()
    }
    /**
     * When both storage permissions are already granted, this requests them directly. Otherwise it
     * first shows an explanation dialog and requests them only after the user accepts.
     */
    private fun checkPermissionsThenSave(context: Context, imageUrl: String) {
        if (rxPermissions == null) {
            rxPermissions = PermissionHelper(activity!!)
        }
        val hasAllPermissions = rxPermissions?.isGranted("android.permission.READ_EXTERNAL_STORAGE")==true &&
                rxPermissions?.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")==true

        if (hasAllPermissions) {
            // 直接检查并请求权限，不重复检查
            checkStoragePermission(imageUrl)
        } else {
            PermissionDialogs.show(
                activity,
                activity?.getString(R.string.storage_permission_description),
                activity?.getString(R.string.storage_permissions_description)
            ) {
                // 用户同意后直接检查权限，不再次检查
                checkStoragePermission(imageUrl)
            }
        }
    }
    @SuppressLint("CheckResult")
    private fun checkStoragePermission(imageUrl:String) {
        // The granted flag from the request goes to saveImage. A failure is only logged through
        // onPermissionError.
        rxPermissions?.request(
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
        )?.subscribe({ granted: Boolean ->
            saveImage(imageUrl,granted)
        }) { t: Throwable ->
            onPermissionError(t)
        }
    }
    private fun saveImage(imageUrl: String,granted: Boolean) {
        // When permission is denied, the user is told to enable it in system settings and nothing
        // is downloaded.
        if (granted) {
            ImageSaver.saveImageFromUrl(activity, imageUrl, object :
                ImageSaver.SaveCallback {
                override fun onImageSaved(filePath: String?) {
                    // The path is passed through the Handler rather than handled here, so the scan
                    // and toast run on the Handler's looper.
                    val message = Message.obtain()
                    message.obj = filePath
                    handler.sendMessage(message)
                }
            })
        } else {
            CommonUtils.showToast(
                activity,
                resources.getString(R.string.system_setting_open_permission)
            )
        }
    }
    private fun onPermissionError(t: Throwable) {
        LogUtils2.e("PreviewClockInDialogFragment", "accept: " + t.message)
    }
    private fun onSaveResult(message: String) {
    }
    override fun clearViewCache() {
        viewCache.clear()
    }
    /**
     * Maps view ids to views of the current view hierarchy. It must be cleared when that hierarchy
     * is destroyed, or stale views would be returned.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun getCachedView(viewId: Int): View? {
        var cachedView = viewCache[viewId]
        if (cachedView == null) {
            // Returns null without caching when there is no view or the id is not found. A later
            // call then tries the lookup again.
            cachedView = view?.findViewById<View>(viewId) ?: return null
            viewCache[viewId] = cachedView
        }
        return cachedView
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the cache after the views are destroyed, so a recreated view hierarchy is looked
        // up again.
        clearViewCache()
    }
}
