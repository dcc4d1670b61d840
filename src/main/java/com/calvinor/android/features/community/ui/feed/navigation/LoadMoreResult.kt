/*
 * Outcomes of loading another feed page: success carries the use case response, failure a message,
 * and Reset and Dismiss carry nothing.
 */
package com.calvinor.android.features.community.ui.feed.navigation

import com.calvinor.android.features.community.ui.feed.contracts.LoadPageUseCase

sealed class LoadMoreResult : FeedNavigator {
    object Reset : LoadMoreResult()
    object Dismiss : LoadMoreResult()
    data class OnLoadMoreSucceed(val result: LoadPageUseCase.ResponseValue) : LoadMoreResult()
    data class OnLoadMoreFailed(val errorMessage: String) : LoadMoreResult()
}
