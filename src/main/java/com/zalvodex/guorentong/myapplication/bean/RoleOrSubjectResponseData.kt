/*
 * Carries one role-or-subject entry, so a picker view can list it by its name.
 */
package com.zalvodex.guorentong.myapplication.bean

import com.contrarywind.interfaces.IPickerViewData

/**
 * description: 角色或者主体
 */
data class RoleOrSubjectResponseData(
    val id: String?,
    val name: String?,
    val projectId: String?,
    val type: Int?
) : IPickerViewData {
    override fun getPickerViewText(): String {
        // A null name shows as empty text rather than failing.
        return name ?: ""
    }
}
