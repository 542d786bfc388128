/*
 * Links the nullable response data field to its nullable course object.
 */
package com.zalvodex.guorentong.myapplication.bean

data class LessonDetailStateResponseData(
    val course: LessonDetailStateCourse?
)
