/*
 * Holds one record of a change to a user's points: the totals before and after, the task and
 * organization it came from, and audit fields. @Parcelize generates the Parcelable code, so a
 * record can be passed through a Bundle or Intent.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class PointsListData(
    val before_num: Int, // 变动前积分
    val change_num: Int, // 变动数量
    val change_type: Int, // 变动类型
    val created_by: Int,
    val created_time: String, // 创建时间
    val desc: String, // 描述
    val final_num: Int, // 变动后积分
    val id: String,
    val item_name: String,
    val org_id: Long,
    val org_name: String, // 部门名称
    val plate_id: String, // 所在板块id
    val recycle_flag: String,
    val space_type: Int,
    val task_id: String, // 任务id
    val task_name: String, // 任务名称
    val task_type: Int, // 任务类型
    val team_id: String, // 所在团队id
    val tenant_id: String,
    val updated_by: Int,
    val create_time: Long,
    val updated_time: String, // 更新时间
    val user_account: String, // 用户账号
    val user_id: String, // 用户id
    val user_mobile: String, // 用户手机号
    val user_name: String // 用户名
) : Parcelable
