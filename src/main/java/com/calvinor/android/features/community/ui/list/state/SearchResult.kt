/*
 * States of a community search: success with the refreshed page, searching, cleared, or failure
 * carrying an error message.
 */
package com.calvinor.android.features.community.ui.list.state

import com.calvinor.android.features.community.interactor.CommunityPageRefreshUseCase

sealed class SearchResult : FilterCallback {
    data class OnSucceed(val result: CommunityPageRefreshUseCase.ResponseValue) : SearchResult()
    object Searching : SearchResult()
    object Cleared : SearchResult()
    data class OnFailed(val errorMessage: String) : SearchResult()
}
