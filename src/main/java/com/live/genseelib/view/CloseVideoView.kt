/*
 * Image view that switches between two video icons and keeps the current state in closeVideoType.
 * The value 1 means the live_video icon is shown and 2 means live_video_open is shown.
 */
package com.live.genseelib.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.live.genseelib.R

class CloseVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    var closeVideoType: Int = 2

    fun showVideo() {
        closeVideoType = 1
        setImageResource(R.drawable.live_video)
    }
    fun showVideoOpen() {
        closeVideoType = 2
        setImageResource(R.drawable.live_video_open)
    }

    /**
     * Switches to the other state. Any value other than 1 or 2 leaves the view unchanged.
     */
    fun toggleVideoType(){
        when(closeVideoType){
            1->{
                showVideoOpen()
            }
            2->{
                showVideo()
            }
        }
    }
}
