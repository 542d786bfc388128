/*
 * Applies a degree choice: options1 indexes the activity's degreeList, whose name goes to the
 * degree TextView and whose id becomes formValues["degree"], the value compared by
 * hasUnsavedChanges and sent on save.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R

class DegreeSelectListener(
    private val activity: BaseInfoActivity
)
: OnOptionsSelectListener {

    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        activity.findViewById<TextView>(R.id.tvDegreeValue).apply {
            text = activity.degreeList!![options1].name

            activity.formValues["degree"] = activity.degreeList!![options1].id
        }
    }

}
