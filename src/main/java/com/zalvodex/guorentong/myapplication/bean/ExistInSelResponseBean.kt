/*
 * Extends ApiResponse with a Boolean data result, a nullable ct and a clickFlag that stays
 * mutable.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class ExistInSelResponseBean (
        val data: Boolean,
        val ct: Long?,
        var clickFlag: Int?
): ApiResponse(){
}
