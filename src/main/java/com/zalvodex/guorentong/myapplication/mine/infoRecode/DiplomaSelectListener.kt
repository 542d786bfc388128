/*
 * Applies a diploma choice: the picked index selects an entry of the activity's diplomaList, whose
 * name is shown in the diploma TextView and whose id is stored as formValues["diploma"] for saving
 * and change checks.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R

class DiplomaSelectListener(
    private val activity: BaseInfoActivity
)
: OnOptionsSelectListener {

    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        activity.findViewById<TextView>(R.id.tvDiplomaValue).apply {
            text = activity.diplomaList!![options1].name

            activity.formValues["diploma"] = activity.diplomaList!![options1].id
        }
    }

}
