/*
 * Two integer enable states, made Parcelable by @Parcelize so they can be passed between
 * components.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PartyFunctionResponseData(val commyDuesEnableState:Int,val commyLifeEnableState:Int):Parcelable
