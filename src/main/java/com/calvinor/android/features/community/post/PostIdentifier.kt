/*
 * Pairs a post id with a community id to identify one post.
 */
package com.calvinor.android.features.community.post

data class PostIdentifier(
    val postId: String,
    val communityId: String
)
