/*
 * Handles a choice in the political status picker: options1 indexes activity.politicalDicList,
 * whose entry name is shown in tvPoliticalValue and whose id is stored under "politicalStatus" in
 * fieldMap. The confirm button is then enabled or disabled by isRequiredFilled. A null list
 * throws.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

/**
 * 政治面貌选择
 */
class PoliticalStatusPickerListener(
    private val activity: ChooseStudyEnrollInfoActivity
) : OnOptionsSelectListener {

    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val tv = activity.findViewById<TextView>(R.id.tvPoliticalValue)
        tv.text = activity.politicalDicList!![options1].name
        activity.fieldMap["politicalStatus"] = activity.politicalDicList!![options1].id
        val lbConfirm = activity.findViewById<LoadingButton>(R.id.lbConfirm)
        lbConfirm.setmBtnEnabled(activity.isRequiredFilled())
    }
}
