/*
 * Holds one attachment file's metadata and moves it through a Parcel. writeToParcel and
 * CREATOR.createFromParcel must list the eleven fields in the same order. Nullable width and
 * height go through ParcelUtils helpers, while strings use plain Parcel calls. On read, only
 * isUploaded and lang are required.
 */
package com.calvinor.android.features.attachment.model

import android.os.Parcel
import android.os.Parcelable
import com.calvinor.android.parcel.ParcelUtils

data class DocumentFile(
    val fileId: String?,
    val height: Int?,
    val isUploaded: Boolean,
    val lang: String,
    val mimeType: String?,
    val name: String?,
    val servingUrl: String?,
    val type: String?,
    val url: String?,
    val value: String?,
    val width: Int?,
) : Parcelable {

    // Falls back to the plain URL when no serving URL is set.
    val displayUrl = if (servingUrl.isNullOrBlank()) url else servingUrl

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fileId)
        // Parcel.writeInt has no null form, so the helper is used here, and the matching read uses
        // readNullableInt.
        ParcelUtils.writeNullableInt(dest, height)
        ParcelUtils.writeBoolean(dest, isUploaded)
        dest.writeString(lang)
        dest.writeString(mimeType)
        dest.writeString(name)
        dest.writeString(servingUrl)
        dest.writeString(type)
        dest.writeString(url)
        dest.writeString(value)
        ParcelUtils.writeNullableInt(dest, width)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DocumentFile> =
            object : Parcelable.Creator<DocumentFile> {
                // Arguments are positional and must follow the order in writeToParcel. displayUrl
                // is not parcelled; the constructor recomputes it, so servingUrl " " with url "a"
                // gives displayUrl "a".
                override fun createFromParcel(source: Parcel) = DocumentFile(
                    source.readString(),
                    ParcelUtils.readNullableInt(source),
                    requireNotNull(ParcelUtils.readNullableBoolean(source)),
                    requireNotNull(source.readString()),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    ParcelUtils.readNullableInt(source)
                )

                override fun newArray(size: Int): Array<DocumentFile?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
