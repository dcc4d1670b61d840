/*
 * Steps of the authorization flow: idle, started for an organization and social network, or
 * holding the URI to authorize against.
 */
package com.calvinor.android.features.socialadvocacy.signin.model

import android.net.Uri
import com.calvinor.android.features.socialadvocacy.dashboard.SocialNetworkData

sealed class AuthorizationStep {
    object Idle : AuthorizationStep()
    data class Init(val organizationId: String, val socialNetworkData: SocialNetworkData) : AuthorizationStep()
    data class AuthorizeSocialNetwork(val url: Uri) : AuthorizationStep()
}
