/*
 * Holds one record of project details as plain properties, with no logic of its own; the time
 * fields and `now` are `Long`, while the state and flag fields are `Int`.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Every parameter is non-null and has no default, so callers must supply all of them. `equals`,
 * `hashCode` and `copy` use every property, and all are `var`, so changing a field after storing
 * an instance in a hash-based collection changes its hash.
 */
data class TrainLearnDetail(
    var appraiseState: Int,
    var categoryId: String,
    var categoryName: String,
    var checkFailType: Int,
    var checkState: Int,
    var dept: String,
    var domain: String,
    var expire: Int,
    var faceTeachingEnableState: Int,
    var ifScore: Int,
    var isTrainSelf: Int,
    var logoImage: String,
    var now: Long,
    var orgName: String,
    var projectEndTime: Long,
    var projectId: String,
    var projectLevel: String,
    var projectName: String,
    var projectPeriod: Int,
    var projectProgressState: ProjectProgressState,
    var projectPublishState: ProjectPublishState,
    var projectScore: Int,
    var projectStartTime: Long,
    var projectYear: Int,
    var quoteType: Int,
    var selId: String,
    var studentAppraiseEndTime: Long,
    var studentAppraiseStartTime: Long,
    var subid: String,
    var subname: String,
    var surveyTargetId: String,
    var tccProjectid: String,
    var trainMode: Int,
    var usedWj: String,
    var wjxUrl: String
)
