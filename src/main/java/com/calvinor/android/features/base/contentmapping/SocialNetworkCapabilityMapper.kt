/*
 * Converts API social network capabilities into app models. toSocialNetworkCapability keeps the
 * network id and maps the optional share and stats parts through the two helpers below, leaving
 * either null when the API omits it. The helpers copy their fields one to one with no defaults.
 */
package com.calvinor.android.features.base.contentmapping

import com.calvinor.android.features.base.model.SocialNetworkCapability
import com.calvinor.android.features.base.model.SocialNetworkShare
import com.calvinor.android.features.base.model.SocialNetworkStats
import com.calvinor.android.http.model.ApiSocialNetworkCapability
import com.calvinor.android.http.model.ApiSocialNetworkShare
import com.calvinor.android.http.model.ApiSocialNetworkStats

fun ApiSocialNetworkCapability.toSocialNetworkCapability(): SocialNetworkCapability {
    return SocialNetworkCapability(
        socialNetworkId = socialNetworkId,
        socialNetworkShare = socialNetworkShare?.toSocialNetworkShare(),
        socialNetworkStats = socialNetworkStats?.toSocialNetworkStats()
    )
}

fun ApiSocialNetworkShare.toSocialNetworkShare(): SocialNetworkShare {
    return SocialNetworkShare(
        isShareSupported = isShareSupported,
        maxCommentLength = maxCommentLength
    )
}

fun ApiSocialNetworkStats.toSocialNetworkStats(): SocialNetworkStats {
    return SocialNetworkStats(
        hasReaction = hasReaction,
        hasComment = hasComment
    )
}
