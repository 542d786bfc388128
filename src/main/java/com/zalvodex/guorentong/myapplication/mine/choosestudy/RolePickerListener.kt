/*
 * Handles a choice in the training role picker: options1 indexes activity.trainRoleList and the
 * entry's name is shown in tvTrainRoleValue. Its id is written to fieldMap["roleId"] only when
 * non-null. A null id leaves any earlier roleId in place while the shown name changes. The confirm
 * button is then recomputed.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

/**
 * 培训角色选择
 */
class RolePickerListener(private val activity: ChooseStudyEnrollInfoActivity) : OnOptionsSelectListener {

    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val tv = activity.findViewById<TextView>(R.id.tvTrainRoleValue)
        tv.text = activity.trainRoleList!![options1].name
        activity.trainRoleList!![options1].id?.let {
            activity.fieldMap["roleId"] = it
        }
        val lbConfirm = activity.findViewById<LoadingButton>(R.id.lbConfirm)
        lbConfirm.setmBtnEnabled(activity.isRequiredFilled())
    }
}
