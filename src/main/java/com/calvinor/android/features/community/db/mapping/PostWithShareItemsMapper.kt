/*
 * Groups flat joined rows into one PostWithPostShareItems per distinct Post. Each row's Post keys
 * a map of lists, and the row adds one PostShareItems (share, community, instance and user view),
 * or null when it has no share. The last step drops those nulls and emits the groups in order of
 * each post's first row.
 */
package com.calvinor.android.features.community.db.mapping

import com.calvinor.android.features.community.data.model.CommunityPinnedPost
import com.calvinor.android.features.community.data.model.CommunityPostWithDetails
import com.calvinor.android.features.community.data.model.FeedPostRow
import com.calvinor.android.features.community.data.model.Post
import com.calvinor.android.features.community.data.model.PostShareItems
import com.calvinor.android.features.community.data.model.PostWithPostShareItems

fun List<CommunityPinnedPost>.communityPinnedToDbPostWithPostShareItems(): List<PostWithPostShareItems> {
    // mutableMapOf keeps insertion order, which fixes the output order. Grouping depends on Post's
    // equals and hashCode, so rows whose Posts differ in any compared field land in separate
    // groups.
    val postShareItemsByPost = mutableMapOf<Post, MutableList<PostShareItems?>>()
    // Example: rows (A, share s1), (A, share s2) and (B, no share) give A with items for s1 and
    // s2, and B with an empty list. Adding null for B is what makes a share-less post appear at
    // all.
    forEach {
        val post = it.toDbPost()
        postShareItemsByPost
            .getOrPut(post) { mutableListOf() }
            .add(
                // Share items are only built for rows that carry a share
                it.toDbPostShare()?.let { postShare ->
                    PostShareItems(
                        it.toDbCommunity(),
                        it.toDbInstance(),
                        postShare,
                        it.toDbUserSimpleView()
                    )
                }
            )
    }

    return postShareItemsByPost.toDbPostWithPostShareItems()
}

/**
 * Same grouping as the pinned version, applied to detailed community post rows.
 */
fun List<CommunityPostWithDetails>.communityToDbPostWithPostShareItems(): List<PostWithPostShareItems> {
    val postShareItemsByPost = mutableMapOf<Post, MutableList<PostShareItems?>>()
    forEach {
        val post = it.toDbPost()
        postShareItemsByPost
            .getOrPut(post) { mutableListOf() }
            .add(
                it.toDbPostShare()?.let { postShare ->
                    PostShareItems(
                        it.toDbCommunity(),
                        it.toDbInstance(),
                        postShare,
                        it.toDbUserSimpleView()
                    )
                }
            )
    }

    return postShareItemsByPost.toDbPostWithPostShareItems()
}

fun List<FeedPostRow>.feedToDbPostWithPostShareItems(): List<PostWithPostShareItems> {
    val postShareItemsByPost = mutableMapOf<Post, MutableList<PostShareItems?>>()
    forEach {
        val post = it.toDbPost()
        postShareItemsByPost
            .getOrPut(post) { mutableListOf() }
            .add(
                it.toDbPostShare()?.let { postShare ->
                    PostShareItems(
                        it.toDbCommunity(),
                        it.toDbInstance(),
                        postShare,
                        it.toDbUserSimpleView()
                    )
                }
            )
    }

    return postShareItemsByPost.toDbPostWithPostShareItems()
}

/**
 * An empty map gives an empty list. filterNotNull removes the placeholders added for share-less
 * rows, so a post's list may be empty but never holds null.
 */
fun Map<Post, MutableList<PostShareItems?>>.toDbPostWithPostShareItems(): List<PostWithPostShareItems> {
    val postWithPostShareItems = mutableListOf<PostWithPostShareItems>()
    forEach { entry ->
        postWithPostShareItems.add(PostWithPostShareItems(entry.key, entry.value.filterNotNull()))
    }
    return postWithPostShareItems
}
