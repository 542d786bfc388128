/*
 * Groups option lists for seven project business categories; every list is declared non-null,
 * unlike the nullable fields in the other beans.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ProjectBusinessField(
        val project_level: List<String>,//项目级别
        val project_mode: List<String>,//项目模式
        val project_way: List<String>,
        val project_type: List<String>,
        val project_nature: List<String>,
        val project_content: List<String>,//项目内容
        val project_channel: List<String>
)
