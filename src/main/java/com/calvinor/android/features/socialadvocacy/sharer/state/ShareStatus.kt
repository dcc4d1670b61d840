/*
 * Tracks a share's progress: loading, idle, shared, canceled, or an error saying whether sharing
 * again is possible.
 */
package com.calvinor.android.features.socialadvocacy.sharer.state

sealed class ShareStatus {
    object Loading: ShareStatus()
    object Idle: ShareStatus()
    object Shared: ShareStatus()
    object Canceled: ShareStatus()
    data class Error(
        val errorMessage: String?,
        val canShareAgain: Boolean
    ): ShareStatus()
}
