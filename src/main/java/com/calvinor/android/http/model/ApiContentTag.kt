/*
 * Models the widgets attached to a content item as a sealed hierarchy, where each subtype fixes
 * its widget kind and exposes an id, the owning content id, a position, an optional title, a
 * supported flag and a JSON string of kind-specific settings. Subtypes that carry settings have
 * two constructors: a primary one with typed fields, and a secondary one that rebuilds those
 * fields from a parsed settings map, or from a JSON string for links. specificData serializes the
 * typed fields back to JSON on first access and caches the result, so the keys written there must
 * match the keys the secondary constructors read. The shared companion supplies an id extractor
 * and a cursor mapper.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.database.filter.CursorMapper
import com.calvinor.android.http.model.ApiComponent.WidgetType
import com.calvinor.android.http.model.ApiProperties.SelectionType
import com.calvinor.android.json.fromJson
import com.calvinor.android.json.fromJsonType
import com.calvinor.android.json.toJson
import com.calvinor.android.json.toJsonType
import com.calvinor.android.util.function.Function
import com.squareup.moshi.Types
import java.util.Arrays

/**
 * Each subclass passes a fixed WidgetType here, so a widget's kind follows from which subclass is
 * built, never from stored data.
 */
sealed class ApiContentTag(val widgetType: WidgetType) {

    abstract val id: String

    abstract val contentId: String

    abstract val position: Int

    abstract val title: LocalizedString?

    abstract val specificData: String?

    abstract val isSupported: Boolean

    /**
     * Content list widget: the loaded contentList is private and is not written to specificData;
     * only the selection settings are.
     */
    data class ContentList(
            override val id: String,
            override val contentId: String,
            override val position: Int,
            override val title: LocalizedString?,
            val contentIds: List<String>?,
            private val contentList: List<ApiContent>,
            val customContentTypeIds: List<String>?,
            val instanceIds: List<String>?,
            private val isAllInstancesSiblings: Boolean?,
            private val isFeaturedOnly: Boolean?,
            private val isOnlyFeatureFeeds: Boolean?,
            val maxNumber: Int?,
            val sortOrder: String?,
            val tagIds: List<String>?,
            val type: ApiProperties.SelectionType?,
            private val metadataIdsJson: MetadataResult?
    ) : ApiContentTag(WidgetType.CONTENTS) {

        // A list is only supported when it is not filtered by a non-combined metadata
        // and does not span all sibling instances.
        override val isSupported: Boolean = when (type) {
            // PICK is supported whatever the other settings are; a null type, or any type other
            // than PICK or LIST, falls to else and is unsupported.
            SelectionType.PICK -> true
            // Example: LIST with a non-combined MetadataResult gives false, while LIST with no
            // metadata and isAllInstancesSiblings null gives true, because only an explicit true
            // excludes it.
            SelectionType.LIST -> {
                (metadataIdsJson == null || metadataIdsJson is MetadataResult.CombinedMetadata) &&
                        isAllInstancesSiblings != true
            }
            else -> false
        }

        /**
         * Each id list is first encoded to its own JSON string and then stored as a string value
         * in the outer map, so it is double-encoded; the secondary constructor undoes this by
         * casting to String and parsing again. type is written as its matcher string and read back
         * through toApiPropertiesType.
         */
        override val specificData: String? by lazy {
            mapOf(
                    CONTENT_IDS_JSON_FIELD to contentIds?.toJsonType(CONTENT_IDS_TYPE_TOKEN),
                    CUSTOM_CONTENT_TYPE_IDS_JSON_FIELD to customContentTypeIds?.toJsonType(CUSTOM_CONTENT_TYPE_IDS_TYPE_TOKEN),
                    INSTANCE_IDS_JSON_FIELD to instanceIds?.toJsonType(INSTANCE_IDS_TYPE_TOKEN),
                    IS_ALL_INSTANCES_SIBLING_JSON_FIELD to allInstancesSiblings,
                    IS_FEATURE_ONLY_JSON_FIELD to featuredOnly,
                    IS_ONLY_FEATURE_FEEDS_JSON_FIELD to onlyFeatureFeeds,
                    MAX_NUMBER_JSON_FIELD to maxNumber,
                    METADATA_JSON_FIELD to metadataIdsJson?.toJson(MetadataResult::class.java),
                    SORT_ORDER_JSON_FIELD to sortOrder,
                    TAG_IDS_JSON_FIELD to tagIds?.toJsonType(TAG_IDS_TYPE_TOKEN),
                    TYPE_JSON_FIELD to type?.matcher
            ).toJson(Map::class.java)
        }

        /**
         * Public read-only views of the private constructor flags under shorter names; they return
         * the raw nullable values unchanged.
         */
        val allInstancesSiblings: Boolean? get() = isAllInstancesSiblings

        val featuredOnly: Boolean? get() = isFeaturedOnly

        val onlyFeatureFeeds: Boolean? get() = isOnlyFeatureFeeds

        val metadataId: String?
            get() {
                // The smart cast works because metadataIdsJson is a private val. Null metadata, or
                // any non-combined metadata, yields null.
                return when (metadataIdsJson) {
                    is MetadataResult.CombinedMetadata -> metadataIdsJson.combinedMetadataJson
                    else -> null
                }
            }

        /**
         * Builds the widget from a decoded settings map in which id lists arrive as JSON strings.
         * maxNumber arrives as a Double, as generic JSON maps hold numbers, and is truncated, so
         * 10.0 becomes 10. A null map leaves every setting null. A value of an unexpected type
         * makes its cast throw ClassCastException. contentList is passed through as given.
         */
        constructor(id: String,
                    contentId: String,
                    contentList: List<ApiContent>,
                    position: Int,
                    title: LocalizedString?,
                    specificData: Map<String, Any?>?)
                : this(id,
                contentId,
                position,
                title,
                specificData?.get(CONTENT_IDS_JSON_FIELD)?.let {
                    (it as String).fromJsonType(CONTENT_IDS_TYPE_TOKEN)
                },
                contentList,
                specificData?.get(CUSTOM_CONTENT_TYPE_IDS_JSON_FIELD)?.let {
                    (it as String).fromJsonType(CUSTOM_CONTENT_TYPE_IDS_TYPE_TOKEN)
                },
                specificData?.get(INSTANCE_IDS_JSON_FIELD)?.let {
                    (it as String).fromJsonType(INSTANCE_IDS_TYPE_TOKEN)
                },
                specificData?.get(IS_ALL_INSTANCES_SIBLING_JSON_FIELD) as Boolean?,
                specificData?.get(IS_FEATURE_ONLY_JSON_FIELD) as Boolean?,
                specificData?.get(IS_ONLY_FEATURE_FEEDS_JSON_FIELD) as Boolean?,
                (specificData?.get(MAX_NUMBER_JSON_FIELD) as Double?)?.toInt(),
                specificData?.get(SORT_ORDER_JSON_FIELD) as String?,
                specificData?.get(TAG_IDS_JSON_FIELD)?.let {
                    (it as String).fromJsonType(TAG_IDS_TYPE_TOKEN)
                },
                (specificData?.get(TYPE_JSON_FIELD) as String?)?.toApiPropertiesType(),
                (specificData?.get(METADATA_JSON_FIELD) as String?)?.fromJson(MetadataResult::class.java)
        )

        /**
         * These key names are shared by the specificData writer and the secondary-constructor
         * reader. Renaming one breaks parsing of JSON written under the old name.
         */
        companion object {
            private const val CONTENT_IDS_JSON_FIELD = "contentIds"
            private const val CUSTOM_CONTENT_TYPE_IDS_JSON_FIELD = "customContentTypeIds"
            private const val INSTANCE_IDS_JSON_FIELD = "instanceIds"
            private const val IS_ALL_INSTANCES_SIBLING_JSON_FIELD = "isAllInstancesSiblings"
            private const val IS_FEATURE_ONLY_JSON_FIELD = "isFeaturedOnly"
            private const val IS_ONLY_FEATURE_FEEDS_JSON_FIELD = "onlyFeatureFeeds"
            private const val MAX_NUMBER_JSON_FIELD = "maxNumber"
            private const val METADATA_JSON_FIELD = "metadata"
            private const val SORT_ORDER_JSON_FIELD = "sortOrder"
            private const val TAG_IDS_JSON_FIELD = "tagIds"
            private const val TYPE_JSON_FIELD = "type"

            // The four tokens all describe List<String> and are used to encode and decode each id
            // list.
            private val CONTENT_IDS_TYPE_TOKEN =
                    Types.newParameterizedType(MutableList::class.java, String::class.java)
            private val CUSTOM_CONTENT_TYPE_IDS_TYPE_TOKEN =
                    Types.newParameterizedType(MutableList::class.java, String::class.java)
            private val INSTANCE_IDS_TYPE_TOKEN =
                    Types.newParameterizedType(MutableList::class.java, String::class.java)
            private val TAG_IDS_TYPE_TOKEN =
                    Types.newParameterizedType(MutableList::class.java, String::class.java)
        }
    }

    /**
     * Unlike the other settings-bearing widgets, its specificData is the JSON array of links
     * itself rather than an object of named settings.
     */
    data class LinkList(
            override val id: String,
            override val contentId: String,
            override val position: Int,
            override val title: LocalizedString?,
            val links: List<ApiWidgetLink>?
    ) : ApiContentTag(WidgetType.LINKS) {

        override val isSupported: Boolean = true

        override val specificData: String? by lazy {
            // Null links give a null specificData.
            links?.toJsonType(LINKS_TYPE_TOKEN)
        }

        /**
         * Takes the raw JSON array string, which is the format specificData produces; a null
         * string gives null links.
         */
        constructor(id: String,
                    contentId: String,
                    position: Int,
                    title: LocalizedString?,
                    specificData: String?)
                : this(id,
                contentId,
                position,
                title,
                specificData?.let {
                    it.fromJsonType<List<ApiWidgetLink>>(LINKS_TYPE_TOKEN)
                }
        )

        companion object {
            private val LINKS_TYPE_TOKEN =
                    Types.newParameterizedType(MutableList::class.java, ApiWidgetLink::class.java)
        }
    }

    /**
     * The defaults allow building a user list from only its id, content id and position.
     */
    data class UserList(
            override val id: String,
            override val contentId: String,
            override val position: Int,
            override val title: LocalizedString? = null,
            val feedKey: String? = null,
            val maxNumber: Int? = null,
            val sortOrder: String? = null,
            val type: ApiProperties.SelectionType? = null,
            val userIds: List<String> = emptyList(),
            val userList: List<ApiUser>? = null
    ) : ApiContentTag(WidgetType.USERS) {

        /**
         * Only LIST and PICK are supported; a null type is not in the list and gives false.
         */
        override val isSupported: Boolean =
                type in SUPPORTED_SELECTION_MODE_LIST

        /**
         * userIds is never null, so the user-ids key always holds an encoded JSON array, even for
         * an empty list. The loaded userList is not serialized.
         */
        override val specificData: String? by lazy {
            mapOf(
                    FEED_KEY_JSON_FIELD to feedKey,
                    MAX_NUMBER_JSON_FIELD to maxNumber,
                    SORT_ORDER_JSON_FIELD to sortOrder,
                    TYPE_JSON_FIELD to type?.matcher,
                    USER_IDS_JSON_FIELD to userIds.toJsonType(USER_IDS_TYPE_TOKEN)
            ).toJson(Map::class.java)
        }

        /**
         * A missing user-ids entry gives an empty list instead of null, matching the non-null
         * primary field. As in ContentList, maxNumber is read as a Double and truncated.
         */
        constructor(id: String,
                    contentId: String,
                    position: Int,
                    title: LocalizedString?,
                    specificData: Map<String, Any?>?,
                    userList: List<ApiUser>?
        ) : this(
                id,
                contentId,
                position,
                title,
                specificData?.get(FEED_KEY_JSON_FIELD) as String?,
                (specificData?.get(MAX_NUMBER_JSON_FIELD) as Double?)?.toInt(),
                specificData?.get(SORT_ORDER_JSON_FIELD) as String?,
                (specificData?.get(TYPE_JSON_FIELD) as String?)?.toApiPropertiesType(),
                (specificData?.get(USER_IDS_JSON_FIELD) as String?)?.let {
                    it.fromJsonType(USER_IDS_TYPE_TOKEN)
                } ?: emptyList(),
                userList
        )

        companion object {
            private const val FEED_KEY_JSON_FIELD = "feedKey"
            private const val MAX_NUMBER_JSON_FIELD = "maxNumber"
            private const val SORT_ORDER_JSON_FIELD = "sortOrder"
            private const val TYPE_JSON_FIELD = "type"
            private const val USER_IDS_JSON_FIELD = "userIds"

            private val SUPPORTED_SELECTION_MODE_LIST = Arrays.asList(SelectionType.LIST, SelectionType.PICK)

            private val USER_IDS_TYPE_TOKEN =
                    Types.newParameterizedType(MutableList::class.java, String::class.java)
        }
    }

    /**
     * ImageGallery, FileList, Video and MandatoryRead have no settings: specificData is always
     * null and they are always supported.
     */
    data class ImageGallery(
            override val id: String,
            override val contentId: String,
            override val position: Int,
            override val title: LocalizedString?
    ) : ApiContentTag(WidgetType.IMAGE_GALLERY) {

        override val isSupported: Boolean = true

        override val specificData: String? = null
    }

    data class FileList(
            override val id: String,
            override val contentId: String,
            override val position: Int,
            override val title: LocalizedString?
    ) : ApiContentTag(WidgetType.FILES) {

        override val isSupported: Boolean = true

        override val specificData: String? = null
    }

    data class Video(
            override val id: String,
            override val contentId: String,
            override val position: Int,
            override val title: LocalizedString?
    ) : ApiContentTag(WidgetType.VIDEO) {

        override val isSupported: Boolean = true

        override val specificData: String? = null
    }

    data class MandatoryRead(
            override val id: String,
            override val contentId: String,
            override val position: Int,
            override val title: LocalizedString?
    ) : ApiContentTag(WidgetType.MANDATORY_READ) {

        override val isSupported: Boolean = true

        override val specificData: String? = null

        companion object {
            /**
             * Exposed as a static field for Java callers. It returns a widget's id, like the
             * top-level companion's function.
             */
            @JvmField
            val GET_ID_FUNCTION = Function<ApiContentTag, String> { widget ->
                widget.id
            }
        }
    }

    data class Iframe(override val id: String,
                      override val contentId: String,
                      override val position: Int,
                      override val title: LocalizedString?,
                      val url: LocalizedString?
    ) : ApiContentTag(WidgetType.IFRAME) {

        override val isSupported: Boolean = true

        /**
         * url is serialized as a LocalizedString and then stored as a string value under the url
         * key, which the secondary constructor reads back as a map of strings.
         */
        override val specificData: String? by lazy {
            mapOf(URL_JSON_FIELD to url.toJsonType(LocalizedString::class.java)).toJson(Map::class.java)
        }

        /**
         * The url JSON is decoded as a Map<String, String> and wrapped in a LocalizedString. A
         * missing key wraps an empty map, so this path never gives a null url.
         */
        constructor(id: String,
                    contentId: String,
                    position: Int,
                    title: LocalizedString?,
                    specificData: Map<String, Any?>?)
                : this(id,
                contentId,
                position,
                title,
                LocalizedString(
                        (specificData?.get(URL_JSON_FIELD) as String?)
                                ?.fromJsonType(URL_TYPE_TOKEN)
                                ?: emptyMap()
                )
        )

        companion object {
            private const val URL_JSON_FIELD = "url"

            @JvmField
            val GET_ID_FUNCTION = Function<ApiContentTag, String> { widget ->
                widget.id
            }

            private val URL_TYPE_TOKEN = Types.newParameterizedType(MutableMap::class.java, String::class.java,
                    String::class.java)
        }
    }

    /**
     * These members are shared by all widget kinds and are exposed as static fields for Java
     * callers.
     */
    companion object {
        @JvmField
        val GET_ID_FUNCTION = Function<ApiContentTag, String> { widget ->
            widget.id
        }

        /**
         * Turns a content-widget cursor row into the matching subtype by way of WidgetFromCursor.
         */
        @JvmField
        val GET_FROM_CONTENT_WIDGET_CURSOR: CursorMapper<ApiContentTag> = WidgetFromCursor
    }
}
