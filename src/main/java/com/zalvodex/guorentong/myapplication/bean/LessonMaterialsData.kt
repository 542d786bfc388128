/*
 * Holds every lesson material entry in a single list.
 */
package com.zalvodex.guorentong.myapplication.bean

data class LessonMaterialsData(
    val list: List<LessonMaterialsList>
)
