/*
 * A singleton no-argument function whose invocation does nothing.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.tjzj

object ProjectCourseStudyTJZJActivityHeartBeat2 : () -> Unit {

    override fun invoke() {}
}
