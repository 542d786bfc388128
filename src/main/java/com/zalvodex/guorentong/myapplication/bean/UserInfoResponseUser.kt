/*
 * Holds one user's profile record as an immutable value, with every property nullable so that any
 * absent value is held as null.
 */
package com.zalvodex.guorentong.myapplication.bean

/**
 * As a data class, equals, hashCode, toString and copy are generated from all constructor
 * properties, and reordering parameters changes the componentN order and positional calls; several
 * name fields are typed Any?, unlike their Int? or String? counterparts, so callers must check
 * their type before use.
 */
data class UserInfoResponseUser(
        val birthday: Long?,
        val categoryId: String?,
        val categoryName: String?,
        val chkDisabled: Boolean?,
        val degree: Int?,
        val degreeName: Any?,
        val diploma: Int?,
        val diplomaName: Any?,
        val duties: String?,
        val dutiesName: Any?,
        val email: String?,
        val files: List<Any?>?,
        val gender: UserInfoResponseGender?,
        val id: String?,
        val identity: String?,
        val loginUserid: String?,
        val loginUsername: Any?,
        val mark: Any?,
        val mobile: Any?,
        val nation: String?,
        val politicalStatus: Int?,
        val politicalStatusName: Any?,
        val postalAddress: String?,
        val quitExplain: Any?,
        val quitName: Any?,
        val quitReason: Any?,
        val quitState: Int?,
        val rank: String?,
        val rankName: Any?,
        val realname: String?,
        val rootSelId: String?,
        val selUserid: String?,
        val structures: List<Any?>?,
        val studentDicts: List<Any?>?,
        val studentId: String?,
        val unitName: String?
)
