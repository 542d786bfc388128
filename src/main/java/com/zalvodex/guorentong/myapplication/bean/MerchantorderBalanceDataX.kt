/*
 * Carries the merchant balance fields nested inside MerchantorderBalanceData's data property.
 */
package com.zalvodex.guorentong.myapplication.bean

data class MerchantorderBalanceDataX(
        val balanceCredit: Int,
        val merchantCreditDeductType: String,
        val merchantId: String,
        val merchantName: String
)
