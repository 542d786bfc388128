/*
 * Combines an integer header, its description and a commodity description, and any of them may be
 * null.
 */
package com.zalvodex.guorentong.myapplication.bean

data class BillDescOrdersDetail(
        val header: Int?,
        val headerDesc: BillDescResponseOrdersDetailVo?,
        val commodityDesc: BillDescResponseOrder?,
)
