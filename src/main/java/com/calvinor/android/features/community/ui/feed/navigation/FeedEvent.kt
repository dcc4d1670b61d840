/*
 * Lists every input the feed reacts to as a closed set of FeedNavigator subtypes: analytics
 * tracking, paging, refreshing, retry, acknowledging errors, and like or vote requests on a post.
 */
package com.calvinor.android.features.community.ui.feed.navigation

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.post.VoteDirection
import com.calvinor.android.tracking.AnalyticsEvent

sealed class FeedEvent : FeedNavigator {
    data class TrackFeature(val event: AnalyticsEvent) : FeedEvent()

    object LoadMore : FeedEvent()
    /**
     * The error is nullable and defaults to null, so this can be created without any error
     * attached.
     */
    data class LoadMoreErrorHandled internal constructor(val error: ErrorMessage? = null) : FeedEvent()

    object Refresh : FeedEvent()
    /**
     * Both flags are independent; nothing here stops them being both true or both false.
     */
    data class RequestRefresh(val requestedByUser: Boolean, val requestedByModelUpdates: Boolean) : FeedEvent()

    data class ErrorHandled internal constructor(val error: ErrorMessage) : FeedEvent()

    object Retry : FeedEvent()

    data class RequestLikePost internal constructor(val post: Post, val newLikeState: Boolean) : FeedEvent()

    data class RequestVotePost internal constructor(val post: Post, val vote: VoteDirection) : FeedEvent()
}
