/*
 * Carries a project's sign-up configuration; every field is nullable, so callers must handle any
 * of them missing.
 */
package com.zalvodex.guorentong.myapplication.bean

data class StudentSignUpConfigResponseInfo(
    val id: String?,
	val needCheck: Int?,
	val projectId: String?,
	val requiredFields: String?,
	val signupDemand: String?,
	val signupEndTime: Long?,
	val signupStartTime: Long?,
	val signupTimeStage: SignupTimeStage?,
	val enrollmentLimit: Int?,
	val signupType: Int?,
	val requiredBusinessFields: String?
)
