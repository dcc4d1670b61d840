/*
 * Copies an API social network access record into the app model. A missing refresh flag is read as
 * false, so callers get a non-null boolean, while the id, user name and picture URL pass through
 * as received.
 */
package com.calvinor.android.features.base.contentmapping

import com.calvinor.android.features.base.model.SocialNetworkAccess
import com.calvinor.android.http.model.ApiSocialNetworkAccess

fun ApiSocialNetworkAccess.toSocialNetworkAccess(): SocialNetworkAccess {
    return SocialNetworkAccess(
        socialNetworkId = socialNetworkId,
        isAuthorizationRefreshRequired = isAuthorizationRefreshRequired ?: false,
        socialNetworkUserName = socialNetworkUserName,
        socialNetworkUserPictureUrl = socialNetworkUserPictureUrl
    )
}
