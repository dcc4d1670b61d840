/*
 * Either Idle, or Init carrying an organization id and a content id.
 */
package com.calvinor.android.features.socialadvocacy.dashboard

sealed class ShareableContentState {
    object Idle : ShareableContentState()
    data class Init(val organizationId: String, val contentId: String) :
        ShareableContentState()
}
