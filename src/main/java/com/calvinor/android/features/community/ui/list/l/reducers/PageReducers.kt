/*
 * Keeps per-community follow tasks in the followingStates map, keyed by community id. The add
 * reducer turns a FollowCommunityAction into a FollowingTaskState and stores it, replacing any
 * earlier task for that id. The remove reducer, on RefreshErrorHandled, drops the task whose error
 * message matches the handled one. An entry can only be removed this way after the add reducer has
 * stored it with an ErrorState. Both reducers return a new state through copy and pass every other
 * action through unchanged.
 */
package com.calvinor.android.features.community.ui.list.l.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.list.state.CommunityListState
import com.calvinor.android.features.community.ui.list.state.FilterCallback
import com.calvinor.android.features.community.ui.list.state.FollowCommunityAction
import com.calvinor.android.features.community.ui.list.state.FollowingTaskState
import com.calvinor.android.features.community.ui.list.state.ListCommand

object PageReducers {

    val addReducer: (CommunityListState, FilterCallback) -> CommunityListState = AddPageReducer

    val removeReducer: (CommunityListState, FilterCallback) -> CommunityListState = RemovePageReducer

    private object AddPageReducer : (CommunityListState, FilterCallback) -> CommunityListState {
        override fun invoke(
            state: CommunityListState,
            action: FilterCallback
        ): CommunityListState {
            return when (action) {
                is FollowCommunityAction -> {
                    val communityId = action.communityId
                    val newState = action.newState

                    // Maps the action's result onto a loading state: Empty becomes Loading, Ready
                    // becomes Idle, and Failed becomes an ErrorState built from its error.
                    val loadingState = when (val loadingAction = action.loadingAction) {
                        ResultState.Empty -> SimpleLoadingState.Loading
                        ResultState.Ready -> SimpleLoadingState.Idle
                        is ResultState.Failed -> SimpleLoadingState.ErrorState(ErrorMessage.fromError(loadingAction.error))
                    }

                    val followingTask = FollowingTaskState(communityId, newState, loadingState)
                    // Map addition overwrites the entry for an existing id, so a task for id 7
                    // that moves from Loading to Idle still leaves one entry.
                    state.copy(followingStates = state.followingStates + mapOf(followingTask.communityId to followingTask))
                }
                else -> state
            }
        }
    }

    private object RemovePageReducer : (CommunityListState, FilterCallback) -> CommunityListState {
        override fun invoke(
            state: CommunityListState,
            action: FilterCallback
        ): CommunityListState {
            when (action) {
                is ListCommand.RefreshErrorHandled -> {
                    // Drops the following task whose error message has just been handled
                    val relatedFollowingState = state.followingStates.values
                        .firstOrNull { (it.taskState as? SimpleLoadingState.ErrorState)?.errorMessage == action.errorMessage }

                    return if (relatedFollowingState != null) {
                        // Removal works on a mutable copy, so the previous state's map is left
                        // unchanged.
                        val mutableFollowingStates = state.followingStates.toMutableMap()
                        mutableFollowingStates.remove(relatedFollowingState.communityId)
                        state.copy(followingStates = mutableFollowingStates.toMap())
                    } else {
                        state
                    }
                }
                else -> {
                    return state
                }
            }
        }
    }
}
