/*
 * Converts an ApiPost network object into the app's Post model. The main toModel first checks that
 * any supplied origin community and instance agree with the post's own ids. It then maps links,
 * attachments, tags and idea status, and builds one PostShare for each community the post is
 * visible in. Shares for other communities come from visibleInCommunitiesDetails, and an origin
 * share for the target community is appended last. The deprecated overload only swaps in file and
 * image lists before delegating to the main one.
 */
@file:JvmName("PostModelMapper")

package com.calvinor.android.features.community.post.mapper

import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.attachment.mapper.toFileModel
import com.calvinor.android.features.attachment.model.Link
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.base.contentmapping.UserMapper
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.post.PostShare
import com.calvinor.android.features.core.data.model.ApiInstance
import com.calvinor.android.features.core.datasource.toModel as toInstance
import com.calvinor.android.http.model.ApiLocalizedDocument
import com.calvinor.android.http.model.ApiPost
import com.calvinor.android.http.model.PostType

@Deprecated(
    "For Java classes only",
    ReplaceWith("apiPost.copy(...)")
)
fun ApiPost.toModel(
    community: Community?,
    apiInstance: ApiInstance?,
    position: Int,
    files: List<ApiLocalizedDocument>,
    images: List<ApiLocalizedDocument>,
    userImageUrlBuilder: UserNameFormatter?
): Post {
    // The given lists replace those on the copy, so the delegated mapping reads them through
    // this.files and this.images.
    val apiPostToMap = copy(files = files, images = images)
    return apiPostToMap.toModel(community, apiInstance, position, userImageUrlBuilder)
}

/**
 * Java callers may omit position, which then defaults to 0 and makes hasPosition false.
 */
@JvmOverloads
fun ApiPost.toModel(
    originCommunity: Community?,
    originApiInstance: ApiInstance?,
    position: Int = 0,
    userImageUrlBuilder: UserNameFormatter?
): Post {
    // A mismatch is caught only when both ids are non-null. For example, origin "a" against
    // communityId "b" throws, but origin "a" against a null communityId passes.
    val originCommunityId = originCommunity?.id
    if (
        originCommunityId != null &&
        this.communityId != null &&
        originCommunityId != this.communityId
    ) {
        throw IllegalStateException("Given OriginCommunity do not match current apiPost.communityId")
    }

    // The same rule applies to the instance, using the given instance's resolvedId.
    val originApiInstanceId = originApiInstance?.resolvedId
    if (
        originApiInstanceId != null &&
        this.instanceId != null &&
        originApiInstanceId != this.instanceId
    ) {
        throw IllegalStateException("Given OriginApiInstance do not match current apiPost.instanceId")
    }

    // An empty links list gives null rather than an empty Link, so the attachment count below
    // counts a link only when one exists.
    val link = this.links?.let {
        if (it.isNotEmpty()) {
            Link.builder().addLinks(it).build()
        } else {
            null
        }
    }
    // Each converted attachment is cast to FileDocument, so any other LocalizedDocument subtype
    // would throw ClassCastException. A null list maps to an empty one.
    val files = this.files?.map { it.toFileModel() as LocalizedDocument.FileDocument } ?: listOf()
    val images = this.images?.map { it.toFileModel() as LocalizedDocument.FileDocument } ?: listOf()
    // The id prefers parentDetails, then the embedded community, then the raw communityId, and can
    // still end up null.
    val targetCommunityId = this.parentDetails?.id ?: this.community?.requiredId ?: this.communityId

    // A caller-supplied origin community wins. Otherwise the community is taken from the
    // visibility entry whose id matches the target.
    val targetCommunity = originCommunity ?: this.visibleInCommunitiesDetails
        ?.firstOrNull { it.postedTo.requiredId == targetCommunityId }
        ?.postedTo
        ?.let { toModel(it) }

    // Every visibility entry except the target community becomes a non-origin share, with instance
    // left null. A share is pinned when some pinned-in entry names the same community.
    val shares = this
        .visibleInCommunitiesDetails
        ?.filter { it.postedTo.requiredId != targetCommunityId }
        ?.map { details ->

            val isPinnedInCommunity = this.pinnedInCommunitiesDetails
                ?.any { it.postedTo.requiredId == details.postedTo.requiredId }
                ?: false

            PostShare(
                communityId = details.postedTo.requiredId,
                community = toModel(details.postedTo),
                instanceId = details.postedTo.instanceId,
                instance = null,
                author = UserMapper.toUser(details.postedBy, userImageUrlBuilder),
                postedAt = details.postedAtDate,
                isPinned = isPinnedInCommunity,
                isOrigin = false
            )
        }
        .orEmpty()
        .toMutableList()

    // With no target id, no origin share is added and the list holds only the non-origin shares.
    if (targetCommunityId != null) {
        val instance = originApiInstance?.toInstance()
        val sourceCommunity = targetCommunity
        // When the post has no author, the poster recorded in the target community's visibility
        // entry is used instead.
        val author = this.author?.let { UserMapper.toUser(it, userImageUrlBuilder) } ?: this.visibleInCommunitiesDetails
            ?.firstOrNull { it.postedTo.requiredId == targetCommunityId }
            ?.postedBy
            ?.let { UserMapper.toUser(it, userImageUrlBuilder) }

        // The post is pinned here if its own flag is true or if any pinned-in entry matches the
        // target community.
        val isCurrentCommunityPinned =
            this.isPinned == true
                || (
                this.pinnedInCommunitiesDetails
                    ?.any { it.postedTo.requiredId == targetCommunityId }
                    ?: false
                )

        val postedAt = this.publicationDate ?: this.visibleInCommunitiesDetails
            ?.firstOrNull { it.postedTo.requiredId == targetCommunityId }
            ?.postedAtDate

        shares.add(
            PostShare(
                communityId = targetCommunityId,
                community = sourceCommunity,
                instanceId = this.instanceId,
                instance = instance,
                author = author,
                postedAt = postedAt,
                isPinned = isCurrentCommunityPinned,
                isOrigin = true
            )
        )
    }

    val apiTags = this.tags
    val tags = apiTags?.mapNotNull { it.toModel() }

    val authorizedCommunities = targetCommunity?.postStatus

    // A status is resolved only for IDEA posts that have a non-blank statusId and whose target
    // community has a non-empty status list. An id missing from that list yields null.
    val status = if(this.type == PostType.IDEA && authorizedCommunities?.isNotEmpty() == true && !this.statusId.isNullOrBlank()) {
        authorizedCommunities.firstOrNull { postStatus ->
            postStatus.id == this.statusId
        }
    }
    else {
        null
    }
    return Post(
        voteScore = this.score?.total,
        userVote = this.userVote?.let {
            ApiPostVoteMapper.toPostVote(it)
        },
        isLiked = this.isLiked == true,
        likesCount = this.likesCount,
        postId = this.id,
        shares = shares,
        position = position,
        canDelete = this.canDelete == true,
        canEdit = this.canEdit == true,
        content = this.content,
        excerpt = this.excerpt,
        hasScoreVotingSystem = this.score != null,
        files = files,
        images = images,
        attachmentCount = this.attachmentsCount ?: when {
            // When the API sends no attachmentsCount, the first matching case wins. A link counts
            // as 1 even if files exist, and with no link, 3 files and 2 images give 3.
            link != null -> 1
            files.isNotEmpty() -> files.size
            images.isNotEmpty() -> images.size
            else -> 0
        },
        isQuestionAnswered = this
            .type == PostType.QUESTION && (this.hasRelevantComment == true),
        hasPosition = position != 0,
        eventStartDate = this.eventStartDate,
        eventEndDate = this.eventEndDate,
        link = link,
        mentions = this.mentions,
        mentionsDetails = this.mentionsDetails?.mapNotNull { MentionDetailsMapper.toMention(it) },
        statusId = this.statusId,
        status = status,
        tags = tags,
        tagLegacyDetails = this.filteredTagsDetails.map { it.toModel() },
        tagLegacyIds = this.tagIds.orEmpty().toSet(),
        title = this.title,
        type = PostTypeMapper.map(this.type),
        url = this.url,
        version = this.version,
        visibleInCommunitiesCount = this.visibleInCommunitiesCount,
        instanceName = this.instanceDetails?.name,
        commentsCount = this.commentsCount ?: 0,
    )
}
