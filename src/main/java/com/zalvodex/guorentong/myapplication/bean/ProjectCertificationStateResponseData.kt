/*
 * Holds one optional certificate entry; both the entry and its fields may be null.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ProjectCertificationStateResponseData(val certInfo: ProjectCertificationStateCertInfo?)
