package com.zalvodex.guorentong.myapplication.bean

/**
 * Adds consume_num and recycle_num, absent from PointsDataData, but carries no user details.
 */
data class PointsDataData2(
    val balance_num: Int, /*结余     积分*/
    val consume_num: Int,
    val recycle_num: Int, /*  回收 积分*/
    val today_get_num: Int, /*今日获取积分*/
    val total_expend_num: Int, /* 总消耗 积分*/
    val total_get_num: Int, /* 总获取 积分*/
    val user_id: String /*用户id*/
) {
}
