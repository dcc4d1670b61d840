/*
 * Models a link with a required url and an optional description, image urls, language, thumbnail
 * index and title, mapped to JSON keys through the constants in the companion. Builder offers a
 * mutable way to assemble one: toBuilder copies every property into a fresh Builder, the setters
 * chain, and build constructs a new ApiLink. FIELDS lists the same six key names as a
 * FieldSelection.
 */
package com.calvinor.android.http.model

import com.calvinor.android.http.model.request.FieldSelection
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Describes a Link object
 */
@JsonClass(generateAdapter = true)
data class ApiLink(

    @Json(name = API_DESCRIPTION)
    val description: String? = null,

    @Json(name = API_IMAGES)
    val imageUrls: List<String>? = null,

    @Json(name = API_LANG)
    val lang: String? = null,

    @Json(name = API_THUMBNAIL_INDEX)
    val thumbnailIndex: Int? = null,

    @Json(name = API_TITLE)
    val title: String? = null,

    @Json(name = API_URL)
    val url: String

) {
    /**
     * Changes made through the returned Builder never alter this instance, because build always
     * creates a new ApiLink.
     */
    fun toBuilder(): Builder = newBuilder()
        .setDescription(description)
        .setImageUrls(imageUrls)
        .setLang(lang)
        .setThumbnailIndex(thumbnailIndex)
        .setTitle(title)
        .setUrl(url)

    /**
     * Every property starts null, including url, which setUrl must set before build.
     */
    class Builder {
        private var description: String? = null
        private var imageUrls: List<String>? = null
        private var lang: String? = null
        private var thumbnailIndex: Int? = null
        private var title: String? = null
        private var url: String? = null

        fun setDescription(description: String?): Builder {
            this.description = description

            return this
        }

        fun setImageUrls(imageUrls: List<String>?): Builder {
            this.imageUrls = imageUrls

            return this
        }

        fun setLang(lang: String?): Builder {
            this.lang = lang

            return this
        }

        fun setThumbnailIndex(thumbnailIndex: Int?): Builder {
            this.thumbnailIndex = thumbnailIndex

            return this
        }

        fun setTitle(title: String?): Builder {
            this.title = title

            return this
        }

        fun setUrl(url: String): Builder {
            this.url = url

            return this
        }

        // requireNotNull throws IllegalArgumentException with this message when url was never set,
        // so a Builder from newBuilder needs setUrl before build.
        fun build(): ApiLink {
            return ApiLink(
                description = description,
                imageUrls = imageUrls,
                lang = lang,
                thumbnailIndex = thumbnailIndex,
                title = title,
                url = requireNotNull(url) { "Required value was null." }
            )
        }
    }

    companion object {
        private const val API_DESCRIPTION = "description"
        private const val API_IMAGES = "images"
        private const val API_LANG = "lang"
        private const val API_THUMBNAIL_INDEX = "thumbnailIndex"
        private const val API_TITLE = "title"
        private const val API_URL = "url"

        /**
         * The literal "url" equals API_URL, so the selection covers all six JSON keys.
         */
        @JvmField
        val FIELDS = FieldSelection.builder()
            .addElement(API_DESCRIPTION)
            .addElement(API_IMAGES)
            .addElement(API_LANG)
            .addElement(API_THUMBNAIL_INDEX)
            .addElement(API_TITLE)
            .addElement("url")
            .build()

        /**
         * Static for Java callers; returns an empty Builder.
         */
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
