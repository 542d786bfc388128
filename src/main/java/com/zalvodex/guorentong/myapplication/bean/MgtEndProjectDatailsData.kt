/*
 * Immutable holder that pairs project details with two integer state codes.
 */
package com.zalvodex.guorentong.myapplication.bean

data class MgtEndProjectDatailsData(
    val project: MgtEndProjectDatailsProject,
    val studentEntState: Int,
    val financialState: Int
)
