/*
 * States of loading community items: success with the loaded page, loading, or failure carrying an
 * error message.
 */
package com.calvinor.android.features.community.ui.list.state

import com.calvinor.android.features.community.interactor.LoadCommunityPageUseCase

sealed class ItemsResult : FilterCallback {
    data class OnSucceed(val result: LoadCommunityPageUseCase.ResponseValue) : ItemsResult()
    object Loading : ItemsResult()
    data class OnFailed(val errorMessage: String) : ItemsResult()
}
