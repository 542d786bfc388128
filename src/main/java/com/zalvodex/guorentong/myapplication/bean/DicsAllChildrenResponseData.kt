/*
 * Holds one dictionary entry from the children response, with a mutable name and a selected flag
 * that starts false, and supplies its label to picker wheels through getPickerViewText.
 */
package com.zalvodex.guorentong.myapplication.bean

import com.contrarywind.interfaces.IPickerViewData

data class DicsAllChildrenResponseData(
    val childrenCount: Long?,
    val code: Any?,
    val dictId: String?,
    val dictLength: Int?,
    val dictType: Int?,
    val engName: String?,
    val id: String?,
    val isOperation: Int?,
    var name: String?,
    val pid: String?,
    val pidName: Any?,
    val rootSelId: Any?,
    val sort: Int?,
    val tradeType: String?,
    val content:String?,
    val type:Int?,
    val minValue:Int?,
    val dictFormat:String?,
    var selected: Boolean = false   // “选中”状态标记
) : IPickerViewData{
    // 实现 IPickerViewData 返回滚轮显示文本
    override fun getPickerViewText(): String {
        // A null name is shown as empty wheel text instead of failing.
        return name ?: ""
    }
}
