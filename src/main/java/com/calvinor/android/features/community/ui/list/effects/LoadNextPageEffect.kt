/*
 * Requests a page tracked by the state's all* fields whenever the mode is anything but
 * ViewMode.Writable. After passing the action on with next, it reacts to ClickCommunity, to
 * CloseSearch while allInitialState is ErrorState, and to Retry while allLastPosition is 0.
 * Nothing is sent while allInitialState is Loading, so repeated triggers do not start a second
 * request. Otherwise ItemsResult.Loading goes through next before the use case runs, and the
 * callback from createCallback dispatches the outcome to the store.
 */
package com.calvinor.android.features.community.ui.list.effects

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.interactor.CommunityListUseCases
import com.calvinor.android.features.community.interactor.LoadCommunityPageUseCase
import com.calvinor.android.features.community.ui.list.state.CommunityListState
import com.calvinor.android.features.community.ui.list.state.FilterCallback
import com.calvinor.android.features.community.ui.list.state.ItemsResult
import com.calvinor.android.features.community.ui.list.state.ListCommand
import com.calvinor.android.features.community.ui.list.state.ViewMode
import com.calvinor.android.usecase.SimpleTask

class LoadNextPageEffect(
    private val useCase: CommunityListUseCases,
) : (FilterCallback, Store<CommunityListState, FilterCallback>, (FilterCallback) -> Unit) -> Unit {

    override fun invoke(
        action: FilterCallback,
        store: Store<CommunityListState, FilterCallback>,
        next: (FilterCallback) -> Unit,
    ) {
        next(action)
        // Reads happen after next(action), so these checks see the state as the action left it.
        val canLoad = store.currentState.mode !is ViewMode.Writable
        val shouldLoad = action == ListCommand.ClickCommunity
        val shouldLoadOnCloseSearch = action == ListCommand.CloseSearch &&
            store.currentState.allInitialState is SimpleLoadingState.ErrorState
        // With allLastPosition 14, for example, a Retry is ignored here.
        val loadOnFirstRetry =
            action == ListCommand.Retry && store.currentState.allLastPosition == 0
        // Each trigger also needs the mode check, and any single trigger is enough.
        if (canLoad && (loadOnFirstRetry || shouldLoadOnCloseSearch || shouldLoad)) {
            if (store.currentState.allInitialState !is SimpleLoadingState.Loading) {
                next(ItemsResult.Loading)
                useCase.executeLoadCommunityPageUseCase(
                    LoadCommunityPageUseCase.RequestValues(30),
                    createCallback(store)
                )
            }
        }
    }

    /**
     * Outcomes go through store.dispatch rather than next. The execute call's result is ignored,
     * so this class holds no handle to cancel the request.
     */
    private fun createCallback(store: Store<CommunityListState, FilterCallback>): SimpleTask.SimpleCallback<LoadCommunityPageUseCase.ResponseValue> {
        return object : SimpleTask.SimpleCallback<LoadCommunityPageUseCase.ResponseValue> {
            override fun onError(error: String) {
                store.dispatch(ItemsResult.OnFailed(error))
            }

            override fun onSuccess(response: LoadCommunityPageUseCase.ResponseValue) {
                store.dispatch(ItemsResult.OnSucceed(response))
            }

        }
    }
}
