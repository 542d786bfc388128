/*
 * Paging info for the menu response. totalCount is held as a String, unlike the Int pageSize.
 */
package com.zalvodex.guorentong.myapplication.bean

data class UserMenuPage(
        val pageSize: Int,
        val totalCount: String
)
