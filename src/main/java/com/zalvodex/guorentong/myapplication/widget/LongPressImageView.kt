/*
 * An ImageView that passes each non-null touch event it receives through a GestureDetector and
 * logs the event's action code. When the detector reports a long press, LongPressListener only
 * logs it. The touch result still comes from ImageView itself, so the detector never changes which
 * events the view consumes.
 */
package com.zalvodex.guorentong.myapplication.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.ImageView

import app.util.LogUtils2

@SuppressLint("AppCompatCustomView")
class LongPressImageView(context: Context, attrs: AttributeSet?,
                         defStyleAttr: Int) :
    ImageView(context, attrs, defStyleAttr) {
    /**
     * Created once per view because the detector keeps gesture state between onTouchEvent calls,
     * so every event of one gesture must reach this same instance.
     */
    private val gestureDetector = GestureDetector(context, LongPressListener())

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        LogUtils2.e("LongPressImageView", "onTouch:${event?.action}")
        event?.let { gestureDetector.onTouchEvent(it) }
        return super.onTouchEvent(event)
    }

    class LongPressListener : GestureDetector.SimpleOnGestureListener() {
        override fun onLongPress(event: MotionEvent?) {
            super.onLongPress(event)
            LogUtils2.e("LongPressImageView", "gestureDetector:onLongPress")
        }
    }
}
