/*
 * Describes one filter group as its buckets plus operator and source names, made Parcelable so it
 * can ride in SearchNavigation.NavigateToBuckets and SearchFilterAction. Its buckets are written
 * and read through SearchBucket's own Parcelable code.
 */
package com.calvinor.android.features.search.model

import android.os.Parcel
import android.os.Parcelable
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.features.core.mapper.toEntity
import com.calvinor.android.features.core.mapper.toModel
import com.calvinor.android.features.core.data.model.LocalizedStringParcelable
import com.calvinor.android.packages.ParcelCreator

data class SearchFacet(
    val buckets: List<SearchBucket>,
    val localizedOperatorName: LocalizedString?,
    val operatorName: String,
    val sourceName: String
) : Parcelable {

    /**
     * The read order mirrors writeToParcel: bucket list, localized operator name, operatorName,
     * sourceName. The list and both strings must have been written non-null, or the !! throws.
     */
    private constructor(source: Parcel) : this(
        buckets = source.createTypedArrayList(SearchBucket.CREATOR)!!,
        localizedOperatorName = source.readParcelable<LocalizedStringParcelable>(LocalizedStringParcelable::class.java.classLoader)?.toEntity(),
        operatorName = source.readString()!!,
        sourceName = source.readString()!!
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeTypedList(buckets)
        out.writeParcelable(localizedOperatorName?.toModel(), flags)
        out.writeString(operatorName)
        out.writeString(sourceName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.ClassLoaderCreator<SearchFacet> = object : ParcelCreator<SearchFacet>() {
            // The supplied class loader is not passed on, because the constructor loads the label
            // with LocalizedStringParcelable's own class loader.
            override fun createFromParcel(source: Parcel, classLoader: ClassLoader?): SearchFacet =
                SearchFacet(source)

            override fun newArray(size: Int): Array<SearchFacet?> = arrayOfNulls(size)
        }
    }
}
