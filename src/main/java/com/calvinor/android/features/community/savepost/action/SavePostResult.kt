/*
 * Tracks saving a post as a SavePostDependencies value. Success carries the CommunityDetailUseCase
 * response, and failure carries an ErrorMessage.
 */
package com.calvinor.android.features.community.savepost.action

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.community.interactor.CommunityDetailUseCase

sealed class SavePostResult : SavePostDependencies {
    object Loading : SavePostResult()
    object Idle : SavePostResult()

    object Cancelled : SavePostResult()
    data class Succeeded(val result: CommunityDetailUseCase.ResponseValue) : SavePostResult() {
        /**
         * toString prints OnSucceed rather than the class name Succeeded, so logs use that label.
         */
        override fun toString(): String = "OnSucceed(result=$result)"
    }

    data class Failed(val errorMessage: ErrorMessage) : SavePostResult() {
        /**
         * Likewise logs as OnFailed rather than Failed.
         */
        override fun toString(): String = "OnFailed(errorMessage=$errorMessage)"
    }
}
