/*
 * Post-details component that names the post to copy by id.
 */
package com.calvinor.android.features.community.ui.post.details.state2

data class CopyPostAction(
    val postId: String
) : PostDetailsComponentBase
