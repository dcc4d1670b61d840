/*
 * Describes what a file explorer screen should list, as one of three parcelable queries: a
 * widget's content, a document category, or a folder. The category and folder queries each carry a
 * media filter. Each subclass writes its fields to a Parcel in a fixed order, and its parcel
 * constructor reads them back in that same order. Its CREATOR companion builds instances through
 * ParcelCreator and passes the class loader on for nested parcelables.
 */
package com.calvinor.android.features.attachment.model

import android.os.Parcel
import android.os.Parcelable
import com.calvinor.android.packages.ParcelCreator

sealed class FileExplorerQuery : Parcelable {
    data class Widget(
        val contentId: String,
        val widgetId: String,
        val widgetTitle: String?
    ) : FileExplorerQuery() {

        /**
         * Reads in the order writeToParcel writes. requireNotNull throws IllegalArgumentException
         * if either id reads back as null, while widgetTitle may stay null.
         */
        constructor(parcel: Parcel) : this(
            requireNotNull(parcel.readString()),
            requireNotNull(parcel.readString()),
            parcel.readString()
        )

        /**
         * Any change to the order or number of writes needs the same change in the parcel
         * constructor, or values land in the wrong properties.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(contentId)
            parcel.writeString(widgetId)
            parcel.writeString(widgetTitle)
        }

        /**
         * Nothing written here is a file descriptor, so no content flags are reported.
         */
        override fun describeContents(): Int = 0

        companion object CREATOR : ParcelCreator<Widget>() {
            override fun createFromParcel(parcel: Parcel, loader: ClassLoader?): Widget = Widget(parcel)

            override fun newArray(size: Int): Array<Widget?> = arrayOfNulls(size)
        }
    }

    data class Category(val category: DocumentCategory, val documentType: MediaFilter) :
        FileExplorerQuery() {

        /**
         * The nested category is read with the loader that createFromParcel received. The filter
         * travels as its enum name and is restored with valueOf, which throws
         * IllegalArgumentException for a name MediaFilter does not define. Renaming a MediaFilter
         * constant therefore breaks reading parcels that hold the old name.
         */
        constructor(parcel: Parcel, loader: ClassLoader?) : this(
            requireNotNull(parcel.readParcelable<DocumentCategory>(loader)),
            MediaFilter.valueOf(requireNotNull(parcel.readString()))
        )

        /**
         * Writes the category first and the filter name second, matching the read order in the
         * parcel constructor.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(category, flags)
            parcel.writeString(documentType.name)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : ParcelCreator<Category>() {
            override fun createFromParcel(source: Parcel, loader: ClassLoader?): Category =
                Category(source, loader)

            override fun newArray(size: Int): Array<Category?> = arrayOfNulls(size)
        }
    }

    data class Folder(val folder: LocalizedDocument.FolderDocument, val documentType: MediaFilter) :
        FileExplorerQuery() {

        /**
         * Uses the same layout as Category: the nested folder document first, read with the
         * supplied loader, then the filter name restored through valueOf.
         */
        constructor(parcel: Parcel, loader: ClassLoader?) : this(
            requireNotNull(parcel.readParcelable<LocalizedDocument.FolderDocument>(loader)),
            MediaFilter.valueOf(requireNotNull(parcel.readString()))
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(folder, flags)
            parcel.writeString(documentType.name)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : ParcelCreator<Folder>() {
            override fun createFromParcel(source: Parcel, loader: ClassLoader?): Folder =
                Folder(source, loader)

            override fun newArray(size: Int): Array<Folder?> = arrayOfNulls(size)
        }
    }
}
