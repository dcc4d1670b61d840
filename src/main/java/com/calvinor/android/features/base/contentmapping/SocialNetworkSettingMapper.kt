/*
 * Maps an API social network setting to the app model, reading a missing active flag as false and
 * copying the id and client id as given.
 */
package com.calvinor.android.features.base.contentmapping

import com.calvinor.android.features.base.model.SocialNetworkSetting
import com.calvinor.android.http.model.ApiSocialNetworkSetting

fun ApiSocialNetworkSetting.toSocialNetworkSetting(): SocialNetworkSetting {
    return SocialNetworkSetting(
        socialNetworkId = socialNetworkId,
        isSocialNetworkActive = isSocialNetworkActive ?: false,
        clientId = clientId
    )
}
