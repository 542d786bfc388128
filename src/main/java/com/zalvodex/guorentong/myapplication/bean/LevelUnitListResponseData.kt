/*
 * Entry with id, name and parent id that can be shown as a picker row.
 */
package com.zalvodex.guorentong.myapplication.bean

import com.contrarywind.interfaces.IPickerViewData

data class LevelUnitListResponseData(val id: String?, val name: String?, val pid: String?): IPickerViewData {
    /**
     * The picker label falls back to an empty string when name is null.
     */
    override fun getPickerViewText(): String = name ?: ""
}
