/*
 * Represents what the user picked, either a widget or a folder, as a Parcelable sealed type. The
 * base class supplies describeContents for both variants. Each variant has its own companion
 * CREATOR and pairs writeToParcel with a Parcel constructor that reads in the same order.
 */
package com.calvinor.android.features.attachment.model

import android.os.Parcel
import android.os.Parcelable
import com.calvinor.android.packages.ParcelCreator

sealed class PickerSelection : Parcelable {

    override fun describeContents() = 0

    data class Widget(
        val contentId: String,
        val widgetId: String,
        val widgetTitle: String?
    ) : PickerSelection() {

        /**
         * widgetTitle is the only optional field; the two ids throw through requireNotNull if they
         * read as null.
         */
        constructor(parcel: Parcel) : this(
            requireNotNull(parcel.readString()),
            requireNotNull(parcel.readString()),
            parcel.readString()
        )

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(contentId)
            writeString(widgetId)
            writeString(widgetTitle)
        }

        companion object CREATOR : Parcelable.Creator<Widget> {
            override fun createFromParcel(source: Parcel) = Widget(source)

            override fun newArray(size: Int): Array<Widget?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Folder(val folder: LocalizedDocument.FolderDocument) : PickerSelection() {

        /**
         * The loader is passed to readParcelable so the nested FolderDocument class can be
         * resolved. A null result fails requireNotNull.
         */
        constructor(parcel: Parcel, loader: ClassLoader?) : this(
            requireNotNull(parcel.readParcelable<LocalizedDocument.FolderDocument>(loader))
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // writeParcelable records the class name ahead of the contents, which lets the
            // loader-based read above rebuild the right type.
            dest.writeParcelable(folder, flags)
        }

        companion object CREATOR : ParcelCreator<Folder>() {
            override fun createFromParcel(source: Parcel, loader: ClassLoader?) = Folder(source, loader)

            override fun newArray(size: Int): Array<Folder?> {
                return arrayOfNulls(size)
            }
        }
    }
}
