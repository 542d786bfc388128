/*
 * One DeclareTypeListBean entry; all fields are non-null, with Int sort and type beside String
 * ids.
 */
package com.zalvodex.guorentong.myapplication.bean

data class DeclareTypeListData(
    val categoryId: Int,
    val delFlag: Int,
    val id: String,
    val industryId: String,
    val name: String,
    val aliasName: String,
    val rootSelId: String,
    val sort: Int,
    val type: Int
)
