/*
 * Immutable snapshot of the sharer screen: it groups the organization, the chosen social network
 * and its capability with separate content, sign-in, compose and share states.
 */
package com.calvinor.android.features.socialadvocacy.sharer.state

import com.calvinor.android.features.base.model.SocialNetworkCapability
import com.calvinor.android.features.socialadvocacy.dashboard.SocialNetworkData

data class SocialSharerViewModelState(
    val organizationId: String,
    val socialNetworkData: SocialNetworkData,
    val socialNetworkCapability: SocialNetworkCapability,
    val contentState: ShareContentState,
    val signInState: SignInState,
    val composeState: ShareAvailability,
    val shareState: ShareStatus
)
