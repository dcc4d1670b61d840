package com.calvinor.android.http.model

import com.calvinor.android.common2.CommentCommentDocument
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.http.model.request.FieldSelection
import com.calvinor.android.util.date.Instant
import com.calvinor.android.util.function.Function
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * POJO representing a Comment REST resource.
 */
@JsonClass(generateAdapter = true)
data class ApiComment(
    /**
     * Identifier.
     */
    @Json(name = API_ID)
    val _id: String? = null,
    /**
     * Fallback identifier, used when [_id] is missing.
     */
    @Json(name = API_UID)
    val _uid: String? = null,
    /**
     * Fallback identifier, used when [_id] and [_uid] are missing.
     */
    @Json(name = API_UUID)
    val _uuid: String? = null,
    /**
     * Author of the comment.
     */
    @Json(name = API_AUTHOR_PROPERTIES)
    val author: ApiUser? = null,
    /**
     * Whether user can edit the comment.
     */
    @Json(name = API_CAN_EDIT)
    val canEdit: Boolean? = null,
    /**
     * Whether user can hide the comment.
     */
    @Json(name = API_CAN_HIDE)
    val canHide: Boolean? = null,
    /**
     * Identifier of the content containing the comment.
     */
    @Json(name = API_CONTENT)
    val contentId: String,
    /**
     * Comment creation date.
     */
    @Json(name = API_CREATED_AT)
    val createdAt: Instant,
    /**
     * [List] of file documents.
     */
    @Json(name = API_FILES)
    val files: List<ApiLocalizedDocument>? = null,
    /**
     * List of images documents.
     */
    @Json(name = API_IMAGES)
    val images: List<ApiLocalizedDocument>? = null,
    /**
     * Identifier of the instance.
     */
    @Json(name = API_INSTANCE)
    val instanceId: String? = null,
    /**
     * Whether user liked the comment.
     */
    @Json(name = API_LIKED)
    val isLiked: Boolean? = null,
    /**
     * Number of likes.
     */
    @Json(name = API_LIKES)
    val likesCount: Int? = null,
    /**
     * List of links.
     */
    @Json(name = API_LINKS)
    val links: List<ApiLink>? = null,
    /**
     * Relevance marker; a missing or non-zero value means marked as relevant.
     */
    @Json(name = API_MARKED_AS_RELEVANT)
    val _markedAsRelevant: Int? = null,
    /**
     * List of mentioned users.
     */
    @Json(name = API_MENTIONS)
    val mentions: List<String>? = null,
    /**
     * List of mention details.
     */
    @Json(name = API_MENTIONS_DETAILS)
    val mentionsDetails: List<ApiMentionDetails>? = null,
    /**
     * Identifier of the parent document.
     */
    @Json(name = API_PARENT)
    val parentId: String? = null,
    /**
     * Number of answers.
     */
    @Json(name = API_ANSWERS_NUMBER)
    val repliesCount: Int? = null,
    /**
     * Published status.
     */
    @Json(name = API_STATUS)
    val status: ContentStatus? = null,
    /**
     * Comment text.
     */
    @Json(name = API_TEXT)
    val text: LocalizedString? = null,
    /**
     * Date of last comment's update.
     */
    @Json(name = API_UPDATED_AT)
    val updatedAt: Instant? = null,
    /**
     * Current version of the comment document.
     */
    @Json(name = API_VERSION)
    val version: Int? = null
) {

    /**
     * Value of the [ApiComment._id], the [ApiComment._uid] or the [ApiComment._uuid] depending on the available field.
     */
    val id: String
        get() = requireNotNull(_id ?: _uid ?: _uuid)

    // Only an explicit 0 clears the marker: a missing value or any non-zero value (1, -1, 2)
    // counts as relevant. This is computed once at construction and stored, so it is not re-read
    // from the field later.
    val isMarkedAsRelevant: Boolean = _markedAsRelevant == null || _markedAsRelevant != 0

    companion object {

        /**
         * These three keys are all requested in the field selection so that the id fallback chain
         * can resolve. Dropping one from the selection narrows the fallback.
         */
        private const val API_ID = "id"
        private const val API_UID = "uid"
        private const val API_UUID = "uuid"

        // USER RELATED

        private const val API_AUTHOR_PROPERTIES = "authorProperties"

        // ACTIONS

        private const val API_CAN_EDIT = "canEdit"
        /**
         * Both action flags are nullable and are requested together in the list fields.
         */
        private const val API_CAN_HIDE = "canHide"

        // CONTENT

        private const val API_CONTENT = "content"

        // DATE

        private const val API_CREATED_AT = "createdAt"
        /**
         * updatedAt is nullable, while createdAt is required, so a payload without createdAt fails
         * to parse.
         */
        private const val API_UPDATED_AT = "updatedAt"

        // MEDIA

        private const val API_FILES = "files"
        /**
         * Files and images are both requested as whole elements, with no nested field
         * qualification.
         */
        private const val API_IMAGES = "images"

        // INSTANCE

        private const val API_INSTANCE = "instance"

        // REACTIONS

        private const val API_LIKED = "liked"
        /**
         * liked and likes are different keys: one is the boolean flag and the other is the count.
         */
        private const val API_LIKES = "likes"

        // LINKS

        private const val API_LINKS = "links"
        /**
         * This sits under LINKS only by placement, and it is still requested in the list fields.
         */
        private const val API_MARKED_AS_RELEVANT = "markedAsRelevant"

        // MENTIONS

        private const val API_MENTIONS = "mentions"
        /**
         * Mention details are qualified with their own field set, while plain mentions are fetched
         * whole.
         */
        private const val API_MENTIONS_DETAILS = "mentionsDetails"

        // PARENT

        private const val API_PARENT = "parent"
        /**
         * The JSON key answersNumber maps to repliesCount.
         */
        private const val API_ANSWERS_NUMBER = "answersNumber"

        // DEFAULT

        private const val API_STATUS = "status"
        /**
         * Text is parsed as a LocalizedString, so a plain string payload depends on that type's
         * adapter.
         */
        private const val API_TEXT = "text"
        /**
         * A change to any key here must also be reflected in the field selection below, or the
         * server will not return that field.
         */
        private const val API_VERSION = "version"

        // FIELDS

        /**
         * Default field selections for [ApiComment].
         */
        @JvmField
        val LIST_CONTENT_FIELDS: FieldSelection = FieldSelection.builder()
            .addElement(API_ID)
            .addElement(API_UID)
            .addElement(API_UUID)
            .addElement(API_ANSWERS_NUMBER)
            .addQualifiedElement(API_AUTHOR_PROPERTIES, ApiUser.SIMPLE_FIELDS)
            .addElement(API_CAN_EDIT)
            .addElement(API_CAN_HIDE)
            .addElement(API_CONTENT)
            .addElement(API_CREATED_AT)
            .addElement(API_FILES)
            .addElement(API_IMAGES)
            .addElement(API_INSTANCE)
            .addElement(API_LIKED)
            .addElement(API_LIKES)
            .addQualifiedElement(API_LINKS, ApiLink.FIELDS)
            .addElement(API_MENTIONS)
            .addQualifiedElement(API_MENTIONS_DETAILS, ApiMentionDetails.FIELDS)
            .addElement(API_MARKED_AS_RELEVANT)
            .addElement(API_PARENT)
            .addElement(API_STATUS)
            .addElement(API_TEXT)
            .addElement(API_UPDATED_AT)
            .addElement(API_VERSION)
            .build()

        /**
         * Default field selections for [ApiComment] when fetching details.
         */
        @JvmField
        val DETAILS_COMMENT_FIELDS: FieldSelection = LIST_CONTENT_FIELDS

        // FUNCTIONS

        @JvmField
        val GET_AUTHOR_FUNCTION = Function<ApiComment, ApiUser?> { it.author }

        /**
         * The name is kept exactly as spelled because Java callers reference this field by name.
         * Renaming it breaks them even though Kotlin code would still compile.
         */
        @JvmField
        val GET_COMMENT_COMMENT_DOCMENT_FILES_FUNCTION = Function<ApiComment, List<CommentCommentDocument>> {
            // Each file becomes a link row keyed by the comment id, the document id and its
            // position in the list. For example, files [a, b] give indexes 0 and 1, so order is
            // kept when rows are read back. A null list gives no rows instead of failing.
            it.files
                ?.mapIndexed { index, apiLocalizedDocument ->
                    CommentCommentDocument(
                        it.id,
                        apiLocalizedDocument.id,
                        index,
                        CommentCommentDocument.CommentDocumentType.FILE
                    )
                } ?: emptyList()
        }

        @JvmField
        val GET_COMMENT_COMMENT_DOCUMENT_IMAGES_FUNCTION = Function<ApiComment, List<CommentCommentDocument>> {
            // This mirrors the files mapping, except the type is IMAGE. Index numbering restarts
            // at 0 for images, so a file and an image can share the same index and are told apart
            // only by type. Reading it.id here throws if the comment has no identifier at all.
            it.images
                ?.mapIndexed { index, apiLocalizedDocument ->
                    CommentCommentDocument(
                        it.id,
                        apiLocalizedDocument.id,
                        index,
                        CommentCommentDocument.CommentDocumentType.IMAGE
                    )
                } ?: emptyList()
        }

        /**
         * This returns an empty list rather than null, so callers can iterate without checking.
         */
        @JvmField
        val GET_FILES_FUNCTION = Function<ApiComment, List<ApiLocalizedDocument>> { it.files ?: emptyList() }

        /**
         * Like the files getter, this turns null into an empty list.
         */
        @JvmField
        val GET_IMAGES_FUNCTION = Function<ApiComment, List<ApiLocalizedDocument>> { it.images ?: emptyList() }

        /**
         * This throws IllegalArgumentException when none of id, uid or uuid was present in the
         * payload.
         */
        @JvmField
        val GET_ID_FUNCTION = Function<ApiComment, String> { it.id }
    }

}
