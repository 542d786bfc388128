/*
 * Shows a small pop-up menu at a touch point and saves the given picture to the phone's gallery
 * when its save entry is tapped. One shared instance holds the current activity, a permission
 * helper tied to that activity, the pop-up window and a reused scale animator. attachActivity must
 * come before showMenu, because the menu is inflated from the activity and the save path uses it
 * with `!!`. A save tap dismisses the menu, checks the storage permissions and, if they are
 * missing, shows an explanation dialog first. savePhoto then downloads and saves the image on a
 * background thread and reports the result by toast on the main thread.
 */
package com.zalvodex.guorentong.myapplication.util

import android.Manifest
import android.animation.ValueAnimator
import android.app.Activity
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Checkable
import android.widget.PopupWindow
import android.widget.TextView
import app.util.LogUtils2
import app.util.MediaSaver
import app.util.CommonUtils
import app.util.PermissionDialogs
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import app.permission.PermissionHelper

/**
 * One shared object serves every screen, so its fields always refer to the most recently attached
 * activity and the most recently shown menu.
 */
class PictureMenuWindow {
    //整个框架只使用一次对象。
    private var animator: ValueAnimator? = null
    /**
     * Set by attachActivity and cleared by detachActivity; used as the inflater context, the
     * permission-helper owner and the toast context.
     */
    private var activity: Activity? = null
    /**
     * Bound to a single activity: attachActivity resets it when a different activity arrives, and
     * the save click then builds it again.
     */
    private var permissionHelper: PermissionHelper? = null
    /**
     * Replaced on every showMenu call, so the click handler and the animator always act on the
     * latest window.
     */
    private lateinit var menuPopupWindow: PopupWindow

    companion object {
        /**
         * NONE mode does no locking, so concurrent first calls from several threads could build
         * more than one instance.
         */
        private val lazyInstance by lazy(LazyThreadSafetyMode.NONE) {
            PictureMenuWindow()
        }

        fun getInstance(): PictureMenuWindow {
            return lazyInstance
        }
    }

    /**
     * The chain runs request permissions, then download and save, then deliver on the main thread.
     * A denied permission becomes an error rather than a null value, so the two outcomes reach
     * different consumers.
     */
    private fun savePhoto(photoUrl: String) {
        permissionHelper?.requestPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )?.subscribeOn(Schedulers.io())
                ?.flatMap { granted ->
                    if (granted) {
                        // Because of subscribeOn, this block runs on an io thread, which keeps the
                        // blocking download off the main thread.
                        LogUtils2.log("showMenuWindow", "subscribeOn:ThreadName:${Thread.currentThread().name}")
                        //1、同步下载文件
                        val file = ImageLoader.getInstance().syncDownImage(activity, photoUrl)
                        //2.保存到系统相册中
                        return@flatMap Observable.just(MediaSaver.saveImageToGallery(file, activity!!, "${System.currentTimeMillis()}.jpg", "guorenteach"))
                    } else {
                        // Error code -100 marks a denial, so the error consumer can show the
                        // "please authorize" message.
                        return@flatMap Observable.error<Uri>(GrtException(-100, "无权限")) //权限被拒绝。
                    }
                }
                ?.doOnSubscribe { disposable ->
                    if (activity is CommonBaseActivity) {
                        val baseListActivity = activity as CommonBaseActivity
                        baseListActivity.disposables.add(disposable)
                    }
                }
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Consumer<Uri?> {
                    override fun accept(uri: Uri?) {
                        LogUtils2.log("showMenuWindow", "subscribe:ThreadName:${Thread.currentThread().name}")
                        // Shows only the part of the path from "Pictures/guorenteach" on, e.g.
                        // ".../0/Pictures/guorenteach/123.jpg" becomes
                        // "Pictures/guorenteach/123.jpg".
                        if (uri != null) {
                            val filePath = MediaSaver.getFilePath(uri, activity!!)
                            val indexOf = filePath.indexOf("Pictures/guorenteach")
                            val substring = filePath.substring(indexOf)
                            LogUtils2.log("showMenuWindow", "保存成功，$substring")
                            CommonUtils.showToast(activity,"保存成功，$substring")
                        } else {
                            LogUtils2.log("showMenuWindow", "保存失败")
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        // The denied-permission branch above emits GrtException, so this branch
                        // gives the authorization hint, while other failures get a generic
                        // message.
                        if (t is GrtException) {
                            LogUtils2.log("showMenuWindow", "error，${t.message}")
                            //权限问题
                            CommonUtils.showToast(activity,"保存失败，请授权")
                        } else {
                            LogUtils2.log("showMenuWindow", "error，${t.message}")
                            CommonUtils.showToast(activity,"保存失败")
                        }
                    }
                })
    }

    fun attachActivity(activity: Activity) {
        // Compared by identity: re-attaching the same activity keeps the existing helper.
        if (this.activity !== activity) {
            permissionHelper = null
        }
        this.activity = activity
    }

    fun detachActivity() {
        this.activity = null
    }

    /**
     * v only supplies the window token for showAtLocation. x and y are the point where the menu's
     * bottom-right corner lands.
     */
    fun showMenu(v: View, x: Int, y: Int, photoUrl: String) {
        //我用contentView的动画. PopupWindow的动画，只在弹出和消失时的动画。
        val layoutInflater = LayoutInflater.from(activity)
        val contentView = layoutInflater.inflate(R.layout.picture_menu, null)
        val tvSave = contentView.findViewById<TextView>(R.id.tvSave)
        tvSave.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                // Ignores a repeat tap within 800 ms of the last recorded click on this view,
                // unless the view is Checkable.
                if (currentTimeMillis - getClickTime(tvSave) > 800 || tvSave is Checkable) {
                    setClickTime(tvSave, currentTimeMillis)
                    if (activity != null) {
                        //1 关闭当前菜单。
                        if (menuPopupWindow.isShowing) {
                            menuPopupWindow.dismiss()
                        }

                        // Created with the attached activity at the first save click after it was
                        // attached, then reused for later clicks.
                        if (permissionHelper == null) {
                            permissionHelper = PermissionHelper(activity!!)
                        }
                        //2弹出权限申请说明对话框
                        if (permissionHelper?.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == true &&
                                permissionHelper?.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == true) {
                            savePhoto(photoUrl)
                        } else {
                            PermissionDialogs.showPermissionDialog(activity, activity?.getString(R.string.storage_permission_description),
                                    activity?.getString(R.string.storage_permissions_description), object :
                                    PermissionDialogs.PositiveButtonListener {
                                override fun onPositiveButtonClick() {
                                    savePhoto(photoUrl)
                                }
                            })
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
        // The true flag makes the window focusable, so together with isOutsideTouchable a touch
        // outside or back press closes it.
        menuPopupWindow = PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
        menuPopupWindow.isOutsideTouchable = true
        if (menuPopupWindow.isShowing) {
            menuPopupWindow.dismiss()
        } else {
            // Built once and reused. Its listener reads the field rather than a captured window,
            // so it scales whichever pop-up was created last.
            if (animator == null) {
                // Grows the content from 10% to full size over 200 ms.
                animator = ValueAnimator.ofFloat(0.1f, 1f)
                animator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator?) {
                        val value = animation?.animatedValue as Float
                        menuPopupWindow.contentView.scaleX = value
                        menuPopupWindow.contentView.scaleY = value
                    }
                })
                animator?.duration = 200
            }
            animator?.start()
            LogUtils2.log("showMenuWindow", "x:$x,y:$y}")
            //先测量内容大小
            contentView.measure(View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec((1 shl 30) - 1, View.MeasureSpec.AT_MOST))
            val measuredWidth = contentView.measuredWidth
            val measuredHeight = contentView.measuredHeight
            LogUtils2.log("showMenuWindow", "width:$measuredWidth,height:$measuredHeight")
            // Offsets by the measured size, e.g. touch (500, 800) with a 200×100 menu shows at
            // (300, 700), putting the menu above and left of the finger.
            menuPopupWindow.showAtLocation(v, Gravity.TOP or Gravity.START,
                    x - measuredWidth, y - measuredHeight)
        }
    }
}
