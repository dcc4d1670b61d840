/*
 * Holds whether one notification channel type is enabled, as an immutable pair. toBuilder copies
 * both fields into a fresh Builder, so a caller can change one field and build a new state. The
 * companion exposes the type and the enabled flag as Function and Predicate objects for callers
 * that filter or map with those interfaces.
 */
package com.calvinor.android.features.notification.channel

import com.calvinor.android.util.function.Function
import com.calvinor.android.util.function.Predicate

data class ChannelState(
        val type: ChannelType,
        val enabled: Boolean
) {

    fun toBuilder(): Builder {
        return createBuilder()
                .setEnabled(enabled)
                .setType(type)
    }

    class Builder {

        private var type: ChannelType? = null

        private var enabled: Boolean? = null

        fun setType(type: ChannelType): Builder {
            this.type = type
            return this
        }

        fun setEnabled(enabled: Boolean): Builder {
            this.enabled = enabled
            return this
        }

        fun build(): ChannelState {
            // requireNotNull throws IllegalArgumentException if setType or setEnabled was never
            // called, so a half-filled builder cannot produce a state.
            return ChannelState(requireNotNull(type), requireNotNull(enabled))
        }

    }

    companion object {

        @JvmField
        val TYPE_EXTRACTOR = object : Function<ChannelState, ChannelType> {
            override fun apply(channelState: ChannelState): ChannelType {
                return channelState.type
            }
        }

        @JvmField
        val ENABLED_PREDICATE = object : Predicate<ChannelState> {
            override fun test(channelState: ChannelState): Boolean {
                return channelState.enabled
            }
        }

        @JvmStatic
        fun createBuilder(): Builder {
            return Builder()
        }

    }

}
