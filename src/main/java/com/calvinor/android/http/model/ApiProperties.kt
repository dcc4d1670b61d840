/*
 * Holds a set of optional properties decoded from JSON by Moshi. Every field is nullable and
 * defaults to null, so any subset of keys may be present and absent keys stay null. Each JSON key
 * comes from a private constant in the companion object. Renaming a Kotlin property therefore
 * leaves the wire format unchanged, while editing a constant changes it. A derived sortOrder
 * combines listOrder with listDirection, and the two nested enums map their JSON strings through
 * @Json names.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter = true, Moshi codegen builds the adapter at compile time, and constructor
 * defaults fill in any missing keys.
 */
@JsonClass(generateAdapter = true)
data class ApiProperties(
    @Json(name = API_CONTENT)
    val content: LocalizedString? = null,

    @Json(name = API_CONTENT_IDS)
    val contentIds: List<String>? = null,

    @Json(name = API_CUSTOM_CONTENT_TYPE_IDS)
    val customContentTypeIds: List<String>? = null,

    @Json(name = API_FEED_KEY)
    val feedKey: String? = null,

    @Json(name = API_FIELDS)
    val fields: MetadataFieldsResult? = null,

    @Json(name = API_INSTANCE_IDS)
    val instanceIds: List<String>? = null,

    @Json(name = API_IS_ALL_INSTANCES_SIBLINGS)
    val isAllInstancesSiblings: Boolean? = null,

    @Json(name = API_IS_FEATURED_ONLY)
    val isFeaturedOnly: Boolean? = null,

    @Json(name = API_IS_ONLY_FEATURE_FEEDS)
    val isOnlyFeatureFeeds: Boolean? = null,

    @Json(name = API_ITEMS)
    val items: WidgetLinksResult? = null,

    @Json(name = API_LIST_DIRECTION)
    val listDirection: ListOrderDirection? = null,

    @Json(name = API_LIST_ORDER)
    val listOrder: String? = null,

    @Json(name = API_MAX_NUMBER)
    val maxNumber: Int? = null,

    @Json(name = API_METADATA_IDS)
    val metadataIds: MetadataResult? = null,

    @Json(name = API_TAG_IDS)
    val tagIds: List<String>? = null,

    @Json(name = API_TYPE)
    val type: SelectionType? = null,

    @Json(name = API_USER_IDS)
    val userIds: List<String>? = null,

    @Json(name = API_CONFIRM_LABEL)
    val confirmLabel: LocalizedString? = null,

    @Json(name = API_URL)
    val url: LocalizedString? = null,

    @Json(name = API_UNACKNOWLEDGED_DESCRIPTION)
    val unacknowledgedDescription: LocalizedString? = null,

    @Json(name = API_ACKNOWLEDGED_DESCRIPTION)
    val acknowledgedDescription: LocalizedString? = null
) {
    // List order, prefixed with "-" when sorted in descending direction
    val sortOrder = listOrder?.let { property ->
        val order = listDirection
        // sortOrder is computed once, when the object is built, and is null whenever listOrder is
        // null. For example, listOrder "title" with DESC gives "-title", while ASC or a null
        // direction gives "title".
        if (order == ListOrderDirection.DESC) "-$listOrder" else "$listOrder"
    }

    enum class SelectionType(val matcher: String) {
        @Json(name = "list")
        LIST("list"),

        @Json(name = "pick")
        PICK("pick");

        companion object {
            /**
             * A null input returns null. A non-null string that matches no entry, such as "grid",
             * makes first() throw NoSuchElementException rather than return null.
             */
            fun fromMatcher(matcher: String?) = if (matcher != null) values().first { it.matcher == matcher } else null
        }
    }

    // JSON decoding goes through the @Json names, so "desc" becomes DESC, and the private matcher
    // plays no part in that mapping.
    enum class ListOrderDirection(private val matcher: String) {
        @Json(name = "asc")
        ASC("asc"),

        @Json(name = "desc")
        DESC("desc");

        companion object
    }

    // Several keys differ from their property names. For instance, contentIds is read from
    // "contents", tagIds from "customContentTypeTags" and userIds from "usersIds".
    companion object {
        private const val API_ACKNOWLEDGED_DESCRIPTION = "acknowledgedDescription"
        private const val API_CONFIRM_LABEL = "confirmLabel"
        private const val API_CONTENT = "content"
        private const val API_CONTENT_IDS = "contents"
        private const val API_CUSTOM_CONTENT_TYPE_IDS = "customContentType"
        private const val API_FEED_KEY = "feedKey"
        private const val API_FIELDS = "fields"
        private const val API_INSTANCE_IDS = "instance"
        private const val API_IS_ALL_INSTANCES_SIBLINGS = "isAllInstancesSiblings"
        private const val API_IS_FEATURED_ONLY = "featuredOnly"
        private const val API_IS_ONLY_FEATURE_FEEDS = "onlyFeatureFeeds"
        private const val API_ITEMS = "items"
        private const val API_LIST_DIRECTION = "listOrderDir"
        private const val API_LIST_ORDER = "listOrder"
        private const val API_MAX_NUMBER = "maxNumber"
        private const val API_METADATA_IDS = "metadata"
        private const val API_TAG_IDS = "customContentTypeTags"
        private const val API_TYPE = "type"
        private const val API_UNACKNOWLEDGED_DESCRIPTION = "unacknowledgedDescription"
        private const val API_URL = "url"
        private const val API_USER_IDS = "usersIds"
    }
}
