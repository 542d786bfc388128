/*
 * Opens the declare screen when the button is clicked, but drops clicks that come within
 * mintervalTime milliseconds of the last accepted one. The time of the last accepted click is
 * stored on the view itself. The fragment's fields are read at click time, so the screen gets
 * their current values.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import android.view.View
import android.widget.Button
import android.widget.Checkable
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

/**
 * 声明回报：防止快速点击
 */
class DeclareClickListener(private val mlastClickTimeView: View, private val mintervalTime: Long,private val fragment: CustomizeArchiveSubsetFragment) : View.OnClickListener{
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // With an 800 ms interval and an accepted click at 500, a click at 1000 is dropped (500 ≤
        // 800) and one at 1400 passes (900 > 800). A Checkable view always passes.
        if (currentTime - mlastClickTimeView.getLastClickTime() > mintervalTime || mlastClickTimeView is Checkable) {
            mlastClickTimeView.setLastClickTime(currentTime)
            val bt = this.mlastClickTimeView as Button
            CustomizeArchiveDeclareWebActivity.start(fragment.activity!!,fragment.formPid,fragment.type,fragment.userId,
                fragment.tenantId,fragment.itemName,fragment.fromMgName,fragment.itemId,true)
        }
    }
}
