/*
 * Converts an ApiSocialNetwork into a SocialNetwork with the same id and sharing flag, localizing
 * the suggested comment only when present and otherwise leaving it null.
 */
package com.calvinor.android.features.socialadvocacy.mapper

import com.calvinor.android.common2.toModel as toLocalizedText
import com.calvinor.android.features.socialadvocacy.dashboard.SocialNetwork
import com.calvinor.android.http.model.ApiSocialNetwork

fun ApiSocialNetwork.toModel(): SocialNetwork =
    SocialNetwork(
        socialNetworkId = socialNetworkId,
        sharingEnabled = sharingEnabled,
        suggestedComment = suggestedComment?.toLocalizedText()
    )
