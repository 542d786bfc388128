/*
 * Pairs an integer operateState with a non-null list of ThreeLevelLinkageBean items.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ElectiveCourseCategoryData(
    val operateState: Int,
    val xxkCourseCategoryList: List<ThreeLevelLinkageBean>
)
