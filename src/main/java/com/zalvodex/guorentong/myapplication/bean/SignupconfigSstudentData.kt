/*
 * Describes one configurable field: its dictionary metadata, a fixed childrenList of options, and
 * a replaceable secondList, plus selected values and ids at three levels.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * The value and id pairs start null and are var, so callers fill them after construction;
 * secondList is var too, while childrenList stays fixed.
 */
data class SignupconfigSstudentData(
        val childrenList: List<SignupconfigSstudentChildren>,
        var secondList: List<DicsAllChildrenResponseData>,
        val code: Any,
        val dicFormat: Int,
        val dictId: String,
        val dictLength: Int,
        val dictType: Int,
        val engName: String,
        val id: String,
        val isOpen: Int,
        val isReadOnly: Any,
        val isRequired: Int,
        val isShow: Int,
        val minValue: Int,
        val name: String,
        var value: String? = null,
        var firstValue:String?=null,
        var secondValue:String?=null,
        var valueId: String?=null,
        var firstValueId: String?=null,
        var secondValueId: String?=null,
        val rootSelId: String,
        val selfAdd: Int
)
