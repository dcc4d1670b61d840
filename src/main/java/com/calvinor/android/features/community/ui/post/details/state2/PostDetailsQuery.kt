/*
 * Holds a community ID and post ID together as one value.
 */
package com.calvinor.android.features.community.ui.post.details.state2

/**
 * Equality and hashing compare both IDs.
 */
data class PostDetailsQuery(
    val communityId: String,
    val postId: String,
)
