/*
 * Tracks a user directory search as a SavePostDependencies value: idle, loading, cancelled, failed
 * with an ErrorMessage, or succeeded with the SearchUsersUseCase response.
 */
package com.calvinor.android.features.community.savepost.action

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.user.directory.repository.SearchUsersUseCase

sealed class UserDirectoryResult : SavePostDependencies{
    object Loading : UserDirectoryResult()

    object Idle : UserDirectoryResult()

    data class Failed(val errorMessage: ErrorMessage) : UserDirectoryResult() {
        /**
         * Logs as OnFailed, the same label the other result types here use.
         */
        override fun toString(): String = "OnFailed(errorMessage=$errorMessage)"
    }

    object Cancelled : UserDirectoryResult()
    data class Succeeded(val result: SearchUsersUseCase.ResponseValue) : UserDirectoryResult() {
        /**
         * Logs as OnSucceed and prints the whole search response through its own toString.
         */
        override fun toString(): String = "OnSucceed(result=$result)"
    }
}
