package com.zalvodex.guorentong.myapplication.bean

/**
 * Every field is mutable and defaults to null, so the form can be filled one value at a time;
 * unset fields stay null.
 */
data class ChooseSignUpPostBean(
	var projectId: String? = null, // 项目id
	var subid: String? = null, // subid
	var roleId: String? = null, // 角色
	var subjectId: String? = null, // 专业id
	var realname: String? = null, // 姓名
	var gender: String? = null, // 性别
	var dob: String? = null, // 出生日期
	var duties: String? = null, // 职务
	var rank: String? = null, // 职称
	var diploma: String? = null, // 学历
	var degree: String? = null, // 学位
	var nation: String? = null, // 民族
	var politicalStatus: String? = null, // 政治面貌
	var postalAddress: String? = null, // 通讯地址
	var email: String? = null // 邮箱
)
