/*
 * Outcome of a community page load: Idle, a failure carrying a message, or success wrapping the
 * LoadCommunityPageResponse.
 */
package com.calvinor.android.features.community.ui.list.state

import com.calvinor.android.features.community.interactor.LoadCommunityPage

sealed class ItemResultState : FilterCallback {
    object Idle : ItemResultState()

    data class OnFailed(val errorMessage: String) : ItemResultState() {
        /**
         * Hand-written label that does not change the generated equality.
         */
        override fun toString() = "OnFailed(errorMessage=$errorMessage)"
    }

    data class OnSucceeded(val result: LoadCommunityPage.LoadCommunityPageResponse) : ItemResultState() {
        /**
         * Prints "OnSucceed" rather than the class name OnSucceeded.
         */
        override fun toString() = "OnSucceed(result=$result)"
    }
}
