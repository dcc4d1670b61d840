/*
 * Requests a page tracked by the state's followed* fields whenever the mode is anything but
 * ViewMode.Discover. After passing the action on with next, it reacts to ClickCommunity, to
 * CloseSearch while followedInitialState is ErrorState, and to Retry while followedLastPosition is
 * 0. No request starts while followedInitialState is Loading. Otherwise FeedResultState.Idle goes
 * through next before executeLoadPostPageUseCase runs, and the callback dispatches
 * FeedResultState.OnSucceeded or OnFailed to the store.
 */
package com.calvinor.android.features.community.ui.list.effects

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.interactor.CommunityListUseCases
import com.calvinor.android.features.community.interactor.LoadPostPageUseCase
import com.calvinor.android.features.community.ui.list.state.CommunityListState
import com.calvinor.android.features.community.ui.list.state.FeedResultState
import com.calvinor.android.features.community.ui.list.state.FilterCallback
import com.calvinor.android.features.community.ui.list.state.ListCommand
import com.calvinor.android.features.community.ui.list.state.ViewMode
import com.calvinor.android.usecase.SimpleTask

class LoadPreviousPageEffect(
    private val useCase: CommunityListUseCases,
) : (FilterCallback, Store<CommunityListState, FilterCallback>, (FilterCallback) -> Unit) -> Unit {

    override fun invoke(
        action: FilterCallback,
        store: Store<CommunityListState, FilterCallback>,
        next: (FilterCallback) -> Unit
    ) {
        next(action)
        // Evaluated after next(action), so the checks use the state the action produced.
        val canLoad = store.currentState.mode !is ViewMode.Discover
        val shouldLoad = action == ListCommand.ClickCommunity
        val shouldLoadOnCloseSearch = action == ListCommand.CloseSearch &&
            store.currentState.followedInitialState is SimpleLoadingState.ErrorState
        // A Retry counts only at followedLastPosition 0; at 14 it is ignored here.
        val loadOnFirstRetry =
            action == ListCommand.Retry && store.currentState.followedLastPosition == 0
        if (canLoad && (loadOnFirstRetry || shouldLoadOnCloseSearch || shouldLoad)) {
            // Guards against starting a second load while one is recorded as Loading.
            if (store.currentState.followedInitialState !is SimpleLoadingState.Loading) {
                next(FeedResultState.Idle)
                useCase.executeLoadPostPageUseCase(
                    LoadPostPageUseCase.RequestValues(30),
                    createCallback(store)
                )
            }
        }
    }

    /**
     * The callback uses store.dispatch, not next. No handle to the request is stored, so this
     * class cannot cancel it.
     */
    private fun createCallback(store: Store<CommunityListState, FilterCallback>): SimpleTask.SimpleCallback<LoadPostPageUseCase.ResponseValue> {
        return object : SimpleTask.SimpleCallback<LoadPostPageUseCase.ResponseValue> {
            override fun onError(error: String) {
                store.dispatch(FeedResultState.OnFailed(error))
            }

            override fun onSuccess(response: LoadPostPageUseCase.ResponseValue) {
                store.dispatch(FeedResultState.OnSucceeded(response))
            }

        }
    }
}
