/*
 * Holds invoicing and organization details for an enrollment; every field is a nullable string, so
 * missing values come through as null.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * The email and invoiceEmail fields are kept separately.
 */
data class CompleteInfoEnrollInvoice(
        val bankCard: String?,
        val bankName: String?,
        val email: String?,
        val id: String?,
        val invoiceEmail: String?,
        val invoiceTitle: String?,
        val invoiceType: String?,
        val orgAddress: String?,
        val orgCode: String?,
        val orgPhone: String?
)
