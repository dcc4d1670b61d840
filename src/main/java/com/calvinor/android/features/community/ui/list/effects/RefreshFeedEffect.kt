/*
 * Requests a page tracked by the state's writable* fields, but only while the mode is
 * ViewMode.Writable. This is the opposite mode check from the effect that loads the all* fields.
 * After passing the action on with next, it reacts to ClickCommunity, to CloseSearch while
 * writableInitialState is ErrorState, and to Retry while writableLastPosition is 0. While
 * writableInitialState is Loading nothing is sent. Otherwise ItemResultState.Idle goes through
 * next, loadCommunityPage runs, and the callback dispatches ItemResultState.OnSucceeded or
 * OnFailed to the store.
 */
package com.calvinor.android.features.community.ui.list.effects

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.interactor.CommunityListUseCases
import com.calvinor.android.features.community.interactor.LoadCommunityPage
import com.calvinor.android.features.community.ui.list.state.CommunityListState
import com.calvinor.android.features.community.ui.list.state.FilterCallback
import com.calvinor.android.features.community.ui.list.state.ItemResultState
import com.calvinor.android.features.community.ui.list.state.ListCommand
import com.calvinor.android.features.community.ui.list.state.ViewMode
import com.calvinor.android.usecase.SimpleTask

class RefreshFeedEffect(
    private val useCase: CommunityListUseCases,
) : (FilterCallback, Store<CommunityListState, FilterCallback>, (FilterCallback) -> Unit) -> Unit {
    override fun invoke(
        action: FilterCallback,
        store: Store<CommunityListState, FilterCallback>,
        next: (FilterCallback) -> Unit,
    ) {
        next(action)
        // State is read after next(action), so the action's own changes are already visible here.
        val canLoad = store.currentState.mode is ViewMode.Writable
        val shouldLoad = action == ListCommand.ClickCommunity
        val shouldLoadOnCloseSearch = action == ListCommand.CloseSearch &&
            store.currentState.writableInitialState is SimpleLoadingState.ErrorState
        val loadOnFirstRetry =
            action == ListCommand.Retry && store.currentState.writableLastPosition == 0
        if (canLoad && (loadOnFirstRetry || shouldLoadOnCloseSearch || shouldLoad)) {
            // Stops a repeated trigger from starting a second request while one is recorded as
            // Loading.
            if (store.currentState.writableInitialState !is SimpleLoadingState.Loading) {
                next(ItemResultState.Idle)
                useCase.loadCommunityPage(
                    LoadCommunityPage.LoadCommunityPageRequest(30),
                    createCallback(store)
                )
            }
        }
    }

    /**
     * Outcomes reach the store through store.dispatch. The returned value of loadCommunityPage is
     * ignored, so no cancel handle exists here.
     */
    private fun createCallback(store: Store<CommunityListState, FilterCallback>): SimpleTask.SimpleCallback<LoadCommunityPage.LoadCommunityPageResponse> {
        return object : SimpleTask.SimpleCallback<LoadCommunityPage.LoadCommunityPageResponse> {
            override fun onError(error: String) {
                store.dispatch(ItemResultState.OnFailed(error))
            }

            override fun onSuccess(response: LoadCommunityPage.LoadCommunityPageResponse) {
                store.dispatch(ItemResultState.OnSucceeded(response))
            }

        }
    }
}
