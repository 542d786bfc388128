package com.zalvodex.guorentong.myapplication.bean

/**
 * Creation time appears twice: created_time as a String and create_time as a Long. Identifier
 * types differ too: org_id is Long, created_by and updated_by are Int, and the other ids are
 * String.
 */
data class PointsDataData(val created_by: Int,
                          val created_time: String,
                          val id: String,
                          val org_id: Long,
                          val org_name: String,/*组织 名称*/
                          val point_num: Int, /* 积分 总数*/
                          val balance_num: Int, /* 结余     积分*/
                          val tenant_id: String, /*租用户 id*/
                          val create_time: Long,
                          val today_get_num: Int, /* 今日获取积分*/
                          val total_expend_num: Int, /* 总消耗 积分*/
                          val total_get_num: Int, /* 总获取 积分*/
                          val updated_by: Int,
                          val updated_time: String,
                          val user_account: String, /* 用户 账号*/
                          val user_id: String, /* 用户id*/
                          val user_mobile: String, /* 用户 电话*/
                          val user_name: String /* 用户名*/) {
}
