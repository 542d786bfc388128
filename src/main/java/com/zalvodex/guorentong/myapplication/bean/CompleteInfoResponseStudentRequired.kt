/*
 * Bundles a student, an optional invoice and an optional list of required entries under one
 * enrollment record.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * The perfect, fillState, enrollInvoice and requiredList properties may be null, so readers must
 * handle their absence.
 */
data class CompleteInfoResponseStudentRequired(
        val cardNo: String,
        val enrollType: Int,
        val id: String,
        val orgId: String,
        val perfect: Boolean?,
        val fillState: Int?,
        val student: CompleteInfoStudent,
        var infoDesc: String = "",
        val enrollInvoice: CompleteInfoEnrollInvoice?,
        var requiredList: List<CompleteInfoResponseRequired>?,
        var onlyInvoiceInfo: Boolean = false
)
