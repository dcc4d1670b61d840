package com.calvinor.android.features.chat.ui.channel.search

import com.calvinor.android.chat.model.ChatChannel
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState

sealed class ChannelSearchState {

    /**
     * Search is not performed now, no data
     */
    object Idle : ChannelSearchState()

    /**
     * Performing search
     */
    object Loading : ChannelSearchState()

    /**
     * No channels to show
     */
    object Empty : ChannelSearchState()

    /**
     * Found channels, the state of loading more of them
     * and an optional [error]
     */
    data class OnData(
        val channels: List<ChatChannel>,
        val loadMore: SimpleLoadingState,
        val error: ErrorMessage?
    ) : ChannelSearchState()

    /**
     * Error occurred
     */
    class Error protected constructor() : ChannelSearchState() {

        /**
         * Only the owning class or a subclass can assign this, so it stays null unless something
         * inside the hierarchy sets it.
         */
        var error: ErrorMessage? = null
            protected set

        /**
         * Error is a plain class, so equality is defined by hand: two instances are equal when
         * their error values match, and null equals null.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Error) return false

            if (error != other.error) return false

            return true
        }

        override fun hashCode(): Int {
            // A null error hashes to 0, which keeps this consistent with equals for instances
            // whose error was never set.
            return error?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Error(error=$error)"
        }

    }
}
