/*
 * Holds the parameters of a content-list request as an immutable data class whose properties Moshi
 * maps to JSON names, some renamed through @Json. Callers either construct it directly with named
 * arguments or use builder(), whose Builder collects values in mutable fields and copies them into
 * the constructor in build(). Every property except callId is nullable and defaults to null, while
 * callId falls back to UuidGenerator.generateUuid() both here and in build().
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiContentType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.calvinor.android.json.fromJson

/**
 * generateAdapter = true makes Moshi use the generated ContentListRequestJsonAdapter rather than
 * reflection over the properties.
 */
@JsonClass(generateAdapter = true)
data class ContentListRequest(

    val callId: String = UuidGenerator.generateUuid(),
    @Json(name = "isFeatured") val isFeaturedOnly: Boolean? = null,
    @Json(name = "onlyFeatureFeeds") val isOnlyFeatureFeeds: Boolean? = null,
    val cursor: String? = null,
    @Json(name = "type") val contentTypes: List<ApiContentType?>? = null,
    val customContentType: List<String>? = null,
    val ids: List<String>? = null,
    @Json(name = "instanceId") val instanceIds: List<String>? = null,
    val lang: String? = null,
    val maxResults: Int? = null,
    @Json(name = "combinedMetadata") val metadata: Any? = null,
    val sortOrder: String? = null,
    @Json(name = "customContentTypeTags") val tagIds: List<String>? = null
) {

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }

    @SuppressWarnings("LongParameterList")
    class Builder {
        private var callId: String? = null
        private var isFeaturedOnly: Boolean? = null
        private var isOnlyFeatureFeeds: Boolean? = null
        private var cursor: String? = null
        private var contentTypes: List<ApiContentType?>? = null
        private var customContentType: List<String>? = null
        private var ids: List<String>? = null
        private var lang: String? = null
        private var maxResults: Int? = null
        private var metadata: Any? = null
        private var sortOrder: String? = null
        private var tagIds: List<String>? = null
        private var instanceIds: List<String>? = null

        /**
         * Copies every builder field into a new request and leaves the builder unchanged, so
         * calling build() again gives an equal set of fields but a callId from another
         * generateUuid() call whenever callId is null.
         */
        fun build(): ContentListRequest = with(this) {
            ContentListRequest(
                callId = callId ?: UuidGenerator.generateUuid(),
                cursor = cursor,
                contentTypes = contentTypes,
                customContentType = customContentType,
                ids = ids,
                instanceIds = instanceIds,
                isFeaturedOnly = isFeaturedOnly,
                isOnlyFeatureFeeds = isOnlyFeatureFeeds,
                lang = lang,
                maxResults = maxResults,
                metadata = metadata,
                sortOrder = sortOrder,
                tagIds = tagIds
            )
        }

        /**
         * Each setter stores its argument, null included, and returns this builder through apply,
         * so calls can be chained.
         */
        fun setContentTypes(contentType: List<ApiContentType?>?) = this.apply {
            this.contentTypes = contentType
        }

        fun setCursor(cursor: String?) = this.apply {
            this.cursor = cursor
        }

        fun setCustomContentType(customContentType: List<String>?) = this.apply {
            this.customContentType = customContentType
        }

        fun setIds(ids: List<String>?) = this.apply {
            this.ids = ids
        }

        fun setInstanceIds(instanceIds: List<String>?) = this.apply {
            this.instanceIds = instanceIds
        }

        fun setIsFeaturedOnly(isFeaturedOnly: Boolean?) = this.apply {
            this.isFeaturedOnly = isFeaturedOnly
        }

        fun setIsOnlyFeatureFeeds(isOnlyFeatureFeeds: Boolean?) = this.apply {
            this.isOnlyFeatureFeeds = isOnlyFeatureFeeds
        }

        fun setLang(lang: String?) = this.apply {
            this.lang = lang
        }

        fun setMaxResults(maxResults: Int?) = this.apply {
            this.maxResults = maxResults
        }

        /**
         * Unlike the other setters, this takes a JSON string and stores the result of the fromJson
         * extension, not the string itself; a null argument stores null without parsing.
         */
        fun setMetadata(metadata: String?) = this.apply {
            this.metadata = metadata?.fromJson()
        }

        fun setSortOrder(sortOrder: String?) = this.apply {
            this.sortOrder = sortOrder
        }

        fun setTagIds(tagIds: List<String>?) = this.apply {
            this.tagIds = tagIds
        }
    }
}
