/*
 * Shows text that runs past a line limit cut down to that many lines with a tappable "…expand"
 * hint, and toggles it, with an animated height change, to the full text followed by a tappable
 * collapse hint. onMeasure supplies the text width and setExpandableText decides whether folding
 * is needed. buildExpandableText lays out both versions with StaticLayout, records their heights
 * and prepares one height animator for each direction. toggle starts one of those animators, which
 * drive layoutHeight and swap the shown text at their start or end, and onTouchEvent routes taps
 * on a hint span to toggle.
 */
package com.zalvodex.guorentong.myapplication.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.appcompat.widget.AppCompatTextView

import com.zalvodex.guorentong.myapplication.R

/**
 * 描述: 一般带展开收起功能的TextView，继承AppCompatTextView
 */
class ExpandableTextView @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var originalText: CharSequence? = null
    private var expandedText: SpannableStringBuilder = "".toSpannable()
    private var foldedText: SpannableStringBuilder = "".toSpannable()
    /**
     * Width available for text, without horizontal padding; zero until the first measure, and
     * every StaticLayout used for folding is built at this width.
     */
    private var layoutWidth = 0
    /**
     * Pixel heights of the folded and full versions, vertical padding included, used as animation
     * end points.
     */
    private var foldedHeight = 0
    private var expandedHeight = 0

    private var expandAnimator: Animator? = null
    private var collapseAnimator: Animator? = null

    private var expandable = true
    /**
     * True while the folded version is shown: setExpandableText sets it when it shows foldedText,
     * and toggle starts expandAnimator, which ends on foldedText, when it flips to true.
     */
    private var expanded = false
    private var animating = false
    /**
     * Marks that an animation has pinned an explicit height, so the next setExpandableText puts
     * the height back to WRAP_CONTENT.
     */
    private var heightAnimated = false

    private val animDuration: Long
    private val maxLines: Int
    private val linkColor: Int

    private val expandSpan: SpannableString
    private val collapseSpan: SpannableString

    /**
     * The height animators reach this setter through the property name "layoutHeight"; each frame
     * writes the value into layoutParams and requests a layout, so the view must already have
     * layout params.
     */
    var layoutHeight = 0
        set(value) {
            field = value
                layoutParams.apply {
                    height = value
                }.also {
                    requestLayout()
                }


        }

    init {
        // Attributes are read by position in the ExpandableTextView styleable array, so these
        // indices must follow that array's order.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView)
        originalText = ta.getString(1)
        animDuration = ta.getInt(0, DEFAULT_ANIM_DURATION).toLong()
        maxLines = ta.getInt(3, DEFAULT_MAX_LINES)
        linkColor = ta.getColor(5, DEFAULT_LINK_COLOR)
        val expandHint = ta.getString(4) ?: TEXT_EXPAND
        // The span starts after the ellipsis, so only the hint word is colored and tappable.
        expandSpan = createExpandSpan(ELLIPSIS + expandHint, ELLIPSIS.length)
        val collapseHint = ta.getString(2) ?: TEXT_COLLAPSE
        collapseSpan = createExpandSpan(collapseHint)
        // A fully transparent highlight keeps a tapped span from showing a background.
        setHighlightColor(Color.argb(0, 0, 0, 0))
        ta.recycle()
    }


    /**
     * 构造展开和收起后的文本
     */
    private fun buildExpandableText(layout: Layout) {
        if (originalText.isNullOrEmpty()) return;
        expandedText = originalText!!.toSpannable().append(collapseSpan)
        expandedHeight = createLayout(expandedText).height + paddingTop + paddingBottom

        // Offset just past the last character of line maxLines in the full text; e.g. with
        // maxLines 2 and line two ending at offset 40, the first try keeps 40 characters plus the
        // hint.
        val lineEnd = layout.getLineEnd(maxLines - 1)
        var subSequence = originalText!!.subSequence(0, lineEnd)
        foldedText = subSequence.toSpannable().append(expandSpan)
        // The hint can push the last line over, so one character is dropped at a time until it
        // fits; if 40 characters plus "…展开" take three lines, 39 are tried next.
        while (createLayout(foldedText).lineCount > maxLines) {
            subSequence = subSequence.subSequence(0, subSequence.length - 1)
            foldedText = subSequence.toSpannable().append(expandSpan)
        }
        foldedText = foldedText.toSpannable()
        foldedHeight = createLayout(foldedText).height + paddingTop + paddingBottom
        // expandAnimator shrinks the height and swaps in foldedText only at its end, while
        // collapseAnimator swaps in expandedText at its start and then grows, so the longer text
        // stays visible during either move.
        expandAnimator = createHeightAnimator(expandedHeight, foldedHeight, null) { text = foldedText }
        collapseAnimator = createHeightAnimator(foldedHeight, expandedHeight, { text = expandedText }, null)
    }

    /**
     * 根据展开收起的高度动画
     */
    private fun createHeightAnimator(from: Int,
                                     to: Int,
                                     onStart: (() -> Unit)?,
                                     onEnd: (() -> Unit)?
    ): ObjectAnimator {
        return ObjectAnimator.ofInt(this, "layoutHeight", from, to).apply {
            duration = animDuration
            interpolator = AccelerateDecelerateInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}
                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationEnd(animation: Animator?) {
                    animating = false
                    onEnd?.invoke()
                }

                override fun onAnimationStart(animation: Animator?) {
                    animating = true
                    onStart?.invoke()
                }
            })
        }
    }
    /**
     * 构造展开收起文本Span
     */
    private fun createExpandSpan(text: CharSequence, start: Int = 0): SpannableString {
        return SpannableString(text).apply {
            setSpan(object: ClickableSpan(){
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = linkColor
                    ds.isUnderlineText = false
                }
                override fun onClick(widget: View) {
                    toggle()
                }
            }, start, text.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
    }

    private fun CharSequence.toSpannable(): SpannableStringBuilder = SpannableStringBuilder(this)

    /**
     * Uses the view's own paint, line spacing and font padding so line counts and heights match
     * what the TextView draws.
     */
    private fun <T : CharSequence> createLayout(text: T): Layout {
        return (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder.obtain(text, 0, text.length, paint, layoutWidth)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setIncludePad(includeFontPadding)
                    .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
                    .build()
        } else {
            StaticLayout(text, paint, layoutWidth, Layout.Alignment.ALIGN_NORMAL,
                    lineSpacingMultiplier, lineSpacingExtra, includeFontPadding)
        })
    }

    /**
     * 开始展开和收起动画
     */
    fun toggle() {
        // A second tap during an animation cannot start the other animator, and text within
        // maxLines never toggles.
        if (!expandable || animating) return
        heightAnimated = true
        expanded = !expanded
        if (expanded) expandAnimator?.start()
        else collapseAnimator?.start()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val textWidth = measuredWidth - paddingLeft - paddingRight
        // Goes on only when no width is stored yet or the width changed, and never during an
        // animation; e.g. a first pass at 600 px stores 600 and builds, a later pass at 600
        // returns here.
        if (!(layoutWidth == 0 || layoutWidth != textWidth) || animating) return
        layoutWidth = textWidth
        if (expandable && originalText != null) setExpandableText(originalText!!)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val widget = this
        val text = getText()
        val action = event?.getAction()
        if (text !is Spanned || action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN)
            return super.onTouchEvent(event)
        var x = event!!.getX()
        var y = event.getY()
        // Converts the touch point into layout coordinates by removing total padding and adding
        // scroll, then finds the character offset under it.
        x = (x - totalPaddingLeft + scrollX).toInt().toFloat()
        y = (y - totalPaddingTop + scrollY).toInt().toFloat()
        val layout = getLayout()
        val line = layout.getLineForVertical(y.toInt())
        val off = layout.getOffsetForHorizontal(line, x)
        val links: Array<ClickableSpan> = text.getSpans(off, off, ClickableSpan::class.java)
        // Returning true on ACTION_DOWN keeps the gesture so the matching ACTION_UP arrives here;
        // only the first span at the offset is clicked.
        if (links.isNotEmpty()) {
            if (action == MotionEvent.ACTION_UP) {
                links[0].onClick(widget)
            }
            return true
        }
        return super.onTouchEvent(event)
    }

    /**
     * 展开和收起文本设置
     */
    fun setExpandableText(text: CharSequence) {
        originalText = text
        if (heightAnimated) {
            heightAnimated = false
            layoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // With no width yet this stops after storing the text; onMeasure calls again with the
        // stored text once a width is known.
        if (layoutWidth <= 0) return
        val layout = createLayout(text)
        // Text within maxLines is shown unchanged and turns toggling off; longer text starts
        // folded.
        expanded = layout.lineCount > maxLines
        expandable = expanded
        if (expanded) {
            buildExpandableText(layout);
            this.text = if (expanded) foldedText else expandedText
        } else {
            this.text = originalText
        }
    }

    companion object {
        const val TAG = "ExpandableTextView"


        private const val DEFAULT_MAX_LINES = 2
        private const val DEFAULT_ANIM_DURATION = 300
        /**
         * A single horizontal ellipsis character placed before the expand hint.
         */
        val ELLIPSIS = String(charArrayOf('\u2026'))
        val DEFAULT_LINK_COLOR = Color.rgb(255, 97, 46)

        private const val TEXT_COLLAPSE = "收起"
        private const val TEXT_EXPAND = "展开"

    }
}
