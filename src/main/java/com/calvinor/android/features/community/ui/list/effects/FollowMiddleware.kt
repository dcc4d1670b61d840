/*
 * Turns a follow command into a request and reports its progress as FollowCommunityAction values.
 * Downstream, the command is replaced by an action marked Empty, and the request goes to
 * CommunityListManager. FollowCallback later dispatches the same community and states, marked
 * Ready or Failed, back into the store. Every other action passes through untouched.
 */
package com.calvinor.android.features.community.ui.list.effects

import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.interactor.CommunityFollowUseCase
import com.calvinor.android.features.community.interactor.CommunityListManager
import com.calvinor.android.features.community.ui.list.state.CommunityListState
import com.calvinor.android.features.community.ui.list.state.FilterCallback
import com.calvinor.android.features.community.ui.list.state.FollowCommunityAction
import com.calvinor.android.features.community.ui.list.state.ListCommand
import com.calvinor.android.usecase.SimpleTask.SimpleCallback

class FollowMiddleware(
    private val useCase : CommunityListManager
) : (FilterCallback, Store<CommunityListState, FilterCallback>, (FilterCallback) -> Unit) -> Unit {

    /**
     * Each request gets its own callback holding its command, so overlapping follow requests each
     * report their own community and states.
     */
    private fun createCallback(
        action: ListCommand.UpdateFollowState,
        store: Store<CommunityListState, FilterCallback>
    ): SimpleCallback<CommunityFollowUseCase.FollowResponseValue> {
        return FollowCallback(store, action)
    }

    override fun invoke(
        action: FilterCallback,
        store: Store<CommunityListState, FilterCallback>,
        next: (FilterCallback) -> Unit
    ) {
        if (action is ListCommand.UpdateFollowState) {
            // The pending action is forwarded before the request starts, so a synchronous
            // callback's Ready or Failed still arrives after the Empty marker; the
            // UpdateFollowState command itself is never passed on.
            next(
                    FollowCommunityAction(
                    action.communityId,
                    action.previousFollowState,
                    action.newFollowState,
                    ResultState.Empty
                )
            )
            useCase.followCommunity(
                CommunityFollowUseCase.RequestValues(
                    action.communityId,
                    action.previousFollowState,
                    action.newFollowState
                ),
                createCallback(action, store)
            )
        } else {
            next(action)
        }
        return
    }

    class FollowCallback(
        private val store: Store<CommunityListState, FilterCallback>,
        private val action: ListCommand.UpdateFollowState
    ) : SimpleCallback<CommunityFollowUseCase.FollowResponseValue> {
        /**
         * Dispatches through the store rather than next, so the result runs through the whole
         * middleware chain again, where EventBusMiddleware can broadcast it.
         */
        override fun onSuccess(response: CommunityFollowUseCase.FollowResponseValue) {
            store.dispatch(
                FollowCommunityAction(
                    action.communityId,
                    action.previousFollowState,
                    action.newFollowState,
                    ResultState.Ready
                )
            )
        }

        /**
         * The error text travels inside ResultState.Failed; the previous and new follow states are
         * repeated unchanged.
         */
        override fun onError(error: String) {
            store.dispatch(
                FollowCommunityAction(
                    action.communityId,
                    action.previousFollowState,
                    action.newFollowState,
                    ResultState.Failed(error)
                )
            )
        }
    }
}
