/*
 * Describes the JSON body for saving a comment, which Moshi serializes through generated adapters.
 * Each property's JSON key comes from a companion constant, so wire names can differ from property
 * names: commentableItemId is sent as "content". Callers can use the constructor directly or the
 * Builder, whose build() rejects a missing commentable item id. Attached files and images travel
 * as the nested Document type, which GET_FROM_API_LOCALIZED_DOCUMENT_FUNCTION derives from
 * ApiLocalizedDocument.
 */
package com.calvinor.android.http.model.request

import com.calvinor.android.http.model.ApiDocumentFile
import com.calvinor.android.http.model.ApiLink
import com.calvinor.android.http.model.ApiLocalizedDocument
import com.calvinor.android.http.model.ContentStatus
import com.calvinor.android.http.model.DriveType
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.util.function.Function
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Api request for saving a comment.
 */
@JsonClass(generateAdapter = true)
data class CommentSaveRequest(
    @Json(name = COMMENT_ID) val commentId: String? = null,
    @Json(name = COMMENTABLE_ITEM_ID) val commentableItemId: String,
    @Json(name = FILES) val files: List<Document>? = null,
    @Json(name = IMAGES) val images: List<Document>? = null,
    @Json(name = LINKS) val links: List<ApiLink>? = null,
    @Json(name = MENTIONS) val mentions: List<String>? = null,
    @Json(name = PARENT_ID) val parentId: String? = null,
    @Json(name = STATUS) val status: ContentStatus? = null,
    @Json(name = TEXT) val text: LocalizedString? = null,
    @Json(name = VERSION) val version: Int? = null
) {

    /**
     * Simplified version of [ApiLocalizedDocument] used to send a document
     * when posting a comment.
     */
    @JsonClass(generateAdapter = true)
    data class Document(
        @Json(name = "id") val id: String,
        @Json(name = "uid") val uid: String,
        @Json(name = "uuid") val uuid: String,
        @Json(name = "description") val description: LocalizedString?,
        @Json(name = "content") val documentFiles: List<ApiDocumentFile>,
        @Json(name = "instance") val instanceId: String?,
        @Json(name = "name") val name: LocalizedString?,
        @Json(name = "source") val source: DriveType? = null
    ) {
        companion object {

            @JvmField
            val GET_FROM_API_LOCALIZED_DOCUMENT_FUNCTION = object :
                Function<ApiLocalizedDocument, Document> {
                // The source id is written into id, uid and uuid, so all three always carry the
                // same value. A null documentFiles list becomes an empty list because the Document
                // field is non-null. Provider is mapped to source.
                override fun apply(apiLocalizedDocument: ApiLocalizedDocument): Document {
                    return Document(
                        id = apiLocalizedDocument.id,
                        uid = apiLocalizedDocument.id,
                        uuid = apiLocalizedDocument.id,
                        description = apiLocalizedDocument.description,
                        documentFiles = apiLocalizedDocument.documentFiles?.map { file ->
                            // Prefer the serving url when there is one
                            when {
                                // Each file's url is replaced by servingUrl unless servingUrl is
                                // null, empty or whitespace, in which case the existing url is
                                // kept. For example, servingUrl "   " keeps url, while servingUrl
                                // "a" sets url to "a".
                                file.servingUrl.isNullOrBlank() -> file.copy(url = file.url)
                                else -> file.copy(url = file.servingUrl)
                            }
                        } ?: emptyList(),
                        instanceId = apiLocalizedDocument.instanceId,
                        name = apiLocalizedDocument.name,
                        source = apiLocalizedDocument.provider
                    )
                }
            }
        }
    }

    companion object {
        const val COMMENT_ID = "id"
        const val COMMENTABLE_ITEM_ID = "content"
        const val FILES = "files"
        const val IMAGES = "images"
        const val LINKS = "links"
        const val MENTIONS = "mentions"
        const val PARENT_ID = "parent"
        const val STATUS = "status"
        const val TEXT = "text"
        const val VERSION = "version"

        @JvmStatic
        fun newBuilder() = Builder()
    }

    /**
     * Every field starts as null and stays null unless its setter is called.
     */
    class Builder {

        private var commentId: String? = null
        /**
         * This field is nullable here even though the request requires it; it is checked only in
         * build().
         */
        private var commentableItemId: String? = null
        private var files: List<Document>? = null
        private var images: List<Document>? = null
        private var links: List<ApiLink>? = null
        private var mentions: List<String>? = null
        private var parentId: String? = null
        private var status: ContentStatus? = null
        private var text: LocalizedString? = null
        private var version: Int? = null

        /**
         * Each setter assigns its field and returns this builder, so calls can be chained. Passing
         * null clears an earlier value.
         */
        fun setCommentId(commentId: String?) = apply { this.commentId = commentId }

        fun setCommentableItemId(commentableItemId: String?) =
            apply { this.commentableItemId = commentableItemId }

        fun setFiles(files: List<Document>?) = apply { this.files = files }

        fun setImages(images: List<Document>?) = apply { this.images = images }

        fun setLinks(links: List<ApiLink>?) = apply { this.links = links }

        fun setMentions(mentions: List<String>?) = apply { this.mentions = mentions }

        fun setParentId(parentId: String?) = apply { this.parentId = parentId }

        fun setStatus(status: ContentStatus?) = apply { this.status = status }

        fun setText(text: LocalizedString?) = apply { this.text = text }

        fun setVersion(version: Int?) = apply { this.version = version }

        /**
         * Arguments are passed by position in constructor order, and several neighbouring
         * parameters share a type. Reordering the constructor parameters would therefore swap
         * values without a compile error. requireNotNull throws IllegalArgumentException when
         * setCommentableItemId was never given a non-null value.
         */
        fun build(): CommentSaveRequest {
            return CommentSaveRequest(
                commentId,
                requireNotNull(commentableItemId),
                files,
                images,
                links,
                mentions,
                parentId,
                status,
                text,
                version
            )
        }
    }
}
