/*
 * A do-nothing callback: invoking it runs no code and returns Unit.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse

/**
 * 心跳回调（空实现）。
 */
object HeartBeatCallback : () -> Unit {
    override fun invoke() {
    }
}
