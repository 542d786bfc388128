package com.zalvodex.guorentong.myapplication.util

import android.view.View

/** The view's last accepted click time, the same timestamp as clickTime (see ClickTimeKt). */
var View.lastClickTime: Long
    get() = clickTime
    set(value) {
        clickTime = value
    }
