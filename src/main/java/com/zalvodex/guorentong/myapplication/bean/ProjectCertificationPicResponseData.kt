/*
 * Nullable fields for a project certification picture: account, name, encoded text, certificate
 * flag and key.
 */
package com.zalvodex.guorentong.myapplication.bean

data class ProjectCertificationPicResponseData(
        val account: String?,
        val encodedText: String?,
        val isCertifiCate: Boolean?,
        val name: String?,
        val secretKey: String?)
