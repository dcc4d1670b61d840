/*
 * Defines two payload-free effects, Dismissed and Navigate, as singleton subtypes of a sealed
 * class.
 */
package com.calvinor.android.features.chat.ui.channel.details

sealed class ChannelEffect {
    object Dismissed : ChannelEffect()
    object Navigate : ChannelEffect()
}
