/*
 * Parcelable picker node whose code and name default to empty strings and whose children may be
 * null.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import com.contrarywind.interfaces.IPickerViewData
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Children(
    val children: List<ChildrenX>?,
    val code: String="",
    val name: String=""
):Parcelable, IPickerViewData {
    /**
     * Supplies the picker label from name, which is empty when none is given.
     */
    override fun getPickerViewText(): String {
        return name
    }
}
