package com.zalvodex.guorentong.myapplication.bean

//    data	object	返回内容
//    - content	string	内容
//- duration	int	通知时长
//- fileId	string	文件id
//- fileName	string	公告文件名称
//- fileUrl	string	公告文件url
//- id	string	Id
//- name	string	标题
//- noticeType	string	公告类型
//- orgId	string	组织id
//- publishTime	long	发布时间
//- publisher	object	发布人
//- type	string		发布类型
//- userId	string	用户id
data class ProjectMandatoryNoticeData(
    val content: String,
    val duration: Int,
    val fileId: String,
    val fileName: String,
    val fileUrl: String,
    val id: String,
    val name: String,
    val noticeType: String,
    val orgId: String,
    val publishTime: Long,
    val publisher: Any,
    val type: String,
    val userId: String,
    var Viewed: Boolean
)
