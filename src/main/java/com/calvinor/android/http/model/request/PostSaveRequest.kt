/*
 * Models the JSON body for saving a post, serialized by Moshi through a generated adapter, with
 * each property's wire name taken from a constant in the companion object. Callers can build one
 * directly or through Builder, which holds every value as nullable mutable state until build()
 * checks the four required ones and calls the constructor. The nested Document type describes
 * attached files and images. Its companion holds a Function that converts an ApiLocalizedDocument
 * into a Document.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.http.model.ApiDocumentFile
import com.calvinor.android.http.model.ApiLink
import com.calvinor.android.http.model.ApiLocalizedDocument
import com.calvinor.android.http.model.DriveType
import com.calvinor.android.http.model.PostType
import com.calvinor.android.util.date.Instant
import com.calvinor.android.util.function.Function
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Properties with a null default are optional when decoding. Moshi's default adapter configuration
 * leaves null properties out of the encoded JSON rather than writing explicit nulls.
 */
@JsonClass(generateAdapter = true)
data class PostSaveRequest(

    @Json(name = POST_ID)
    val postId: String? = null,

    @Json(name = COMMUNITY_ID)
    val communityId: String,

    @Json(name = CONTENT)
    val content: LocalizedString? = null,

    @Json(name = CUSTOMER_ID)
    val customerId: String,

    @Json(name = EVENT_END)
    val eventEndDate: Instant? = null,

    @Json(name = EVENT_START)
    val eventStartDate: Instant? = null,

    @Json(name = FILES)
    val files: List<Document>? = null,

    @Json(name = IMAGES)
    val images: List<Document>? = null,

    @Json(name = INSTANCE_ID)
    val instanceId: String,

    @Json(name = LINKS)
    val links: List<ApiLink>? = null,

    @Json(name = MENTIONS)
    val mentions: List<String>? = null,

    @Json(name = STATUS_ID)
    val statusId: String? = null,

    @Json(name = TAG_IDS)
    val tagIds: List<String>? = null,

    @Json(name = TITLE)
    val title: LocalizedString? = null,

    @Json(name = TYPE)
    val type: PostType,

    @Json(name = VERSION)
    val version: Int? = null
) {
    companion object {

        @JvmStatic
        fun builder() = Builder()

        const val POST_ID = "id"
        const val COMMUNITY_ID = "externalKey"
        const val CONTENT = "content"
        const val CUSTOMER_ID = "customer"
        const val EVENT_START = "eventStartDate"
        const val EVENT_END = "eventEndDate"
        const val FILES = "files"
        const val IMAGES = "images"
        const val INSTANCE_ID = "instance"
        const val LINKS = "links"
        const val MENTIONS = "mentions"
        const val STATUS_ID = "postStatus"
        const val TAG_IDS = "tags"
        const val TITLE = "title"
        const val TYPE = "postType"
        const val VERSION = "version"
    }

    /**
     * Setters can be called in any order and return the same builder for chaining. A later call to
     * the same setter overwrites the earlier value.
     */
    class Builder {

        /**
         * Every field starts null, including the required ones, so a partly filled builder is a
         * valid state until build() runs.
         */
        private var postId: String? = null
        private var communityId: String? = null
        private var content: LocalizedString? = null
        private var customerId: String? = null
        private var eventEndDate: Instant? = null
        private var eventStartDate: Instant? = null
        private var files: List<Document>? = null
        private var images: List<Document>? = null
        private var instanceId: String? = null
        private var links: List<ApiLink>? = null
        private var mentions: List<String>? = null
        private var statusId: String? = null
        private var tagIds: List<String>? = null
        private var title: LocalizedString? = null
        private var type: PostType? = null
        private var version: Int? = null

        /**
         * requireNotNull throws IllegalArgumentException when communityId, customerId, instanceId
         * or type was never set. Arguments are positional and must follow the constructor order.
         * eventEndDate comes before eventStartDate, and both are Instant?, so swapping them would
         * still compile but exchange the dates.
         */
        fun build() = PostSaveRequest(
            postId,
            requireNotNull(communityId),
            content,
            requireNotNull(customerId),
            eventEndDate,
            eventStartDate,
            files,
            images,
            requireNotNull(instanceId),
            links,
            mentions,
            statusId,
            tagIds,
            title,
            requireNotNull(type),
            version
        )

        /**
         * Required fields take non-null parameters, so once set they cannot be cleared back to
         * null.
         */
        fun setCommunityId(communityId: String) = apply { this.communityId = communityId }

        fun setContent(content: LocalizedString?) = apply { this.content = content }

        fun setCustomerId(customerId: String) = apply { this.customerId = customerId }

        fun setEventEndDate(eventEndDate: Instant?) = apply { this.eventEndDate = eventEndDate }

        fun setEventStartDate(eventStartDate: Instant?) = apply { this.eventStartDate = eventStartDate }

        fun setFiles(files: List<Document>?) = apply { this.files = files }

        fun setImages(images: List<Document>?) = apply { this.images = images }

        fun setInstanceId(instanceId: String) = apply { this.instanceId = instanceId }

        fun setLinks(links: List<ApiLink>?) = apply { this.links = links }

        fun setMentions(mentions: List<String>?) = apply { this.mentions = mentions }

        fun setPostId(postId: String?) = apply { this.postId = postId }

        fun setStatusId(statusId: String?) = apply { this.statusId = statusId }

        fun setTagIds(tagIds: List<String>?) = apply { this.tagIds = tagIds }

        fun setTitle(title: LocalizedString?) = apply { this.title = title }

        fun setType(type: PostType) = apply { this.type = type }

        fun setVersion(version: Int?) = apply { this.version = version }

    }

    /**
     * The keys "content" and "instance" repeat the outer class's wire names but map here to
     * documentFiles and instanceId. id, uid, uuid and documentFiles have no defaults, so decoding
     * JSON that lacks any of them fails.
     */
    @JsonClass(generateAdapter = true)
    data class Document(
        @Json(name = "id")
        val id: String,

        @Json(name = "uid")
        val uid: String,

        @Json(name = "uuid")
        val uuid: String,

        @Json(name = "description")
        val description: LocalizedString? = null,

        @Json(name = "content")
        val documentFiles: List<ApiDocumentFile>,

        @Json(name = "instance")
        val instanceId: String?,

        @Json(name = "name")
        val name: LocalizedString? = null,

        @Json(name = "source")
        val source: DriveType? = null
    ) {

        companion object {

            @JvmField
            val GET_FROM_API_LOCALIZED_DOCUMENT_FUNCTION: Function<ApiLocalizedDocument, Document> =
                object : Function<ApiLocalizedDocument, Document> {

                    // The source's single id fills id, uid and uuid alike. Description, name and
                    // instanceId pass through unchanged, and provider becomes source. A null
                    // documentFiles list turns into an empty list, never null.
                    override fun apply(apiLocalizedDocument: ApiLocalizedDocument) = Document(
                        id = apiLocalizedDocument.id,
                        uid = apiLocalizedDocument.id,
                        uuid = apiLocalizedDocument.id,
                        description = apiLocalizedDocument.description,
                        // Prefer the serving URL, falling back to the plain URL when it is missing or blank
                        documentFiles = apiLocalizedDocument.documentFiles.orEmpty().map {
                            // copy changes only url, and each file keeps its servingUrl and every
                            // other property. For example, a servingUrl of null or "  " keeps the
                            // existing url, while any non-blank servingUrl replaces it.
                            val servingUrl = it.servingUrl
                            it.copy(
                                url = if (!servingUrl.isNullOrBlank()) {
                                    it.servingUrl
                                } else {
                                    it.url
                                }
                            )
                        },
                        instanceId = apiLocalizedDocument.instanceId,
                        name = apiLocalizedDocument.name,
                        source = apiLocalizedDocument.provider
                    )
                }
        }
    }
}
