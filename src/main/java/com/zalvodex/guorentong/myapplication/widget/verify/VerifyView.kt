/*
 * Implements a slide-to-verify view in which a piece image is dragged across a background by a
 * custom seek bar, and each drag is timed and measured. Touches on the seek bar add to
 * touchYPositions, and progress changes move sliderView through moveSlider. Releasing the thumb
 * calls onSlideStop, which stamps endTime and sends moveX through dispatchVerify. In the default
 * remote mode, the elapsed time, a scaled offset and the touch y list go to RemoteVerifyListener,
 * and results are shown through showAccessSuccess, showAccessFailed and showStatus. failCount is
 * shared by showAccessFailed and the refresh methods, which stop working once it reaches
 * maxFailCount, while reset prepares the view for a new attempt.
 */
package com.zalvodex.guorentong.myapplication.widget.verify

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import app.util.LogUtils2
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import kotlin.math.abs

/**
 * Needs the verify_container layout to hold bgView and sliderView inside FrameLayout parents,
 * since moveSlider and setWidthAndHeight cast their layout params to FrameLayout.LayoutParams.
 */
class VerifyView : RelativeLayout {
    lateinit var bgView: ImageView
    lateinit var sliderView: ImageView

    private lateinit var accessSuccess: LinearLayout
    private lateinit var accessFailed: LinearLayout
    private lateinit var accessSuccessText: TextView
    private lateinit var accessFailedText: TextView
    private lateinit var refresh: ImageView
    private lateinit var seekbar: TextSeekbar
    /**
     * Set whenever the slider moves to 0, so an attempt is timed from its last return to the start
     * until the thumb is released.
     */
    private var startTime: Long = 0 // 开始时间
    private var endTime: Long = 0 // 结束时间
    /**
     * Used in two units: seek bar progress (0 to 100) when deciding whether a touch began at the
     * start, and pixels when comparing a local slide position with targetPosition.
     */
    private val threshold = 10 // 验证允许的位置误差
    private val touchYPositions = ArrayList<Int>()
    private var moveX: Int = 0

    private var verifyListener: VerifyListener? = null
    private var remoteVerifyListener: RemoteVerifyListener? = null

    private var verifyMode = MODE_REMOTE

    private var isResponse = false // 是否接受滑块的滑动事件
    private var isDown = false // 是否按下了滑块
    private var failCount = 0 // 失败次数
    private var maxFailCount = 5 // 最大失败次数
    private var bgWidth = 0 // 背景图片宽度
    private var bgHeight = 0 // 背景图片高度

    private val viewCache = mutableMapOf<Int, View>()

    private val tag = VerifyView::class.java.simpleName

    private var targetPosition = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        readAttributes(context, attrs)
        initView(context)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerifyView)
        // 第一个属性为最大失败次数
        maxFailCount = typedArray.getInteger(0, 5)
        typedArray.recycle()
    }

    private fun initView(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.verify_container, this, true)
        bgView = view.findViewById(R.id.bgView)
        sliderView = view.findViewById(R.id.sliderView)
        accessSuccess = view.findViewById(R.id.accessSuccess)
        accessFailed = view.findViewById(R.id.accessFailed)
        accessSuccessText = view.findViewById(R.id.accessSuccessText)
        accessFailedText = view.findViewById(R.id.accessFailedText)
        refresh = view.findViewById(R.id.refresh)
        seekbar = view.findViewById(R.id.seekbar)

        seekbar.setSeekBarInit()

        touchYPositions.clear()
        // Returning false lets the SeekBar still handle the touch. Every event's y is recorded,
        // and the list is cleared here and on reset, so each attempt's positions are passed
        // to onVerifyTrack.
        seekbar.setOnTouchListener { v, event ->
            LogUtils2.e("VerifyView","onTouchEvent:" + "getY():" + event.y + "----getRawY():" + event.rawY)
            touchYPositions.add(event.y.toInt())
            false
        }
        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Any move past zero switches the seek bar to its progress look;
                // onStopTrackingTouch restores the initial look only when the thumb ends at 0.
                if (progress > 0) {
                    seekbar.setSeekBarProgress()
                }
                // The first progress change after a touch decides whether the drag counts. A tap
                // that jumps the thumb to 40 exceeds the threshold of 10, so isResponse turns
                // false and the progress is forced back to 0 for the rest of that touch. A grab at
                // the start, progress up to 10, is accepted, hides the failure panel and restarts
                // the timer through moveSlider(0).
                if (isDown) {
                    isDown = false
                    if (progress > threshold) {
                        isResponse = false
                    } else {
                        isResponse = true
                        accessFailed.visibility = View.GONE
                        moveSlider(0)
                    }
                }
                if (isResponse) {
                    moveSlider(progress)
                } else {
                    // 如果不是接受拖动事件，则重置到起点
                    seekBar.progress = 0
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                isDown = true
                seekbar.setSeekBarProgress()
            }

            // Only an accepted drag is sent for verification; a rejected touch has already been
            // snapped back to 0, so it only gets the initial style again.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (isResponse) {
                    onSlideStop()
                }
                if (seekBar.progress == 0) {
                    seekbar.setSeekBarInit()
                }
            }
        })

        refresh.setOnClickListener { v ->
            rotateViewAndRefresh(v)
        }

        // Runs after the first layout pass, when the background's measured size is known.
        post {
            bgWidth = bgView.width
            bgHeight = bgView.height
        }
    }


    private fun moveSlider(progress: Int) {
        if (progress == 0) {
            startTime = System.currentTimeMillis()
        }
        // Maps progress 0–100 to the space the slider can travel: progress 50 on a 600 px
        // background with a 100 px slider gives 250. A move to 0 also restarts startTime.
        moveX = ((progress / 100f) * (bgView .width - sliderView.width)).toInt()
        // Positions the piece by its start margin, which requires a FrameLayout parent; moveX
        // keeps the pixel offset for onSlideStop.
        val params = sliderView.layoutParams as FrameLayout.LayoutParams
        params.marginStart = moveX
        sliderView.layoutParams = params
    }

    private fun onSlideStop() {
        endTime = System.currentTimeMillis()
        dispatchVerify(moveX)
    }

    /**
     * A null text keeps whatever message the panel already shows, and the failure panel is hidden
     * so only one result is visible.
     */
    fun showAccessSuccess(text: String?) {
        accessFailed.visibility = View.GONE
        accessSuccess.visibility = View.VISIBLE
        if (text != null) {
            accessSuccessText.text = text
        }
    }

    fun hideResults(){
        accessFailed.visibility = View.GONE
        accessSuccess.visibility = View.GONE
    }

    /**
     * Any status other than STATUS_SUCCESS, not only STATUS_FAILED, gives the failed seek bar
     * style.
     */
    fun showStatus(status: Int){
        if (status == STATUS_SUCCESS){
            seekbar.setSeekBarSuccess()
        }else{
            seekbar.setSeekBarFailed()
        }
    }
    fun setBg(drawableId: Int) {
        setBg(BitmapFactory.decodeResource(resources, drawableId))
    }

    fun setBg(bitmap: Bitmap?) {
        bgView.setImageBitmap(bitmap)
    }

    fun setBg(url: String) {
        ImageLoader.getInstance().displayImage(context, url, bgView)
    }

    /**
     * Only the slider's height follows the background, so the piece spans the full image height
     * while its width stays as set by the layout or the image.
     */
    fun setWidthAndHeight(bgWidth: Int, bgHeight: Int) {
        val params = bgView.layoutParams as FrameLayout.LayoutParams
        params.width = bgWidth
        params.height = bgHeight
        bgView.layoutParams = params

        val params1 = sliderView.layoutParams as FrameLayout.LayoutParams
        params1.height = bgHeight
        sliderView.layoutParams = params1
    }

    fun setSeekBarStyle(@DrawableRes progressDrawable: Int, @DrawableRes thumbDrawable: Int) {
        seekbar.progressDrawable = resources.getDrawable(progressDrawable)
        seekbar.thumb = resources.getDrawable(thumbDrawable)
        seekbar.setThumbOffset(0)
    }

    fun setSlider(drawableId: Int) {
        setSlider(BitmapFactory.decodeResource(resources, drawableId))
    }

    /**
     * Loading a new piece starts a fresh attempt but keeps failCount, so the refresh lock after
     * maxFailCount failures survives a new image.
     */
    fun setSlider(bitmap: Bitmap?) {
        sliderView.setImageBitmap(bitmap)
        reset(false)
    }

    fun setSlider(url: String) {
        ImageLoader.getInstance().displayImage(context, url, sliderView)
        reset(false)
    }

    fun setVerifyListener(listener: VerifyListener?) {
        verifyListener = listener
    }

    fun setRemoteVerifyListener(listener: RemoteVerifyListener?) {
        remoteVerifyListener = listener
    }


    /**
     * Clears one attempt: the result panels, the recorded touch y values, the slider position and
     * the timer start. Re-enabling the seek bar undoes the disable done on a local failure, and
     * failCount is cleared only when asked.
     */
    fun reset(clearFailCount: Boolean) {
        hideResults()
        moveX = 0
        touchYPositions.clear()
        moveSlider(0)
        if (clearFailCount) {
            failCount = 0
        }
        seekbar.setSeekBarInit()
        seekbar.setEnabled(true)
        seekbar.setProgress(0)
    }

    /**
     * Does nothing once failCount reaches maxFailCount. onRefresh fires at once, before the 500 ms
     * spin of the refresh icon, and the view resets only when that spin ends.
     */
    fun refreshWithAnimation() {
        if (failCount >= maxFailCount) {
            return
        }
        remoteVerifyListener?.onRefresh()
        refresh.animate()
            .rotationBy(360f)
            .setDuration(500L)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    reset(false)
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
    }

    /**
     * Follows the same sequence as refreshWithAnimation but spins the given view; the refresh
     * icon's click handler passes itself here.
     */
    fun rotateViewAndRefresh(view : View) {
        if (failCount >= maxFailCount) {
            return
        }
        remoteVerifyListener?.onRefresh()
        view.animate()
            .rotationBy(360f)
            .setDuration(500L)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    reset(false)
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
    }

    /**
     * Clamps at maxFailCount: with the default of 5, the count runs from 1 to 5 and then stays at
     * 5.
     */
    fun incrementFailCount() {
        failCount = if (failCount < maxFailCount) failCount + 1 else maxFailCount
    }

    /**
     * Each call counts as a failure, so showing a failure message also moves the view toward the
     * refresh lock.
     */
    fun showAccessFailed(text: String?){
        accessFailed.visibility = View.VISIBLE
        accessSuccess.visibility = View.GONE
        if (text != null) {
            accessFailedText.text = text
        }
        incrementFailCount()
    }

    /**
     * verifyMode starts as MODE_REMOTE, so results go to handleRemoteResult unless the mode is
     * changed.
     */
    fun dispatchVerify(xPosition: Int) {
        if (verifyMode == MODE_REMOTE) {
            handleRemoteResult(xPosition)
        } else {
            handleLocalResult(xPosition)
        }
    }

    private fun handleLocalResult(xPosition: Int) {
        val time = endTime - startTime
        val componentCount = abs(xPosition - targetPosition)
        if (componentCount < threshold) {
            verifyListener?.let {
                val successMessage = it.getSuccessMessage(time)
                accessSuccessText.text = if (successMessage != null) {
                    successMessage
                } else {
                    String.format(resources.getString(R.string.vertify_access), time)
                }
            }

            accessSuccess.visibility = View.VISIBLE
            accessFailed.visibility = View.GONE
        } else {
            seekbar.isEnabled = false
            incrementFailCount()
            accessFailed.visibility = View.VISIBLE
            accessSuccess.visibility = View.GONE
            verifyListener?.let {
                if (failCount >= maxFailCount) {
                    accessFailedText.text = it.getLockedMessage() ?: String.format(
                        resources.getString(R.string.vertify_failed),
                        maxFailCount - failCount
                    )
                } else {
                    accessFailedText.text = it.getFailMessage(failCount) ?: String.format(
                        resources.getString(R.string.vertify_failed),
                        maxFailCount - failCount
                    )
                }
            }
        }
    }

    /**
     * The pixel offset is scaled by 290 over the background width: a 150 px slide on a 580 px
     * background gives 75. The listener receives the same list object that reset clears. Nothing
     * is sent without a remote listener, and the background must have a non-zero width.
     */
    private fun handleRemoteResult(xPosition: Int) {
        val time = endTime - startTime
        remoteVerifyListener?.let {
            val errorOffset = (xPosition * 290) / bgView.width
            it.onVerifyTrack(time, errorOffset, touchYPositions)
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * A missing id returns null without being stored, so a later call looks it up again; found
     * views stay cached until clearViewCache.
     */
    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }

    /**
     * STATUS values feed showStatus, and MODE values select the branch in dispatchVerify.
     */
    companion object {
        const val STATUS_SUCCESS = 1 // 拖动验证成功
        const val STATUS_FAILED = 2 // 验证失败
        const val MODE_LOCAL = 1 // 本地验证模式
        const val MODE_REMOTE = 2 // 远程验证模式
    }

    /**
     * Receives each accepted slide in remote mode, and is notified before a refresh animation
     * starts.
     */
    interface RemoteVerifyListener {
        fun onVerifyTrack(time: Long, errOffset: Int, touchYPosition: ArrayList<Int>)
        fun onRefresh()
    }

    /**
     * Supplies local-mode texts; a null return falls back to the built-in string resources.
     */
    interface VerifyListener {
        fun getSuccessMessage(validTime: Long): String?
        fun getFailMessage(failCount: Int): String?
        fun getLockedMessage(): String?
    }
}
