/*
 * Applies a follow outcome to one community in both the all-results and followed-results lists of
 * CommunityListState. Each list is mapped element by element: entries whose id matches the action
 * get their three follow flags replaced, and all others are kept as they are. The flags come from
 * newState when the request is Empty or Ready and from previousState when it has Failed, so a
 * failed request puts the row back to its earlier flags.
 */
package com.calvinor.android.features.community.ui.list.l.reducers

import com.calvinor.android.common3.ResultState
import com.calvinor.android.features.community.ui.list.state.CommunityListState
import com.calvinor.android.features.community.ui.list.state.FollowCommunityAction

// Applies the new follow state to the matching community, or restores the previous one on failure.
val itemsReducer: Reducer<CommunityListState> = { state, action ->
    when (action) {
        is FollowCommunityAction -> {
            // Every entry with the matching id is updated. An id that is not in the list yields a
            // new list with equal contents.
            val newResults = state.searchAllResults.map { community ->
                if (community.id == action.communityId) {
                    // This when is the value of the branch, so it must cover every ResultState
                    // case. A case added to ResultState has to be handled in both lists.
                    when (action.loadingAction) {
                        // Empty and Ready both take newState. followed goes to canFollow,
                        // notificationsEnabled to areNotificationsEnabled and watching to
                        // isFollowing.
                        ResultState.Empty, ResultState.Ready ->
                            community.copy(
                                canFollow = action.newState.followed,
                                areNotificationsEnabled = action.newState.notificationsEnabled,
                                isFollowing = action.newState.watching,
                            )
                        is ResultState.Failed ->
                            community.copy(
                                canFollow = action.previousState.followed,
                                areNotificationsEnabled = action.previousState.notificationsEnabled,
                                isFollowing = action.previousState.watching,
                            )
                    }
                } else {
                    community
                }
            }
            // The followed list gets the same update, so a community shown in both lists carries
            // the same flags in each.
            val newFeedResults = state.searchFollowedResults.map { community ->
                if (community.id == action.communityId) {
                    when (action.loadingAction) {
                        ResultState.Empty, ResultState.Ready ->
                            community.copy(
                                canFollow = action.newState.followed,
                                areNotificationsEnabled = action.newState.notificationsEnabled,
                                isFollowing = action.newState.watching,
                            )
                        is ResultState.Failed ->
                            community.copy(
                                canFollow = action.previousState.followed,
                                areNotificationsEnabled = action.previousState.notificationsEnabled,
                                isFollowing = action.previousState.watching,
                            )
                    }
                } else {
                    community
                }
            }
            // Both lists are replaced together, so one action yields one consistent new state.
            state.copy(
                searchAllResults = newResults,
                searchFollowedResults = newFeedResults,
            )
        }
        else -> state
    }
}
