/*
 * Describes one study record category field, with its child options held as picker entries.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Every property is nullable; contents, startTime, endTime and singleSelectDictId are var, so they
 * can change after creation.
 */
data class StudyRecordCategoryCustomResponseData(
  val childrenList: List<StudyRecordCategoryCustomResponseChildren>?,
  val dictFormat: String?,
  val dictId: String?,
  val dictLength: Int?,
  val dictType: Int?,
  val engName: String?,
  val industryReportId: String?,
  val isRequired: Int?,
  val isShow: Int?,
  val name: String?,
  val pid: String?,
  var contents: String?,
  val rootSelId: String?,
  val sort: Int?,
  val type: Int?,
  var startTime:String?,
  var endTime:String?,
  var singleSelectDictId:String?
)
