/*
 * Declares ApiContentLink, a small reference to content that Moshi reads from the JSON keys "id",
 * "type" and "link" and that Android can pass between components as a Parcelable. The private
 * Parcel constructor and writeToParcel must keep the same field order.
 */
package com.calvinor.android.http.model

import android.os.Parcel
import android.os.Parcelable
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.features.core.data.model.LocalizedStringParcelable
import com.calvinor.android.features.core.mapper.toEntity
import com.calvinor.android.features.core.mapper.toModel
import com.calvinor.android.json.fromJson
import com.calvinor.android.packages.ParcelCreator
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @property id the id of the content
 * @property contentType the type enum
 * @property link the link
 * @see Parcelable
 */
@JsonClass(generateAdapter = true)
data class ApiContentLink(
    @Json(name = API_ID) val id: String,
    @Json(name = API_TYPE) val contentType: ApiContentType?,
    @Json(name = API_LINK) val link: LocalizedString?
) : Parcelable {
    /**
     * secondary constructor for Parcelable.
     *
     * @param source parcel
     * @param classLoader classLoader?
     */
    private constructor(source: Parcel, classLoader: ClassLoader?) : this(
        id = source.readString()!!,
        contentType = source.readString()?.let { ApiContentType.findByMatcher(it) },
        link = source.readParcelable<LocalizedStringParcelable>(classLoader)?.toEntity()
    )

    override fun describeContents(): Int = 0

    /**
     * Writes id, then the contentType matcher string, then link as a LocalizedStringParcelable,
     * which is the order the private constructor reads them back. A null contentType or link is
     * written as null and read back as null, while id is read with !! and so must not be null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(id).run {
        out.writeString(contentType?.matcher)
    }.run { out.writeParcelable(link?.toModel(), flags) }

    companion object {

        private const val API_ID = "id"
        private const val API_TYPE = "type"
        private const val API_LINK = "link"
        @JvmField
        val CREATOR: Parcelable.Creator<ApiContentLink> = object : ParcelCreator<ApiContentLink>() {
            override fun createFromParcel(source: Parcel, loader: ClassLoader?): ApiContentLink =
                ApiContentLink(source, loader)

            override fun newArray(size: Int): Array<ApiContentLink?> = arrayOfNulls(size)
        }

        /**
         * @param json json string to convert in instance
         */
        @JvmStatic
        fun fromJson(json: String): ApiContentLink? =
            json.fromJson(ApiContentLink::class.java)
    }
}
