/*
 * Holds the filter options for one community's posts and round-trips them through a Parcel. Every
 * field except communityId is optional. The secondary constructor builds a query with only the id,
 * which isEmpty reports as empty.
 */
package com.calvinor.android.features.community.post

import android.os.Parcel
import android.os.Parcelable
import com.calvinor.android.packages.ParcelCreator
import com.calvinor.android.parcel.readNullableBoolean
import com.calvinor.android.parcel.writeNullableBoolean
import kotlin.jvm.JvmField

/** Query parameters for filtering a community content. */
data class CommunityFilterQuery(
        val communityId: String,
        val hasRelevantComment: Boolean?,
        val keyword: String?,
        val postTypes: List<String>?,
        val tagIds: List<String>?
) : Parcelable {
    constructor(communityId: String) : this(
            communityId,
            hasRelevantComment = null,
            keyword = null,
            postTypes = null,
            tagIds = null
    )

    /**
     * Reads fields in the same order writeToParcel writes them, so the two must change together. A
     * missing communityId throws. createStringArrayList returns null for a list written as null,
     * so absent lists stay absent.
     */
    private constructor(parcel: Parcel) : this(
            requireNotNull(parcel.readString()),
            parcel.readNullableBoolean(),
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList()
    )

    /**
     * hasRelevantComment counts as set even when it is false, but an empty keyword or list counts
     * as unset. For example, a query with flag null, keyword "" and postTypes emptyList() is
     * empty, while the same query with the flag set to false is not.
     */
    fun isEmpty(): Boolean {
        return hasRelevantComment == null &&
                keyword.isNullOrEmpty() &&
                postTypes.isNullOrEmpty() &&
                tagIds.isNullOrEmpty()
    }

    fun isNotEmpty(): Boolean {
        return !isEmpty()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(communityId)
        // Nullable boolean, read back with readNullableBoolean so an unset value stays null instead
        // of becoming false.
        out.writeNullableBoolean(hasRelevantComment)
        out.writeString(keyword)
        out.writeStringList(postTypes)
        out.writeStringList(tagIds)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommunityFilterQuery> = object : ParcelCreator<CommunityFilterQuery>() {
            override fun createFromParcel(source: Parcel, loader: ClassLoader?) = CommunityFilterQuery(source)

            override fun newArray(size: Int): Array<CommunityFilterQuery?> = arrayOfNulls(size)
        }
    }

}
