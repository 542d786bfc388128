/*
 * Carries paging info: the page size as an Int and the total count as a String.
 */
package com.zalvodex.guorentong.myapplication.bean

data class StudyRecordCategoryCustomResponsePage(
  val pageSize: Int,
  val totalCount: String
  )
