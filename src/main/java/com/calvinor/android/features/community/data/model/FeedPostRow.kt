/*
 * Holds one feed post flattened into a single immutable value, together with fields prefixed for a
 * share record, a community, an instance and a user. Only postId and attachmentCount are
 * non-nullable, so any other field, including a whole group such as the community or user fields,
 * may be absent and readers must handle null for each one. The data class supplies equals,
 * hashCode, copy and componentN over the constructor properties, while the custom toString prints
 * a multi-line labelled dump of them.
 */
package com.calvinor.android.features.community.data.model

import com.calvinor.android.database.model.DbInstant
import com.calvinor.android.database.model.DbLocalizedString
import com.calvinor.android.database.model.DbTag
import com.calvinor.android.database.model.DbTagLegacy

/**
 * Property order fixes the order of positional constructor, copy and componentN arguments, so
 * inserting a field shifts every later position; many neighbours share types such as Boolean? or
 * String?, which means a shifted positional call can still compile while assigning values to the
 * wrong fields.
 */
data class FeedPostRow(
    val postId: String,
    val canDelete: Boolean?,
    val canEdit: Boolean?,
    val commentCount: Long?,
    val content: DbLocalizedString?,
    val eventEndDate: DbInstant?,
    val eventStartDate: DbInstant?,
    val excerpt: DbLocalizedString?,
    val files: List<DbLocalizedDocument>?,
    val images: List<DbLocalizedDocument>?,
    val attachmentCount: Long,
    val hasScoreVotingSystem: Boolean?,
    val postInstanceName: DbLocalizedString?,
    val isLiked: Boolean?,
    val isQuestionAnswered: Boolean?,
    val likesCount: Long?,
    val links: List<DbLink>?,
    val score: Long?,
    val statusId: String?,
    val status: DbPostStatus?,
    val tagLegacyIds: List<String>?,
    val title: DbLocalizedString?,
    val type: PostType?,
    val url: DbLocalizedString?,
    val userVote: VoteDirection?,
    val version: Long?,
    val tagLegacyDetails: List<DbTagLegacy>?,
    val visibleInCommunitiesCount: Long?,
    val tags: List<DbTag>?,
    val mentions: List<String>?,
    val mentionsDetails: List<DbMentionDetails>?,
    val sharePostId: String?,
    val shareCommunityId: String?,
    val shareAuthorId: String?,
    val sharePostedAt: DbInstant?,
    val sharePinned: Boolean?,
    val shareOrigin: Boolean?,
    val communityId: String?,
    val communityCanContribute: Boolean?,
    val communityCanPin: Boolean?,
    val communityCanReadDescription: Boolean?,
    val communityCanReadPosts: Boolean?,
    val communityDescription: DbLocalizedString?,
    val communityDriveFolder: DbDriveFolder?,
    val communityInstanceId: String?,
    val communityPostStatuses: List<DbPostStatus>?,
    val communityPostTypes: List<PostType>?,
    val communityTagsLegacy: List<DbTagLegacy>?,
    val communityThumbnailUrl: String?,
    val communityTitle: DbLocalizedString?,
    val communityUrl: DbLocalizedString?,
    val communityCanFollow: Boolean?,
    val communityPrivacy: CommunityAccessLevel?,
    val communityIsFollowing: Boolean?,
    val communityNotificationsEnabled: Boolean?,
    val communityCanRequestAccess: Boolean?,
    val communityRequestAccessPending: Boolean?,
    val instanceId: String?,
    val instanceName: String?,
    val userId: String?,
    val userOrganizationId: String?,
    val userEmail: String?,
    val userFullName: String?,
    val userFirstName: String?,
    val userLastName: String?,
    val userProfilePictureUrl: String?,
) {
    // trimMargin removes everything up to and including the leading bar on each line and drops the
    // blank first and last lines, so the result starts at the header and ends at the closing
    // bracket; null values print as null and lists use their own toString. This override replaces
    // the generated toString, so a new property shows up only if a line is added here, and several
    // labels differ from property names, for example statusId prints as post_status_Id and
    // communityPostStatuses as community_post_status.
    override fun toString(): String = """
      |GetFeedPostJoinPostShareOrderByPosition [
      |  post_id: $postId
      |  post_can_delete: $canDelete
      |  post_can_edit: $canEdit
      |  post_comment_count: $commentCount
      |  post_content: $content
      |  post_event_end_date: $eventEndDate
      |  post_event_start_date: $eventStartDate
      |  post_excerpt: $excerpt
      |  post_files: $files
      |  post_images: $images
      |  post_attachment_count: $attachmentCount
      |  post_has_score_voting_system: $hasScoreVotingSystem
      |  post_instance_name: $postInstanceName
      |  post_is_liked: $isLiked
      |  post_is_question_answered: $isQuestionAnswered
      |  post_likes_count: $likesCount
      |  post_links: $links
      |  post_score: $score
      |  post_status_Id: $statusId
      |  post_status: $status
      |  post_tag_legacy_ids: $tagLegacyIds
      |  post_title: $title
      |  post_type: $type
      |  post_url: $url
      |  post_user_vote: $userVote
      |  post_version: $version
      |  post_tag_legacy_details: $tagLegacyDetails
      |  post_visible_in_communities_count: $visibleInCommunitiesCount
      |  post_tags: $tags
      |  post_mentions: $mentions
      |  post_mentions_details: $mentionsDetails
      |  postShare_post_id: $sharePostId
      |  postShare_community_id: $shareCommunityId
      |  postShare_author_id: $shareAuthorId
      |  postShare_posted_at: $sharePostedAt
      |  postShare_pinned: $sharePinned
      |  postShare_origin: $shareOrigin
      |  community_id: $communityId
      |  community_can_contribute: $communityCanContribute
      |  community_can_pin: $communityCanPin
      |  community_can_read_description: $communityCanReadDescription
      |  community_can_read_posts: $communityCanReadPosts
      |  community_description: $communityDescription
      |  community_drive_folder: $communityDriveFolder
      |  community_instance_id: $communityInstanceId
      |  community_post_status: $communityPostStatuses
      |  community_post_types: $communityPostTypes
      |  community_tags_legacy: $communityTagsLegacy
      |  community_thumbnail_url: $communityThumbnailUrl
      |  community_title: $communityTitle
      |  community_url: $communityUrl
      |  community_can_follow: $communityCanFollow
      |  community_privacy: $communityPrivacy
      |  community_is_following: $communityIsFollowing
      |  community_are_notifications_enabled: $communityNotificationsEnabled
      |  community_can_request_access: $communityCanRequestAccess
      |  community_is_request_access_pending: $communityRequestAccessPending
      |  instance_id: $instanceId
      |  instance_name: $instanceName
      |  userSimple_user_id: $userId
      |  userSimple_organization_id: $userOrganizationId
      |  userSimple_email: $userEmail
      |  userSimple_full_name: $userFullName
      |  userSimple_first_name: $userFirstName
      |  userSimple_last_name: $userLastName
      |  userSimple_profile_picture_url: $userProfilePictureUrl
      |]
    """.trimMargin()
}
