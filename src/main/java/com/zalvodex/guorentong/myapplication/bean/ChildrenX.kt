/*
 * Holds a code, name and value entry that can be passed between Android components as a Parcelable
 * and listed in a picker.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import com.contrarywind.interfaces.IPickerViewData
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChildrenX(
    val code: String = "",
    val name: String = "",
    val value: String = ""
) : Parcelable,IPickerViewData {
    /**
     * The picker shows only the name, so code and value stay hidden.
     */
    override fun getPickerViewText(): String {
        return name
    }
}
