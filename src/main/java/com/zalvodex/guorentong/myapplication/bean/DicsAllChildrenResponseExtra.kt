/*
 * Holds a nullable pidName string for the children response's extra field.
 */
package com.zalvodex.guorentong.myapplication.bean

data class DicsAllChildrenResponseExtra(
    val pidName: String?
)
