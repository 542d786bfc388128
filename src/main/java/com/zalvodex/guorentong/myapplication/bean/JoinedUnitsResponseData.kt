/*
 * One joined unit, parcelable and usable directly as a picker entry.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import com.contrarywind.interfaces.IPickerViewData
import kotlinx.android.parcel.Parcelize

@Parcelize
data class JoinedUnitsResponseData(
    val rootSelId: String?,
    val unitId: String?,
    val unitName: String?,
    val domain: String?,
    val categoryId:String?
):IPickerViewData,Parcelable{
    /**
     * A null unitName yields an empty label instead of null.
     */
    override fun getPickerViewText(): String = unitName?:""

}
