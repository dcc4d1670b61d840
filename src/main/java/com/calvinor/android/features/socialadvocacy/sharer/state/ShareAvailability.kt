/*
 * Either sharing is Available, with message text, its error, an optional limit and count
 * visibility, or Unavailable.
 */
package com.calvinor.android.features.socialadvocacy.sharer.state

sealed class ShareAvailability {
    data class Available(
        val message: String?,
        val messageError: String? = null,
        val messageLimit: Int?,
        val isCountVisible: Boolean
    ) : ShareAvailability()
    object Unavailable : ShareAvailability()
}
