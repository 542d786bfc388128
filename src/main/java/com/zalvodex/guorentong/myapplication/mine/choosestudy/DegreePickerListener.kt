/*
 * Handles a choice in the degree picker: options1 indexes activity.degreeDicList, whose entry name
 * is shown in tvDegreeValue and whose id is stored under "degree" in fieldMap. The confirm button
 * is then enabled or disabled by isRequiredFilled. A null list throws at the !!.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

/**
 * 学位选择
 */
class DegreePickerListener(
    private val activity: ChooseStudyEnrollInfoActivity
) : OnOptionsSelectListener {

    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val tv = activity.findViewById<TextView>(R.id.tvDegreeValue)
        tv.text = activity.degreeDicList!![options1].name
        activity.fieldMap["degree"] = activity.degreeDicList!![options1].id
        val lbConfirm = activity.findViewById<LoadingButton>(R.id.lbConfirm)
        lbConfirm.setmBtnEnabled(activity.isRequiredFilled())
    }
}
