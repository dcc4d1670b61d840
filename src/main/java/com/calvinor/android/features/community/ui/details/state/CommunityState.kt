/*
 * Models the screen states of a community details view as a sealed hierarchy, so a `when` over it
 * must cover every case. Loading and Initial carry no data and Error carries only a message. The
 * three community variants share the community data and follow state; posts access adds posts,
 * liking and voting maps, and Filtering also adds the active query and filter button state.
 */
package com.calvinor.android.features.community.ui.details.state

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsQuery
import com.calvinor.android.features.community.ui.details.action.LikingState
import com.calvinor.android.features.community.ui.details.action.VotingState
import com.calvinor.android.features.community.ui.details.widget.FilterButtonState

sealed class CommunityState {
    object Loading : CommunityState()
    object Initial : CommunityState()

    data class Error(
        val error: ErrorMessage
    ) : CommunityState()

    /**
     * There is no posts field here, and the follow and request-access states default to null when
     * they do not apply.
     */
    data class CommunityWithoutPostsAccess(
        val communityState: CommunityDataState,
        val followLoadingState: FollowLoadingState? = null,
        val requestAccessLoadingState: RequestAccessLoadingState? = null
    ) : CommunityState()

    data class CommunityWithPostsAccess(
        val communityState: CommunityDataState,
        val postsState: PostsState,
        val followLoadingState: FollowLoadingState?,
        val likingStates: Map<String, LikingState> = mapOf(),
        val votingStates: Map<String, VotingState> = mapOf()
    ) : CommunityState()

    data class Filtering(
        val communityState: CommunityDataState,
        val postsState: PostsState,
        val query: CommunityDetailsQuery,
        val filterState: FilterButtonState,
        val followLoadingState: FollowLoadingState?,
        val likingStates: Map<String, LikingState>,
        val votingStates: Map<String, VotingState>
    ) : CommunityState()
}
