/*
 * Describes one project row of the enrollment list: project and organization identity, signup time
 * window, counts, blacklist flag and integer state codes.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Every field is nullable except signupedOnce, and meProjectState is the only var, so it alone can
 * be changed after construction.
 */
data class ChooseProjectEnrollListResponseData (
    val checkState: Int?,
    val dicts: List<ChooseProjectEnrollListResponseDict>?,
    val failType: Int?,
    val failTypeProject: Int?,
    val haveSignup: Int?,
    val inBlacklist: Boolean?,
    val maxCount: Int?,
    val orgId: String?,
    val orgName: String?,
    val projectId: String?,
    val projectName: String?,
    val projectSubName: String?,
    val realUserCount: Int?,
    val allotNum: Int?,
    val unitSignNum: Int?,
    val signState: Int?,
    val signupEndTime: Long?,
    val signupStartTime: Long?,
    val subid: String?,
    val trainMode: Int?,
    val failReason: String?,
    val signupedOnce: Boolean,
    var meProjectState:Int?
)
