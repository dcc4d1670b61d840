/*
 * Reduces LoadAction events of type LoadMore into the next-page part of CommunityDetailsState. It
 * keeps moreState separate from the first-page initialState, so a failed later page only sets
 * moreState. A success appends the page's ids to previousIds and advances cursor. Any other action
 * returns the state unchanged.
 */
package com.calvinor.android.features.community.ui.details.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsState
import com.calvinor.android.features.community.ui.details.action.LoadAction
import com.calvinor.android.features.community.ui.details.action.LoadType
import com.calvinor.android.features.community.ui.details.action.PagingContract
import com.calvinor.android.features.community.ui.details.action.PostsLoadAction

val loadMoreReducer: (CommunityDetailsState, PagingContract) -> CommunityDetailsState = { oldState, action ->
    if (action is LoadAction && action.type == LoadType.LoadMore) {
        when (val loadingAction = action.state) {
            PostsLoadAction.Reset -> oldState.copy(moreState = SimpleLoadingState.Idle)
            PostsLoadAction.Started -> {
                oldState.copy(moreState = SimpleLoadingState.Loading)
            }
            is PostsLoadAction.OnSucceed -> {
                // Ids are appended, not replaced. For example, previousIds [1, 2] plus a page with
                // 3 and 4 gives [1, 2, 3, 4]; duplicates are kept as they arrive.
                val newIds = loadingAction.posts.map { it.postId }
                oldState.copy(
                    previousIds = oldState.previousIds + newIds,
                    cursor = loadingAction.cursor,
                    moreState = SimpleLoadingState.Idle,
                    filteredResults = if (oldState.query?.filter?.isEmpty() != false) {
                        listOf()
                    } else {
                        oldState.filteredResults + loadingAction.posts
                    }
                )
            }
            is PostsLoadAction.OnFailed -> {
                oldState.copy(
                    moreState = SimpleLoadingState.ErrorState(ErrorMessage.fromText(loadingAction.message))
                )
            }
        }
    } else {
        oldState
    }
}
