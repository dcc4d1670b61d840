/*
 * Translates the error code strings returned when creating a share into the SocialAdvocacyError
 * values used by the dashboard.
 */
package com.calvinor.android.features.socialadvocacy.mapper

import com.calvinor.android.features.socialadvocacy.dashboard.SocialAdvocacyError

/**
 * Matching is exact and case-sensitive. Any code not listed here yields null, and loadSocialFeed
 * then drops that error from the list it returns.
 */
fun String.toShareContentErrorType(): SocialAdvocacyError? = when (this) {
    "domain.share.create.no_social_network_access" -> SocialAdvocacyError.NO_SOCIAL_NETWORK_ACCESS
    "domain.share.create.unauthorized_access" -> SocialAdvocacyError.UNAUTHORIZED_ACCESS
    "domain.share.create.inactive_social_network_application" -> SocialAdvocacyError.INACTIVE_SOCIAL_NETWORK_APPLICATION
    "domain.share.create.expired_social_network_access" -> SocialAdvocacyError.EXPIRED_SOCIAL_NETWORK_ACCESS
    "domain.share.create.too_long_comment" -> SocialAdvocacyError.TOO_LONG_COMMENT
    "domain.share.create.inactive_shareable_content" -> SocialAdvocacyError.INACTIVE_SHAREABLE_CONTENT
    else -> null
}
