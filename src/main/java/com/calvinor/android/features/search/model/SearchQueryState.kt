/*
 * Parcelable snapshot of the search screen: id, facets, instance ids, selected tab and text.
 * writeToParcel and the private Parcel constructor must keep the same field order, because the
 * constructor reads the values back by position when CREATOR rebuilds the object.
 */
package com.calvinor.android.features.search.model

import android.os.Parcel
import android.os.Parcelable
import com.calvinor.android.http.model.request.UuidGenerator
import com.calvinor.android.packages.ParcelCreator

data class SearchQueryState(
    val id: String = UuidGenerator.generateUuid(),
    val facets: List<SearchFacet> = emptyList(),
    val instanceIds: List<String> = emptyList(),
    val selectedTab: SearchType = SearchType.ALL,
    val text: String = ""
) : Parcelable {

    init {
        // The trimmed value is not kept.
        text.trim()
    }

    private constructor(parcel: Parcel) : this(
        requireNotNull(parcel.readString()),
        requireNotNull(parcel.createTypedArrayList(SearchFacet.CREATOR)),
        requireNotNull(parcel.createStringArrayList()),
        SearchType.valueOf(requireNotNull(parcel.readString())),
        requireNotNull(parcel.readString())
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeTypedList(facets)
        out.writeStringList(instanceIds)
        out.writeString(selectedTab.name)
        out.writeString(text)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchQueryState> = object : ParcelCreator<SearchQueryState>() {
            override fun createFromParcel(source: Parcel, loader: ClassLoader?): SearchQueryState =
                SearchQueryState(source)

            override fun newArray(size: Int): Array<SearchQueryState?> = arrayOfNulls(size)
        }
    }
}
