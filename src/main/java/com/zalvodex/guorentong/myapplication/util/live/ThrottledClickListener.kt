/*
 * A click listener that calls the given activity's onBackPressed, ignoring clicks within
 * throttleMillis of the last accepted one; that time is stored per view through the
 * getLastClickTime and setLastClickTime extensions.
 */
package com.zalvodex.guorentong.myapplication.util.live

import android.view.View
import android.widget.Checkable
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class ThrottledClickListener(
    private val targetView: View, // 被监听的View
    private val throttleMillis: Long, // 防抖间隔 (单位：毫秒)
    private val activity: JoinLiveEditActivity // 接收 Activity 引用
) : View.OnClickListener {

    override fun onClick(v: View?) { // 防抖点击事件处理器
        val currentTime = System.currentTimeMillis()
        val lastClickTime = targetView.getLastClickTime()

        // 检查是否满足防抖条件
        if (currentTime - lastClickTime > throttleMillis || targetView is Checkable) {
            targetView.setLastClickTime(currentTime) // 更新 View 的最后一次点击时间
            activity.onBackPressed() // 执行实际操作
        }
    }
}
