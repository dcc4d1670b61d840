/*
 * Outcomes of a follow request: success with the page response, an in-progress state for following
 * or unfollowing, or failure with a message.
 */
package com.calvinor.android.features.community.ui.list.state

import com.calvinor.android.features.community.interactor.CommunityPageUseCase

sealed class FollowResult : FilterCallback {
    data class OnSucceed(val result: CommunityPageUseCase.ResponseValue) : FollowResult()
    object Following : FollowResult()
    object Unfollowing : FollowResult()
    data class OnFailed(val errorMessage: String) : FollowResult()
}
