/*
 * Small view helpers: they read the display size, show a clear button for an EditText, report
 * whether a field is empty, fire a callback when a RecyclerView stops at its bottom, and toggle
 * password masking from an ImageView. The click helpers drop repeated taps. They keep the time of
 * the last accepted click in a view tag through clickTime. setSingleClick and singleClick both use
 * that same tag, so on one view they throttle each other.
 */
package com.zalvodex.guorentong.myapplication.util

import android.content.res.Resources
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R

/**
 * Uses the system Resources, so no Context is needed; the pixel size comes from its display
 * metrics.
 */
fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

fun EditText.addClearWatcher(
    clearView: View,
    showCondition: (CharSequence) -> Boolean = { it.isNotEmpty() },
    onChanged: (() -> Unit)? = null,
) {
    // Setting null empties the field, which runs afterTextChanged below, so with the default
    // condition the clear view hides itself.
    clearView.setOnClickListener {
        text = null
    }
    // This replaces any focus listener already set on the field; on focus change the clear view
    // shows only while focused and showCondition holds for the current text.
    setOnFocusChangeListener { _, hasFocus ->
        clearView.visibility = if (hasFocus && showCondition(text)) View.VISIBLE else View.GONE
    }
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        // Runs after every edit, including ones made in code, and updates visibility before
        // onChanged is called.
        override fun afterTextChanged(s: Editable) {
            clearView.visibility = if (showCondition(s)) View.VISIBLE else View.GONE
            onChanged?.invoke()
        }
    })
}

fun EditText.addNotEmptyWatcher(listener: (Boolean) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            listener(s.isNotEmpty())
        }
    })
}

fun RecyclerView.addLoadMoreListener(listener: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // An idle state while canScrollVertically(1) is false means the list came to rest at
            // its bottom edge; every such stop calls listener again, so repeated calls are
            // possible.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                listener.invoke()
            }
        }
    })
}

fun EditText.bindPasswordToggle(switchBtn: ImageView) {
    switchPwdShowMode(switchBtn, R.drawable.pwd_hide, R.drawable.pwd_show)
}

/**
 * isSelected holds the mode and starts false, so the field starts masked. The first click sets
 * showIcon and plain text, then flips isSelected to true; the next click restores hideIcon and
 * masking.
 */
fun EditText.switchPwdShowMode(switchBtn: ImageView, hideIcon: Int, showIcon: Int) {
    switchBtn.setOnClickListener {
        switchBtn.setImageResource(if (isSelected) hideIcon else showIcon)
        transformationMethod = if (isSelected) {
            PasswordTransformationMethod.getInstance()
        } else {
            HideReturnsTransformationMethod.getInstance()
        }
        // Changing the transformation method moves the cursor, so it is put back at the end of the
        // text.
        setSelection(text.length)
        isSelected = !isSelected
    }
}

fun <T : View> T.setSingleClick(interval: Long = 800, block: (T) -> Unit) {
    setOnClickListener(ThrottledClickListener(this, interval, block))
}

// Time of the last accepted click, kept in the view's tags.
var <T : View> T.clickTime: Long
    get() = getTag(1766613352) as? Long ?: 0L
    set(value) {
        setTag(1766613352, value)
    }

private class ThrottledClickListener<T : View>(
    private val target: T,
    private val interval: Long,
    private val block: (T) -> Unit,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // With interval 800, the first click passes because clickTime defaults to 0. A click 500
        // ms after an accepted one is dropped, and one 900 ms after is accepted. Checkable views
        // always pass.
        if (now - target.clickTime > interval || target is Checkable) {
            target.clickTime = now
            block(target)
        }
    }
}

/**
 * This throttles the same way as setSingleClick but calls a plain OnClickListener with the view.
 */
fun <T : View> T.singleClick(interval: Long = 800, onClickListener: View.OnClickListener) {
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - clickTime > interval || this is Checkable) {
            clickTime = now
            onClickListener.onClick(this)
        }
    }
}
