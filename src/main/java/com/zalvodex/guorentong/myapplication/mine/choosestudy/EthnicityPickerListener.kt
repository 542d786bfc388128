/*
 * Handles a choice in the ethnicity picker: options1 indexes activity.nationDicList, and the
 * entry's name is shown in tvEthnicitiesValue. Unlike the degree and diploma pickers, the name
 * rather than the id is stored under "nation" in fieldMap. The confirm button is then recomputed
 * from isRequiredFilled.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

/**
 * 民族
 */
class EthnicityPickerListener(
    private val activity: ChooseStudyEnrollInfoActivity
) : OnOptionsSelectListener {

    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val tv = activity.findViewById<TextView>(R.id.tvEthnicitiesValue)
        tv.text = activity.nationDicList!![options1].name
        activity.fieldMap["nation"] = activity.nationDicList!![options1].name
        val lbConfirm = activity.findViewById<LoadingButton>(R.id.lbConfirm)
        lbConfirm.setmBtnEnabled(activity.isRequiredFilled())
    }
}
