/*
 * Holds one flattened record that joins a post, its share entry, the community it sits in, an
 * instance and a small user profile. Every value is fixed at construction, and the class only
 * reads its fields. The three overrides below treat two instances as equal values: equals compares
 * every field, hashCode combines the same fields in the same order, and toString prints each one
 * on a labeled line. Any field added to the constructor has to be added to all three overrides, or
 * equality, hashing and logging will drift apart.
 */
package com.calvinor.android.features.community.data.model

import com.calvinor.android.database.model.DbInstant
import com.calvinor.android.database.model.DbLocalizedString
import com.calvinor.android.database.model.DbTag
import com.calvinor.android.database.model.DbTagLegacy

/**
 * A plain final class, not a data class, so it has no copy or componentN functions, and the value
 * semantics come only from the hand-written overrides. Only postId and postAttachmentCount are
 * non-nullable. Every other field can be null, and each override below handles that case
 * explicitly.
 */
class CommunityPostWithDetails(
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
    val postSharePostId: String?,
    val postShareCommunityId: String?,
    val postShareAuthorId: String?,
    val postSharePostedAt: DbInstant?,
    val postSharePinned: Boolean?,
    val postShareOrigin: Boolean?,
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
    val userSimpleUserId: String?,
    val userSimpleOrganizationId: String?,
    val userSimpleEmail: String?,
    val userSimpleFullName: String?,
    val userSimpleFirstName: String?,
    val userSimpleLastName: String?,
    val userSimpleProfilePictureUrl: String?,
) {
    // Builds the text with a raw string and trimMargin, which removes the leading whitespace and
    // the "|" marker from each line. The labels are snake_case names grouped by prefix, and the
    // header line is a fixed label, not the class name. A null field prints as "null". List fields
    // print through their own toString, so their output depends on the element types' toString.
    // The result includes the user's email and names.
    override fun toString(): String = """
  |GetCommunityPostJoinPostShareOrderByPosition [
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
  |  postShare_post_id: $postSharePostId
  |  postShare_community_id: $postShareCommunityId
  |  postShare_author_id: $postShareAuthorId
  |  postShare_posted_at: $postSharePostedAt
  |  postShare_pinned: $postSharePinned
  |  postShare_origin: $postShareOrigin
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
  |  userSimple_user_id: $userSimpleUserId
  |  userSimple_organization_id: $userSimpleOrganizationId
  |  userSimple_email: $userSimpleEmail
  |  userSimple_full_name: $userSimpleFullName
  |  userSimple_first_name: $userSimpleFirstName
  |  userSimple_last_name: $userSimpleLastName
  |  userSimple_profile_picture_url: $userSimpleProfilePictureUrl
  |]
  """.trimMargin()

    // Structural equality over every field, checked in declaration order and stopping at the first
    // mismatch. For example, two records that differ only in postScore, 5 against null, are
    // unequal. Any field added here must also feed hashCode, so that equal objects keep equal
    // hashes.
    override fun equals(other: Any?): Boolean {
        // Identity shortcut: an object compared with itself is equal without walking the field
        // chain.
        if (this === other) return true
        // The class is final, so this check accepts only exact instances of it. It also
        // smart-casts other, which lets the chain below read other's fields directly.
        if (other !is CommunityPostWithDetails) return false
        // Kotlin == on nullable values is null-safe, so null equals null and null never equals a
        // value. List fields compare element by element in order, so the same elements in a
        // different order make the records unequal.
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
            postSharePostId == other.postSharePostId &&
            postShareCommunityId == other.postShareCommunityId &&
            postShareAuthorId == other.postShareAuthorId &&
            postSharePostedAt == other.postSharePostedAt &&
            postSharePinned == other.postSharePinned &&
            postShareOrigin == other.postShareOrigin &&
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
            userSimpleUserId == other.userSimpleUserId &&
            userSimpleOrganizationId == other.userSimpleOrganizationId &&
            userSimpleEmail == other.userSimpleEmail &&
            userSimpleFullName == other.userSimpleFullName &&
            userSimpleFirstName == other.userSimpleFirstName &&
            userSimpleLastName == other.userSimpleLastName &&
            userSimpleProfilePictureUrl == other.userSimpleProfilePictureUrl
    }

    // Follows the usual 31-multiplier scheme over exactly the fields that equals compares, which
    // keeps equal objects at equal hashes. A null field adds 0, and Int overflow wraps around
    // silently, which is acceptable for a hash. Two unequal records can still collide. For
    // example, a null field and a value whose own hash is 0 contribute the same amount.
    override fun hashCode(): Int {
        // postId is non-nullable, so it seeds the result without a safe call.
        var result = postId.hashCode()
        // Each step multiplies the running result by 31 and adds the field's hash. For example,
        // with postCanDelete = true, whose Boolean hash is 1231, the result becomes 31 *
        // hash(postId) + 1231. With false it adds 1237, and with null it adds 0.
        result = 31 * result + (postCanDelete?.hashCode() ?: 0)
        result = 31 * result + (postCanEdit?.hashCode() ?: 0)
        // Counts are boxed Long values. A non-null count hashes as the value XOR its upper 32
        // bits, so a small count like 4 contributes 4.
        result = 31 * result + (postCommentCount?.hashCode() ?: 0)
        result = 31 * result + (postContent?.hashCode() ?: 0)
        result = 31 * result + (postEventEndDate?.hashCode() ?: 0)
        result = 31 * result + (postEventStartDate?.hashCode() ?: 0)
        result = 31 * result + (postExcerpt?.hashCode() ?: 0)
        // List hashes combine their elements in order. An empty list hashes to 1 and a null list
        // adds 0, so an empty postFiles and a null postFiles produce different hashes, just as
        // equals treats them as different.
        result = 31 * result + (postFiles?.hashCode() ?: 0)
        result = 31 * result + (postImages?.hashCode() ?: 0)
        // postAttachmentCount is the only non-nullable field after postId, so it needs no null
        // fallback. A count of 3 adds exactly 3 after the multiply.
        result = 31 * result + postAttachmentCount.hashCode()
        result = 31 * result + (postHasScoreVotingSystem?.hashCode() ?: 0)
        result = 31 * result + (postInstanceName?.hashCode() ?: 0)
        result = 31 * result + (postIsLiked?.hashCode() ?: 0)
        result = 31 * result + (postIsQuestionAnswered?.hashCode() ?: 0)
        result = 31 * result + (postLikesCount?.hashCode() ?: 0)
        result = 31 * result + (postLinks?.hashCode() ?: 0)
        result = 31 * result + (postScore?.hashCode() ?: 0)
        result = 31 * result + (postStatusId?.hashCode() ?: 0)
        // postStatus and postStatusId are hashed separately, just as equals compares them
        // separately. A record that carries only the id still differs from one that also carries
        // the status object.
        result = 31 * result + (postStatus?.hashCode() ?: 0)
        result = 31 * result + (postTagLegacyIds?.hashCode() ?: 0)
        result = 31 * result + (postTitle?.hashCode() ?: 0)
        result = 31 * result + (postType?.hashCode() ?: 0)
        result = 31 * result + (postUrl?.hashCode() ?: 0)
        // postUserVote and postType contribute their own hashCode when set and 0 when null.
        result = 31 * result + (postUserVote?.hashCode() ?: 0)
        result = 31 * result + (postVersion?.hashCode() ?: 0)
        result = 31 * result + (postTagLegacyDetails?.hashCode() ?: 0)
        result = 31 * result + (postVisibleInCommunitiesCount?.hashCode() ?: 0)
        result = 31 * result + (postTags?.hashCode() ?: 0)
        result = 31 * result + (postMentions?.hashCode() ?: 0)
        result = 31 * result + (postMentionsDetails?.hashCode() ?: 0)
        // The postShare group starts here. The order must stay the same as in equals and toString
        // so that each field keeps its place in the formula. Reordering lines changes the hash
        // values, although it does not break the equals contract.
        result = 31 * result + (postSharePostId?.hashCode() ?: 0)
        result = 31 * result + (postShareCommunityId?.hashCode() ?: 0)
        result = 31 * result + (postShareAuthorId?.hashCode() ?: 0)
        result = 31 * result + (postSharePostedAt?.hashCode() ?: 0)
        result = 31 * result + (postSharePinned?.hashCode() ?: 0)
        result = 31 * result + (postShareOrigin?.hashCode() ?: 0)
        // The community group starts here. Its nullable lists, such as communityPostStatus and
        // communityPostTypes, hash by element order, just as the post lists do.
        result = 31 * result + (communityId?.hashCode() ?: 0)
        result = 31 * result + (communityCanContribute?.hashCode() ?: 0)
        result = 31 * result + (communityCanPin?.hashCode() ?: 0)
        result = 31 * result + (communityCanReadDescription?.hashCode() ?: 0)
        result = 31 * result + (communityCanReadPosts?.hashCode() ?: 0)
        result = 31 * result + (communityDescription?.hashCode() ?: 0)
        // communityDriveFolder contributes whatever hashCode its own type defines. That hash must
        // stay consistent with that type's equals for this method to stay consistent with equals.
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
        // Instance fields are plain nullable strings, so a null name adds 0.
        result = 31 * result + (instanceId?.hashCode() ?: 0)
        result = 31 * result + (instanceName?.hashCode() ?: 0)
        // The userSimple group closes the chain. Like every other group, each nullable field falls
        // back to 0.
        result = 31 * result + (userSimpleUserId?.hashCode() ?: 0)
        result = 31 * result + (userSimpleOrganizationId?.hashCode() ?: 0)
        result = 31 * result + (userSimpleEmail?.hashCode() ?: 0)
        result = 31 * result + (userSimpleFullName?.hashCode() ?: 0)
        result = 31 * result + (userSimpleFirstName?.hashCode() ?: 0)
        result = 31 * result + (userSimpleLastName?.hashCode() ?: 0)
        // The last field folded into the hash. Any new constructor field belongs after it here and
        // also at the end of the equals chain.
        result = 31 * result + (userSimpleProfilePictureUrl?.hashCode() ?: 0)
        // Returns the combined hash, so that equal records land in the same bucket of hash-based
        // collections.
        return result
    }
}
