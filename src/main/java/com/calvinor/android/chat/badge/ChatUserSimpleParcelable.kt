/*
 * Parcelable carrier for the four fields of a simple chat user. The parcel constructor reads the
 * strings in exactly the order writeToParcel writes them, id, fullName, thumbnailURL, jobTitle, so
 * changing the order in one place misreads every field.
 */
package com.calvinor.android.chat.badge

import android.os.Parcel
import android.os.Parcelable

data class ChatUserSimpleParcelable(
        val id: String,
        val fullName: String?,
        val thumbnailURL: String?,
        val jobTitle: String?) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(fullName)
        parcel.writeString(thumbnailURL)
        parcel.writeString(jobTitle)
    }

    override fun describeContents(): Int {
        // Zero declares no file descriptors in the parcel.
        return 0
    }

    /**
     * The companion is named CREATOR because Android looks up a static field with that name when
     * unparceling.
     */
    companion object CREATOR : Parcelable.Creator<ChatUserSimpleParcelable> {
        override fun createFromParcel(parcel: Parcel): ChatUserSimpleParcelable {
            return ChatUserSimpleParcelable(parcel)
        }

        override fun newArray(size: Int): Array<ChatUserSimpleParcelable?> {
            return arrayOfNulls(size)
        }
    }
}
