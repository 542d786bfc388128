/*
 * Carries a single id string from the complete-info post; the id may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

data class PostCompleteInfoResponseData(val id: String?)
