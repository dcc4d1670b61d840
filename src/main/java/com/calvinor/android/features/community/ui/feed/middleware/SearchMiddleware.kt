/*
 * Keeps one page load at a time and remembers which cursor it was started for. Each action is
 * passed on first, then the state's current cursor is compared with that remembered cursor, and a
 * mismatch cancels the running load. LoadMore starts a load only when no load is running and no
 * error is shown; Refresh retries only after an error. The load callback clears the job and
 * dispatches OnLoadMoreSucceed or OnLoadMoreFailed.
 */
package com.calvinor.android.features.community.ui.feed.middleware

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.ui.feed.contracts.FeedRepository
import com.calvinor.android.features.community.ui.feed.contracts.LoadPageUseCase
import com.calvinor.android.features.community.ui.feed.navigation.FeedEvent
import com.calvinor.android.features.community.ui.feed.navigation.FeedNavigator
import com.calvinor.android.features.community.ui.feed.navigation.FeedState
import com.calvinor.android.features.community.ui.feed.navigation.LoadMoreResult
import com.calvinor.android.usecase.SimpleTask

/**
 * Loads the next page for the current cursor on [FeedEvent.LoadMore], and again on
 * [FeedEvent.Refresh] after a failed load.
 * A running load is cancelled once the cursor of the state no longer matches its query.
 */
class SearchMiddleware(private val feedUseCase: FeedRepository) :
    (FeedNavigator, Store<FeedState, FeedNavigator>, (FeedNavigator) -> Unit) -> Unit {

    /**
     * The cursor the last load was started with; null when cleared.
     */
    private var query: String? = null
    private var searchJob: LoadPageUseCase? = null

    /**
     * Dismiss is sent only when a job was still running, but both fields are reset in every case.
     */
    private fun cancelSearch(next: (LoadMoreResult) -> Unit) {
        searchJob?.apply {
            cancel()
            next(LoadMoreResult.Dismiss)
        }
        searchJob = null
        query = null
    }

    private fun search(
        next: (FeedNavigator) -> Unit,
        it: String,
        store: Store<FeedState, FeedNavigator>
    ) {
        // Passed on before the request starts, so the load state is reset first.
        next(LoadMoreResult.Reset)
        query = it
        searchJob = feedUseCase.loadPage(
            LoadPageUseCase.RequestValues(30, it),
            object : SimpleTask.SimpleCallback<LoadPageUseCase.ResponseValue> {
                override fun onSuccess(response: LoadPageUseCase.ResponseValue) {
                    // Only the job is cleared, not query, so a later cursor change still goes
                    // through cancelSearch, which then sends no Dismiss.
                    searchJob = null
                    store.dispatch(LoadMoreResult.OnLoadMoreSucceed(response))
                }

                override fun onError(error: String) {
                    searchJob = null
                    store.dispatch(LoadMoreResult.OnLoadMoreFailed(error))
                }
            }
        )
    }

    override fun invoke(
        action: FeedNavigator,
        store: Store<FeedState, FeedNavigator>,
        next: (FeedNavigator) -> Unit
    ) {
        next(action)

        // Example: a load for cursor "a" is running and the state's cursor becomes "b"; the job is
        // cancelled and Dismiss is passed on.
        if (query != store.currentState.currentCursor) {
            cancelSearch(next)
        }
        when (action) {
            FeedEvent.LoadMore -> {
                with(store.currentState) {
                    // While loading or in error nothing new starts; a failed page is retried only
                    // by Refresh.
                    if (loadMoreState !is SimpleLoadingState.Loading && loadMoreState !is SimpleLoadingState.ErrorState) {
                        // A null or blank cursor means there is no next page, so nothing is
                        // loaded.
                        currentCursor?.takeIf { it.isNotBlank() }?.also {
                            search(next, it, store)
                        }
                    }
                }
            }
            FeedEvent.Refresh -> {
                with(store.currentState) {
                    if (loadMoreState is SimpleLoadingState.ErrorState) {
                        // With no cursor left to retry, Dismiss clears the error instead.
                        if (currentCursor.isNullOrBlank()) {
                            next(LoadMoreResult.Dismiss)
                        } else {
                            search(next, currentCursor, store)
                        }
                    }
                }
            }
        }
    }
}
