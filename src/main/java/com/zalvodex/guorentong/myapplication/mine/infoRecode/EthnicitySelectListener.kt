/*
 * Applies an ethnicity choice. Unlike the other dictionary pickers, it stores the entry's name
 * rather than its id under "nation", which matches the original nation text that hasUnsavedChanges
 * compares against.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R

class EthnicitySelectListener(
    private val activity: BaseInfoActivity
)
: OnOptionsSelectListener {

    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        activity.findViewById<TextView>(R.id.tvEthnicitiesValue).apply {
            text = activity.ethnicityList!![options1].name

            activity.formValues["nation"] = activity.ethnicityList!![options1].name
        }
    }

}
