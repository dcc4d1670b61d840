package com.calvinor.android.features.community.ui.feed.navigation

import com.calvinor.android.features.community.ui.feed.contracts.RefreshFeedUseCase

internal sealed class RefreshResult : FeedNavigator {
    /**
     * Idle is the only case with no payload.
     */
    object Idle : RefreshResult()
    data class OnRefreshSucceed internal constructor(
        val requestCommand: FeedEvent.RequestRefresh,
        val result: RefreshFeedUseCase.RefreshResponseValue,
    ) : RefreshResult()
    /**
     * Unlike OnRefreshSucceed, this carries no originating request, only the response applied.
     */
    data class OnRefreshForceApplied(val result: RefreshFeedUseCase.RefreshResponseValue) : RefreshResult()
    data class OnRefreshFailed(val errorMessage: String) : RefreshResult()
}
