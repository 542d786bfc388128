/*
 * Holds three nullable strings, so callers must check each one before use.
 */
package com.zalvodex.guorentong.myapplication.bean

data class BehaviorVerifyPicResponseData(
        /**
         * 背景图片的url地址
         */
        val bgUrl: String?,
        val dgUrl: String?,
        val code: String?,
)
