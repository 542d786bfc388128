/*
 * Shows the picked gender text and stores its code: text equal to "男" sets formValues["gender"] to
 * "1" and anything else to "0", the same mapping initView uses for the original gender.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R

class GenderSelectListener(
    private val activity: BaseInfoActivity,
    private val list: List<String>
)
: OnOptionsSelectListener {

    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        activity.findViewById<TextView>(R.id.tvGenderValue).apply {

            text = list[options1]

            val gender = if (list[options1] == "男") {
                "1"
            } else {
                "0"
            }

            activity.formValues["gender"] = gender
        }
    }

}
