/*
 * A form record in which all eight properties are non-null Strings, so formFieldMapJson,
 * formFieldsConfig and formStructure stay unparsed text.
 */
package com.zalvodex.guorentong.myapplication.bean

data class CustomFormVo(
    val archiveRelationId: String,
    val formFieldMapJson: String,
    val formFieldsConfig: String,
    val formName: String,
    val formStructure: String,
    val fromMgName: String,
    val id: String,
    val itemId: String
)
