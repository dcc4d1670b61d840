/*
 * Holds the fields of a post being created or edited, and writes them to an Android Parcel and
 * reads them back. writeToParcel writes each field in constructor order. The Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so both lists must change together.
 * Localized strings travel as LocalizedStringParcelable, and the post type travels as its API
 * name.
 */
package com.calvinor.android.features.community.savepost.action

import android.os.Parcel
import android.os.Parcelable
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.features.attachment.model.Link
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.community.post.MentionDetails
import com.calvinor.android.features.community.post.PostType
import com.calvinor.android.features.core.data.model.LocalizedStringParcelable
import com.calvinor.android.features.core.mapper.toEntity
import com.calvinor.android.features.core.mapper.toModel
import com.calvinor.android.util.date.Instant

data class SavePostData(
    val id: String? = null,
    val content: LocalizedString? = null,
    val eventEnd: Instant,
    val eventStart: Instant,
    val files: List<LocalizedDocument.FileDocument> = emptyList(),
    val images: List<LocalizedDocument.FileDocument> = emptyList(),
    val link: Link? = null,
    val mentionDetails: List<MentionDetails>? = null,
    val statusId: String? = null,
    val tagIds: Set<String> = emptySet(),
    val title: LocalizedString? = null,
    val type: PostType = PostType.DEFAULT,
    val version: Int? = null
) : Parcelable {

    /**
     * Reads fields by position in the exact order writeToParcel writes them, so a shift on either
     * side misassigns every later field. A null eventEnd or eventStart throws
     * IllegalArgumentException. An unknown or missing type name falls back to DEFAULT. A null
     * version survives because writeValue and readValue carry their own null marker.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readParcelable<LocalizedStringParcelable>(LocalizedStringParcelable::class.java.classLoader)?.toEntity(),
        requireNotNull(parcel.readParcelable<Instant>(Instant::class.java.classLoader)),
        requireNotNull(parcel.readParcelable<Instant>(Instant::class.java.classLoader)),
        parcel.readParcelableArray(LocalizedDocument::class.java.classLoader)
            ?.map { it as LocalizedDocument.FileDocument } ?: emptyList(),
        parcel.readParcelableArray(LocalizedDocument::class.java.classLoader)
            ?.map { it as LocalizedDocument.FileDocument } ?: emptyList(),
        parcel.readParcelable<Link>(Link::class.java.classLoader),
        // A missing mention array is read back as an empty list
        parcel.readParcelableArray(MentionDetails::class.java.classLoader)
            ?.map { it as MentionDetails } ?: emptyList(),
        parcel.readString(),
        parcel.createStringArray()?.toSet() ?: emptySet(),
        parcel.readParcelable<LocalizedStringParcelable>(LocalizedStringParcelable::class.java.classLoader)?.toEntity(),
        PostType.fromApiName(parcel.readString()) ?: PostType.DEFAULT,
        parcel.readValue(Int::class.java.classLoader) as? Int
    )

    /**
     * The write order must mirror the Parcel constructor, which is why eventEnd is written before
     * eventStart.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeParcelable(content?.toModel(), flags)
        parcel.writeParcelable(eventEnd, flags)
        parcel.writeParcelable(eventStart, flags)
        parcel.writeParcelableArray(files.toTypedArray(), flags)
        parcel.writeParcelableArray(images.toTypedArray(), flags)
        parcel.writeParcelable(link, flags)
        // A null list comes back as empty, so the restored copy is not equal to an original whose
        // mentionDetails was null.
        parcel.writeParcelableArray(mentionDetails?.toTypedArray(), flags)
        parcel.writeString(statusId)
        // The reader rebuilds a set from this array, keeping the order in which this set iterated.
        parcel.writeStringArray(tagIds.toTypedArray())
        parcel.writeParcelable(title?.toModel(), flags)
        // PostType.fromApiName maps the name back on read.
        parcel.writeString(type.apiName)
        parcel.writeValue(version)
    }

    /**
     * Zero means no file descriptors are flagged among the contents.
     */
    override fun describeContents(): Int = 0

    /**
     * The Android framework looks up this object by the name CREATOR when rebuilding instances.
     */
    companion object CREATOR : Parcelable.Creator<SavePostData> {
        override fun createFromParcel(parcel: Parcel): SavePostData = SavePostData(parcel)

        override fun newArray(size: Int): Array<SavePostData?> = arrayOfNulls(size)
    }
}
