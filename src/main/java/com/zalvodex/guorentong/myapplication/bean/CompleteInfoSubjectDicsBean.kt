/*
 * Pairs a nullable list of parent dictionary entries with a nullable string-keyed map of child
 * entry lists.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CompleteInfoSubjectDicsBean (

    val completeInfosDicsFatherList: MutableList<CompleteInfoDicsResponseData>?,
    val completeInfosDicsSonList: MutableMap<String, MutableList<CompleteInfoDicsResponseData>>?
)
