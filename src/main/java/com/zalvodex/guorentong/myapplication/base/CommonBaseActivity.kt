/*
 * Provides a base activity that wraps each screen's layout in a shared frame with a title bar, a
 * content container and one swappable state container for error, empty or loading views.
 * setContentView inflates that frame, places the subclass layout in its content area, then calls
 * initData, initView and initListeners in that order. Views are looked up through a per-activity
 * id cache, and lifecycle callbacks pair EventBus registration, the activity stack and analytics
 * with teardown. The paused flag set by onPause and onResume gates the progress dialog, and
 * title-bar clicks pass through an 800 ms debounce.
 */
package com.zalvodex.guorentong.myapplication.base

import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.Checkable
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.dialog.ProgressDialog
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.ShadowLayout
import com.umeng.analytics.MobclickAgent

import app.util.AppActivityStack
import app.util.CommonUtils
import app.util.EventBusUtils
import app.util.LogUtils2

import mvp.BaseView

import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Subclasses supply layouts through setContentView and implement the three init hooks, which run
 * as soon as that call returns.
 */
abstract class CommonBaseActivity : AppCompatActivity(), BaseView {

    /**
     * Created on first use and reused for every showProgress call, so the same fragment may be
     * shown, removed and shown again.
     */
    private val progressDialog by lazy {
        ProgressDialog.newInstance()
    }
    /**
     * 进度条是否正在显示
     */
    private var progressShowing = false
    /**
     * True between onPause and onResume, and showProgress refuses to show the dialog during that
     * time.
     */
    var paused = false
    lateinit var baseTitleLayout: View
    lateinit var baseTitleTv: TextView
    /**
     * Holds views found by findCachedView, keyed by id, until clearViewCache is called.
     */
    private val viewCache = mutableMapOf<Int, View>()

    val disposables = CompositeDisposable()

    /**
     * When true, dispatchTouchEvent clears EditText focus on outside taps; bindRootClick's handler
     * acts only when it is false.
     */
    var touchEnabled: Boolean = true

    /**
     * 设置点击事件
     */
    fun bindRootClick() {
        val rootLayout = findCachedView(R.id.clRoot) as ConstraintLayout
        rootLayout.setNoDoubleClickListener {
            // The focus is moved to rightTv before hiding the keyboard, so the EditText gives up
            // focus first.
            if (!touchEnabled) {
                (findCachedView(R.id.rightTv) as TextView).isFocusable = true
                (findCachedView(R.id.rightTv) as TextView).isFocusableInTouchMode = true
                (findCachedView(R.id.rightTv) as TextView).requestFocus()
                CommonUtils.hideKeyboard(findCachedView(R.id.clRoot) as ConstraintLayout, this)
            }
        }
    }
    /**
     * 判断触摸点是否在EditText外部
     */
    private fun isOutsideEditText(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val location = intArrayOf(0, 0)
            v.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val right = left + v.width
            val bottom = top + v.height
            // Strict comparisons count a touch on the border as outside. Example: an EditText at
            // (100, 200) of size 300×50 contains touches with x in (100, 400) and y in (200, 250),
            // so a touch at (50, 220) is outside.
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        // A null or non-EditText focus never counts as outside, so no focus is cleared.
        return false
    }

    override fun showNetError() {
        (findCachedView(R.id.baseContentLayout) as FrameLayout).visibility = View.GONE
        (findCachedView(R.id.baseErrorLayout) as FrameLayout).visibility = View.VISIBLE
        (findCachedView(R.id.baseErrorLayout) as FrameLayout).removeAllViews()
        // The error, empty and loading views share baseErrorLayout, and removeAllViews before each
        // inflate keeps only one state view there. The retry button is optional, and a layout
        // without net_fresh gets no onRetry hook.
        LayoutInflater.from(this).inflate(getErrorLayoutRes(),findCachedView(R.id.baseErrorLayout) as FrameLayout).findViewById<View>(R.id.net_fresh)
                ?.setNoDoubleClickListener {
                    onRetry()
                }
    }

    override fun showEmpty() {
        (findCachedView(R.id.baseContentLayout) as FrameLayout).visibility = View.GONE
        (findCachedView(R.id.baseErrorLayout) as FrameLayout).visibility = View.VISIBLE
        (findCachedView(R.id.baseErrorLayout) as FrameLayout).removeAllViews()
        LayoutInflater.from(this).inflate(getEmptyLayoutRes(),findCachedView(R.id.baseErrorLayout) as FrameLayout)
    }

    override fun showCustomLoading() {
        LogUtils2.e("showCustomizeLoading", "showCustomizeLoading: ")
    }

    override fun showContentState() {
        showContent()
    }

    override fun showLoading4() {
        (findCachedView(R.id.baseContentLayout) as FrameLayout).visibility = View.GONE
        (findCachedView(R.id.baseErrorLayout) as FrameLayout).visibility = View.VISIBLE
        (findCachedView(R.id.baseErrorLayout) as FrameLayout).removeAllViews()
        LayoutInflater.from(this).inflate(getLoadingLayoutRes(),findCachedView(R.id.baseErrorLayout) as FrameLayout)
    }

    override fun showToast(string: String) {
        if (string.isNotEmpty())
            CommonUtils.showToast(this, string)
    }

    override fun showContent() {
        (findCachedView(R.id.baseContentLayout) as FrameLayout).visibility = View.VISIBLE
        (findCachedView(R.id.baseErrorLayout) as FrameLayout).visibility = View.GONE
    }

    override fun showProgress() {
        if (this.isFinishing) {
            return
        }
        // Skips a second show while the dialog is already up, and skips any show while paused.
        if (progressDialog.dialog?.isShowing == true || paused) {
            return
        }
        // An already added fragment is removed first, then shown again under the same tag.
        if (progressDialog.isAdded) {
            supportFragmentManager.beginTransaction().remove(progressDialog).commit()
            progressDialog.show(supportFragmentManager, "progressDialog")
        } else {
            progressDialog.show(supportFragmentManager, "progressDialog")
        }
        progressShowing = true
    }

    override fun dismissProgress() {
        if (this.isFinishing) {
            return
        }
        // Only dismisses after a show recorded by progressShowing, so unmatched calls do nothing.
        if (progressShowing) {
            progressDialog.dismissAllowingStateLoss()
            progressShowing = false
        }
    }



    open fun onBack() {
        finish()
    }

    override fun onRetry() {}
    override fun onPageReady() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 状态栏使用深色图标
        val decorView = window.decorView
        // Asks for dark status bar icons.
        val uiOptions = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        decorView.systemUiVisibility = uiOptions

        // Registration and the stack push here are undone in onDestroy.
        EventBusUtils.register(this)
        AppActivityStack.push(this)
    }

    abstract fun initData()
    abstract fun initView()
    abstract fun initListeners()


    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
        // Disposing ends every subscription added to disposables by this screen.
        disposables.dispose()
        dismissProgress()
        CommonUtils.instance = null
        AppActivityStack.remove(this)
    }

    override fun onPause() {
        super.onPause()
        paused = true
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        paused = false
        MobclickAgent.onResume(this)
    }

    override fun setContentView(layoutResID: Int) {
        // The base frame replaces the requested layout, which is inflated into baseContentLayout,
        // so subclass views are children of that container.
        super.setContentView(R.layout.base_activity_base_layout)
        LayoutInflater.from(this).inflate(layoutResID, findCachedView(R.id.baseContentLayout) as FrameLayout)
        // Runs right after inflation, so subclass views exist by the time the hooks run.
        initData()
        initView()
        initListeners()
    }

    open fun getLoadingLayoutRes(): Int{
        return R.layout.loading_view
    }
    open fun getErrorLayoutRes(): Int{
        return R.layout.common_net_fail_view
    }

    open fun getEmptyLayoutRes(): Int{
        return R.layout.common_empty_view
    }

    fun showNoTitleLayout(show: Boolean = true) {
        // Reads titleViewStub without inflating it, so the title bar only appears if
        // showTitleLayout has already inflated it or the id resolves to a visible view.
        baseTitleLayout = findViewById<View>(R.id.titleViewStub)
        if (show) {
            baseTitleLayout.visibility = View.VISIBLE
        } else {
            baseTitleLayout.visibility = View.GONE
        }
    }

    fun showTitleLayout(titleStr: String?, showBack: Boolean = true, rightStr: String? = null,
                                  rightTextColor: Int?=null, rightTextSize: Float? = null, showLine: Boolean = true,
                                  isPaste: Boolean = false, rightView: View? = null, rightClick: (() -> Unit)? = null) {
        (findViewById<View>(R.id.titleViewStub) as? ViewStub)?.inflate()
        // The safe cast inflates the stub only once; after that the id no longer resolves to a
        // ViewStub, and the lookups below find the inflated title views.
        findViewById<View>(R.id.baseBackIv).setNoDoubleClickListener {
            onBack()
        }
        baseTitleTv = findViewById<TextView>(R.id.baseTitleTv)
        baseTitleLayout = findViewById(R.id.titleViewStub)
        if (isPaste) {
            baseTitleLayout = findViewById(R.id.titleViewStub)
            // On API 28 and above, elevation with a shadow colour draws the shadow; older versions
            // cast the title layout to ShadowLayout and set its radius instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                baseTitleLayout.elevation = resources.getDimension(R.dimen.dp_10)
                baseTitleLayout.outlineSpotShadowColor = resources.getColor(R.color.color_0f000000)
            } else {
                (baseTitleLayout as ShadowLayout).shadowRadius = resources.getDimension(R.dimen.dp_4)
            }
        }
        // INVISIBLE rather than GONE keeps the title's space in the bar when the title is empty or
        // null.
        if (titleStr.isNullOrEmpty()) {
            baseTitleTv.visibility = View.INVISIBLE
        } else {
            baseTitleTv.visibility = View.VISIBLE
            baseTitleTv.text = titleStr
        }
        (findCachedView(R.id.baseBackIv) as ImageView).visibility = if (showBack) View.VISIBLE else View.GONE
        findCachedView(R.id.viewTitleLine)!!.visibility = if (showLine) View.VISIBLE else View.GONE
        // A custom rightView takes priority over rightStr and is added to flRight on every call,
        // with the click set on the container.
        if (rightView == null) {
            (findCachedView(R.id.rightTv) as TextView).visibility = if (rightStr != null) View.VISIBLE else View.GONE
            if (rightStr != null) {
                (findCachedView(R.id.rightTv) as TextView).visibility = View.VISIBLE
                (findCachedView(R.id.rightTv) as TextView).text = rightStr
                // The size is applied in raw pixels, not sp.
                if (rightTextSize !=null){
                    (findCachedView(R.id.rightTv) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX,rightTextSize)
                }
                if (rightTextColor != null) {
                    (findCachedView(R.id.rightTv) as TextView).setTextColor(rightTextColor)
                }
                (findCachedView(R.id.rightTv) as TextView).setNoDoubleClickListener {
                    rightClick?.invoke()
                }
            }
        } else {
            (findCachedView(R.id.flRight) as FrameLayout).visibility = View.VISIBLE
            (findCachedView(R.id.flRight) as FrameLayout).addView(rightView)
            (findCachedView(R.id.flRight) as FrameLayout).setNoDoubleClickListener {
                rightClick?.invoke()
            }
        }
    }

    open fun clearViewCache(){
        viewCache.clear()
    }

    open fun findCachedView(id: Int): View? {
        // Only found views are cached; a missing id returns null and is looked up again next time.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        return if (!touchEnabled){
            super.dispatchTouchEvent(ev)
        }else{
            // Only ACTION_DOWN is checked, so moves and releases pass straight through.
            if (ev!!.action == MotionEvent.ACTION_DOWN) {
                val view = currentFocus
                if (isOutsideEditText(view, ev)) {
                    view?.clearFocus()
                    if (view is EditText) {
                        // Called with false for the EditText that just lost focus.
                        CommonUtils.showKeyboard(view, false, this)
                    }
                }
            }
            super.dispatchTouchEvent(ev)
        }
    }

}

/**
 * 800ms 内的重复点击只响应一次
 */
private fun View.setNoDoubleClickListener(action: () -> Unit) {
    setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        // A click acts only if more than 800 ms have passed since the stored time. Ignored clicks
        // don't update that time, so clicks at 1000, 1500 and 1900 ms act at 1000 and 1900.
        // Checkable views skip the wait so each toggle responds.
        if (currentTimeMillis - getLastClickTime() > 800L || this is Checkable) {
            setLastClickTime(currentTimeMillis)
            action()
        }
    }
}
