/*
 * Holds one entry of a required-info list: a fixed id, name, type and checked state, plus mutable
 * values, keys and value ids that can come as first and second pairs.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Equality and hashCode cover every property, including the var ones, so changing a value after
 * storing an instance in a set or map key changes its hash.
 */
data class CompleteInfoResponseRequired(
        val checked: Boolean,
        val id: String,
        val name: String,
        var firstValue: String? = null,
        var secondValue: String? = null,
        val type: Int,
        var value:String? = null,
        var flag: Int,
        var editable: Boolean,
        var key: String? = null,
        var secondKey: String? = null,
        var valueId: String? = null,
        var firstValueId: String? = null,
        var secondValueId: String? = null,
        var showName: String,
        var showFlag: Int? = 1,
        var firstShowFlag: Int? = 1,
        var secondShowFlag: Int? = 1,
        var sequence: Int? = 1,
        var mustEdit: Boolean = true
)
