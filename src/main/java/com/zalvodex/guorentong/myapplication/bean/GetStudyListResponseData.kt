/*
 * Carries one study-list project entry and implements Parcelable by hand. The secondary
 * constructor reads fields in exactly the order writeToParcel writes them, and CREATOR sends
 * unmarshalling through that constructor. Adding, removing or reordering a field therefore means
 * changing both places together.
 */
package com.zalvodex.guorentong.myapplication.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * appraiseState is the only var, so it can change after construction, and writeToParcel writes
 * whatever value it holds at that moment.
 */
class GetStudyListResponseData (
    var appraiseState: Int,
    val categoryId: String?,
    val categoryName: String?,
    val ifScore: Int,
    val logoImage: String?,
    val now: Long,
    val orgName: String?,
    val projectEndTime: Long,
    val projectId: String?,
    val projectName: String?,
    val projectPeriod: Int,
    val projectScore: Int,
    val projectStartTime: Long,
    val projectYear: Int,
    val quoteType: Int?,
    val studentAppraiseEndTime: Long?,
    val studentAppraiseStartTime: Long?,
    val subid: String?,
    val subname: String?,
    val tccProjectid: String?,
    val trainMode: Int,
    val usedWj: String?,
    val wjxUrl: String?,
    val orgId: String?
):Parcelable {
    /**
     * Each read must match the type and position of its write. For example, the fifteenth item,
     * quoteType, is read with readValue because it was written with writeValue, and "as? Int"
     * turns a stored null back into null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(appraiseState)
        parcel.writeString(categoryId)
        parcel.writeString(categoryName)
        parcel.writeInt(ifScore)
        parcel.writeString(logoImage)
        parcel.writeLong(now)
        parcel.writeString(orgName)
        parcel.writeLong(projectEndTime)
        parcel.writeString(projectId)
        parcel.writeString(projectName)
        parcel.writeInt(projectPeriod)
        parcel.writeInt(projectScore)
        parcel.writeLong(projectStartTime)
        parcel.writeInt(projectYear)
        // The nullable Int and the two nullable Longs go through writeValue, which records a type
        // tag, so a null survives the round trip instead of becoming 0.
        parcel.writeValue(quoteType)
        parcel.writeValue(studentAppraiseEndTime)
        parcel.writeValue(studentAppraiseStartTime)
        parcel.writeString(subid)
        parcel.writeString(subname)
        parcel.writeString(tccProjectid)
        parcel.writeInt(trainMode)
        parcel.writeString(usedWj)
        parcel.writeString(wjxUrl)
        parcel.writeString(orgId)
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR so the framework can find it when unmarshalling.
     */
    companion object CREATOR : Parcelable.Creator<GetStudyListResponseData> {
        override fun createFromParcel(parcel: Parcel): GetStudyListResponseData {
            return GetStudyListResponseData(parcel)
        }

        /**
         * Supplies a null-filled array of the requested size when a Parcel reads an array of these
         * objects.
         */
        override fun newArray(size: Int): Array<GetStudyListResponseData?> {
            return arrayOfNulls(size)
        }
    }


}
