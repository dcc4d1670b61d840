/*
 * Every action or event that the community list screen can dispatch to its store, from clicks and
 * search changes to paging, refresh, dismissal and error handling.
 */
package com.calvinor.android.features.community.ui.list.state

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.community.post.FollowState

sealed class ListCommand : FilterCallback {
    object ClickCommunity : ListCommand()
    object ClickCreate : ListCommand()
    object OpenSearch : ListCommand()
    object CloseSearch : ListCommand()
    object ScrollEnd : ListCommand()
    data class OnSearchQueryChanged(val query: String?) : ListCommand()
    object Retry : ListCommand()
    object Refresh : ListCommand()
    data class SelectMode(val mode: ViewMode) : ListCommand()
    object ClearErrors : ListCommand()
    data class RefreshErrorHandled(val errorMessage: ErrorMessage) : ListCommand()

    /**
     * Carries both the previous and the new follow state of the community with this id.
     */
    data class UpdateFollowState(
        val communityId: String,
        val previousFollowState: FollowState,
        val newFollowState: FollowState
    ) : ListCommand()

    object LoadMore : ListCommand()
    object Dismiss : ListCommand()
    object ClickFollow: ListCommand()
}
