/*
 * Handles the popup's edit entry, throttled by the click time stored on the view. An accepted
 * click opens the detail screen for item in edit mode, passing the same flags as the fragment's
 * tvEdit path.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import android.view.View
import android.widget.Checkable
import android.widget.PopupWindow
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.bean.CustomizeArchiveFormPageItem
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

//编辑
class EditClickListener(private val mlastClickTimeView: View, private val mintervalTime: Long, private val item:CustomizeArchiveFormPageItem?, private val window:PopupWindow, private val fragment: CustomizeArchiveSubsetFragment) : View.OnClickListener{
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - mlastClickTimeView.getLastClickTime() > mintervalTime || mlastClickTimeView is Checkable) {
            mlastClickTimeView.setLastClickTime(currentTime)
            val bt = this.mlastClickTimeView as TextView
            // With a null item nothing opens, but the popup still closes.
            item?.let {
                // fragment.itemId is the category id, while it.id is the entry being edited.
                CustomizeArchiveDetailsWebActivity.start(fragment.activity!!,fragment.formPid,it.id,fragment.type,fragment.userId,
                    fragment.tenantId,fragment.itemTitle,fragment.fromMgName,fragment.itemId,true,true,false)
            }
            window.dismiss()
        }
    }
}
