package com.zalvodex.guorentong.myapplication.util

import android.view.View

// The time of a view's last accepted click under the names the click guards read it by; they
// share the one timestamp of clickTime (CommonViewUtilsKt), so every guard of a view agrees.
// The property form, lastClickTime, is in LastClickTimeKt: on the JVM its accessors have these
// functions' names.

fun View.getLastClickTime(): Long = clickTime

fun View.setLastClickTime(time: Long) {
    clickTime = time
}
