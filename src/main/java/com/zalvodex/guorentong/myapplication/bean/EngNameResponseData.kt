/*
 * Holds one record with id, parent id, name and sort fields, and lets picker views list it by
 * implementing IPickerViewData.
 */
package com.zalvodex.guorentong.myapplication.bean

import com.contrarywind.interfaces.IPickerViewData

data class EngNameResponseData(
    val childrenCount: Any?,
    val code: Any?,
    val dictId: String?,
    val dictLength: Any?,
    val dictType: Any?,
    val engName: String?,
    val id: String?,
    val isOperation: Any?,
    val name: String?,
    val pid: String?,
    val rootSelId: Any?,
    val sort: Int?,
    val tradeType: Any?,
    val type: Int?
) : IPickerViewData {

    /**
     * A null name shows as an empty string, so the picker never gets null text.
     */
    override fun getPickerViewText(): String {
        return name?:""
    }
}
