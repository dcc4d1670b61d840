/*
 * Forwards every action unchanged, then publishes a CommunityFollowChanged event on the shared
 * dispatcher once a follow request has succeeded, so code listening on that dispatcher learns the
 * new follow state.
 */
package com.calvinor.android.features.community.ui.list.effects

import com.calvinor.android.common.Dispatcher
import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.actions.CommunityAction
import com.calvinor.android.features.community.ui.list.state.CommunityListState
import com.calvinor.android.features.community.ui.list.state.FilterCallback
import com.calvinor.android.features.community.ui.list.state.FollowCommunityAction

class EventBusMiddleware(
    private val eventBus: Dispatcher
) : (FilterCallback, Store<CommunityListState, FilterCallback>, (FilterCallback) -> Unit) -> Unit {

    override fun invoke(
        action: FilterCallback,
        store: Store<CommunityListState, FilterCallback>,
        next: (FilterCallback) -> Unit
    ) {
        next(action)
        // Only the Ready result is broadcast; the Empty marker sent when a request starts and
        // Failed results stay inside this store.
        if (action is FollowCommunityAction && action.loadingAction == ResultState.Ready) {
            eventBus.launch(
                CommunityAction.CommunityFollowChanged(action.communityId, action.newState)
            )
        }
    }
}
