package com.calvinor.android.features.community.ui.list.state

import com.calvinor.android.common3.State

/**
 * Only Writable can have canReturn true; Normal and Discover are fixed to false.
 */
sealed class ViewMode(private val canReturn: Boolean) : State {
    open fun canReturn() = canReturn
    object Normal : ViewMode(canReturn = false)
    object Discover : ViewMode(canReturn = false)
    /**
     * Overrides canReturn to read returnValue, which equals the value passed to the base.
     */
    data class Writable(private val returnValue: Boolean) : ViewMode(canReturn = returnValue) {
        override fun canReturn() = returnValue
    }
}
