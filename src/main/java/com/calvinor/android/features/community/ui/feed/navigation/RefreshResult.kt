/*
 * Outcomes of refreshing the feed, as FeedNavigator subtypes.
 */
package com.calvinor.android.features.community.ui.feed.navigation

import com.calvinor.android.features.community.ui.feed.contracts.RefreshFeedUseCase

sealed class RefreshResult : FeedNavigator {
    object Idle : RefreshResult()
    /**
     * Keeps the RequestRefresh that started this refresh, so its user and model-update flags
     * travel with the result.
     */
    data class OnRefreshSucceed internal constructor(
        val requestCommand: FeedEvent.RequestRefresh,
        val result: RefreshFeedUseCase.ResponseValue,
    ) : RefreshResult()
    /**
     * Unlike OnRefreshSucceed, carries no originating request.
     */
    data class OnRefreshForceApplied(val result: RefreshFeedUseCase.ResponseValue) : RefreshResult()
    data class OnRefreshFailed(val errorMessage: String) : RefreshResult()
}
