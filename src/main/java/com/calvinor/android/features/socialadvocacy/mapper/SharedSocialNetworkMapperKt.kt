/*
 * Turns the per-network flags of ApiSharedSocialNetwork into plain booleans, where null or false
 * both become false, passed positionally as LinkedIn, Twitter, Facebook.
 */
package com.calvinor.android.features.socialadvocacy.mapper

import com.calvinor.android.features.socialadvocacy.dashboard.SharedSocialNetwork
import com.calvinor.android.http.model.ApiSharedSocialNetwork

fun ApiSharedSocialNetwork.toModel(): SharedSocialNetwork =
    SharedSocialNetwork(
        this.linkedIn == true,
        this.twitter == true,
        this.facebook == true
    )
