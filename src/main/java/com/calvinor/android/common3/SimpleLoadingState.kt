/*
 * Models a loading lifecycle as idle, loading or failed with an error message, where each case
 * prints itself under the parent's name.
 */
package com.calvinor.android.common3

import com.calvinor.android.common2.ErrorMessage

// Common loading state.
sealed class SimpleLoadingState : State {
    object Idle : SimpleLoadingState() {
        override fun toString(): String = super.toString() + ".Idle"
    }

    object Loading : SimpleLoadingState() {
        override fun toString(): String = super.toString() + ".Loading"
    }

    data class ErrorState(val errorMessage: ErrorMessage) : SimpleLoadingState() {
        override fun toString(): String = super.toString() + ".Error[errorMessage=" + errorMessage + "]"
    }

    /**
     * Each case's toString calls this, so Idle prints SimpleLoadingState.Idle.
     */
    override fun toString(): String = "SimpleLoadingState"
}
