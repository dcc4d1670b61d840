/*
 * Outcome of a remote feed load: the posts with the next cursor, or an error message.
 */
package com.calvinor.android.features.community.ui.feed.contracts

import com.calvinor.android.features.community.post.Post

sealed class FeedResult {
    data class Success(val posts: List<Post>, val cursor: String?) : FeedResult()

    data class Error(val error: String) : FeedResult()
}
