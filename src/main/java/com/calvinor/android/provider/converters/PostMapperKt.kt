/*
 * Converts posts between an ApiPost and the flat post_-prefixed columns of a database row.
 * toApiPost reads the cursor's current row into an ApiPost, passing each column to a typed read
 * helper, and builds the nested author through fromPostAuthorToApiUser in the user mapper.
 * toContentValues goes the other way: it pairs each field with a matching put helper and uses the
 * same column names the reader expects. The cursor must be positioned on a row before toApiPost is
 * called, because every read uses the current row.
 */
package com.calvinor.android.provider.converters

import android.content.ContentValues
import android.database.Cursor
import com.calvinor.android.cursor.putApiLinkList
import com.calvinor.android.cursor.putApiMentionsDetailsList
import com.calvinor.android.cursor.putApiMentionsList
import com.calvinor.android.cursor.putApiPostPinnedInCommunitiesDetails
import com.calvinor.android.cursor.putApiPostScore
import com.calvinor.android.cursor.putApiPostType
import com.calvinor.android.cursor.putApiPostUserVote
import com.calvinor.android.cursor.putApiPostVisibleInCommunitiesDetails
import com.calvinor.android.cursor.putApiTags
import com.calvinor.android.cursor.putBoolean
import com.calvinor.android.cursor.putInstant
import com.calvinor.android.cursor.putListString
import com.calvinor.android.cursor.putLocalizedString
import com.calvinor.android.cursor.readLinkList
import com.calvinor.android.cursor.readLocalizedString
import com.calvinor.android.cursor.readMentionList
import com.calvinor.android.cursor.readNullableBoolean
import com.calvinor.android.cursor.readNullableInt
import com.calvinor.android.cursor.readPinnedCommunityList
import com.calvinor.android.cursor.readPostScore
import com.calvinor.android.cursor.readPostType
import com.calvinor.android.cursor.readPostUserVote
import com.calvinor.android.cursor.readString
import com.calvinor.android.cursor.readStringList
import com.calvinor.android.cursor.readTagIdList
import com.calvinor.android.cursor.readTagList
import com.calvinor.android.cursor.readTimestamp
import com.calvinor.android.cursor.readVisibleCommunityList
import com.calvinor.android.http.model.ApiPost

/**
 * Only post_id is required. requireNotNull throws IllegalArgumentException when readString yields
 * null for it, so a row without an id fails the whole mapping. Every other column's value is
 * passed on unchecked. The author is built only when post_author_id is neither null nor empty, and
 * any other row gets author = null. Because of that check, fromPostAuthorToApiUser, which requires
 * the same column as its id, is reached only when that id is present.
 */
fun Cursor.toApiPost(): ApiPost = ApiPost(
    _id = requireNotNull(readString("post_id")),
    canDelete = readNullableBoolean("post_can_delete"),
    canEdit = readNullableBoolean("post_can_edit"),
    commentsCount = readNullableInt("post_comments_count"),
    communityId = readString("post_community_id"),
    content = readLocalizedString("post_content"),
    eventEndDate = readTimestamp("post_event_end_date"),
    eventStartDate = readTimestamp("post_event_start_date"),
    excerpt = readLocalizedString("post_excerpt"),
    hasRelevantComment = readNullableBoolean("post_has_relevant_comment"),
    instanceId = readString("post_instance_id"),
    isLiked = readNullableBoolean("post_is_liked"),
    isPinned = readNullableBoolean("post_is_pinned"),
    likesCount = readNullableInt("post_likes_count"),
    links = readLinkList("post_links"),
    mentions = readStringList("post_mentions"),
    mentionsDetails = readMentionList("post_mentions_details"),
    pinnedInCommunitiesDetails = readPinnedCommunityList("post_pinned_in_communities_details"),
    publicationDate = readTimestamp("post_publication_date"),
    score = readPostScore("post_score"),
    statusId = readString("post_status_id"),
    tagIds = readTagIdList("post_tag_ids"),
    tags = readTagList("post_tags"),
    title = readLocalizedString("post_title"),
    type = readPostType("post_type"),
    url = readLocalizedString("post_url"),
    userVote = readPostUserVote("post_user_vote"),
    version = readNullableInt("post_version"),
    visibleInCommunitiesCount = readNullableInt("post_visible_in_communities_count"),
    visibleInCommunitiesDetails = readVisibleCommunityList("post_visible_in_communities_details"),
    author = if (!readString("post_author_id").isNullOrEmpty()) fromPostAuthorToApiUser() else null
)

/**
 * The plain put calls, such as the one for commentsCount, store a null value as a null entry under
 * the key rather than leaving the key out.
 */
fun ApiPost.toContentValues() = ContentValues().apply {
    put("post_id", id)
    // Only the author's id is stored here. The other post_author_ columns that
    // fromPostAuthorToApiUser reads back are not set by this function. A post with no author
    // writes a null id, which toApiPost turns back into author = null.
    put("post_author_id", author?.resolvedId)
    putBoolean("post_can_delete", canDelete)
    putBoolean("post_can_edit", canEdit)
    put("post_comments_count", commentsCount)
    put("post_community_id", communityId)
    putLocalizedString("post_content", content)
    putInstant("post_event_end_date", eventEndDate)
    putInstant("post_event_start_date", eventStartDate)
    putBoolean("post_has_relevant_comment", hasRelevantComment)
    putLocalizedString("post_excerpt", excerpt)
    put("post_instance_id", instanceId)
    putBoolean("post_is_liked", isLiked)
    putBoolean("post_is_pinned", isPinned)
    put("post_likes_count", likesCount)
    putApiLinkList("post_links", links)
    putApiMentionsList("post_mentions", mentions)
    putApiMentionsDetailsList("post_mentions_details", mentionsDetails)
    putApiPostPinnedInCommunitiesDetails("post_pinned_in_communities_details", pinnedInCommunitiesDetails)
    putInstant("post_publication_date", publicationDate)
    put("post_status_id", statusId)
    putListString("post_tag_ids", tagIds)
    putApiTags("post_tags", tags)
    putApiPostScore("post_score", score)
    putLocalizedString("post_title", title)
    putApiPostType("post_type", type)
    putLocalizedString("post_url", url)
    putApiPostUserVote("post_user_vote", userVote)
    put("post_version", version)
    put("post_visible_in_communities_count", visibleInCommunitiesCount)
    putApiPostVisibleInCommunitiesDetails("post_visible_in_communities_details", visibleInCommunitiesDetails)
}
