/*
 * Response body for the user menu: a list of menu groups, untyped extra data and paging info, all
 * as an ApiResponse.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class UserMenuBean(
    val data: List<UserMenuData>,
    val extra: Any,
    val page: UserMenuPage
):ApiResponse()
