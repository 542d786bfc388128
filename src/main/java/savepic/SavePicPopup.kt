/*
 * Shows a bottom popup for saving the current photo to the gallery, shared through one lazily
 * created instance in the companion. showForPhoto dims the activity window, records the URL and
 * shows the popup. A debounced save click dismisses it, then either shows a permission dialog,
 * whose positive button leads to savePicture, or calls savePicture directly. savePicture requests
 * storage permissions, downloads and saves the image through downloadAndSave, and reports the Uri
 * or the error on the main thread.
 */
package savepic

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.PopupWindow
import android.widget.TextView

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

import app.util.CommonUtils
import app.util.LogUtils2
import app.util.MediaSaver
import app.util.PermissionDialogs
import app.util.PermissionDialogs.PositiveButtonListener

import com.tbruyelle.rxpermissions3.RxPermissions

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.IOException

/**
 * 手动创建PopupWindow显示在屏幕底部
 */
class SavePicPopup(private val activity: Activity) : PopupWindow(activity) {
    /**
     * Set only by showForPhoto and read in downloadAndSave; it is still null if a save starts
     * before any showForPhoto call.
     */
    private var photoUrl: String? = null
    /**
     * Created on the first accepted save click; savePicture does nothing while it is null.
     */
    private var permissionRequester: RxPermissions? = null

    init {
        val root = LayoutInflater.from(activity).inflate(R.layout.pop_window_save_pic, null, false)
        contentView = root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(BitmapDrawable())
        animationStyle = R.style.anim_menu_bottombar
        val tvPicSave = root!!.findViewById<TextView>(R.id.tvSavePic)
        val tvCancel = root.findViewById<TextView>(R.id.tvCancel)

        // 防止同一控件在定时内重复点击
        tvPicSave.setOnClickListener(SaveClickListener(tvPicSave, 800, this, activity))
        root.setOnClickListener { v: View? ->
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        tvCancel.setOnClickListener { v: View? ->
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // 关闭时恢复窗口透明度
        setOnDismissListener { restoreWindowAlpha() }
    }

    /**
     * Registered as the dismiss listener, so cancel, outside taps, the save click and
     * dismissInstance all undo the 0.7 dimming from showForPhoto.
     */
    private fun restoreWindowAlpha() {
        setWindowAlpha(1.0f)
    }

    /**
     * Only a CommonBaseActivity collects the subscription; with any other activity the save chain
     * is left untracked.
     */
    private fun trackDisposable(d: Disposable) {
        if (activity is CommonBaseActivity) {
            activity.disposables.add(d)
        }
    }

    /**
     * The attributes object is edited and then assigned back, because setting the window
     * attributes is what makes the window apply the new alpha.
     */
    fun setWindowAlpha(alpha: Float) {
        val params = activity.window.attributes
        params.alpha = alpha
        activity.window.attributes = params
    }

    /**
     * Must come before a save, since photoUrl feeds the download. The anchor only supplies the
     * window to show over, with zero offsets at the bottom.
     */
    fun showForPhoto(anchor: View?, photoUrl: String) {
        setWindowAlpha(0.7f)
        this.photoUrl = photoUrl
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Runs on the main thread after observeOn. Expects the saved path to contain
     * Pictures/photoalbum: for .../Pictures/photoalbum/123.jpg, the toast shows
     * Pictures/photoalbum/123.jpg.
     */
    private fun onSaveSuccess(activity: Activity, uri: Uri?) {
        LogUtils2.log("showMenuWindow", "subscribe:ThreadName:" + Thread.currentThread().name)
        if (uri != null) {
            val path = MediaSaver.getPath(uri, activity)
            val show = path.substring(path.indexOf("Pictures/photoalbum"))
            LogUtils2.log("showMenuWindow", "保存成功，$show")
            // 保存成功后，还是要将保存地址告诉用户
            CommonUtils.showToast(this.activity, "保存成功，$show")
        } else {
            LogUtils2.log("showMenuWindow", "保存失败")
        }
    }

    /**
     * downloadAndSave throws GrtException when permission is refused, so that case gets the
     * ask-for-authorization text; other failures get the plain failure text.
     */
    private fun onSaveError(t: Throwable) {
        if (t is GrtException) {
            LogUtils2.log("showMenuWindow", "error，" + t.message)
            CommonUtils.showToast(activity, "保存失败，请授权")
        } else {
            LogUtils2.log("showMenuWindow", "error，" + t.message)
            CommonUtils.showToast(activity, "保存失败")
        }
    }

    /**
     * The returned Disposable is ignored here; doOnSubscribe hands it to the activity instead.
     * RxPermissions emits one Boolean, which is true only when both permissions are granted, and
     * an exception thrown inside the flatMap mapper reaches the error handler.
     */
    @SuppressLint("CheckResult")
    private fun savePicture(activity: Activity) {
        permissionRequester?.let {
            it.request(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
                ?.subscribeOn(Schedulers.io())
                ?.flatMap { grant -> downloadAndSave(activity, this, grant) }
                ?.doOnSubscribe(this::trackDisposable)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ uri: Uri? -> onSaveSuccess(activity, uri) }) { error: Throwable ->
                    onSaveError(
                        error
                    )
                }
        }
    }

    private class PermissionCallback(
        private val popup: SavePicPopup,
        private val activity: Activity
    ) : PositiveButtonListener {
        override fun onPositiveButtonClick() {
            popup.savePicture(activity)
        }
    }

    /*窗体管理器 */
    private class Manager {
        /**
         * Double-checked creation over the volatile instance. Once a popup exists, the activity
         * argument is ignored: getOrCreate(a) followed by getOrCreate(b) returns the popup built
         * for a until dismissAndRelease clears it.
         */
        fun obtainInstance(activity: Activity): SavePicPopup {
            return instance
                ?: synchronized(this) {
                    instance ?: SavePicPopup(activity).also {
                        setInstance(it)
                    }
                }
        }

        /**
         * Clears the instance even when nothing was showing, so the next getOrCreate builds a
         * fresh popup.
         */
        fun dismissAndRelease() {
            val popup = instance

            if (popup != null) {
                if (popup.isShowing)
                    popup.dismiss()
            }
            setInstance(null)
        }
    }

    /*防双击处理的单击保存按钮处理器 */
    private class SaveClickListener(
        private val saveView: View,
        private val clickInterval: Long,
        private val popup: SavePicPopup,
        private val activity: Activity
    ) : View.OnClickListener {
        /**
         * With the 800 ms interval, a last click at 1000 and now at 1500 gives 500, which is not
         * above 800, so the click is only tracked. Now at 1900 gives 900, and the save proceeds.
         */
        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            // checkable控件要突破频繁点击的限制
            if (now - saveView.getLastClickTime() > clickInterval || saveView is Checkable) {
                saveView.setLastClickTime(now)

                // Closes the shared popup before the dialog or the save starts; its dismiss
                // listener restores the alpha.
                val current: SavePicPopup? = getInstance()
                current?.let {
                    if (it.isShowing) it.dismiss()
                }

                if (popup.permissionRequester == null) {
                    popup.permissionRequester = RxPermissions(activity)
                }

                // If either permission is missing, the dialog is shown and the method stops here;
                // the dialog's positive button later calls savePicture, which requests both
                // permissions.
                if (!(popup.permissionRequester?.isGranted(READ_EXTERNAL_STORAGE) == true
                            && popup.permissionRequester?.isGranted(WRITE_EXTERNAL_STORAGE) == true)) {

                    PermissionDialogs.showPermissionDialog(
                        activity,
                        activity.getString(R.string.storage_permission_description),
                        activity.getString(R.string.storage_permissions_description),
                        PermissionCallback(popup, activity)
                    )
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                popup.savePicture(activity)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    companion object {
        /**
         * Volatile, so the write inside the synchronized block is seen by the unlocked first read
         * in obtainInstance.
         */
        @Volatile
        private var instance: SavePicPopup? = null
        private val manager: Manager = Manager()
        private fun getInstance(): SavePicPopup? = instance
        private fun setInstance(instance: SavePicPopup?) {
            this.instance = instance
        }

        @JvmStatic
        fun dismissInstance() {
            manager.dismissAndRelease()
        }

        @JvmStatic
        fun getOrCreate(activity: Activity): SavePicPopup {
            return manager.obtainInstance(activity)
        }

        /**
         * Runs as the flatMap mapper, so it blocks the thread that delivers the grant while the
         * download runs, and Observable.just receives an already saved Uri. Each file is named
         * from the current milliseconds, for example 1234567890123.jpg.
         */
        @Throws(GrtException::class, IOException::class)
        private fun downloadAndSave(
            activity: Activity,
            popup: SavePicPopup,
            grant: Boolean,
        ): ObservableSource<Uri> {
            if (!grant) {
                throw GrtException(-100, "无权限")
            }
            LogUtils2.log("showMenuWindow", "subscribeOn:ThreadName:" + Thread.currentThread().name)

            val file = ImageLoader.getInstance().syncDownImage(activity, popup.photoUrl)
            return Observable.just(
                MediaSaver.saveToGallery(
                    file,
                    activity,
                    System.currentTimeMillis().toString() + ".jpg",
                    "photoalbum"
                )
            )
        }

    }
}
