/*
 * Returns a cloud disk server host and an id, both nullable.
 */
package com.zalvodex.guorentong.myapplication.bean

data class SubmitTrainExperienceResponseData(val clouddiskServerHost: String?, val id: String?)
