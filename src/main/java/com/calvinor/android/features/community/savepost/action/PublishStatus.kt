/*
 * Tracks publishing as a SavePostDependencies value: idle, loading, cancelled, or failed with an
 * ErrorMessage and a violation flag.
 */
package com.calvinor.android.features.community.savepost.action

import com.calvinor.android.common2.ErrorMessage

sealed class PublishStatus : SavePostDependencies {
    object Idle : PublishStatus()

    data class Failed(val error: ErrorMessage, val isViolation: Boolean) : PublishStatus() {
        /**
         * Logged label is OnFailed, not Failed.
         */
        override fun toString(): String = "OnFailed(error=$error, isViolation=$isViolation)"
    }

    object Loading : PublishStatus()

    object Cancelled : PublishStatus()
}
