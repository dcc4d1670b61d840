package com.calvinor.android.features.socialadvocacy.mapper

import com.calvinor.android.features.socialadvocacy.dashboard.SharedSocialNetworks
import com.calvinor.android.http.model.ApiSharedSocialNetwork

/**
 * A null flag counts as not shared, so the model always holds plain booleans.
 */
fun ApiSharedSocialNetwork.toModel(): SharedSocialNetworks =
    SharedSocialNetworks(
        linkedIn = this.linkedIn == true,
        twitter = this.twitter == true,
        facebook = this.facebook == true
    )
