package com.calvinor.android.features.socialadvocacy.sharer.state

import com.calvinor.android.features.base.model.SocialNetworkAccess

/**
 * sealed class representing states of the fields concerning social network authentication
 */
sealed class SignInState {

    /**
     * The user is not connected
     */
    object SignedOut : SignInState()

    /**
     * The user is connected
     * To this social network
     * @param socialNetworkAccess link to the social network account
     */
    data class Connected(val socialNetworkAccess: SocialNetworkAccess) : SignInState()
}
