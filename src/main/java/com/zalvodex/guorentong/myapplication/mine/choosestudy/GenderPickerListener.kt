/*
 * Handles a choice in the gender picker: genderList[options1] is shown in tvGenderValue and the
 * same string is passed to activity.setGender. The confirm button's state is then recomputed from
 * isRequiredFilled. genderList is nullable by type but must be set, or the !! throws.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

/**
 * 性别选择
 */
class GenderPickerListener(
    private val activity: ChooseStudyEnrollInfoActivity,
    private val genderList:List<String>?
) : OnOptionsSelectListener {

    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val tv = activity.findViewById<TextView>(R.id.tvGenderValue)
        tv.text = genderList!![options1]
        activity.setGender(genderList!![options1])
        val lbConfirm = activity.findViewById<LoadingButton>(R.id.lbConfirm)
        lbConfirm.setmBtnEnabled(activity.isRequiredFilled())
    }
}
