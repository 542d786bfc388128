/*
 * A parcelable picker entry with a code, a name and a children list that may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import com.contrarywind.interfaces.IPickerViewData
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AreaData(val children: List<Children>?,
                    val code: String = "",
                    val name: String = "") : Parcelable, IPickerViewData {

    /**
     * Picker rows show only the name, never the code.
     */
    override fun getPickerViewText(): String {
        return name
    }
}
