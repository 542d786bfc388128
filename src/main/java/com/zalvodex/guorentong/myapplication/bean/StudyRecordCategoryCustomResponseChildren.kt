/*
 * Holds one child option of a study record category and supplies its label to a picker view.
 */
package com.zalvodex.guorentong.myapplication.bean

import com.contrarywind.interfaces.IPickerViewData

data class StudyRecordCategoryCustomResponseChildren(
  val childrenList: Any,
  val dictFormat: Any,
  val dictId: String?,
  val dictLength: Any,
  val dictType: Any,
  val engName: String?,
  val industryReportId: Any,
  val isRequired: Any,
  val isShow: Any,
  val id: String?,
  val name: String?,
  val pid: String?,
  val rootSelId: Any,
  val sort: Int,
  val type: Int
) :IPickerViewData{


  override fun getPickerViewText(): String {
      // A null name becomes an empty label, since the picker text must be a non-null String.
      return  name?:""
  }
}
