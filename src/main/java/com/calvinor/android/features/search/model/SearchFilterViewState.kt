package com.calvinor.android.features.search.model

import android.os.Parcel
import android.os.Parcelable
import com.calvinor.android.packages.ParcelCreator

data class SearchFilterViewState(val currentFilter: SearchMode? = null) : Parcelable {

    /**
     * The mode is stored by enum name; an unknown or missing name throws here.
     */
    private constructor(parcel: Parcel) : this(
        SearchMode.valueOf(requireNotNull(parcel.readString()))
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Parcelling requires a non-null currentFilter, so a default-constructed state cannot be
        // written.
        dest.writeString(currentFilter!!.name)
    }

    override fun describeContents(): Int = 0

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SearchFilterViewState> = object : ParcelCreator<SearchFilterViewState>() {
            override fun createFromParcel(source: Parcel, classLoader: ClassLoader?): SearchFilterViewState =
                SearchFilterViewState(source)

            override fun newArray(size: Int): Array<SearchFilterViewState?> = arrayOfNulls(size)
        }
    }

}
