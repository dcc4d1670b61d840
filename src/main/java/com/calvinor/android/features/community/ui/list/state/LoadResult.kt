/*
 * States of fetching a community page: success with the fetched page, loading, an explicit empty
 * result, or failure with a message.
 */
package com.calvinor.android.features.community.ui.list.state

import com.calvinor.android.features.community.interactor.CommunityPageFetchUseCase

sealed class LoadResult : FilterCallback {
    data class OnSucceed(val result: CommunityPageFetchUseCase.ResponseValue) : LoadResult()
    object Loading : LoadResult()
    object Empty : LoadResult()
    data class OnFailed(val errorMessage: String) : LoadResult()
}
