/*
 * Builds the Post part of each joined row type, carrying every post column across with no
 * filtering, so each row always produces a Post. The share-items mappers use this Post as a map
 * key and merge rows whose Posts compare equal.
 */
package com.calvinor.android.features.community.db.mapping

import com.calvinor.android.features.community.data.model.CommunityPinnedPost
import com.calvinor.android.features.community.data.model.CommunityPostWithDetails
import com.calvinor.android.features.community.data.model.FeedPostRow
import com.calvinor.android.features.community.data.model.Post

/**
 * Arguments are positional, so their order must follow Post's constructor; swapping two values of
 * the same type would still compile and store the wrong data.
 */
fun CommunityPinnedPost.toDbPost(): Post {
    return Post(
        postId,
        postCanDelete,
        postCanEdit,
        postCommentCount,
        postContent,
        postEventEndDate,
        postEventStartDate,
        postExcerpt,
        postFiles,
        postImages,
        postAttachmentCount,
        postHasScoreVotingSystem,
        postInstanceName,
        postIsLiked,
        postIsQuestionAnswered,
        postLikesCount,
        postLinks,
        postScore,
        postStatusId,
        postStatus,
        postTagLegacyIds,
        postTitle,
        postType,
        postUrl,
        postUserVote,
        postVersion,
        postTagLegacyDetails,
        postVisibleInCommunitiesCount,
        postTags,
        postMentions,
        postMentionsDetails
    )
}

/**
 * The column order is identical to the pinned-post version, since both row types use post-prefixed
 * names.
 */
fun CommunityPostWithDetails.toDbPost(): Post {
    return Post(
        postId,
        postCanDelete,
        postCanEdit,
        postCommentCount,
        postContent,
        postEventEndDate,
        postEventStartDate,
        postExcerpt,
        postFiles,
        postImages,
        postAttachmentCount,
        postHasScoreVotingSystem,
        postInstanceName,
        postIsLiked,
        postIsQuestionAnswered,
        postLikesCount,
        postLinks,
        postScore,
        postStatusId,
        postStatus,
        postTagLegacyIds,
        postTitle,
        postType,
        postUrl,
        postUserVote,
        postVersion,
        postTagLegacyDetails,
        postVisibleInCommunitiesCount,
        postTags,
        postMentions,
        postMentionsDetails
    )
}

/**
 * Feed rows keep postId and postInstanceName prefixed but expose the other post columns
 * unprefixed, for example canDelete where the other rows have postCanDelete; the positional order
 * is the same as above.
 */
fun FeedPostRow.toDbPost(): Post {
    return Post(
        postId,
        canDelete,
        canEdit,
        commentCount,
        content,
        eventEndDate,
        eventStartDate,
        excerpt,
        files,
        images,
        attachmentCount,
        hasScoreVotingSystem,
        postInstanceName,
        isLiked,
        isQuestionAnswered,
        likesCount,
        links,
        score,
        statusId,
        status,
        tagLegacyIds,
        title,
        type,
        url,
        userVote,
        version,
        tagLegacyDetails,
        visibleInCommunitiesCount,
        tags,
        mentions,
        mentionsDetails
    )
}
