/*
 * Describes what a media picker should show: either a document path with a mode and a filter, or a
 * widget identified by content and widget ids. Each variant parcels itself. writeToParcel and a
 * private Parcel constructor use the same field order, and a companion CREATOR calls that
 * constructor. Enums pass through by constant name.
 */
package com.calvinor.android.features.attachment.model

import android.os.Parcel
import android.os.Parcelable
import com.calvinor.android.packages.ParcelCreator

sealed class MediaQuery : Parcelable {

    data class PathQuery(
        val docPath: String,
        val mode: PickerMode,
        val searchTypes: MediaFilter,
        val serializedProperties: String?
    ) : MediaQuery() {

        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(docPath)
            out.writeString(mode.name)
            out.writeString(searchTypes.name)
            out.writeString(serializedProperties)
        }

        /**
         * Mirrors the order in writeToParcel. Only serializedProperties may be null; the other
         * fields throw IllegalArgumentException through requireNotNull or valueOf.
         */
        private constructor(parcel: Parcel) : this(
            requireNotNull(parcel.readString()),
            mode = PickerMode.valueOf(requireNotNull(parcel.readString())),
            searchTypes = MediaFilter.valueOf(requireNotNull(parcel.readString())),
            serializedProperties = parcel.readString()
        )

        /**
         * Typed as a creator of MediaQuery, so newArray returns Array<MediaQuery?> while
         * createFromParcel still builds a PathQuery.
         */
        companion object CREATOR : ParcelCreator<MediaQuery>() {
            override fun createFromParcel(source: Parcel, loader: ClassLoader?): PathQuery =
                PathQuery(source)

            override fun newArray(size: Int): Array<MediaQuery?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class WidgetQuery(
        val contentId: String,
        val widgetId: String
    ) : MediaQuery() {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(contentId)
            dest.writeString(widgetId)
        }

        /**
         * Both ids are required, so a null read fails requireNotNull.
         */
        private constructor(parcel: Parcel) : this(
            contentId = requireNotNull(parcel.readString()),
            widgetId = requireNotNull(parcel.readString())
        )

        companion object CREATOR : ParcelCreator<WidgetQuery>() {
            override fun createFromParcel(source: Parcel, loader: ClassLoader?) =
                WidgetQuery(source)

            override fun newArray(size: Int): Array<WidgetQuery?> {
                return arrayOfNulls(size)
            }
        }
    }
}
