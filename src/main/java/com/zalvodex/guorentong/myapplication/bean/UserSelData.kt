/*
 * Holds one tenant a user can pick, which a picker displays by tenant name and which can be passed
 * between screens as a Parcelable.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import com.contrarywind.interfaces.IPickerViewData
import kotlinx.android.parcel.Parcelize

//用户选择
@Parcelize
data class UserSelData(
    val tenantId: String?,
    val tenantName: String?,
    val type: Int?,
    val userId: String?
) : IPickerViewData, Parcelable {
    /**
     * Supplies the picker's label text; a null tenantName gives an empty label.
     */
    override fun getPickerViewText(): String {
        return tenantName ?: ""
    }
}
