/*
 * Converts community posts between the domain model and the database model in both directions.
 * Going to the database, a post is flattened into a stored post row plus one share item per share,
 * each carrying that share's community, instance and author. Going back, the post and its shares
 * are rebuilt from that bundle. Vote direction, post type and status are mapped by small helpers
 * used by both post mappers. Nested dates, localized texts, links, files and instances go through
 * imported toDb and toModel mappers.
 */
package com.calvinor.android.features.community.local

import com.calvinor.android.database.model.toDb
import com.calvinor.android.database.model.toModel
import com.calvinor.android.features.attachment.mapper.toDb as toDbLinks
import com.calvinor.android.features.attachment.mapper.toDbLocalizedDocument
import com.calvinor.android.features.attachment.mapper.toFileModel
import com.calvinor.android.features.attachment.mapper.toModel as toLinks
import com.calvinor.android.features.base.mapping.toDbSimpleUser
import com.calvinor.android.features.base.mapping.toUserModel
import com.calvinor.android.features.community.data.model.DbPostStatus
import com.calvinor.android.features.community.data.model.PostShare
import com.calvinor.android.features.community.data.model.PostShareItems
import com.calvinor.android.features.community.data.model.PostType
import com.calvinor.android.features.community.data.model.PostWithPostShareItems
import com.calvinor.android.features.community.data.model.VoteDirection
import com.calvinor.android.features.community.post.FilterChip
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.core.datasource.toDb as toDbInstance
import com.calvinor.android.features.core.datasource.toModel as toInstance

// region Domain to database

fun com.calvinor.android.features.community.post.VoteDirection.toDbVote(): VoteDirection {
    // The when is an expression over an enum, so it must cover every constant. Adding a constant
    // to either enum stops compilation until this mapping, and the other enum mappers here, are
    // extended.
    return when (this) {
        com.calvinor.android.features.community.post.VoteDirection.UP -> VoteDirection.UP
        com.calvinor.android.features.community.post.VoteDirection.DOWN -> VoteDirection.DOWN
    }
}

/**
 * Each domain type maps to the database constant of the same name.
 */
fun com.calvinor.android.features.community.post.PostType.toDbPostType(): PostType {
    return when (this) {
        com.calvinor.android.features.community.post.PostType.DEFAULT -> PostType.DEFAULT
        com.calvinor.android.features.community.post.PostType.EVENT -> PostType.EVENT
        com.calvinor.android.features.community.post.PostType.IDEA -> PostType.IDEA
        com.calvinor.android.features.community.post.PostType.QUESTION -> PostType.QUESTION
    }
}

/**
 * The chip's type is stored through the imported toDb mapper, and toPostStatus maps the name back
 * with toModel.
 */
fun FilterChip.toDbPostStatus(): DbPostStatus {
    return DbPostStatus(
        id = id,
        name = type.toDb()
    )
}

/**
 * ensuredCustomerId is passed to every author conversion. The post row is built first so that each
 * PostShare can reference its id. Each share's author is converted once and used both as the
 * stored author and for authorId, which stays null when a share has no author. A shared community
 * is itself a domain post and is stored through toDbPost.
 */
fun Post.toDbPostBundle(ensuredCustomerId: String): PostWithPostShareItems {
    val dbPost = toDbPost()
    return PostWithPostShareItems(
        post = dbPost,
        postShareItems = shares.map { item ->
            val author = item.author?.toDbSimpleUser(ensuredCustomerId)
            PostShareItems(
                community = item.community?.toDbPost(),
                communityInstance = item.instance?.toDbInstance(),
                postShare = PostShare(
                    postId = dbPost.id,
                    communityId = item.communityId,
                    authorId = author?.userId,
                    postedAt = item.postedAt?.toDb(),
                    pinned = item.isPinned,
                    origin = item.isOrigin
                ),
                author = author
            )
        }
    )
}

/**
 * Several fields are read through accessor methods such as isDeletable(), getCommentsCount() and
 * getImageList() rather than through properties. Counts, score and version are widened to Long.
 * Legacy tag ids are turned into a list for storage, and toPost turns them back into a set.
 */
fun Post.toDbPost() =
    com.calvinor.android.features.community.data.model.Post(
        id = postId,
        canDelete = isDeletable(),
        canEdit = isEditable(),
        commentCount = getCommentsCount().toLong(),
        content = content?.toDb(),
        eventStartDate = eventStartDate?.toDb(),
        eventEndDate = eventEndDate?.toDb(),
        excerpt = excerpt?.toDb(),
        files = files.map { file -> file.toDbLocalizedDocument() },
        images = getImageList().map { image -> image.toDbLocalizedDocument() },
        attachmentCount = attachmentCount.toLong(),
        hasScoreVotingSystem = isVotable(),
        instanceName = instanceName?.toDb(),
        isLiked = isLiked(),
        isQuestionAnswered = isAnswered(),
        likesCount = getLikesCount().toLong(),
        links = link?.toDbLinks(),
        mentions = mentions,
        mentionsDetails = mentionsDetails?.map { mention -> mention.toDb() },
        score = voteScore?.toLong(),
        statusId = statusId,
        status = status?.toDbPostStatus(),
        tags = tags?.map { tag -> tag.toDb() },
        tagLegacyIds = tagLegacyIds.toList(),
        title = title?.toDb(),
        type = type.toDbPostType(),
        url = url?.toDb(),
        userVote = userVote?.toDbVote(),
        version = version?.toLong(),
        visibleInCommunitiesCount = visibleInCommunitiesCount?.toLong(),
        tagLegacyDetails = tagLegacyDetails.map { tag -> tag.toDb() }
    )

// endregion

// region Database to domain

fun VoteDirection.toVote(): com.calvinor.android.features.community.post.VoteDirection {
    return when (this) {
        VoteDirection.UP -> com.calvinor.android.features.community.post.VoteDirection.UP
        VoteDirection.DOWN -> com.calvinor.android.features.community.post.VoteDirection.DOWN
    }
}

/**
 * This mirrors toDbPostType one to one, so a post type comes back unchanged after a database round
 * trip.
 */
fun PostType.toPostType(): com.calvinor.android.features.community.post.PostType {
    return when (this) {
        PostType.DEFAULT -> com.calvinor.android.features.community.post.PostType.DEFAULT
        PostType.EVENT -> com.calvinor.android.features.community.post.PostType.EVENT
        PostType.IDEA -> com.calvinor.android.features.community.post.PostType.IDEA
        PostType.QUESTION -> com.calvinor.android.features.community.post.PostType.QUESTION
    }
}

/**
 * This is the inverse of toDbPostStatus: the stored id is kept and the stored name is mapped back
 * through the imported toModel.
 */
fun DbPostStatus.toPostStatus(): FilterChip {
    return FilterChip(id, name.toModel())
}

/**
 * Nullable stored flags default to false. Nullable file, image and legacy tag lists default to
 * empty, and a missing comment count defaults to 0. Stored Long counts are narrowed back to Int.
 * Legacy tag ids become a set, so ids stored as [3, 3, 5] read back as {3, 5}. A null stored type
 * makes requireNotNull throw IllegalArgumentException, so every stored row needs a type. Some
 * arguments are passed by position between named ones, so they must stay in the constructor's
 * parameter order.
 */
fun PostWithPostShareItems.toPost(): Post {
    return Post(
        voteScore = post.score?.toInt(),
        userVote = post.userVote?.toVote(),
        isLiked = post.isLiked ?: false,
        likesCount = post.likesCount?.toInt(),
        postId = post.id,
        shares = postShareItems.map { postShareItems ->
            com.calvinor.android.features.community.post.PostShare(
                communityId = postShareItems.postShare.communityId,
                community = postShareItems.community?.toModelPost(),
                postShareItems.community?.instanceId,
                instance = postShareItems.communityInstance?.toInstance(),
                author = postShareItems.author?.toUserModel(),
                postedAt = postShareItems.postShare.postedAt?.toModel(),
                isPinned = postShareItems.postShare.pinned,
                isOrigin = postShareItems.postShare.origin
            )
        },
        0,
        canDelete = post.canDelete ?: false,
        canEdit = post.canEdit ?: false,
        content = post.content?.toModel(),
        excerpt = post.excerpt?.toModel(),
        hasScoreVotingSystem = post.hasScoreVotingSystem ?: false,
        files = post.files?.map { it.toFileModel() }.orEmpty(),
        images = post.images?.map { it.toFileModel() }.orEmpty(),
        attachmentCount = post.attachmentCount.toInt(),
        isQuestionAnswered = post.isQuestionAnswered ?: false,
        false,
        eventStartDate = post.eventStartDate?.toModel(),
        eventEndDate = post.eventEndDate?.toModel(),
        link = post.links?.toLinks(),
        mentions = post.mentions,
        mentionsDetails = post.mentionsDetails?.map { it.toModel() },
        statusId = post.statusId,
        status = post.status?.toPostStatus(),
        tags = post.tags?.map { it.toModel() },
        tagLegacyDetails = post.tagLegacyDetails?.map { it.toModel() }.orEmpty(),
        tagLegacyIds = post.tagLegacyIds?.toSet()
            .orEmpty(),
        title = post.title?.toModel(),
        type = requireNotNull(post.type).toPostType(),
        url = post.url?.toModel(),
        version = post.version?.toInt(),
        visibleInCommunitiesCount = post.visibleInCommunitiesCount?.toInt(),
        instanceName = post.instanceName?.toModel(),
        commentsCount = post.commentCount?.toInt() ?: 0
    )
}

// endregion
