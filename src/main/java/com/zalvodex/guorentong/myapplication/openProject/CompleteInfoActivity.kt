package com.zalvodex.guorentong.myapplication.openProject

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import extensions.isEmptyText
import extensions.showToast

class CompleteInfoActivity {
    class DebouncedClickListener(
        private val view: View,
        private val throttleMillis: Long,
        private val activity: CompleteInfoActivity,
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            val last = view.getLastClickTime()
            // 防重复点击，可选中的控件除外
            if (now - last <= throttleMillis && view !is Checkable) return
            // The time is recorded before the stage checks, so a click that only shows a toast
            // still starts the throttle window.
            view.setLastClickTime(now)

            // Throws ClassCastException unless the listener's own view is a TextView.
            view as TextView
            val stage = activity.fixFlag
            // Only stage 2 reacts; clicks in other stages just record the time.
            if (stage == 2) {
                if (activity.infoDesc.isEmptyText()) {
                    activity.showToast("暂无填写说明")
                    return
                }
                val studentRequired = activity.studentRequired
                if (!studentRequired.onlyInvoiceInfo) {
                    activity.showExplainSheet()
                } else {
                    activity.showToast("暂无填写说明")
                }
            }
        }
    }
}
