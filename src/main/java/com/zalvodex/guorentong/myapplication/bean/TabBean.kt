/*
 * A tab's display name plus an optional tag of any type, null by default.
 */
package com.zalvodex.guorentong.myapplication.bean

data class TabBean(val name :String,val tag:Any ?= null)
