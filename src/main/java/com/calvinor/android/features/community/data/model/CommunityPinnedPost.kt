/*
 * Holds one flattened row that joins a pinned post with its share record, the community it is
 * shared in, an instance and a user, with each group's values kept under a shared name prefix. It
 * is a plain class rather than a data class, so value equality, hashing and the text dump are all
 * written by hand over the same constructor properties. No copy or componentN functions are
 * generated. Only postId and postAttachmentCount are non-null; every other value may be null when
 * the joined side has nothing.
 */
package com.calvinor.android.features.community.data.model

import com.calvinor.android.database.model.DbInstant
import com.calvinor.android.database.model.DbLocalizedString
import com.calvinor.android.database.model.DbTag
import com.calvinor.android.database.model.DbTagLegacy

/**
 * Every constructor parameter is a read-only val, so an instance never changes after construction.
 * Anyone adding, removing or renaming a property must update equals, hashCode and toString
 * together. A property left out of equals but kept in hashCode would let equal objects hash
 * differently. A property left out of both would make rows that differ only there compare equal.
 */
class CommunityPinnedPost(
    val postId: String,
    val postCanDelete: Boolean?,
    val postCanEdit: Boolean?,
    val postCommentCount: Long?,
    val postContent: DbLocalizedString?,
    val postEventEndDate: DbInstant?,
    val postEventStartDate: DbInstant?,
    val postExcerpt: DbLocalizedString?,
    val postFiles: List<DbLocalizedDocument>?,
    val postImages: List<DbLocalizedDocument>?,
    val postAttachmentCount: Long,
    val postHasScoreVotingSystem: Boolean?,
    val postInstanceName: DbLocalizedString?,
    val postIsLiked: Boolean?,
    val postIsQuestionAnswered: Boolean?,
    val postLikesCount: Long?,
    val postLinks: List<DbLink>?,
    val postScore: Long?,
    val postStatusId: String?,
    val postStatus: DbPostStatus?,
    val postTagLegacyIds: List<String>?,
    val postTitle: DbLocalizedString?,
    val postType: PostType?,
    val postUrl: DbLocalizedString?,
    val postUserVote: VoteDirection?,
    val postVersion: Long?,
    val postTagLegacyDetails: List<DbTagLegacy>?,
    val postVisibleInCommunitiesCount: Long?,
    val postTags: List<DbTag>?,
    val postMentions: List<String>?,
    val postMentionsDetails: List<DbMentionDetails>?,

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
    val communityPostStatus: List<DbPostStatus>?,
    val communityPostTypes: List<PostType>?,
    val communityTagsLegacy: List<DbTagLegacy>?,
    val communityThumbnailUrl: String?,
    val communityTitle: DbLocalizedString?,
    val communityUrl: DbLocalizedString?,
    val communityCanFollow: Boolean?,
    val communityPrivacy: CommunityAccessLevel?,
    val communityIsFollowing: Boolean?,
    val communityAreNotificationsEnabled: Boolean?,
    val communityCanRequestAccess: Boolean?,
    val communityIsRequestAccessPending: Boolean?,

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
    // Compares every constructor property with Kotlin's ==, which is null-safe. Two nulls are
    // equal, and a null never equals a value. List properties compare element by element in order,
    // as List.equals defines, so the same items in a different order are unequal. Each element's
    // own equals decides the result for the model types.
    override fun equals(other: Any?): Boolean {
        // The identity shortcut skips comparing every property when an instance is compared with
        // itself, for example on a repeated lookup in a set.
        if (this === other) return true
        // Kotlin classes are final by default, so this is check accepts only CommunityPinnedPost
        // itself. It also returns false for a null argument. Because it smart-casts other, the
        // chain below can read its properties without casts.
        if (other !is CommunityPinnedPost) return false

        // The && chain stops at the first mismatch. postId comes first, so two different posts are
        // usually told apart after one String comparison. postId and postAttachmentCount are
        // non-null and compared directly; the nullable ones go through == the same way.
        return postId == other.postId &&
                postCanDelete == other.postCanDelete &&
                postCanEdit == other.postCanEdit &&
                postCommentCount == other.postCommentCount &&
                postContent == other.postContent &&
                postEventEndDate == other.postEventEndDate &&
                postEventStartDate == other.postEventStartDate &&
                postExcerpt == other.postExcerpt &&
                postFiles == other.postFiles &&
                postImages == other.postImages &&
                postAttachmentCount == other.postAttachmentCount &&
                postHasScoreVotingSystem == other.postHasScoreVotingSystem &&
                postInstanceName == other.postInstanceName &&
                postIsLiked == other.postIsLiked &&
                postIsQuestionAnswered == other.postIsQuestionAnswered &&
                postLikesCount == other.postLikesCount &&
                postLinks == other.postLinks &&
                postScore == other.postScore &&
                postStatusId == other.postStatusId &&
                postStatus == other.postStatus &&
                postTagLegacyIds == other.postTagLegacyIds &&
                postTitle == other.postTitle &&
                postType == other.postType &&
                postUrl == other.postUrl &&
                postUserVote == other.postUserVote &&
                postVersion == other.postVersion &&
                postTagLegacyDetails == other.postTagLegacyDetails &&
                postVisibleInCommunitiesCount == other.postVisibleInCommunitiesCount &&
                postTags == other.postTags &&
                postMentions == other.postMentions &&
                postMentionsDetails == other.postMentionsDetails &&
                sharePostId == other.sharePostId &&
                shareCommunityId == other.shareCommunityId &&
                shareAuthorId == other.shareAuthorId &&
                sharePostedAt == other.sharePostedAt &&
                sharePinned == other.sharePinned &&
                shareOrigin == other.shareOrigin &&
                communityId == other.communityId &&
                communityCanContribute == other.communityCanContribute &&
                communityCanPin == other.communityCanPin &&
                communityCanReadDescription == other.communityCanReadDescription &&
                communityCanReadPosts == other.communityCanReadPosts &&
                communityDescription == other.communityDescription &&
                communityDriveFolder == other.communityDriveFolder &&
                communityInstanceId == other.communityInstanceId &&
                communityPostStatus == other.communityPostStatus &&
                communityPostTypes == other.communityPostTypes &&
                communityTagsLegacy == other.communityTagsLegacy &&
                communityThumbnailUrl == other.communityThumbnailUrl &&
                communityTitle == other.communityTitle &&
                communityUrl == other.communityUrl &&
                communityCanFollow == other.communityCanFollow &&
                communityPrivacy == other.communityPrivacy &&
                communityIsFollowing == other.communityIsFollowing &&
                communityAreNotificationsEnabled == other.communityAreNotificationsEnabled &&
                communityCanRequestAccess == other.communityCanRequestAccess &&
                communityIsRequestAccessPending == other.communityIsRequestAccessPending &&
                instanceId == other.instanceId &&
                instanceName == other.instanceName &&
                userId == other.userId &&
                userOrganizationId == other.userOrganizationId &&
                userEmail == other.userEmail &&
                userFullName == other.userFullName &&
                userFirstName == other.userFirstName &&
                userLastName == other.userLastName &&
                userProfilePictureUrl == other.userProfilePictureUrl
    }

    // Combines the hash of every property that equals compares, in the same order, with the usual
    // multiply-by-31 scheme. Objects that are equal under equals therefore always get the same
    // hash. Int overflow wraps around silently, which is allowed for a hash. Null contributes 0,
    // so a null field and a field whose hash is 0 add the same amount; that only puts them in the
    // same bucket and never breaks equality.
    override fun hashCode(): Int {
        // postId is non-null, so its String hash seeds the result directly without a null
        // fallback.
        var result = postId.hashCode()
        // Worked example: with postId hash h and postCanDelete = true, the JVM Boolean hash 1231
        // gives result = 31*h + 1231. With postCanDelete = null it gives 31*h + 0.
        result = 31 * result + (postCanDelete?.hashCode() ?: 0)
        result = 31 * result + (postCanEdit?.hashCode() ?: 0)
        result = 31 * result + (postCommentCount?.hashCode() ?: 0)
        result = 31 * result + (postContent?.hashCode() ?: 0)
        result = 31 * result + (postEventEndDate?.hashCode() ?: 0)
        result = 31 * result + (postEventStartDate?.hashCode() ?: 0)
        result = 31 * result + (postExcerpt?.hashCode() ?: 0)
        result = 31 * result + (postFiles?.hashCode() ?: 0)
        result = 31 * result + (postImages?.hashCode() ?: 0)
        // postAttachmentCount is a non-null Long, so no elvis is needed. Its JVM hash folds the
        // high and low 32 bits with xor. A small count such as 3 hashes to 3, so this step adds 3
        // after multiplying by 31.
        result = 31 * result + postAttachmentCount.hashCode()
        result = 31 * result + (postHasScoreVotingSystem?.hashCode() ?: 0)
        result = 31 * result + (postInstanceName?.hashCode() ?: 0)
        result = 31 * result + (postIsLiked?.hashCode() ?: 0)
        result = 31 * result + (postIsQuestionAnswered?.hashCode() ?: 0)
        result = 31 * result + (postLikesCount?.hashCode() ?: 0)
        result = 31 * result + (postLinks?.hashCode() ?: 0)
        result = 31 * result + (postScore?.hashCode() ?: 0)
        result = 31 * result + (postStatusId?.hashCode() ?: 0)
        result = 31 * result + (postStatus?.hashCode() ?: 0)
        result = 31 * result + (postTagLegacyIds?.hashCode() ?: 0)
        result = 31 * result + (postTitle?.hashCode() ?: 0)
        result = 31 * result + (postType?.hashCode() ?: 0)
        result = 31 * result + (postUrl?.hashCode() ?: 0)
        result = 31 * result + (postUserVote?.hashCode() ?: 0)
        result = 31 * result + (postVersion?.hashCode() ?: 0)
        result = 31 * result + (postTagLegacyDetails?.hashCode() ?: 0)
        result = 31 * result + (postVisibleInCommunitiesCount?.hashCode() ?: 0)
        // The list hashes here and on the neighbouring lines follow List.hashCode, which depends
        // on element order. That matches the order-sensitive list comparison in equals.
        result = 31 * result + (postTags?.hashCode() ?: 0)
        result = 31 * result + (postMentions?.hashCode() ?: 0)
        result = 31 * result + (postMentionsDetails?.hashCode() ?: 0)
        result = 31 * result + (sharePostId?.hashCode() ?: 0)
        result = 31 * result + (shareCommunityId?.hashCode() ?: 0)
        result = 31 * result + (shareAuthorId?.hashCode() ?: 0)
        result = 31 * result + (sharePostedAt?.hashCode() ?: 0)
        result = 31 * result + (sharePinned?.hashCode() ?: 0)
        result = 31 * result + (shareOrigin?.hashCode() ?: 0)
        result = 31 * result + (communityId?.hashCode() ?: 0)
        result = 31 * result + (communityCanContribute?.hashCode() ?: 0)
        result = 31 * result + (communityCanPin?.hashCode() ?: 0)
        result = 31 * result + (communityCanReadDescription?.hashCode() ?: 0)
        result = 31 * result + (communityCanReadPosts?.hashCode() ?: 0)
        result = 31 * result + (communityDescription?.hashCode() ?: 0)
        result = 31 * result + (communityDriveFolder?.hashCode() ?: 0)
        result = 31 * result + (communityInstanceId?.hashCode() ?: 0)
        result = 31 * result + (communityPostStatus?.hashCode() ?: 0)
        result = 31 * result + (communityPostTypes?.hashCode() ?: 0)
        result = 31 * result + (communityTagsLegacy?.hashCode() ?: 0)
        result = 31 * result + (communityThumbnailUrl?.hashCode() ?: 0)
        result = 31 * result + (communityTitle?.hashCode() ?: 0)
        result = 31 * result + (communityUrl?.hashCode() ?: 0)
        result = 31 * result + (communityCanFollow?.hashCode() ?: 0)
        result = 31 * result + (communityPrivacy?.hashCode() ?: 0)
        result = 31 * result + (communityIsFollowing?.hashCode() ?: 0)
        result = 31 * result + (communityAreNotificationsEnabled?.hashCode() ?: 0)
        result = 31 * result + (communityCanRequestAccess?.hashCode() ?: 0)
        result = 31 * result + (communityIsRequestAccessPending?.hashCode() ?: 0)
        result = 31 * result + (instanceId?.hashCode() ?: 0)
        result = 31 * result + (instanceName?.hashCode() ?: 0)
        // The user properties are mixed in last. Changing any of them, for example only the
        // profile picture URL, still changes the hash, as equals also treats them as significant.
        result = 31 * result + (userId?.hashCode() ?: 0)
        result = 31 * result + (userOrganizationId?.hashCode() ?: 0)
        result = 31 * result + (userEmail?.hashCode() ?: 0)
        result = 31 * result + (userFullName?.hashCode() ?: 0)
        result = 31 * result + (userFirstName?.hashCode() ?: 0)
        result = 31 * result + (userLastName?.hashCode() ?: 0)
        result = 31 * result + (userProfilePictureUrl?.hashCode() ?: 0)
        // The result is recomputed on every call and not cached. It stays stable because every
        // property is a val, as long as the lists and nested objects are not mutated elsewhere.
        return result
    }

    // Builds a multi-line dump with one "key: value" line per property, in the same grouping as
    // the constructor. A null property prints as the text null, and every other property uses its
    // own toString. The header label is a fixed literal, so renaming the class does not change it.
    override fun toString(): String {
        // trimMargin strips the leading whitespace and the | marker from each line. It also drops
        // the blank first and last lines of the raw string, so the output starts at the header and
        // ends at the closing bracket. Keys use snake_case, and the share and user groups carry
        // the postShare_ and userSimple_ prefixes instead of the property prefixes.
        return """
        |GetCommunityPinnedPostJoinPostShareOrderByPosition [
        |  post_id: $postId
        |  post_can_delete: $postCanDelete
        |  post_can_edit: $postCanEdit
        |  post_comment_count: $postCommentCount
        |  post_content: $postContent
        |  post_event_end_date: $postEventEndDate
        |  post_event_start_date: $postEventStartDate
        |  post_excerpt: $postExcerpt
        |  post_files: $postFiles
        |  post_images: $postImages
        |  post_attachment_count: $postAttachmentCount
        |  post_has_score_voting_system: $postHasScoreVotingSystem
        |  post_instance_name: $postInstanceName
        |  post_is_liked: $postIsLiked
        |  post_is_question_answered: $postIsQuestionAnswered
        |  post_likes_count: $postLikesCount
        |  post_links: $postLinks
        |  post_score: $postScore
        |  post_status_Id: $postStatusId
        |  post_status: $postStatus
        |  post_tag_legacy_ids: $postTagLegacyIds
        |  post_title: $postTitle
        |  post_type: $postType
        |  post_url: $postUrl
        |  post_user_vote: $postUserVote
        |  post_version: $postVersion
        |  post_tag_legacy_details: $postTagLegacyDetails
        |  post_visible_in_communities_count: $postVisibleInCommunitiesCount
        |  post_tags: $postTags
        |  post_mentions: $postMentions
        |  post_mentions_details: $postMentionsDetails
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
        |  community_post_status: $communityPostStatus
        |  community_post_types: $communityPostTypes
        |  community_tags_legacy: $communityTagsLegacy
        |  community_thumbnail_url: $communityThumbnailUrl
        |  community_title: $communityTitle
        |  community_url: $communityUrl
        |  community_can_follow: $communityCanFollow
        |  community_privacy: $communityPrivacy
        |  community_is_following: $communityIsFollowing
        |  community_are_notifications_enabled: $communityAreNotificationsEnabled
        |  community_can_request_access: $communityCanRequestAccess
        |  community_is_request_access_pending: $communityIsRequestAccessPending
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

}
