/*
 * Sets up the screen's target on PostDetailsUiEvent.Init. It stores the community and post ids as
 * a PostDetailsQuery, together with whether post tags start expanded, and passes every other
 * action through unchanged.
 */
package com.calvinor.android.features.community.ui.post.details.reducers

import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsComponentBase
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsQuery

object ErrorReducers {

    private val reducer: (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState
        = ErrorReducer

    fun getReducer() = reducer

    object ErrorReducer : (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState {
        override fun invoke(
            communityState: CommunityDetailsState,
            action: PostDetailsComponentBase
        ): CommunityDetailsState {
            return when(action) {
                is PostDetailsUiEvent.Init -> {
                    // copy replaces only these two fields, so loading and error states already in
                    // the state are kept when Init arrives again.
                    return communityState.copy(
                        community = PostDetailsQuery(action.communityId, action.postId),
                        postTagsExpandedState = action.forceExpandPostTags
                    )
                }
                else -> communityState
            }
        }
    }
}
