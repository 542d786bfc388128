/*
 * ApiResponse subtype whose certification-state data may be null, so readers must null-check it.
 */
package com.zalvodex.guorentong.myapplication.bean

import app.api.ApiResponse

data class ProjectCertificationStateResponseBean(val data: ProjectCertificationStateResponseData?):ApiResponse()
