/*
 * Image view that switches between two hand icons, with handType recording which one is shown. The
 * value 2 is the default and maps to live_hand, while 1 maps to live_hand_open.
 */
package com.live.genseelib.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.live.genseelib.R

class HandView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    var handType: Int = 2//1-hand open 2-close hand


    fun showHandOpen() {
        handType = 1
        setImageResource(R.drawable.live_hand_open)
    }
    fun showHand() {
        handType = 2
        setImageResource(R.drawable.live_hand)
    }

    /**
     * Switches to the other icon. Any value other than 1 or 2 does nothing.
     */
    fun toggleHandType(){
        when(handType){
            1->{
                showHand()
            }
            2->{
                showHandOpen()
            }
        }
    }
}
