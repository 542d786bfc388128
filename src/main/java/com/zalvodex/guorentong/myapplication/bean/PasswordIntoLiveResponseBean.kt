/*
 * Response body whose payload of live-room entry details may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class PasswordIntoLiveResponseBean(val data: PasswordIntoLiveResponseData?) :ApiResponse()
