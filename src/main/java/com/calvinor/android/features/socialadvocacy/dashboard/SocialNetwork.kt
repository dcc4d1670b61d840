package com.calvinor.android.features.socialadvocacy.dashboard

import com.calvinor.android.Text

/**
 * A null suggestedComment means no comment is offered for this network.
 */
data class SocialNetwork(
        val socialNetworkId: String,
        val sharingEnabled: Boolean,
        val suggestedComment: Text.LocalizedText?
)
