/*
 * Holds one dictionary child entry, with loosely typed metadata, and lets a picker widget show it
 * through IPickerViewData using its name.
 */
package com.zalvodex.guorentong.myapplication.bean

import com.contrarywind.interfaces.IPickerViewData

/**
 * Most fields are typed Any, so they accept any value type; only name reaches the picker, through
 * getPickerViewText.
 */
data class SignupconfigSstudentChildren(
        val childrenList: Any,
        val dictFormat: Any,
        val dictId: String,
        val dictLength: Any,
        val dictType: Any,
        val engName: String,
        val industryReportId: Any,
        val isRequired: Any,
        val isShow: Any,
        val minValue: Any,
        val name: String,
        val pid: String,
        val rootSelId: Any,
        val sort: Int,
        val type: Int
) : IPickerViewData {
    // Deserializers may leave name null despite its declared type
    override fun getPickerViewText(): String = name ?: ""

}
