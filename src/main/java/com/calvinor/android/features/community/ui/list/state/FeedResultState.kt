/*
 * Outcome of a feed page load: Idle before any result, a failure carrying a message, or success
 * wrapping the LoadPostPageUseCase response.
 */
package com.calvinor.android.features.community.ui.list.state

import com.calvinor.android.features.community.interactor.LoadPostPageUseCase

sealed class FeedResultState : FilterCallback {
    object Idle : FeedResultState()

    data class OnFailed(val errorMessage: String) : FeedResultState() {
        /**
         * Hand-written label that does not change the generated equality.
         */
        override fun toString() = "OnFailed(errorMessage=$errorMessage)"
    }

    data class OnSucceeded(val result: LoadPostPageUseCase.ResponseValue) : FeedResultState() {
        /**
         * Prints "OnSucceed" rather than the class name OnSucceeded.
         */
        override fun toString() = "OnSucceed(result=$result)"
    }
}
