/*
 * Stacks a button and a loading indicator from the loading_button layout in a FrameLayout and
 * shows one at a time. Attributes are read once into the public properties and initView copies
 * them onto the two child views; after that the setm… methods change the child views directly,
 * while assigning a property alone does not touch them. startLoading asks a Handler to swap the
 * button for the indicator after a delay, and hideLoading swaps back at once and drops any pending
 * swap. setOnLoadingClickListener attaches a listener that ignores rapid repeat taps.
 */
package com.zalvodex.guorentong.myapplication.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.FrameLayout

import app.util.CommonUtils

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

import kotlinx.android.synthetic.main.loading_button.*

class LoadingButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    // Defaults used only until readAttributes replaces each of them during init.
    var btnBackground: Drawable? = resources.getDrawable(R.drawable.bg_select_login)
    var btnText: String? = "确定"
    var btnTextSize: Float = 18F
    var loadingPadding: Float = 15F
    private var loadingPaddingVertical: Float = 0F
    private var loadingPaddingHorizontal: Float = 0F
    private var btnPadding: Float = 2F
    var btnTextColor: Int = Color.WHITE
    var btnEnabled: Boolean = false
    var loadingEnabled: Boolean = true
    var btnTextStyle: Int = 0
    var loadingBackground: Drawable? = resources.getDrawable(R.drawable.bg_rect_round_solid_6_d3d3d3)
    // Created on first use; Handler's no-argument constructor binds to the Looper of the thread
    // that first calls startLoading or hideLoading.
    private val loadingHandler: LoadingHandler by lazy { LoadingHandler(this) }
    // Delay before the indicator appears, so work that ends within it never shows the indicator.
    private val delayMillis: Long = 500
    init {
        readAttributes(context, attrs)
        initView(context)
    }
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // Attributes are read by position in the LoadingButton styleable array, so the indices
        // must follow its order; dimensions come back in pixels.
        context.obtainStyledAttributes(attrs, R.styleable.LoadingButton).run {
            btnBackground = getDrawable(0)
                ?: context.resources.getDrawable(R.drawable.bg_select_login)
            loadingBackground = getDrawable(7)
                ?: context.resources.getDrawable(R.drawable.bg_rect_round_solid_6_d3d3d3)

            btnText = getString(2) ?: "确定"
            btnTextSize = getDimension(5, 18F)
            loadingPadding = getDimension(9,context.resources.getDimension(R.dimen.dp_15))
            loadingPaddingHorizontal = getDimension(10, 0F)
            loadingPaddingVertical = getDimension(11, 0F)
            btnPadding = getDimension(
                4,
                context.resources.getDimension(R.dimen.dp_2)
            )

            btnTextColor = getColor(3, Color.WHITE)
            btnEnabled = getBoolean(1, false)
            loadingEnabled = getBoolean(8, true)
            btnTextStyle = getInt(6, 0)
            recycle()
        }
    }

    private fun initView(context: Context) {
        // With no parent passed, the inflated root's own layout_ attributes are not applied when
        // it is added here.
        val mRootView = LayoutInflater.from(context).inflate(R.layout.loading_button, null) as FrameLayout
        addView(mRootView)
        pbLoading.background = loadingBackground
        val loadingPadding = loadingPadding.toInt()
        val mLoadingPaddingHorizontal = loadingPaddingHorizontal.toInt()
        val mLoadingPaddingVertical = loadingPaddingVertical.toInt()
        // loadingPadding applies on all sides only when both direction-specific paddings are zero;
        // e.g. horizontal 10 and vertical 0 gives 10, 0, 10, 0 and loadingPadding is ignored.
        if (mLoadingPaddingHorizontal == 0 && mLoadingPaddingVertical == 0) {
            pbLoading.setPadding(loadingPadding, loadingPadding, loadingPadding, loadingPadding)
        } else {
            pbLoading.setPadding(
                mLoadingPaddingHorizontal, mLoadingPaddingVertical,
                mLoadingPaddingHorizontal, mLoadingPaddingVertical
            )
        }
        val btnPadding = btnPadding.toInt()
        btnConfirm.setPadding(btnPadding, btnPadding, btnPadding, btnPadding)
        btnConfirm.background = btnBackground
        btnConfirm.text = btnText
        // btnTextSize holds pixels while the textSize setter takes sp, hence the
        // CommonUtils.pxToSp call.
        btnConfirm.textSize = CommonUtils.pxToSp(context,btnTextSize).toFloat()
        btnConfirm.setTextColor(btnTextColor)
        btnConfirm.isEnabled = btnEnabled
        // Values 0, 1 and 2 pick normal, bold and italic; any other value keeps the layout's
        // typeface.
        when (btnTextStyle) {
            BUTTON_TEXT_STYLE_ITALIC -> btnConfirm.typeface =
                Typeface.defaultFromStyle(Typeface.ITALIC)
            BUTTON_TEXT_STYLE_BOLD -> btnConfirm.typeface =
                Typeface.defaultFromStyle(Typeface.BOLD)
            BUTTON_TEXT_STYLE_NORMAL -> btnConfirm.typeface =
                Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        btnConfirm.visibility = VISIBLE
        pbLoading.visibility = GONE
    }
    fun hideLoading() {
        // Sent without delay, so if it arrives within 500 ms of startLoading, its handler removes
        // the still-pending SHOW and the indicator never appears.
        loadingHandler.sendEmptyMessage(LoadingHandler.MSG_HIDE_LOADING)
    }
    fun startLoading() {
        // With loadingEnabled false nothing is posted and the button stays visible.
        if (loadingEnabled)
            loadingHandler.sendEmptyMessageDelayed(LoadingHandler.MSG_SHOW_LOADING, delayMillis)
    }

    fun setOnLoadingClickListener(listener: (v: View) -> Unit) {
        val view: View = btnConfirm
        view.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            // 800ms 内的重复点击忽略，Checkable 控件不受限制
            if (currentTime - view.getLastClickTime() > 800L || view is Checkable) {
                view.setLastClickTime(currentTime)
                // The time is stored only when the listener runs, so ignored taps do not extend
                // the window; taps at 0, 500 and 1000 ms run the listener at 0 and 1000.
                listener(view as Button)
            }
        }
    }


    // Holds a strong reference to the LoadingButton; SHOW replaces the button with the indicator
    // and HIDE restores the button.
    class LoadingHandler constructor(view: LoadingButton) : Handler() {
        private val view: LoadingButton = view
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_SHOW_LOADING -> {
                    view.pbLoading.visibility = VISIBLE
                    view.btnConfirm.visibility = GONE
                }
                MSG_HIDE_LOADING -> {
                    view.btnConfirm.visibility = VISIBLE
                    view.pbLoading.visibility = GONE
                    // Clears every queued message, including a delayed SHOW that has not fired
                    // yet.
                    this.removeCallbacksAndMessages(null)
                }
            }
        }

        companion object {
            const val MSG_SHOW_LOADING = 1
            const val MSG_HIDE_LOADING = 2
        }
    }


    fun setmBtnBackground(btnBackground: Drawable) {
        btnConfirm.background = btnBackground
    }

    fun setmBtnEnabled(btnEnabled: Boolean) {
        btnConfirm.isEnabled = btnEnabled
    }

    fun setmBtnText(btnText: String) {
        btnConfirm.text = btnText
    }

    fun setmBtnTextColor(btnTextColor: Int) {
        btnConfirm.setTextColor(btnTextColor)
    }

    // Same effect as setmBtnEnabled.
    fun setmBtnTextEnabled(enabled: Boolean) {
        btnConfirm.isEnabled = enabled
    }

    fun setmBtnTextSize(btnTextSize: Float) {
        btnConfirm.textSize = CommonUtils.pxToSp(context,btnTextSize).toFloat()
    }

    fun setmBtnTextStyle(btnTextStyle: Int) {
        when (btnTextStyle) {
            BUTTON_TEXT_STYLE_ITALIC -> btnConfirm.typeface =
                Typeface.defaultFromStyle(Typeface.ITALIC)
            BUTTON_TEXT_STYLE_BOLD -> btnConfirm.typeface =
                Typeface.defaultFromStyle(Typeface.BOLD)
            BUTTON_TEXT_STYLE_NORMAL -> btnConfirm.typeface =
                Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }

    fun setmLoadingBackground(loadingBackground: Drawable) {
        pbLoading.background = loadingBackground
    }

    // Affects only later startLoading calls; a SHOW already queued still fires.
    fun setmLoadingEnabled(loadingEnabled: Boolean) {
        this.loadingEnabled = loadingEnabled
    }


    companion object {
        /**
         * Values matched against the btnTextStyle attribute in initView and setmBtnTextStyle.
         */
        const val BUTTON_TEXT_STYLE_NORMAL = 0x00
        const val BUTTON_TEXT_STYLE_BOLD = BUTTON_TEXT_STYLE_NORMAL + 1
        const val BUTTON_TEXT_STYLE_ITALIC = BUTTON_TEXT_STYLE_BOLD + 1
    }

}
