package com.calvinor.android.common3

// Generic states to have a way to transmit errors.
sealed class ResultState : State {
    object Empty : ResultState()
    object Ready : ResultState()
    /**
     * Carries the error as plain text.
     */
    data class Failed(val error: String) : ResultState()
}
