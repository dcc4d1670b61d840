package com.calvinor.android.http.model

import android.content.ContentValues
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.database.filter.CursorMapper
import com.calvinor.android.http.model.ApiComponent.WidgetType
import com.calvinor.android.http.model.ApiComponent.WidgetType.COMMUNITY_LIST
import com.calvinor.android.http.model.ApiComponent.WidgetType.COMMUNITY_POST_LIST
import com.calvinor.android.http.model.ApiComponent.WidgetType.CONTACT
import com.calvinor.android.http.model.ApiComponent.WidgetType.DRIVE_FILE_PREVIEW
import com.calvinor.android.http.model.ApiComponent.WidgetType.FEATURED_IMAGE
import com.calvinor.android.http.model.ApiComponent.WidgetType.MEDIA
import com.calvinor.android.http.model.ApiComponent.WidgetType.METADATA
import com.calvinor.android.http.model.request.FieldSelection
import com.calvinor.android.json.toJson2
import com.calvinor.android.provider.converters.cursorToApiContent
import com.calvinor.android.util.OptionalValue
import com.calvinor.android.util.date.Instant
import com.calvinor.android.util.function.Function
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * Network model for a content item. Every field is nullable with a default, so a missing JSON key
 * never fails parsing; required values are enforced only where they are read, as in identifier.
 */
@JsonClass(generateAdapter = true)
data class ApiContent(

    @Json(name = API_ID) private val _id: String? = null,
    @Json(name = API_UID) private val _uid: String? = null,
    @Json(name = API_UUID) private val _uuid: String? = null,
    @Json(name = API_AUTHOR_DETAILS) val author: ApiUser? = null,
    @Json(name = API_CAN_MARK_RELEVANT) val canMarkRelevant: Boolean? = null,
    @Json(name = API_COMMENTS) val commentsCount: Int? = null,
    @Json(name = API_CONTENT_TYPE) val contentType: ApiContentType? = null,
    @Json(name = API_CONTENT_URL) val contentUrl: LocalizedString? = null,
    @Json(name = API_CUSTOM_CONTENT_TYPE_DETAILS) val customContentTypeDetails: ApiCustomContentTypeDetails? = null,
    @Json(name = API_EXCERPT) val excerpt: LocalizedString? = null,
    @Json(name = API_HAS_COMMENT_WIDGET) val hasCommentEnabled: Boolean? = null,
    @Json(name = API_INSTANCE) val instanceId: String? = null,
    @Json(name = API_INSTANCE_DETAILS) val instanceDetails: ApiInstanceDetails? = null,
    @Json(name = API_LIKED) val isLiked: Boolean? = null,
    @Json(name = API_LIKES) val likesCount: Int? = null,
    @Json(name = API_LINK) val link: LocalizedString? = null,
    @Json(name = API_PUBLICATION_DATE) val publicationDate: Instant? = null,
    @Json(name = API_CUSTOM_CONTENT_TYPE_TAGS) val tagUuids: List<String>? = null,
    @Json(name = API_IS_SHAREABLE) val isShareable: Boolean? = null,
    @Json(name = API_TEMPLATE) val template: ApiTemplate? = null,
    @Json(name = API_THUMBNAIL) val thumbnail: String? = null,
    @Json(name = API_TITLE) val title: LocalizedString? = null,
    @Json(name = API_WRITER_DETAILS) val writer: ApiUser? = null
) {

    val rawId: String?
            get() = _id

    /**
     * Returns the identifier from any of the available raw identifier fields: [API_ID], [API_UID], [API_UUID], or throws
     * an [IllegalArgumentException] if no identifier is found.
     */
    val identifier: String
        get() = _id ?: _uid ?: _uuid ?: throw IllegalArgumentException("Required value was null.")

    val rawUid: String?
        get() = _uid

    val rawUuid: String?
        get() = _uuid

    /**
     * Returns the list of [tags][ApiTagLegacy] associated with this content, filtered by the tag UUIDs in
     * [tagUuids], or an empty [OptionalValue] if no tags are available.
     */
    val filteredTags: OptionalValue<List<ApiTagLegacy>> get() {
        val tags = customContentTypeDetails?.tags
        val uuids = tagUuids

        // A null or empty list on either side gives an empty OptionalValue rather than an empty
        // list, so callers can tell "nothing to match" apart from "matched none".
        if (tags.isNullOrEmpty() || uuids.isNullOrEmpty()) {
            return OptionalValue.empty()
        }

        // Tag order follows customContentTypeDetails.tags, not tagUuids; a UUID with no matching
        // tag is silently ignored.
        return tags.filterNotNull()
                // Keep only tags that are not null, and which UUID is part of the current content.
                .filter { tag -> uuids.contains(tag.identifier) }
                .let { OptionalValue.of(it) }
    }

    /**
     * Returns a list of widget data, generated from the widget data in [template].
     */
    val parsedWidgets: List<ApiContentTag> by lazy {

        // Get the list of components from the template, if any, and returns an empty list if none are present.
        val components = template?.components?.let { ApiComponent.flattenComponents(it) } ?: return@lazy emptyList()

        // One representative component per widget type, in first-seen order; only its widgetType
        // is used, to seed the per-type budget below.
        val duplicateComponentsToRemove = components.distinctBy { it.widgetType }
        // Budget per widget type, taken from ApiComponent.maxCountOf. A null entry in this map
        // means the type is not capped, and such components always pass.
        val duplicateComponentMultipleAllowedSize = duplicateComponentsToRemove.associate {
            it.widgetType to ApiComponent.maxCountOf(it.widgetType)
        }.toMutableMap()

        // We generate widgets ids based on their position on the list.
        var index = 0

        // Order matters: a component is converted before its budget is checked, so one that yields
        // no content never consumes an allowed slot. For example, with a cap of 2, three
        // convertible MEDIA components keep the first two and drop the third.
        components.mapNotNull { component ->

            val actualAllowedSize = duplicateComponentMultipleAllowedSize[component.widgetType]

            // Generate the widget content from the component.
            val widgetContent = component.toWidgetContent(identifier, index) ?: return@mapNotNull null

            // Only components of a capped type are counted; the budget is decremented once per
            // kept widget, so a cap of 0 drops every widget of that type.
            if (actualAllowedSize != null) {

                // If no more widgets of this type are allowed, skip it, else decrease the next allowed positive size.
                when {
                    actualAllowedSize <= 0 -> return@mapNotNull null
                    else -> duplicateComponentMultipleAllowedSize[component.widgetType] = actualAllowedSize - 1
                }
            }

            // The index advances only for kept widgets, so generated ids stay contiguous (0, 1,
            // 2...) even when components are skipped or dropped. It is passed to toWidgetContent
            // before being incremented.
            index++
            return@mapNotNull widgetContent
        }
    }

    /**
     * Returns the list of widget types, generated from this [ApiContent].
     */
    val widgetTypeList: List<WidgetType> by lazy {

        val template = this.template
        // Components without a widget type are dropped, so the list can be shorter than the
        // flattened component tree.
        template?.components?.let { components ->
            ApiComponent.flattenComponents(components)
                    // Create a list of widget types from the flattened components tree.
                    .mapNotNull { component -> component.widgetType }
        } ?: emptyList()
    }

    /**
     * Returns the number of widgets that are not supported among the the `MANDATORY` ones, based on the [WidgetType].
     *
     *
     * The set of `MANDATORY` widgets is defined based on the content type, as follows:
     *
     *  * [ApiContentType.NEWS], [ApiContentType.PAGE] and [ApiContentType.CUSTOM] content types are validated
     * against the following widget types: [WidgetType.CONTACT], [WidgetType.DRIVE_FILE_PREVIEW],
     * [WidgetType.COMMUNITY_LIST], [WidgetType.COMMUNITY_POST_LIST] and [WidgetType.MEDIA].
     *  * Any other content types are not validated.
     *
     *
     *
     * @return The number of unsupported `MANDATORY` widgets or 0 when all widgets on the content are supported, or when
     * the current content type is not part of the validated types.
     */
    val unsupportedMandatoryWidgetsCount: Int by lazy {
        // A null contentType falls into the else branch and yields 0.
        when (contentType) {
            ApiContentType.NEWS, ApiContentType.PAGE, ApiContentType.CUSTOM -> {
                // Counts occurrences, not distinct types: two MEDIA widgets count as 2.
                widgetTypeList.count { type ->
                    type in setOf(CONTACT, DRIVE_FILE_PREVIEW, COMMUNITY_LIST, COMMUNITY_POST_LIST, MEDIA)
                }
            }
            else -> 0
        }
    }

    /**
     * Returns whether the author is enabled for this content, based on the [template][.template] of this object.
     */
    val isAuthorEnabled: Boolean by lazy {
        // A missing template or component list means the author is treated as disabled.
        val components = template?.components?.let { ApiComponent.flattenComponents(it) } ?: return@lazy false

        // Look at the fields of the METADATA components, and check if any enabled one has a name equal
        // to "author".
        components.any { component ->
            component.widgetType == METADATA && (component.properties?.fields as? MetadataFieldsResult.MetadataFieldList)?.let {
                // The field must be explicitly enabled; a null enable flag counts as disabled.
                // Fields that are not a MetadataFieldList are treated as having no author field.
                it.fields.any { field -> field.name == "author" && field.enable == true }
            } ?: false
        }
    }

    /**
     * Returns whether the featured image is enabled for this content, based on the [template][.template] of this object.
     */
    val isFeaturedImageEnabled: Boolean by lazy {
        // Only presence is checked; any properties on the FEATURED_IMAGE component are not looked
        // at.
        val components = template?.components?.let { ApiComponent.flattenComponents(it) } ?: return@lazy false

        // Check if a FEATURED_IMAGE component is present.
        components.any { component -> component.widgetType == FEATURED_IMAGE }
    }

    // Mutable builder with chained setters; each setter returns this builder. Several stored
    // fields, such as contentType and contentUrl, have no setter here and stay null.
    class Builder {

        private var author: ApiUser? = null
        private var canMarkRelevant: Boolean? = null
        private var commentsCount: Int? = null
        private var contentType: ApiContentType? = null
        private var contentUrl: String? = null
        private var customContentTypeDetails: ApiCustomContentTypeDetails? = null
        private var excerpt: LocalizedString? = null
        private var hasCommentEnabled: Boolean? = null
        private var id: String? = null
        private var instanceDetails: ApiInstanceDetails? = null
        private var instanceId: String? = null
        private var isLiked: Boolean? = null
        private var likesCount: Int? = null
        private var link: LocalizedString? = null
        private var publicationDate: Instant? = null
        private var tagUuids: List<String>? = null
        private var template: ApiTemplate? = null
        private var thumbnail: String? = null
        private var title: LocalizedString? = null
        private var writer: ApiUser? = null

        /**
         * Throws if setId was never called. Only _id is filled, so identifier always resolves to
         * it; contentType, contentUrl, uid, uuid and isShareable are always left null in the
         * result.
         */
        fun build() = ApiContent(
                _id = id ?: throw IllegalArgumentException("Required value was null."),
                author = author,
                canMarkRelevant = canMarkRelevant,
                commentsCount = commentsCount,
                customContentTypeDetails = customContentTypeDetails,
                excerpt = excerpt,
                hasCommentEnabled = hasCommentEnabled,
                instanceId = instanceId,
                instanceDetails = instanceDetails,
                isLiked = isLiked,
                likesCount = likesCount,
                link = link,
                publicationDate = publicationDate,
                tagUuids = tagUuids,
                template = template,
                thumbnail = thumbnail,
                title = title,
                writer = writer
        )

        fun setExcerpt(excerpt: LocalizedString?) = apply {
            this.excerpt = excerpt
        }

        fun setId(id: String) = apply {
            this.id = id
        }

        fun setInstanceId(instanceId: String?) = apply {
            this.instanceId = instanceId
        }


        fun setTitle(title: LocalizedString?) = apply {
            this.title = title
        }
    }

    @JsonClass(generateAdapter = true)
    data class ApiCustomContentTypeDetails(
            @Json(name = API_TAGS) val tags: List<ApiTagLegacy>? = null
    ) {

        companion object {

            private const val API_TAGS = "tags"

            fun putInto(
                    values: ContentValues,
                    key: String,
                    customContentTypeDetails: ApiCustomContentTypeDetails?
            ) {
                // Stores the details as a JSON string under key. A null argument stores a SQL NULL
                // rather than removing the key.
                values.put(key, customContentTypeDetails?.toJson2(ApiCustomContentTypeDetails::class.java))
            }


            /**
             * Asks the server for the tags with the nested fields ApiTagLegacy.FIELDS, which
             * filteredTags needs in order to match UUIDs.
             */
            val fields: FieldSelection = FieldSelection.builder()
                    .addQualifiedElement(API_TAGS, ApiTagLegacy.FIELDS)
                    .build()
        }
    }

    companion object {

        @JvmStatic
        fun builder() = Builder()

        private const val API_AUTHOR_DETAILS = "authorDetails"
        private const val API_CAN_MARK_RELEVANT = "canMarkRelevant"
        private const val API_COMMENTS = "comments"
        private const val API_CONTENT_TYPE = "type"
        private const val API_CONTENT_URL = "canonicalUrl"
        private const val API_CUSTOM_CONTENT_TYPE_DETAILS = "customContentTypeDetails"
        private const val API_CUSTOM_CONTENT_TYPE_TAGS = "customContentTypeTags"
        private const val API_EXCERPT = "excerpt"
        private const val API_HAS_COMMENT_WIDGET = "hasCommentWidget"
        private const val API_ID = "id"
        private const val API_INSTANCE = "instance"
        private const val API_INSTANCE_DETAILS = "instanceDetails"
        private const val API_LIKED = "liked"
        private const val API_LIKES = "likes"
        private const val API_LINK = "link"
        private const val API_PUBLICATION_DATE = "publicationDate"
        private const val API_TITLE = "title"
        private const val API_TEMPLATE = "template"
        private const val API_THUMBNAIL = "thumbnail"
        private const val API_UID = "uid"
        private const val API_UUID = "uuid"
        private const val API_WRITER_DETAILS = "writerDetails"
        private const val API_IS_SHAREABLE = "shareable"

        /**
         * List of fields required to display content in a list.
         */
        private val FIELDS: FieldSelection = FieldSelection.builder()
                .addElement(API_ID)
                .addElement(API_UID)
                .addElement(API_UUID)
                .addQualifiedElement(API_AUTHOR_DETAILS, ApiUser.SIMPLE_FIELDS)
                .addElement(API_CAN_MARK_RELEVANT)
                .addElement(API_COMMENTS)
                .addElement(API_CONTENT_TYPE)
                .addElement(API_CONTENT_URL)
                .addQualifiedElement(API_CUSTOM_CONTENT_TYPE_DETAILS, ApiCustomContentTypeDetails.fields)
                .addElement(API_CUSTOM_CONTENT_TYPE_TAGS)
                .addElement(API_EXCERPT)
                .addElement(API_HAS_COMMENT_WIDGET)
                .addElement(API_INSTANCE)
                .addElement(API_IS_SHAREABLE)
                .addElement(API_LIKED)
                .addElement(API_LIKES)
                .addElement(API_LINK)
                .addElement(API_PUBLICATION_DATE)
                .addElement(API_THUMBNAIL)
                .addElement(API_TITLE)
                .addQualifiedElement(API_WRITER_DETAILS, ApiUser.SIMPLE_FIELDS)
                .build()

        /**
         * List of fields required to display content in a list.
         */
        @JvmField
        val LIST_CONTENT_FIELDS: FieldSelection = FIELDS

        /**
         * List of fields required to display content details.
         */
        @JvmField
        val DETAILS_CONTENT_FIELDS: FieldSelection = LIST_CONTENT_FIELDS.toBuilder()
                .addElement(API_TEMPLATE)
                .build()

        /**
         * List of content types that are allowed.
         */
        @JvmField
        val ALLOWED_CONTENT_TYPES = listOf(
                ApiContentType.CUSTOM,
                ApiContentType.NEWS,
                ApiContentType.PAGE
        )

        /**
         * Value to extract the content authors.
         */
        @JvmField
        val GET_AUTHOR_FUNCTION: Function<ApiContent, ApiUser?> = object : Function<ApiContent, ApiUser?> {

            override fun apply(content: ApiContent) = content.author
        }

        /**
         * Value to extract the content's author's IDs.
         * If the content's author details are missing or their ID is missing, `null` is returned.
         */
        @JvmField
        val GET_AUTHOR_ID_FUNCTION: Function<ApiContent, String?> = object: Function<ApiContent, String?> {
            override fun apply(content: ApiContent): String? {
                // Null when either the author or the author's resolved id is missing.
                return content.author?.resolvedId
            }

        }

        @JvmField
        val GET_WRITER_FUNCTION: Function<ApiContent, ApiUser?> = object : Function<ApiContent, ApiUser?> {

            override fun apply(content: ApiContent) = content.writer
        }

        @JvmField
        val GET_FROM_CONTENT_WIDGET_CONTENT_CURSOR: CursorMapper<ApiContent> = CursorMapper { cursorToApiContent(it, "content_widget_item_content_") }

        @JvmStatic
        fun newBuilder() = Builder()
    }
}
