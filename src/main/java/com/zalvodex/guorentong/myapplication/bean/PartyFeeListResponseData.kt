/*
 * Holds one party-fee record as returned by the server, with amounts kept as strings and the state
 * fields as their own types; every field may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Fields typed Any? carry no fixed type, so any reader must check or cast them before use.
 */
data class PartyFeeListResponseData(
    val birthday: Any?,
    val createTime: Any?,
    val duePay: String?,
    val duePayMonth: String?,
    val fullState: PartyFeeListFullState?,
    val id: String?,
    val owePay: String?,
    val payMode: PartyFeeListPayMode?,
    val payState: PartyFeeListPayState?,
    val payStatus: PartyFeeListPayStatus?,
    val payTime: Long?,
    val realName: Any?,
    val realPay: String?,
    val recorderId: Any?,
    val recorderName: Any?,
    val studentId: Any?,
    val updateTime: Any?

)
