/*
 * One menu group with id, name, sort and state values, holding its related entries in
 * relationlistVoList.
 */
package com.zalvodex.guorentong.myapplication.bean

data class UserMenuData(
        val id: String,
        val name: String,
        val relationlistVoList: List<UserMenuRelationlistVo>,
        val sort: Int,
        val sysState: Int,
        val type: Int
)
