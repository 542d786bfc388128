/*
 * Holds one record of project data as a Kotlin data class whose constructor properties are all
 * nullable, so an instance can be built with any field absent. Nested lists carry dict, role and
 * subject entries of their own types, while the other list fields hold Int or untyped items.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * Equality, hashCode, toString and copy are generated from every constructor property. Only the
 * last four are var, so the signup times and the train mode name and id can be reassigned on an
 * existing instance, which also changes its equality and hash. Fields typed Any? accept values of
 * any type, so callers must cast them before use.
 */
data class OrgOrStudentResponseInfo(
        val addvId: Any?,
        val applicablePeople: Any?,
        val categoryId: String?,
        val categoryName: String?,
        val checkFailReason: Any?,
        val checkState: Int?,
        val checkTime: Any?,
        val createTime: Long?,
        val dicts: List<OrgOrStudentResponseDict>?,
        val files: List<Any?>?,
        val flowAuditId: Any?,
        val id: String?,
        val ifScore: Int?,
        val isCheck: Int?,
        val isTrainSelf: Int?,
        val logoImage: String?,
        val modifyTime: Any?,
        val movingId: Any?,
        val needCheck: Any?,
        val optional: List<Int>?,
        val organizeMode: Int?,
        val periodPublishState: Int?,
        val periodScoreTransfer: Int?,
        val projectCategorys: List<Any?>?,
        val projectEndTime: Long?,
        val projectId: String?,
        val projectIntro: String?,
        val projectLevel: Any?,
        val projectName: String?,
        val projectPeriod: Int?,
        val projectScore: Int?,
        val projectService: Any?,
        val projectStartTime: Long?,
        val projectType: Any?,
        val projectYear: Int?,
        val publishState: Int?,
        val roles: List<OrgOrStudentResponseRole>?,
        val signupNum: Any?,
        val subjects: List<OrgOrStudentResponseSubject>?,
        val trainMode: Any?,
        val trainPopulation: Int?,
        var signupStartTime: Long?,
        var signupEndTime: Long?,
        var trainModeName: String?,
        var trainModeId: String?
)
