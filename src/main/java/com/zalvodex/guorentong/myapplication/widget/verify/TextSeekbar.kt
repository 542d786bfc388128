package com.zalvodex.guorentong.myapplication.widget.verify

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.SeekBar
import com.zalvodex.guorentong.myapplication.R

/**
 * The slider of the verify puzzle: a SeekBar that shows, over its track, what to do or how the
 * check went, and colours its filled part by that state (grey waiting, blue dragging, green
 * passed, red failed).
 */
class TextSeekbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.seekBarStyle
) : SeekBar(context, attrs, defStyleAttr) {

    /** The text drawn over the track; empty while the slider is dragged. */
    var text: String = ""
        private set

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
    }

    /** Waiting for a drag: the hint to slide the piece into place. */
    fun setSeekBarInit() = show(context.getString(R.string.verify_slide_hint), Color.LTGRAY)

    /** Being dragged: no text over the moving piece. */
    fun setSeekBarProgress() = show("", resources.getColor(R.color.color_3b70ff))

    fun setSeekBarSuccess() = show(context.getString(R.string.verify_passed), Color.rgb(0x2e, 0x9e, 0x4f))

    fun setSeekBarFailed() = show(context.getString(R.string.verify_failed), Color.rgb(0xe2, 0x24, 0x1d))

    private fun show(text: String, fillColor: Int) {
        this.text = text
        progressTintList = ColorStateList.valueOf(fillColor)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (text.isNotEmpty()) {
            val baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
            canvas.drawText(text, width / 2f, baseline, textPaint)
        }
    }
}
