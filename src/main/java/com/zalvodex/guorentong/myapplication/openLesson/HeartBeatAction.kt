/*
 * A no-argument action that does nothing when invoked.
 */
package com.zalvodex.guorentong.myapplication.openLesson

object HeartBeatAction : () -> Unit {
    override fun invoke() {

    }
}
