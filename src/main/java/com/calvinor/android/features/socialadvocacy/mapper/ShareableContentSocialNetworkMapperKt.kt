/*
 * Converts a per-content social network entry into a ResolvedSocialNetwork, keeping its id and
 * sharing flag and localizing the suggested comment only when one is present.
 */
package com.calvinor.android.features.socialadvocacy.mapper

import com.calvinor.android.common2.toModel as toLocalizedText
import com.calvinor.android.features.socialadvocacy.dashboard.ResolvedSocialNetwork
import com.calvinor.android.http.model.ApiShareableContentSocialNetwork

fun ApiShareableContentSocialNetwork.toModel(): ResolvedSocialNetwork =
    ResolvedSocialNetwork(
        socialNetworkId = socialNetworkId,
        sharingEnabled = sharingEnabled,
        suggestedComment = suggestedComment?.toLocalizedText()
    )
