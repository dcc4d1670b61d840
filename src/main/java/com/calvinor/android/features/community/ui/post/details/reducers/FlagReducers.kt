/*
 * Exposes one reducer for the post-details state that sets postTagsExpandedState to true when the
 * menu is opened and returns every other action's state unchanged.
 */
package com.calvinor.android.features.community.ui.post.details.reducers

import com.calvinor.android.common3.Reducer as UiReducer
import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsComponentBase
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent

object FlagReducers {

    val markFlagReducer: UiReducer<CommunityDetailsState, PostDetailsComponentBase> =
        MarkFlagReducer

    private object MarkFlagReducer : UiReducer<CommunityDetailsState, PostDetailsComponentBase> {

        override fun invoke(
            currentState: CommunityDetailsState,
            action: PostDetailsComponentBase,
        ): CommunityDetailsState {
            // Opening the menu while the flag is already true still produces a new copy, which is
            // equal to the current state.
            return when (action) {
                is PostDetailsUiEvent.OnMenuOpened -> {
                    currentState.copy(
                        postTagsExpandedState = true,
                    )
                }
                else -> currentState
            }
        }
    }
}
