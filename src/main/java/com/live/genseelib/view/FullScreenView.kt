/*
 * Image view that switches between a normal-screen icon and a full-screen icon. fullScreenType
 * records the current icon: 2 by default, set to 1 by showFullScreen and back to 2 by
 * showNormalScreen.
 */
package com.live.genseelib.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.live.genseelib.R

class FullScreenView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr){
    var fullScreenType: Int = 2//1-full screen 2-normal screen

    fun showNormalScreen() {
        fullScreenType = 2
        setImageResource(R.drawable.ic_normal_screen)
    }
    fun showFullScreen() {
        fullScreenType = 1
        setImageResource(R.drawable.ic_fullscreen)
    }

    /**
     * Flips between the two states, so 2 becomes 1 and 1 becomes 2. Any other value leaves the
     * icon as it is.
     */
    fun toggleFullScreenType(){
        when(fullScreenType){
            1->{
                showNormalScreen()
            }
            2->{
                showFullScreen()
            }
        }
    }
}
