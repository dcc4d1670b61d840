/*
 * Refreshes a single post. postRepository.findVote returns the post, and the use case then
 * re-reads that post from local storage through a cursor with a fixed column list. It rebuilds a
 * Post from the vote result, a community and an instance. The community comes from the cursor row
 * when community_id has a value, otherwise from communityRepository using the requested
 * communityId. A rebuilt post is saved to the PostStore and reported through notifySuccess; a
 * failed vote lookup or a missing row goes to notifyError instead.
 */
package com.calvinor.android.features.community.interactor

import com.calvinor.android.common2.CommentResult
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.cursor.CursorReader
import com.calvinor.android.cursor.CursorUtils
import com.calvinor.android.features.community.data.CommunityDataStore
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.CommunityFilterResult
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.post.PostLoadResult
import com.calvinor.android.features.community.post.mapper.toModel
import com.calvinor.android.features.community.post.mapper.toResponse
import com.calvinor.android.http.model.ApiCommunity
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.provider.converters.toApiCommunity
import com.calvinor.android.features.core.data.model.ApiInstance
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask

/**
 * Refresh a post and get the data from the local data source.
 *
 * @param markdown The markdown interface for rendering post and comment content.
 * @param userImageUrlBuilder The interface representing the formatter for the user's profile image
 * url.
 * @param postRepository The interface representing a data source of posts.
 * @param communityRepository The interface representing a data source for the communities.
 * @param communityLocalDataSource The PostStore saving posts locally.
 *
 */
class RefreshPostUseCase(
    private val markdown: MarkdownRenderer,
    private val userImageUrlBuilder: UserNameFormatter,
    private val postRepository: CommunityDataStore,
    private val communityRepository: CommunityRepository,
    private val communityLocalDataSource: PostStore,
    request: RequestValues,
) : SimpleTask<RefreshPostUseCase.RequestValues, RefreshPostUseCase.ResponseValue>(request) {

    companion object {
        /**
         * Column projection passed to queryPostWithDocuments. The reads below look up
         * community_id, instance_id and post_sync_insert_state by name, and toApiCommunity and the
         * instance mapper read from the same row.
         */
        private val POST_COLUMNS = arrayOf(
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
            "community_url",
            "instance_id",
            "instance_customer_id",
            "instance_name",
            "instance_title",
        )
    }

    /**
     * Fallback lookup that returns the community only when getInstanceState gives a
     * CommunityFilterResult.Success, and null for any other result.
     */
    private fun findCommunity(communityId: String): Community? =
        (communityRepository.getInstanceState(communityId) as? CommunityFilterResult.Success)?.community

    override fun run(requestValues: RequestValues) {
        // Everything runs synchronously inside run, and the vote result decides whether any local
        // work happens at all.
        when (val voteResult = postRepository.findVote(requestValues.postId)) {
            is CommentResult.Error -> {
                // A failed findVote is forwarded without reading or writing local storage.
                notifyError(voteResult.errorMsg)
            }
            is CommentResult.Success -> {
                // The local query uses this post's id rather than requestValues.postId.
                val refreshPost = voteResult.response.post

                // use closes the cursor after the block, even when the block throws; the value of
                // the block becomes freshData.
                val freshData = postRepository.queryPostWithDocuments(refreshPost.id, POST_COLUMNS).use {
                    // A cursor with no first row becomes an error result rather than an exception.
                    if (CursorUtils.moveToFirst(it).not()) {
                        PostLoadResult.Error("Post refreshed but not found locally")
                    } else {
                        // A value in community_id means the row carries community columns, so
                        // those columns can be mapped into an ApiCommunity.
                        val hasFreshCommunities = CursorReader.readHasValueOrDefault(
                            it,
                            "community_id",
                            false,
                        )
                        // For example, a post row with community_id set yields a community from
                        // the cursor, and that community takes priority over storedCommunity when
                        // building the response.
                        val freshCommunity: ApiCommunity? = if (hasFreshCommunities) {
                            it.toApiCommunity()
                        } else {
                            null
                        }

                        // Tries getInstanceById first, then findCommunity. Both lookups happen
                        // even when the cursor already supplied a community.
                        val currentCommunity = communityRepository.getInstanceById(requestValues.communityId)
                        val storedCommunity = currentCommunity ?: findCommunity(requestValues.communityId)

                        // The instance is mapped from the same row only when instance_id has a
                        // value; otherwise it is null.
                        val instanceId = if (CursorReader.readHasValueOrDefault(it, "instance_id", false)) {
                            ApiInstance.CURSOR_MAPPER.map(it)
                        } else {
                            null
                        }

                        // A missing sync insert state defaults to 0 and is passed as position. The
                        // elvis throws only if readIntOrDefault itself returns null.
                        val syncInsertState: Int = CursorReader.readIntOrDefault(
                            it,
                            "post_sync_insert_state",
                            0,
                        ) ?: throw IllegalArgumentException("Required value was null.")

                        // toResponse produces the PostLoadResult. Its community is the mapped
                        // cursor community when present, otherwise storedCommunity, which may also
                        // be null.
                        voteResult.toResponse(
                            markdown = markdown,
                            community = freshCommunity?.let { toModel(it) } ?: storedCommunity,
                            instance = instanceId,
                            position = syncInsertState,
                            userImageUrlBuilder = userImageUrlBuilder,
                        )
                    }
                }

                // Only a Success result is saved locally, and the post is saved before
                // notifySuccess is called.
                when (freshData) {
                    is PostLoadResult.Error -> {
                        notifyError(freshData.errorMsg)
                    }
                    is PostLoadResult.Success -> {
                        communityLocalDataSource.savePost(freshData.post)
                        notifySuccess(ResponseValue(freshData.post))
                    }
                }
            }
        }
    }

    /**
     * postId is used only for findVote, and communityId only for the fallback community lookup.
     */
    data class RequestValues(val communityId: String, val postId: String) :
        SimpleTask.SimpleRequestValues
    /**
     * Carries the rebuilt post, the same object that was passed to savePost.
     */
    data class ResponseValue(val post: Post) : BaseTask.ResponseValues
}
