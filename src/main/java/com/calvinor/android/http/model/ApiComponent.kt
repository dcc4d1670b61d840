/*
 * Models one layout component from the API, parsed by Moshi: either a row whose cells hold nested
 * components, or a widget. flattenComponents walks rows recursively through their cells and keeps
 * only widget components, in order. For a widget, toWidgetContent picks a private builder by
 * widgetType. Each builder copies identifier, title and some properties into an ApiContentTag
 * subtype, and throws when properties is null. The result is kept only if its isSupported is true,
 * and the companion adds Function and Predicate instances for Java callers.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.util.function.Function
import com.calvinor.android.util.function.Predicate
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every constructor property is nullable and defaults to null, so JSON missing any key still
 * parses. identifier takes _id first, then _uid, then _uuid, and requireNotNull throws
 * IllegalArgumentException when all three are null, so any builder that reads identifier fails for
 * such a component.
 */
@JsonClass(generateAdapter = true)
data class ApiComponent(
    @Json(name = API_ID) val _id: String? = null,
    @Json(name = API_UID) val _uid: String? = null,
    @Json(name = API_UUID) val _uuid: String? = null,
    @Json(name = API_CELLS) val cells: List<ApiCell>? = null,
    @Json(name = API_PROPERTIES) val properties: ApiProperties? = null,
    @Json(name = API_TITLE) val title: LocalizedString? = null,
    @Json(name = API_TYPE) val type: ComponentType? = null,
    @Json(name = API_WIDGET_TYPE) val widgetType: WidgetType? = null
) {
    /**
     * Unique Identifier of the current component.
     */
    val identifier: String
        get() = requireNotNull(_id ?: _uid ?: _uuid)

    /**
     * Internally used Component Type to differentiate Widgets from Rows.
     */
    @Suppress("unused")
    enum class ComponentType(private val matcher: String) {
        // Moshi reads these values through the @Json names; the constructor string repeats the
        // same value.
        @Json(name = "row")
        ROW("row"),

        @Json(name = "widget")
        WIDGET("widget")
    }

    @Suppress("unused")
    enum class WidgetType(val matcher: String) {
        @Json(name = "contact")
        CONTACT("contact"),

        @Json(name = "content-list")
        CONTENTS("content-list"),

        @Json(name = "community-list")
        COMMUNITY_LIST("community-list"),

        @Json(name = "community-post-list")
        COMMUNITY_POST_LIST("community-post-list"),

        /**
         * DRIVE shares the file-list builder with FILES and FILE_MANAGEMENT in toWidgetContent.
         */
        @Json(name = "drive")
        DRIVE("drive"),

        @Json(name = "drive-file-preview")
        DRIVE_FILE_PREVIEW("drive-file-preview"),

        @Json(name = "media")
        MEDIA("media"),

        @Json(name = "meta")
        METADATA("meta"),

        @Json(name = "featured-image")
        FEATURED_IMAGE("featured-image"),

        @Json(name = "file-management")
        FILE_MANAGEMENT("file-management"),

        @Json(name = "file-list")
        FILES("file-list"),

        @Json(name = "image-gallery")
        IMAGE_GALLERY("image-gallery"),

        @Json(name = "iframe")
        IFRAME("iframe"),

        @Json(name = "intro")
        INTRO("intro"),

        @Json(name = "html")
        HTML("html"),

        @Json(name = "links")
        LINKS("links"),

        @Json(name = "user")
        USERS("user"),

        @Json(name = "video")
        VIDEO("video"),

        /**
         * maxCountOf returns 1 for this type.
         */
        @Json(name = "mandatory-read")
        MANDATORY_READ("mandatory-read");

        /**
         * Raw API value of this widget type.
         */
        val apiValue: String
            get() = matcher

        companion object {

            /**
             * The lookup scans values() and compares strings exactly, so "iframe" gives IFRAME
             * while "Iframe" gives null.
             */
            @JvmStatic
            fun fromMatcher(matcher: String?): WidgetType? {
                // A null matcher, or a non-null string matching no entry, yields null.
                return if (matcher != null) values().firstOrNull { it.matcher == matcher } else null
            }
        }
    }

    /**
     * The component's identifier becomes id and the caller's content id becomes contentId.
     * contentList always starts empty, and properties.metadataIds is passed through as
     * metadataIdsJson.
     */
    private fun toContentsItem(id: String, position: Int): ApiContentTag.ContentList {
        return properties?.let {
            ApiContentTag.ContentList(
                id = identifier,
                contentId = id,
                position = position,
                title = title,
                contentIds = it.contentIds,
                contentList = emptyList(),
                customContentTypeIds = it.customContentTypeIds,
                instanceIds = it.instanceIds,
                isAllInstancesSiblings = it.isAllInstancesSiblings,
                isFeaturedOnly = it.isFeaturedOnly,
                isOnlyFeatureFeeds = it.isOnlyFeatureFeeds,
                maxNumber = it.maxNumber,
                sortOrder = it.sortOrder,
                tagIds = it.tagIds,
                type = it.type,
                metadataIdsJson = it.metadataIds
            )
        } ?: error("null properties for Widget Content List on contentId: $id")
    }

    /**
     * Only title is copied from this component, but a null properties still throws here as in the
     * other builders.
     */
    private fun toFileListItem(id: String, position: Int): ApiContentTag.FileList {
        return properties?.let {
            ApiContentTag.FileList(
                id = identifier,
                contentId = id,
                position = position,
                title = title
            )
        } ?: error("null properties for Widget File List on contentId: $id, position: $position")
    }

    /**
     * url is copied as is from properties, so it may be null if the properties carry none.
     */
    private fun toIframeItem(id: String, position: Int): ApiContentTag.Iframe {
        return properties?.let {
            ApiContentTag.Iframe(
                id = identifier,
                contentId = id,
                position = position,
                title = title,
                url = it.url
            )
        } ?: error("null properties for Widget Iframe on contentId: $id, position: $position")
    }

    private fun toImageGalleryItem(id: String, position: Int): ApiContentTag.ImageGallery {
        return properties?.let {
            ApiContentTag.ImageGallery(
                id = identifier,
                contentId = id,
                position = position,
                title = title
            )
        } ?: error("null properties for Widget Image Gallery on contentId: $id, position: $position")
    }

    /**
     * links are filled only when items parsed as WidgetLinksResult.Supported. Unsupported or
     * absent items give null links rather than an exception.
     */
    private fun toLinkListItem(id: String, position: Int): ApiContentTag.LinkList {
        return properties?.let {
            ApiContentTag.LinkList(
                id = identifier,
                contentId = id,
                position = position,
                title = title,
                links = when (val items = it.items) {
                    is WidgetLinksResult.Supported -> items.widgetLinks
                    is WidgetLinksResult.Unsupported, null -> null
                }
            )
        } ?: error("null properties for Widget Link List on contentId: $id, position: $position")
    }

    private fun toMandatoryReadItem(id: String, position: Int): ApiContentTag.MandatoryRead {
        return properties?.let {
            ApiContentTag.MandatoryRead(
                id = identifier,
                contentId = id,
                position = position,
                title = title
            )
        } ?: error("null properties for Widget MandatoryRead on contentId: $id, position: $position")
    }

    /**
     * A null userIds becomes an empty list, so the built item never holds a null user list.
     */
    private fun toUserListItem(id: String, position: Int): ApiContentTag.UserList {
        return properties?.let {
            ApiContentTag.UserList(
                id = identifier,
                contentId = id,
                position = position,
                title = title,
                feedKey = it.feedKey,
                maxNumber = it.maxNumber,
                sortOrder = it.sortOrder,
                type = it.type,
                userIds = it.userIds ?: emptyList()
            )
        } ?: error("null properties for Widget User List on contentId: $id, position: $position")
    }

    private fun toVideoItem(id: String, position: Int): ApiContentTag.Video {
        return properties?.let {
            ApiContentTag.Video(
                id = identifier,
                contentId = id,
                position = position,
                title = title
            )
        } ?: error("null properties for Widget Video on contentId: $id, position: $position")
    }

    /**
     * Returns null for HTML, INTRO, METADATA and any other type without a builder, including a
     * null widgetType. Errors from a builder, such as null properties or a missing identifier,
     * propagate to the caller. For example, LINKS with properties present builds a LinkList, and
     * if that item's isSupported is false the method still returns null.
     */
    fun toWidgetContent(contentId: String, position: Int): ApiContentTag? {
        val item = when (widgetType) {
            WidgetType.CONTENTS -> toContentsItem(contentId, position)

            WidgetType.DRIVE, WidgetType.FILES, WidgetType.FILE_MANAGEMENT -> toFileListItem(contentId, position)

            WidgetType.IFRAME -> toIframeItem(contentId, position)

            WidgetType.IMAGE_GALLERY -> toImageGalleryItem(contentId, position)

            WidgetType.LINKS -> toLinkListItem(contentId, position)

            WidgetType.MANDATORY_READ -> toMandatoryReadItem(contentId, position)

            WidgetType.USERS -> toUserListItem(contentId, position)

            WidgetType.VIDEO -> toVideoItem(contentId, position)

            // HTML, INTRO, null or any other types will default to null.
            else -> null
        }

        // Comparing with true makes a null item count as unsupported, so the else branch yields
        // null here too.
        return item.takeIf { it?.isSupported == true }
    }

    companion object {
        private const val API_ID = "id"
        private const val API_UID = "uid"
        private const val API_UUID = "uuid"
        private const val API_CELLS = "cells"
        private const val API_PROPERTIES = "properties"
        private const val API_TITLE = "title"
        private const val API_TYPE = "type"
        private const val API_WIDGET_TYPE = "widgetType"

        /**
         * Returns properties.content, or null when properties is null.
         */
        @JvmField
        val GET_PROPERTIES_CONTENT_FUNCTION = Function<ApiComponent, LocalizedString?> { component ->
            component.properties?.content
        }

        /**
         * Both predicates test only widgetType, so a component with type ROW and widgetType INTRO
         * also matches.
         */
        @JvmField
        val IS_WIDGET_INTRO_PREDICATE = Predicate<ApiComponent> { component ->
            component.widgetType == WidgetType.INTRO
        }

        @JvmField
        val IS_WIDGET_HTML_PREDICATE = Predicate<ApiComponent> { component ->
            component.widgetType == WidgetType.HTML
        }

        /**
         * Utility method to flatten out the provided component structure down to the actual Widget components.
         * This removes all rows and their Cell wrappers while maintaining Widget hierarchy; eliminating any nested Rows.
         */
        @JvmStatic
        fun flattenComponents(components: List<ApiComponent>): List<ApiComponent> {
            // Widgets are appended in the order met while walking the tree depth first.
            val result: MutableList<ApiComponent> = mutableListOf()

            components.forEach { component ->
                when (component.type) {
                    // The components of all cells are joined in cell order. A null cells list or
                    // null components in a cell count as empty, and the recursive call flattens
                    // rows nested at any depth. For example, row[cellA[w1, row[cell[w2]]],
                    // cellB[w3]] yields [w1, w2, w3].
                    ComponentType.ROW -> {
                        val rowComponent = component.cells
                            ?.map { it.components ?: emptyList() }
                            ?.flatten()
                            .orEmpty()

                        result.addAll(flattenComponents(rowComponent))
                    }
                    // A widget is added as a whole without looking at its own cells. A component
                    // whose type is null falls to the else branch and is dropped along with
                    // anything inside it.
                    ComponentType.WIDGET -> result.add(component)
                    else -> Unit
                }
            }

            return result
        }

        @JvmStatic
        fun maxCountOf(widgetType: WidgetType?): Int? = when (widgetType) {
            WidgetType.MANDATORY_READ -> 1
            else -> null
        }
    }
}
