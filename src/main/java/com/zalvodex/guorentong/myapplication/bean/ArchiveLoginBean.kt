/*
 * Login response extending ApiResponse; its data field is declared non-null.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class ArchiveLoginBean(
        val data: ArchiveLoginData
) : ApiResponse()
