/*
 * Holds one filter value with its hit count, selection flag and percentage, and makes it
 * Parcelable. On writing, its label is turned into a LocalizedStringParcelable; on reading, it is
 * turned back into a LocalizedString.
 */
package com.calvinor.android.features.search.model

import android.os.Parcel
import android.os.Parcelable
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.features.core.mapper.toEntity
import com.calvinor.android.features.core.mapper.toModel
import com.calvinor.android.features.core.data.model.LocalizedStringParcelable
import com.calvinor.android.packages.ParcelCreator
import com.calvinor.android.parcel.readNullableBoolean
import com.calvinor.android.parcel.writeNullableBoolean

data class SearchBucket(
    val count: Int,
    val label: LocalizedString?,
    val isSelected: Boolean,
    val percentage: Int,
    val value: String
) : Parcelable {

    /**
     * Reads the fields in the same order that writeToParcel writes them: count, label, isSelected,
     * percentage, value. Changing one side without the other shifts every later field.
     */
    private constructor(source: Parcel, classLoader: ClassLoader?) : this(
        count = source.readInt(),
        label = (source.readParcelable<Parcelable>(classLoader) as? LocalizedStringParcelable)?.toEntity(),
        isSelected = source.readNullableBoolean()!!,
        percentage = source.readInt(),
        value = source.readString()!!
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(count)
        out.writeParcelable(label?.toModel(), flags)
        out.writeNullableBoolean(isSelected)
        out.writeInt(percentage)
        out.writeString(value)
    }

    override fun describeContents(): Int {
        return 0

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.ClassLoaderCreator<SearchBucket> = object : ParcelCreator<SearchBucket>() {
            override fun createFromParcel(source: Parcel, classLoader: ClassLoader?): SearchBucket =
                SearchBucket(source, classLoader)

            override fun newArray(size: Int): Array<SearchBucket?> = arrayOfNulls(size)
        }
    }
}
