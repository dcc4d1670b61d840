/*
 * Describes one attachment source category as an immutable record that can be passed through a
 * Parcel. writeToParcel and the private Parcel constructor must handle the seven fields in the
 * same order. The CREATOR sends unparcelling through that constructor, and the enum fields travel
 * as their constant names.
 */
package com.calvinor.android.features.attachment.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.calvinor.android.packages.ParcelCreator
import com.calvinor.android.parcel.ParcelUtils

data class DocumentCategory(
    val id: AttachmentSource,
    val canPick: Boolean,
    val imageResId: Int,
    val labelResId: Int,
    val provider: DriveProvider,
    val rootPath: String,
    val serializedProperties: String?,
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Resolves the string resource at call time, so the text follows the locale of the given
     * context.
     */
    fun getLabel(context: Context): String = context.getString(labelResId)

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Reading back works only while AttachmentSource still has a constant with this name;
        // otherwise valueOf throws.
        out.writeString(id.name)
        ParcelUtils.writeBoolean(out, canPick)
        out.writeInt(imageResId)
        out.writeInt(labelResId)
        out.writeString(provider.name)
        out.writeString(rootPath)
        out.writeString(serializedProperties)
    }

    /**
     * Reads fields in exactly the order they were written; requireNotNull throws
     * IllegalArgumentException if a required field reads as null.
     */
    private constructor(parcel: Parcel) : this(
        AttachmentSource.valueOf(requireNotNull(parcel.readString())),
        requireNotNull(ParcelUtils.readNullableBoolean(parcel)),
        parcel.readInt(),
        parcel.readInt(),
        DriveProvider.valueOf(requireNotNull(parcel.readString())),
        requireNotNull(parcel.readString()),
        parcel.readString()
    )

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DocumentCategory> = object : ParcelCreator<DocumentCategory>() {
            override fun createFromParcel(source: Parcel, loader: ClassLoader?) =
                DocumentCategory(source)

            override fun newArray(size: Int): Array<DocumentCategory?> {
                return arrayOfNulls(size)
            }
        }
    }
}
