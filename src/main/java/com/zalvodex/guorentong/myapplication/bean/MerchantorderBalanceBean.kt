/*
 * Same envelope fields as the accept response, typed with balance data and extra.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class MerchantorderBalanceBean(
    val clouddiskServerHost: String,
    val ct: Long,
    val data: MerchantorderBalanceData,
    val extra: MerchantorderBalanceExtra
) : ApiResponse()
