/*
 * Wraps each subclass layout in a shared shell with a content area and a status area, and
 * implements the BaseView display callbacks by swapping those areas or showing a progress dialog.
 * onCreateView inflates the shell once and puts the layout from getContentLayoutId() inside
 * base_layout_content. onActivityCreated then registers with the event bus and calls initViews,
 * initData and initListeners, in that order. showNetError, showEmptyView and showLoadingView clear
 * baseErrorLayout and inflate a new layout into it, and showContentLayout switches back. The
 * dialog is tracked by progressShown and paused; onDestroy unregisters, disposes subscriptions and
 * hides the dialog.
 */
package com.zalvodex.guorentong.myapplication.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.fragment.app.Fragment
import app.util.CommonUtils
import app.util.EventBusUtils
import app.util.LogUtils2
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.dialog.ProgressDialog
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import mvp.BaseView
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.base_fragment_base_layout.*

abstract class CommonBaseFragment : Fragment(), BaseView {
    // Cached root view; onCreateView inflates only while it is null, so later calls return this
    // same view with its content already inside.
    var baseView: View? = null
    // Set only when showLoading actually shows the dialog, and cleared only when hideLoading
    // dismisses it; hideLoading does nothing while it is false.
    private var progressShown = false
    // True between onPause and onResume; showLoading shows no dialog during that time.
    private var paused = false
    // Subclasses add their subscriptions here, and onDestroy disposes all of them together.
    val disposables = CompositeDisposable()

    private val progressDialog: ProgressDialog by lazy { // lazy 会在第一次被访问时才初始化，并且只会初始化一次。
        ProgressDialog.newInstance()
    }

    override fun showNetError() {
        baseContentLayout.visibility = View.GONE
        baseErrorLayout.visibility = View.VISIBLE
        baseErrorLayout.removeAllViews()
        LayoutInflater.from(context)
            .inflate(getNetErrorLayoutId(), baseErrorLayout)

        // The button is looked up by id, so an error layout without net_fresh gets no retry
        // listener; clicks reach onRetry through the debounce listener.
        val netFreshButton = baseErrorLayout.findViewById<View>(R.id.net_fresh)
        if (netFreshButton != null) {
            netFreshButton.setOnClickListener(DebouncedClickListener(
                netFreshButton,
                800L,
                this@CommonBaseFragment
            ))
        }
    }

    override fun showContent() {
        showContentLayout()
    }

    override fun showLoading() {
        // 检查 Fragment 是否可见再查看当前进度窗口状态
        if (!isHidden) {
            // 检查当前是否已经有加载中窗口正在展示
            val isLoadWindowVisible = progressDialog.fragmentManager != null || (progressDialog.getDialog()?.isShowing() ?: false)
            // Skips a second dialog when one is already showing or its show is still pending (the
            // add sets the dialog's manager at once, isAdded only once it runs).
            if (!isLoadWindowVisible && !paused) {
                progressDialog.show(childFragmentManager, "progressDialog")
                progressShown = true
            }
        }
    }

    override fun showContentLayout() {
        baseContentLayout.visibility = View.VISIBLE
        baseErrorLayout.visibility = View.GONE
    }

    override fun hideLoading() {
        if (progressShown) {
            // Without a manager the dialog is not dismissed and progressShown stays true, so a
            // later hideLoading tries again.
            if (progressDialog.fragmentManager == null) {
                LogUtils2.error("CommonBaseFragment","dismiss: $this not associated with a fragment manager.")
            } else {
                progressDialog.dismiss()
                progressShown = false
            }
        }
    }

    override fun showLoadingView() {
        baseErrorLayout.visibility = View.VISIBLE
        baseErrorLayout.removeAllViews()
        LayoutInflater.from(context).inflate(getLoadingLayoutId(), baseErrorLayout)
    }

    override fun showCustomizeLoading() {
        LogUtils2.error("showCustomizeLoading","showCustomizeLoading: ")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registration happens before the three abstract hooks, which run in a fixed order each
        // time the activity is created.
        EventBusUtils.register(this)
        initViews()
        initData()
        initListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        if (baseView == null) {
            baseView = inflater.inflate(R.layout.base_fragment_base_layout, container, false)

            val baseLayoutContent = baseView?.findViewById<ViewGroup>(R.id.base_layout_content)
            // Inflating with a parent attaches the content layout directly into
            // base_layout_content.
            inflater.inflate(getContentLayoutId(), baseLayoutContent)
        }
        return baseView
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
        disposables.dispose()
        // Does nothing unless a dialog was shown and not yet dismissed, because hideLoading checks
        // progressShown.
        hideLoading()
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        paused = false
    }

    override fun onLoadFinished() {

    }

    override fun showToast(string: String) {
        // Empty messages are dropped without a toast.
        if (string.isNotEmpty()){
            CommonUtils.showToast(context?.applicationContext, string)
        }
    }

    override fun showEmptyView() {
        // Unlike showLoadingView, this also hides baseContentLayout, so only the empty layout is
        // visible.
        baseContentLayout.visibility = View.GONE
        baseErrorLayout.visibility = View.VISIBLE
        baseErrorLayout.removeAllViews()
        LayoutInflater.from(context).inflate(getEmptyLayoutId(), baseErrorLayout)
    }

    // 子类需要重写以初始化视图
    abstract fun initViews()

    // 子类需要重写以初始化数据
    abstract fun initData()

    open fun getLoadingLayoutId(): Int {
        return R.layout.loading_view
    }

    fun getEmptyLayoutId(): Int {
        return R.layout.common_empty_view
    }

    abstract fun initListeners()

    fun getNetErrorLayoutId(): Int {
        return R.layout.common_net_fail_view
    }

    override fun onRetry() {
    }

    abstract fun getContentLayoutId(): Int

    /** Fragments that remember the views they look up override both, and clear them with their view. */
    open fun clearViewCache() {
    }

    // By default the id is looked up in the current view on every call, which gives null once
    // there is no view.
    open fun getCachedView(id: Int): View? = view?.findViewById(id)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // 防止重复点击：距上次点击超过 debounceMillis，或目标可勾选时，才触发重试
    private class DebouncedClickListener internal constructor(
        private val target: View,
        private val debounceMillis: Long,
        private val fragment: CommonBaseFragment
    ) :
        View.OnClickListener {
        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            // With debounceMillis 800 and the last click at 1000, a click at 1500 (gap 500) is
            // ignored, while one at 1900 (gap 900) records 1900 and calls onRetry.
            if (now - target.getLastClickTime() > debounceMillis || target is Checkable) {
                target.setLastClickTime(now)
                fragment.onRetry()
            }
        }
    }
}
