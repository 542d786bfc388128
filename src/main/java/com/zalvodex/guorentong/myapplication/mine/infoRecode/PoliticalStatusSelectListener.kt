/*
 * Applies a political status choice: the entry at the picked index of the activity's
 * politicalStatusList supplies the TextView's name and the id stored as
 * formValues["politicalStatus"], which is compared against the original code and sent on save.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R

class PoliticalStatusSelectListener(
    private val activity: BaseInfoActivity
)
: OnOptionsSelectListener {

    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        activity.findViewById<TextView>(R.id.tvPoliticalValue).apply {
            text = activity.politicalStatusList!![options1].name

            activity.formValues["politicalStatus"] = activity.politicalStatusList!![options1].id
        }
    }

}
