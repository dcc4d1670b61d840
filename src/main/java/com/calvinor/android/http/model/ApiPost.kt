/*
 * Maps a post between its JSON form and Kotlin, using Moshi adapters generated from the @Json key
 * names, with every field nullable and defaulting to null. Computed getters sit on top of the raw
 * fields: a required id that falls back across three keys, a tag list with nulls removed and
 * reported, and an ApiCommunity built from the parent details. The companion reuses the same key
 * constants to build FieldSelection objects, so the keys a request asks for match the keys parsed
 * here. It also holds extractor Function objects and a partial builder whose build() requires an
 * id.
 */
package com.calvinor.android.http.model

import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.common2.PostDocument
import com.calvinor.android.http.model.request.FieldSelection
import com.calvinor.android.util.OwnerCrashReporter
import com.calvinor.android.util.date.Instant
import com.calvinor.android.util.function.Function
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Types
import java.lang.reflect.Type

/** A "view" of a Post as JSON. */
@JsonClass(generateAdapter = true)
data class ApiPost(
    @Json(name = API_ID)
    private val _id: String? = null,

    @Json(name = API_UID)
    private val _uid: String? = null,

    @Json(name = API_UUID)
    private val _uuid: String? = null,

    @Json(name = API_ATTACHMENTS_COUNT)
    val attachmentsCount: Int? = null,

    @Json(name = API_AUTHOR_DETAILS)
    val author: ApiUser? = null,

    @Json(name = API_CAN_DELETE)
    val canDelete: Boolean? = null,

    @Json(name = API_CAN_EDIT)
    val canEdit: Boolean? = null,

    @Json(name = API_COMMENTS)
    val commentsCount: Int? = null,

    @Json(name = API_EXTERNAL_KEY)
    val communityId: String? = null,

    @Json(name = API_CONTENT)
    val content: LocalizedString? = null,

    @Json(name = API_EVENT_END_DATE)
    val eventEndDate: Instant? = null,

    @Json(name = API_EVENT_START_DATE)
    val eventStartDate: Instant? = null,

    @Json(name = API_EXCERPT)
    val excerpt: LocalizedString? = null,

    @Json(name = API_FILES)
    val files: List<ApiLocalizedDocument>? = null,

    @Json(name = API_LIKED)
    val isLiked: Boolean? = null,

    @Json(name = API_IS_PINNED)
    val isPinned: Boolean? = null,

    @Json(name = API_HAS_RELEVANT_COMMENT)
    val hasRelevantComment: Boolean? = null,

    @Json(name = API_IMAGES)
    val images: List<ApiLocalizedDocument>? = null,

    @Json(name = API_INSTANCE)
    val instanceId: String? = null,

    @Json(name = API_MENTIONS)
    val mentions: List<String>? = null,

    @Json(name = API_MENTIONS_DETAILS)
    val mentionsDetails: List<ApiMentionDetails>? = null,

    @Json(name = API_INSTANCE_DETAILS)
    val instanceDetails: ApiInstanceDetails? = null,

    @Json(name = API_LINKS)
    val links: List<ApiLink>? = null,

    @Json(name = API_LIKES)
    val likesCount: Int? = null,

    @Json(name = API_PARENT_CONTENT_DETAILS)
    val parentDetails: ApiParentDetails? = null,

    @Json(name = API_PINNED_IN_COMMUNITIES_DETAILS)
    val pinnedInCommunitiesDetails: List<ApiPostPinnedInCommunityDetails>? = null,

    @Json(name = API_PUBLICATION_DATE)
    val publicationDate: Instant? = null,

    @Json(name = API_SCORE)
    val score: ApiPostScore? = null,

    @Json(name = API_TAGS)
    val tagIds: List<String>? = null,

    @Json(name = API_TAGZ)
    val tags: List<ApiTag>? = null,

    @Json(name = API_TAGS_DETAILS)
    private val _tagsDetails: List<ApiTagLegacy?>? = null,

    @Json(name = API_TITLE)
    val title: LocalizedString? = null,

    @Json(name = API_POST_STATUS)
    val statusId: String? = null,

    @Json(name = API_POST_TYPE)
    val type: PostType? = null,

    @Json(name = API_POST_URL)
    val url: LocalizedString? = null,

    @Json(name = API_USER_VOTE)
    val userVote: Direction? = null,

    @Json(name = API_VISIBLE_IN_COMMUNITIES_COUNT)
    val visibleInCommunitiesCount: Int? = null,

    @Json(name = API_VISIBLE_IN_COMMUNITIES_DETAILS)
    val visibleInCommunitiesDetails: List<ApiPostVisibleInCommunityDetails>? = null,

    @Json(name = API_VERSION)
    val version: Int? = null
) {

    // Returns tagsDetails with nulls removed, for example [a, null, b] gives [a, b], and a missing
    // list gives an empty list. When a null element is present, an exception is recorded first.
    // Building that message reads id, so this getter throws if _id, _uid and _uuid are all null
    // and the list contains a null.
    val filteredTagsDetails: List<ApiTagLegacy>
        get() {
            // The null check runs on every access, so each read of a list that holds a null
            // records another exception.
            if (_tagsDetails != null && _tagsDetails.contains(null)) {
                OwnerCrashReporter.recordException(
                    IllegalStateException("ApiPost id:$id contains a null tagsDetails element")
                )
            }
            // discard that null after the log.
            return _tagsDetails?.filterNotNull() ?: emptyList()
        }

    // Unlike id, this has no fallback to uid or uuid, so it is null whenever the "id" key was
    // absent.
    val rawId: String?
        get() = _id

    // Exposes the deserialized list untouched, including any null elements that
    // filteredTagsDetails would drop.
    val rawTagsDetails: List<ApiTagLegacy?>?
        get() = _tagsDetails

    val uid: String?
        get() = _uid

    val uuid: String?
        get() = _uuid

    // Null when the JSON had no parentContentDetails, and otherwise a community derived only from
    // the parent fields and the post's instance fields.
    val community: ApiCommunity?
        get() = parentDetails?.let { parent ->
            with(ApiCommunity.builder()) {
                // parent.id applies the same three-key fallback as ApiPost.id, so it throws when
                // the parent carries none of id, uid or uuid.
                setId(parent.id)
                // Instance precedence is the parent's own instance, then instanceDetails.id, then
                // the post's instance. For example, a parent instance of null, instanceDetails.id
                // "i2" and instance "i3" yield "i2".
                setInstanceId(parent.instanceId ?: instanceDetails?.id ?: instanceId)
                // Receives the null-filtered postTypes, so the builder never sees null entries.
                setPostTypes(parent.postTypes)
                setThumbnail(parent.thumbnail)
                setTitle(parent.title)
                build()
            }
        }

    // Picks the first non-null of _id, _uid and _uuid. For example, _id null and _uid "u1" give
    // "u1". When all three are null, requireNotNull throws IllegalArgumentException, so any caller
    // reading id needs at least one of them present.
    val id: String
        get() = requireNotNull(_id ?: _uid ?: _uuid)

    companion object {
        // These JSON key names feed both the @Json annotations and the FieldSelection builders
        // below. A rename here therefore changes parsing and requested fields together.
        private const val API_ATTACHMENTS_COUNT = "attachmentsCount"
        private const val API_AUTHOR_DETAILS = "authorDetails"
        private const val API_CAN_DELETE = "canDelete"
        private const val API_CAN_EDIT = "canEdit"
        // The "comments" and "likes" keys carry the counts stored in commentsCount and likesCount.
        private const val API_COMMENTS = "comments"
        private const val API_CONTENT = "content"
        private const val API_EVENT_END_DATE = "eventEndDate"
        private const val API_EVENT_START_DATE = "eventStartDate"
        private const val API_EXCERPT = "excerpt"
        // The "externalKey" value is what the communityId property holds.
        private const val API_EXTERNAL_KEY = "externalKey"
        private const val API_FILES = "files"
        private const val API_HAS_RELEVANT_COMMENT = "hasRelevantComment"
        private const val API_ID = "id"
        private const val API_IMAGES = "images"
        private const val API_INSTANCE = "instance"
        private const val API_INSTANCE_DETAILS = "instanceDetails"
        private const val API_IS_PINNED = "isPinned"
        private const val API_LIKED = "liked"
        private const val API_LIKES = "likes"
        private const val API_LINKS = "links"
        private const val API_MENTIONS = "mentions"
        private const val API_MENTIONS_DETAILS = "mentionsDetails"
        private const val API_PARENT_CONTENT_DETAILS = "parentContentDetails"
        private const val API_PINNED_IN_COMMUNITIES_DETAILS = "pinnedInCommunitiesDetails"
        private const val API_POST_STATUS = "postStatus"
        private const val API_POST_TYPE = "postType"
        // The post's url property is read from the "canonicalUrl" key.
        private const val API_POST_URL = "canonicalUrl"
        private const val API_PUBLICATION_DATE = "publicationDate"
        private const val API_SCORE = "score"
        private const val API_TAGS = "tags"
        private const val API_TAGS_DETAILS = "tagsDetails"
        // "tags" holds plain tag ids (tagIds), while "tagz" holds full ApiTag objects (tags), so
        // the two keys are not interchangeable.
        private const val API_TAGZ = "tagz"
        private const val API_TITLE = "title"
        private const val API_UID = "uid"
        private const val API_UUID = "uuid"
        private const val API_USER_VOTE = "userVote"
        private const val API_VERSION = "version"
        private const val API_VISIBLE_IN_COMMUNITIES_COUNT = "visibleInCommunitiesCount"
        private const val API_VISIBLE_IN_COMMUNITIES_DETAILS = "visibleInCommunitiesDetails"

        // A reflective List<PostType> type, usable for looking up a Moshi adapter for a list of
        // post types.
        @JvmField
        val POST_TYPE_LIST_TYPE: Type =
            Types.newParameterizedType(List::class.java, PostType::class.java)

        // Nested objects use addQualifiedElement with their own field selection, and scalars use
        // addElement. Neither instanceDetails nor tagsDetails is requested here, even though both
        // are properties of this class.
        private val FIELDS = FieldSelection.builder()
            .addElement(API_ID)
            .addElement(API_UID)
            .addElement(API_UUID)
            .addElement(API_ATTACHMENTS_COUNT)
            .addQualifiedElement(API_AUTHOR_DETAILS, ApiUser.SIMPLE_FIELDS)
            .addElement(API_CAN_DELETE)
            .addElement(API_CAN_EDIT)
            .addElement(API_COMMENTS)
            .addElement(API_CONTENT)
            .addElement(API_EVENT_END_DATE)
            .addElement(API_EVENT_START_DATE)
            .addElement(API_EXCERPT)
            .addElement(API_EXTERNAL_KEY)
            .addElement(API_FILES)
            .addElement(API_HAS_RELEVANT_COMMENT)
            .addElement(API_IMAGES)
            .addElement(API_INSTANCE)
            .addElement(API_IS_PINNED)
            .addElement(API_LIKED)
            .addElement(API_LIKES)
            .addQualifiedElement(API_LINKS, ApiLink.FIELDS)
            .addElement(API_MENTIONS)
            .addQualifiedElement(API_MENTIONS_DETAILS, ApiMentionDetails.FIELDS)
            .addQualifiedElement(API_PARENT_CONTENT_DETAILS, ApiParentDetails.getFields())
            .addQualifiedElement(
                API_PINNED_IN_COMMUNITIES_DETAILS,
                ApiPostPinnedInCommunityDetails.getFields()
            )
            .addElement(API_POST_STATUS)
            .addElement(API_POST_TYPE)
            .addElement(API_POST_URL)
            .addElement(API_PUBLICATION_DATE)
            .addQualifiedElement(API_SCORE, ApiPostScore.FIELDS)
            .addElement(API_TAGS)
            .addQualifiedElement(API_TAGZ, ApiTag.FIELDS)
            .addElement(API_TITLE)
            .addElement(API_USER_VOTE)
            .addElement(API_VERSION)
            .addElement(API_VISIBLE_IN_COMMUNITIES_COUNT)
            .addQualifiedElement(
                API_VISIBLE_IN_COMMUNITIES_DETAILS,
                ApiPostVisibleInCommunityDetails.fields
            )
            .build()

        // Refers to the same FieldSelection object as FIELDS.
        @JvmField
        val LIST_POST_FIELDS: FieldSelection = FIELDS

        // Also the same object, so list and detail requests currently ask for identical fields.
        @JvmField
        val DETAILS_POST_FIELDS: FieldSelection = LIST_POST_FIELDS

        // Search starts from the detail selection and adds tagsDetails with ApiTagLegacy.FIELDS.
        // That makes search results the case where rawTagsDetails and filteredTagsDetails get
        // data.
        @JvmField
        val SEARCH_FIELDS: FieldSelection = DETAILS_POST_FIELDS.toBuilder()
            .addQualifiedElement(API_PARENT_CONTENT_DETAILS, ApiParentDetails.getFields())
            .addQualifiedElement(API_TAGS_DETAILS, ApiTagLegacy.FIELDS)
            .build()

        // Delegates to the id getter, so it throws for a post that has none of id, uid or uuid.
        @JvmField
        val GET_ID_FUNCTION: Function<ApiPost, String> = object : Function<ApiPost, String> {
            override fun apply(item: ApiPost): String {
                return item.id
            }
        }

        // Returns the author as parsed, which may be null.
        @JvmField
        val GET_AUTHOR_FUNCTION: Function<ApiPost, ApiUser?> = object : Function<ApiPost, ApiUser?> {
            override fun apply(post: ApiPost): ApiUser? {
                return post.author
            }
        }

        // A missing files list comes back as an empty list, not null.
        @JvmField
        val GET_FILES_FUNCTION: Function<ApiPost, List<ApiLocalizedDocument>> =
            object : Function<ApiPost, List<ApiLocalizedDocument>> {
                override fun apply(post: ApiPost): List<ApiLocalizedDocument> {
                    return post.files.orEmpty()
                }
            }

        // Like the files extractor, a null images list becomes empty.
        @JvmField
        val GET_IMAGES_FUNCTION: Function<ApiPost, List<ApiLocalizedDocument>> =
            object : Function<ApiPost, List<ApiLocalizedDocument>> {
                override fun apply(post: ApiPost): List<ApiLocalizedDocument> {
                    return post.images.orEmpty()
                }
            }

        // Each file becomes a PostDocument tagged FILE, with its list position as the index. For
        // example, files [d0, d1] give (d0.id, post.id, 0) and (d1.id, post.id, 1). post.id is
        // read only per element, so an id-less post throws only when it has files.
        @JvmField
        val GET_POST_POST_DOCUMENT_FILES_FUNCTION: Function<ApiPost, List<PostDocument>> =
            object : Function<ApiPost, List<PostDocument>> {
                override fun apply(post: ApiPost): List<PostDocument> {
                    return post.files?.mapIndexed { index, document ->
                        PostDocument(
                            document.id,
                            post.id,
                            index,
                            PostDocument.DocumentType.FILE
                        )
                    } ?: listOf()
                }
            }

        // This mirrors the files mapping but tags each entry IMAGE. The image indexes count from 0
        // separately from the file indexes.
        @JvmField
        val GET_POST_POST_DOCUMENT_IMAGES_FUNCTION: Function<ApiPost, List<PostDocument>> =
            object : Function<ApiPost, List<PostDocument>> {
                override fun apply(post: ApiPost): List<PostDocument> {
                    return post.images?.mapIndexed { index, document ->
                        PostDocument(
                            document.id,
                            post.id,
                            index,
                            PostDocument.DocumentType.IMAGE
                        )
                    } ?: listOf()
                }
            }

        // Returns a fresh builder with every field null.
        @JvmStatic
        fun newBuilder(): ApiPostBuilder = ApiPostBuilder()
    }

    // Holds the parent content of a post as nested JSON. Its private key constants shadow the
    // outer ones of the same names within this class.
    @JsonClass(generateAdapter = true)
    data class ApiParentDetails(
        @Json(name = API_ID)
        private val _id: String? = null,

        @Json(name = API_UID)
        private val _uid: String? = null,

        @Json(name = API_UUID)
        private val _uuid: String? = null,

        @Json(name = API_INSTANCE)
        val instanceId: String? = null,

        @Json(name = API_POST_TYPES)
        private val _postTypes: List<PostType?>? = null,

        @Json(name = API_THUMBNAIL)
        val thumbnail: String? = null,

        @Json(name = API_TITLE)
        val title: LocalizedString? = null
    ) {

        /**
         * Uses the same id, then uid, then uuid fallback as ApiPost.id, and throws
         * IllegalArgumentException when all three are null.
         */
        val id: String
            get() = requireNotNull(_id ?: _uid ?: _uuid)

        /**
         * Drops null post types silently. Unlike ApiPost.filteredTagsDetails, nothing is recorded
         * when a null is found, and a missing list gives an empty list.
         */
        val postTypes: List<PostType>
            get() = _postTypes?.filterNotNull() ?: emptyList()

        val rawId: String?
            get() = _id

        /**
         * Returns the deserialized post types with nulls kept.
         */
        val rawPostTypes: List<PostType?>?
            get() = _postTypes

        val rawUid: String?
            get() = _uid

        val rawUuid: String?
            get() = _uuid

        companion object {
            private const val API_ID = "id"
            private const val API_INSTANCE = "instance"
            private const val API_POST_TYPES = "postTypes"
            private const val API_THUMBNAIL = "thumbnail"
            private const val API_TITLE = "title"
            private const val API_UID = "uid"
            private const val API_UUID = "uuid"

            /**
             * This selection is nested into ApiPost's FIELDS and SEARCH_FIELDS under
             * parentContentDetails.
             */
            private val FIELDS = FieldSelection.builder()
                .addElement(API_ID)
                .addElement(API_UID)
                .addElement(API_UUID)
                .addElement(API_INSTANCE)
                .addElement(API_POST_TYPES)
                .addElement(API_THUMBNAIL)
                .addElement(API_TITLE)
                .build()

            /**
             * Exposes the private FIELDS selection through a function call.
             */
            fun getFields(): FieldSelection = FIELDS
        }
    }

    // Only communityId, excerpt, id, instanceId and title have setters. Every other field stays
    // null unless assigned inside this class, so posts built here carry only those values.
    class ApiPostBuilder {
        private var attachmentsCount: Int? = null
        private var author: ApiUser? = null
        private var canDelete: Boolean? = null
        private var canEdit: Boolean? = null
        private var commentsCount: Int? = null
        private var communityId: String? = null
        private var content: LocalizedString? = null
        private var eventEndDate: Instant? = null
        private var eventStartDate: Instant? = null
        private var excerpt: LocalizedString? = null
        private var files: List<ApiLocalizedDocument>? = null
        private var isLiked: Boolean? = null
        private var isPinned: Boolean? = null
        private var hasRelevantComment: Boolean? = null
        private var images: List<ApiLocalizedDocument>? = null
        private var id: String? = null
        private var instanceId: String? = null
        private var instanceDetails: ApiInstanceDetails? = null
        private var mentions: List<String>? = null
        private var mentionsDetails: List<ApiMentionDetails>? = null
        private var links: List<ApiLink>? = null
        private var likesCount: Int? = null
        private var parentDetails: ApiParentDetails? = null
        private var pinnedInCommunitiesDetails: List<ApiPostPinnedInCommunityDetails>? = null
        private var publicationDate: Instant? = null
        private var score: ApiPostScore? = null
        private var tagIds: List<String>? = null
        private var tagsDetails: List<ApiTagLegacy?>? = null
        private var title: LocalizedString? = null
        private var statusId: String? = null
        private var type: PostType? = null
        private var url: LocalizedString? = null
        private var userVote: Direction? = null
        private var visibleInCommunitiesCount: Int? = null
        private var visibleInCommunitiesDetails: List<ApiPostVisibleInCommunityDetails>? = null
        private var version: Int? = null

        /**
         * Each setter returns the builder itself so calls can be chained.
         */
        fun setCommunityId(communityId: String?): ApiPostBuilder {
            this.communityId = communityId
            return this
        }

        fun setExcerpt(excerpt: LocalizedString?): ApiPostBuilder {
            this.excerpt = excerpt
            return this
        }

        /**
         * The parameter is non-null, yet the backing field starts null, which is why build() still
         * checks it.
         */
        fun setId(id: String): ApiPostBuilder {
            this.id = id
            return this
        }

        fun setInstanceId(instanceId: String?): ApiPostBuilder {
            this.instanceId = instanceId
            return this
        }

        fun setTitle(title: LocalizedString?): ApiPostBuilder {
            this.title = title
            return this
        }

        /**
         * Throws IllegalArgumentException if setId was never called. The id goes into _id, while
         * uid, uuid and tags are not passed and keep their default null. Each call creates a new
         * ApiPost from the current builder values, so one builder can produce several posts.
         */
        fun build(): ApiPost {
            return ApiPost(
                _id = requireNotNull(id),
                attachmentsCount = attachmentsCount,
                commentsCount = commentsCount,
                likesCount = likesCount,
                visibleInCommunitiesCount = visibleInCommunitiesCount,
                isLiked = isLiked,
                isPinned = isPinned,
                hasRelevantComment = hasRelevantComment,
                title = title,
                statusId = statusId,
                type = type,
                excerpt = excerpt,
                content = content,
                author = author,
                instanceId = instanceId,
                instanceDetails = instanceDetails,
                communityId = communityId,
                parentDetails = parentDetails,
                pinnedInCommunitiesDetails = pinnedInCommunitiesDetails,
                mentions = mentions,
                mentionsDetails = mentionsDetails,
                score = score,
                userVote = userVote,
                canEdit = canEdit,
                canDelete = canDelete,
                version = version,
                publicationDate = publicationDate,
                eventStartDate = eventStartDate,
                eventEndDate = eventEndDate,
                url = url,
                files = files,
                images = images,
                tagIds = tagIds,
                _tagsDetails = tagsDetails,
                links = links,
                visibleInCommunitiesDetails = visibleInCommunitiesDetails
            )
        }
    }
}
