/*
 * An image view whose animationType value and shown drawable are always set together by pause and
 * play, so they stay in step.
 */
package cn.jzvd.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import cn.jzvd.R

class PlayOrPauseView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    //1-播放，2-暂停
    var animationType = 2

    fun pause() {
        animationType = 2
        setImageResource(R.drawable.iv_pause)
    }

    fun play() {
        animationType = 1
        setImageResource(R.drawable.iv_play)
    }

    /**
     * Flips the state; if animationType was set directly to anything other than 1 or 2, the call
     * changes nothing.
     */
    fun playOrPause() {
        if (animationType == 1) {
            pause()
        } else if (animationType == 2) {
            play()
        }
    }

}
