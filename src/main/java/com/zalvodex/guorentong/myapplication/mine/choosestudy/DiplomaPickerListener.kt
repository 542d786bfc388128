/*
 * Handles a choice in the diploma picker: options1 indexes activity.diplomaDicList, whose entry
 * name is shown in tvDiplomaValue and whose id is stored under "diploma" in fieldMap. The confirm
 * button is then enabled or disabled by isRequiredFilled. A null list throws at the !!.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

/**
 * 学历选择
 */
class DiplomaPickerListener(
    private val activity: ChooseStudyEnrollInfoActivity
) : OnOptionsSelectListener {

    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val tv = activity.findViewById<TextView>(R.id.tvDiplomaValue)
        tv.text = activity.diplomaDicList!![options1].name
        activity.fieldMap["diploma"] = activity.diplomaDicList!![options1].id
        val lbConfirm = activity.findViewById<LoadingButton>(R.id.lbConfirm)
        lbConfirm.setmBtnEnabled(activity.isRequiredFilled())
    }
}
