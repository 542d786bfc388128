/*
 * Handles the popup's delete entry with the same per-view click throttle. An accepted click
 * records its time, asks the fragment to confirm deleting item, and closes the popup.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import android.view.View
import android.widget.Checkable
import android.widget.PopupWindow
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.bean.CustomizeArchiveFormPageItem
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

//删除
class DeleteClickListener(private val mlastClickTimeView: View, private val mintervalTime: Long, private val item:CustomizeArchiveFormPageItem?, private val fragment: CustomizeArchiveSubsetFragment, private val window:PopupWindow) : View.OnClickListener{
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // Clicks within the interval do nothing at all, and the popup stays open.
        if (currentTime - mlastClickTimeView.getLastClickTime() > mintervalTime || mlastClickTimeView is Checkable) {
            mlastClickTimeView.setLastClickTime(currentTime)
            val bt = this.mlastClickTimeView as TextView
            // A null item or id becomes an empty id string for the confirmation dialog.
            fragment.showDeleteDialog(item?.id.orEmpty())
            window.dismiss()
        }
    }
}
