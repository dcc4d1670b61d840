/*
 * Drives the post-copy indicator: a CopyPostAction sets postCopyState to Success, and
 * PostDetailsUiEvent.OnCloseTapped returns it to Idle. There is no pending or failure state in
 * this reducer, so Success is set as soon as the action arrives.
 */
package com.calvinor.android.features.community.ui.post.details.reducers

import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.CopyPostAction
import com.calvinor.android.features.community.ui.post.details.state2.PostCopyState
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsComponentBase
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent

object LoadStatusReducers {

    private val reducer: (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState
        = LoadStatusReducer

    fun getReducer() = reducer

    object LoadStatusReducer : (CommunityDetailsState, PostDetailsComponentBase) -> CommunityDetailsState {
        override fun invoke(
            communityState: CommunityDetailsState,
            action: PostDetailsComponentBase
        ): CommunityDetailsState {
            // Both branches change only postCopyState. OnCloseTapped resets it even when no copy
            // happened, and any other action leaves the state as given.
            return when (action) {
                is CopyPostAction -> communityState.copy(
                    postCopyState = PostCopyState.Success
                )
                is PostDetailsUiEvent.OnCloseTapped -> communityState.copy(
                    postCopyState = PostCopyState.Idle
                )
                else -> communityState
            }
        }
    }
}
