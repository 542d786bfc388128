/*
 * Handles a choice in the training subject picker: options1 indexes activity.trainSubjectList and
 * the entry's name is shown in tvTrainSubjectValue. Its id is written to fieldMap["subjectId"]
 * only when non-null. A null id keeps any earlier subjectId, so the stored value can differ from
 * the shown name.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

/**
 * 培训科目选择
 */
class SubjectPickerListener(
    private val activity: ChooseStudyEnrollInfoActivity
) : OnOptionsSelectListener {

    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val tv = activity.findViewById<TextView>(R.id.tvTrainSubjectValue)
        tv.text = activity.trainSubjectList!![options1].name
        activity.trainSubjectList!![options1].id?.let {
            activity.fieldMap["subjectId"] = it
        }
        val lbConfirm = activity.findViewById<LoadingButton>(R.id.lbConfirm)
        lbConfirm.setmBtnEnabled(activity.isRequiredFilled())
    }
}
