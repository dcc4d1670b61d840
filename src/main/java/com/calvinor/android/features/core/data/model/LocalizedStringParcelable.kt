/*
 * Wraps a map of translations so it can pass through an Android Parcel, with equality based on the
 * map's values.
 */
package com.calvinor.android.features.core.data.model

import android.os.Parcel
import android.os.Parcelable
import com.calvinor.android.packages.ParcelCreator
import java.util.Objects

class LocalizedStringParcelable(
    val translations: Map<String, String>
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocalizedStringParcelable> = object : ParcelCreator<LocalizedStringParcelable>() {
            // Delegates to the private constructor. That constructor fills a LinkedHashMap from
            // the parcel with readMap and copies it with toMap, which keeps the key order written
            // by writeToParcel.
            public override fun createFromParcel(parcel: Parcel, loader: ClassLoader?) =
                LocalizedStringParcelable(parcel, loader)

            public override fun newArray(size: Int) = arrayOfNulls<LocalizedStringParcelable>(size)
        }
    }

    //region Parcelable
    private constructor(parcel: Parcel, loader: ClassLoader?) : this(LinkedHashMap<String, String>()
        .apply { parcel.readMap(this, loader) }
        .toMap()
    )

    /**
     * equals and hashCode both derive only from translations, so instances with equal maps behave
     * as the same key in hashed collections.
     */
    override fun equals(other: Any?) = other is LocalizedStringParcelable && other.translations == translations

    override fun hashCode() = Objects.hash(translations)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeMap(translations)
    }

    override fun describeContents() = 0
    //endregion

    override fun toString() = "LocalizedStringParcelable(translations=$translations)"
}
