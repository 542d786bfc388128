/*
 * Data entry usable as a picker item, showing scCodeName as its text.
 */
package com.zalvodex.guorentong.myapplication.bean

import com.contrarywind.interfaces.IPickerViewData

data class CompleteInfoDicsResponseData(
    val codeType: String?, //代码类型
    val delFlag: String?,
    val id: String?,
    val level: Any?,
    val orgId: String?,
    val pid: String?,
    val scCode: String?,
    val scCodeName: String?,
    val scFthCode: Any?,
    val sort: Int?
) : IPickerViewData {
    override fun getPickerViewText(): String {
        // A null scCodeName yields an empty string instead of null.
        return scCodeName ?: ""
    }
}
