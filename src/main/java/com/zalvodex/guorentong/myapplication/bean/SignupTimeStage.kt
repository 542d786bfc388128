/*
 * Pairs a nullable integer code with a nullable string value.
 */
package com.zalvodex.guorentong.myapplication.bean

data class SignupTimeStage(val code: Int?, val value: String?)
