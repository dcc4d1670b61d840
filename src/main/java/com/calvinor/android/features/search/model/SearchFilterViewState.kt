package com.calvinor.android.features.search.model

import android.os.Parcel
import android.os.Parcelable
import com.calvinor.android.packages.ParcelCreator

data class SearchFilterViewState(val currentFilter: SearchMode? = null) : Parcelable {

    /**
     * The mode is stored by enum name; an unknown name throws here, and a missing name means no filter.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()?.let { SearchMode.valueOf(it) }
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null currentFilter is written as a null string, so a default-constructed state can be
        // written.
        dest.writeString(currentFilter?.name)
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
