/*
 * Tracks submitting a post as a SavePostDependencies value. Success carries a
 * PostDetailUseCase.PostDetailResponse, unlike SavePostResult, which carries a community detail
 * response.
 */
package com.calvinor.android.features.community.savepost.action

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.community.interactor.PostDetailUseCase

sealed class SubmitPostResult: SavePostDependencies {

    object Loading : SubmitPostResult()

    object Idle : SubmitPostResult()

    data class Failed(val errorMessage: ErrorMessage) : SubmitPostResult() {
        /**
         * Logs under the OnFailed label rather than the class name.
         */
        override fun toString(): String = "OnFailed(errorMessage=$errorMessage)"
    }

    object Cancelled : SubmitPostResult()
    data class Succeeded(val result: PostDetailUseCase.PostDetailResponse) : SubmitPostResult() {
        /**
         * Logs under OnSucceed, matching the labels SavePostResult uses.
         */
        override fun toString(): String = "OnSucceed(result=$result)"
    }
}
