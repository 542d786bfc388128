/*
 * Wraps one merchant order balance record under a single data property.
 */
package com.zalvodex.guorentong.myapplication.bean

data class MerchantorderBalanceData(
        val data: MerchantorderBalanceDataX
)
