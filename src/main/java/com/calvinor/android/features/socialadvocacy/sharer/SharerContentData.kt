/*
 * Carries one shareable item across Android Parcel boundaries: a required content id plus an
 * optional title, share URL, image URL list and suggested comment. The Parcel constructor must
 * read the fields in the same order that writeToParcel writes them.
 */
package com.calvinor.android.features.socialadvocacy.sharer

import android.os.Parcel
import android.os.Parcelable

internal data class SharerContentData(
    val shareableContentId: String,
    val contentTitle: String?,
    val contentShareableUrl: String?,
    val contentImageUrl: List<String>?,
    val suggestComment: String?
) : Parcelable {
    /**
     * The first string read must be non-null, or the !! throws a NullPointerException;
     * writeToParcel always writes the non-null shareableContentId in that position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readString()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(this@SharerContentData.shareableContentId)
        writeString(this@SharerContentData.contentTitle)
        writeString(this@SharerContentData.contentShareableUrl)
        writeStringList(this@SharerContentData.contentImageUrl)
        writeString(this@SharerContentData.suggestComment)
    }

    /**
     * The Android framework rebuilds Parcelable objects by looking up a static field named
     * CREATOR, so this companion must keep that name.
     */
    companion object CREATOR : Parcelable.Creator<SharerContentData> {
        override fun createFromParcel(parcel: Parcel) = SharerContentData(parcel)

        override fun newArray(size: Int) = arrayOfNulls<SharerContentData>(size)
    }
}
