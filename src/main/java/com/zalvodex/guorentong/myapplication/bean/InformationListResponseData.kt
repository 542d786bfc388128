/*
 * Pairs a nullable list of information items with nullable paging details.
 */
package com.zalvodex.guorentong.myapplication.bean

data class InformationListResponseData(
    val list: List<InformationItemData>?,
    val page:InformationPage?
)
