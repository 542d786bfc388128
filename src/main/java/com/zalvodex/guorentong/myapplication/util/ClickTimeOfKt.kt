package com.zalvodex.guorentong.myapplication.util

import android.view.View

// The click guards that take the view as an argument read and write the same timestamp as
// View.getLastClickTime and View.setLastClickTime (ClickTimeKt).

fun getLastClickTime(view: View): Long = view.clickTime

fun setLastClickTime(view: View, time: Long) {
    view.clickTime = time
}

/** The same timestamp, under the names the picture menu's guard calls. */
fun getClickTime(view: View): Long = view.clickTime

fun setClickTime(view: View, time: Long) {
    view.clickTime = time
}
