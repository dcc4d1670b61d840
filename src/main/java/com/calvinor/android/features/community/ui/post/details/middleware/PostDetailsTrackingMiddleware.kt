/*
 * Sends analytics events for post details actions after letting each action continue down the
 * middleware chain, and invoke only delegates to handle.
 */
package com.calvinor.android.features.community.ui.post.details.middleware

import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsComponentBase
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingManager

class PostDetailsTrackingMiddleware(private val trackingManager: TrackingManager) :
    (PostDetailsComponentBase, Store<CommunityDetailsState, PostDetailsComponentBase>, (PostDetailsComponentBase) -> Unit) -> Unit {

    fun handle(
        action: PostDetailsComponentBase,
        store: Store<CommunityDetailsState, PostDetailsComponentBase>,
        next: (PostDetailsComponentBase) -> Unit
    ) {
        // Forwarding first means every later step has run before any event is tracked, and an
        // exception thrown downstream skips tracking.
        next(action)
        // Only OnDetailsDisplayed and RequestLikePost are tracked, each with its community id and
        // post id; any other action falls through the when with no event.
        when (action) {
            is PostDetailsUiEvent.OnDetailsDisplayed ->
                this.trackingManager.trackPublicEvent(AnalyticsEvent.PostDetails(action.communityId, action.postId))
            is PostDetailsUiEvent.RequestLikePost ->
                this.trackingManager.trackPublicEvent(AnalyticsEvent.PostDetailsLike(action.communityId, action.postId))
        }
    }

    override fun invoke(
        action: PostDetailsComponentBase,
        store: Store<CommunityDetailsState, PostDetailsComponentBase>,
        next: (PostDetailsComponentBase) -> Unit
    ) {
        handle(action, store, next)
    }
}
