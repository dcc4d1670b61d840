/*
 * Holds a social network's id, whether sharing is enabled, and an optional suggested comment.
 */
package com.calvinor.android.features.socialadvocacy.dashboard

import com.calvinor.android.common2.LocalizedText

data class SocialNetwork(
        val socialNetworkId: String,
        val sharingEnabled: Boolean,
        val suggestedComment: LocalizedText?
)
