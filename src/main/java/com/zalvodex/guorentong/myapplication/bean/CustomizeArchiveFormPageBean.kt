/*
 * A page response whose rows are untyped String-keyed maps, returned alongside an untyped extra
 * and the paging values.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class CustomizeArchiveFormPageBean(
    val `data`: List<Map<String,Any>>,

    val extra: Any,
    val page: CustomizeArchiveFormPage
):ApiResponse()
