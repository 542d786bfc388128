/*
 * Groups six non-null strings into one immutable value with generated equals, hashCode, copy and
 * destructuring.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ArchiveLoginData(val TGC: String,
                            val code: String,
                            val scope: String,
                            val state: String,
                            val thirdUserId: String,
                            val viewname: String)
