/*
 * Describes a folder the file explorer can show, either a document path or a widget, and writes it
 * to a Parcel by hand. Each subclass writes a string type tag first, then its fields in a fixed
 * order. The base CREATOR reads that tag, rewinds, and passes the parcel to the matching subclass
 * CREATOR. That creator's private constructor skips the tag and reads the fields in the order they
 * were written.
 */
package com.calvinor.android.features.attachment.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

sealed class FileExplorerFolder : Parcelable {

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    data class Path(
        val docPath: String,
        val documentType: MediaFilter,
        val mode: AttachmentMode,
        val serializedProperties: String? = null,
        val title: String?
    ) : FileExplorerFolder() {
        /**
         * The field order here must match the private parcel constructor. Enums are stored by
         * name, so reading uses valueOf, which throws on an unknown name.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString("Path")
            dest.writeString(docPath)
            dest.writeString(documentType.name)
            dest.writeString(mode.name)
            // serializedProperties and title may be null; writeString accepts null and readString
            // returns it.
            dest.writeString(serializedProperties)
            dest.writeString(title)
        }

        // The leading type tag is skipped before reading the fields
        private constructor(parcel: Parcel) : this(
            requireNotNull(parcel.apply { readString() }.readString()),
            MediaFilter.valueOf(requireNotNull(parcel.readString())),
            AttachmentMode.valueOf(requireNotNull(parcel.readString())),
            parcel.readString(),
            parcel.readString()
        )

        companion object {
            // JvmField exposes CREATOR as a static field, which the Parcelable framework looks up
            // by name.
            @JvmField
            val CREATOR = object : Parcelable.Creator<Path> {
                override fun createFromParcel(parcel: Parcel): Path {
                    return Path(parcel)
                }

                override fun newArray(size: Int): Array<Path?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    data class Widget(
        val widgetId: String,
        val contentId: String,
        val title: String?
    ) : FileExplorerFolder() {
        /**
         * Writes the tag "Widget", then widgetId, contentId and title, in the order the
         * constructor reads them.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString("Widget")
            dest.writeString(widgetId)
            dest.writeString(contentId)
            dest.writeString(title)
        }

        // The leading type tag is skipped before reading the fields
        private constructor(parcel: Parcel) : this(
            requireNotNull(parcel.apply { readString() }.readString()),
            requireNotNull(parcel.readString()),
            parcel.readString()
        )

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Widget> {
                override fun createFromParcel(parcel: Parcel): Widget {
                    return Widget(parcel)
                }

                override fun newArray(size: Int): Array<Widget?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<FileExplorerFolder> {
        override fun createFromParcel(parcel: Parcel): FileExplorerFolder {
            // Peek the type tag, then rewind so the subclass creator reads it again
            val dataPos = parcel.dataPosition()
            // requireNotNull throws IllegalArgumentException if the tag was written as null.
            val className = requireNotNull(parcel.readString())
            // Rewinding puts the tag back in front, because each subclass constructor skips
            // exactly one string before reading its fields.
            parcel.setDataPosition(dataPos)

            // Any tag other than "Path" or "Widget" throws, so a new subclass needs its own branch
            // here as well as its own tag.
            return when (className) {
                "Path" -> Path.CREATOR.createFromParcel(parcel)
                "Widget" -> Widget.CREATOR.createFromParcel(parcel)
                else -> throw IllegalArgumentException("Unknown FileExplorerFolder type: $className")
            }
        }

        override fun newArray(size: Int): Array<FileExplorerFolder?> {
            return arrayOfNulls(size)
        }
    }
}
