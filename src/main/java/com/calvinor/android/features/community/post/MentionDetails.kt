/*
 * Carries a mentioned person's id, names, and optional email, full name and picture URL across a
 * Parcel, written and read as six strings in declaration order.
 */
package com.calvinor.android.features.community.post

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable holder of a mention's details.
 */
data class MentionDetails(
        val id: String,
        val firstName: String,
        val lastName: String,
        val email: String?,
        val fullName: String?,
        val profilePictureUrl: String?
) : Parcelable {
    /**
     * id, firstName and lastName must be non-null in the parcel, or the !! throws a
     * NullPointerException. The last three strings may come back null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(email)
        parcel.writeString(fullName)
        parcel.writeString(profilePictureUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * reading requires.
     */
    companion object CREATOR : Parcelable.Creator<MentionDetails> {
        override fun createFromParcel(parcel: Parcel): MentionDetails {
            return MentionDetails(parcel)
        }

        override fun newArray(size: Int): Array<MentionDetails?> {
            return arrayOfNulls(size)
        }
    }
}
