/*
 * Wrapper holding a nullable live object, so callers must null-check it before reading its fields.
 */
package com.zalvodex.guorentong.myapplication.bean

data class LiveDescResponseData(val live: LiveDescLive?)
