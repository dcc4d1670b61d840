/*
 * Reads one post from a single joined cursor query and builds a post model with its community,
 * instance, attached files and images. Markdown is rendered before the model is delivered. Post,
 * community and instance fields come from the first row; files and images come from row sets over
 * the same cursor, filtered on document id and document type. The community in the response comes
 * either from the join or from a separate repository lookup. A missing post is reported as a
 * success with both fields null, not as an error.
 */
package com.calvinor.android.features.community.interactor

import com.calvinor.android.common2.PostDocument
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.cursor.CursorReader
import com.calvinor.android.cursor.CursorRowSet
import com.calvinor.android.cursor.CursorUtils
import com.calvinor.android.database.filter.CursorFilter
import com.calvinor.android.database.filter.CursorMapper
import com.calvinor.android.features.community.data.CommunityDataStore
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.post.mapper.toModel
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.provider.converters.cursorToApiInstance
import com.calvinor.android.provider.converters.toApiCommunity
import com.calvinor.android.provider.converters.toApiPost
import com.calvinor.android.provider.converters.postLocalizedDocumentFromCursor
import com.calvinor.android.usecase.BaseTask.ResponseValues
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.usecase.SimpleTask.SimpleRequestValues

/**
 * Loads a post together with its community, instance, files and images.
 */
class PostDetailUseCase(
    private val markdown: MarkdownRenderer,
    private val postRepository: CommunityDataStore,
    private val communityRepository: CommunityRepository,
    request: PostDetailUseCase.PostDetailRequest,
    private val userImageUrlBuilder: UserNameFormatter,
) : SimpleTask<PostDetailUseCase.PostDetailRequest, PostDetailUseCase.PostDetailResponse>(request) {

    class PostDetailRequest(val communityId: String, val postId: String) : SimpleRequestValues
    /**
     * Both fields are null when the query returns no row.
     */
    class PostDetailResponse(val community: Community?, val post: Post?) : ResponseValues
    /**
     * Callback base type fixed to this task's response, for callers to extend.
     */
    abstract class PostDetailUseCaseBase : SimpleTask.DefaultCallback<PostDetailResponse>()

    /**
     * Projection passed to queryPostWithDocuments. The names must match those read by the cursor
     * converters and the literal names used in run, such as community_id, instance_id,
     * post_sync_insert_state, post_document_id and post_post_document__type.
     */
    private interface PostColumns {
        companion object {
            val columns = arrayOf(
                "post_id",
                "post_author_customer_id",
                "post_author_google_profile",
                "post_author_email",
                "post_author_id",
                "post_author_first_name",
                "post_author_full_name",
                "post_author_last_name",
                "post_can_delete",
                "post_can_edit",
                "post_community_id",
                "post_event_end_date",
                "post_event_start_date",
                "post_comments_count",
                "post_content",
                "post_has_relevant_comment",
                "post_instance_id",
                "post_is_liked",
                "post_is_pinned",
                "post_likes_count",
                "post_links",
                "post_mentions",
                "post_mentions_details",
                "post_pinned_in_communities_details",
                "post_publication_date",
                "post_score",
                "post_status_id",
                "post_sync_insert_state",
                "post_tag_ids",
                "post_tags",
                "post_type",
                "post_url",
                "post_title",
                "post_user_vote",
                "post_version",
                "post_visible_in_communities_count",
                "post_visible_in_communities_details",

                "post_post_document__type",
                "post_document_id",
                "post_document_description",
                "post_document_instance_id",
                "post_document_files",
                "post_document_name",
                "post_document_provider",

                "community_id",
                "community_are_notifications_enabled",
                "community_can_contribute",
                "community_can_follow",
                "community_can_mark_relevant",
                "community_can_pin",
                "community_can_read_description",
                "community_can_read_posts",
                "community_can_request_access",
                "community_description",
                "community_drive_folder",
                "community_instance_id",
                "community_is_following",
                "community_is_request_access_pending",
                "community_post_statuses",
                "community_post_types",
                "community_tag_uuids",
                "community_tags_details",
                "community_thumbnail",
                "community_title",

                "instance_id",
                "instance_customer_id",
                "instance_name",
                "instance_title"
            )
        }
    }

    override fun run(requestValues: PostDetailRequest) {
        val postId = requestValues.postId
        // use closes the cursor once the block ends, whether it returns normally or throws.
        postRepository.queryPostWithDocuments(postId, PostColumns.columns).use { cursor ->
            if (CursorUtils.moveToFirst(cursor)) {
                // Reached only when the cursor has a first row; the post fields are read from that
                // row.
                val post = cursor.toApiPost()
                // Community columns are mapped only when community_id holds a value; otherwise
                // community stays null.
                val community = if (CursorReader.readHasValueOrDefault(cursor, "community_id", false)) {
                    cursor.toApiCommunity()
                } else {
                    null
                }
                // communityMapped feeds both the post model and the response choice below.
                // Example: a post in community a requested with communityId a returns the joined
                // community. Requested with b, the joined one is dropped and getInstanceById(b) is
                // used instead.
                val communityMapped = community?.let { toModel(it) }
                // The joined community is only used when it is the requested one.
                val responseCommunity = (communityMapped?.takeIf { post.communityId == requestValues.communityId }
                    ?: communityRepository.getInstanceById(
                        requestValues.communityId))
                // Instance columns are mapped the same way, only when instance_id holds a value.
                val instance = if (CursorReader.readHasValueOrDefault(cursor, "instance_id", false)) {
                    cursor.cursorToApiInstance()
                } else {
                    null
                }
                // Defaults to 0 when the column gives no value; the result is passed to the model
                // as its position.
                val syncInsertState = CursorReader.readIntOrDefault(cursor, "post_sync_insert_state", 0)
                // Indexes are looked up once for the filters below; getColumnIndex returns -1 when
                // a column is absent from the projection.
                val indexDocumentId = cursor.getColumnIndex("post_document_id")
                val indexDocumentType = cursor.getColumnIndex("post_post_document__type")

                // Files and images each build their own row set over the same cursor. Each keeps
                // rows with a non-null document id and a type accepted by fileMatcher or
                // imageMatcher, then maps them with postLocalizedDocumentFromCursor.
                val files = CursorRowSet.of(cursor)
                    .apply { filter(indexDocumentId, CursorFilter.NOT_NULL) }
                    .apply { filter(indexDocumentType, PostDocument.fileMatcher) }
                    .map(CursorMapper { it.postLocalizedDocumentFromCursor() })
                val images = CursorRowSet.of(cursor)
                    .apply { filter(indexDocumentId, CursorFilter.NOT_NULL) }
                    .apply { filter(indexDocumentType, PostDocument.imageMatcher) }
                    .map(CursorMapper { it.postLocalizedDocumentFromCursor() })

                // The model gets the joined community, which may differ from responseCommunity
                // when the requested community id does not match the post's.
                val mapToModelWithDocuments = post.toModel(
                    community = communityMapped,
                    apiInstance = instance,
                    position = syncInsertState,
                    files = files,
                    images = images,
                    userImageUrlBuilder = userImageUrlBuilder
                )
                // Runs before notifySuccess, so the post is delivered after initRendered has been
                // applied.
                mapToModelWithDocuments.initRendered(markdown)

                notifySuccess(PostDetailResponse(responseCommunity, mapToModelWithDocuments))
            } else {
                // No row for this id still counts as success; callers must check post for null
                // rather than wait for an error.
                notifySuccess(PostDetailResponse(community = null, post = null))
            }
        }
    }
}
