/*
 * One failure from a share attempt, pairing a title with its SocialAdvocacyError type.
 */
package com.calvinor.android.features.socialadvocacy.dashboard

data class ShareContentError(
    val title: String,
    val type: SocialAdvocacyError
)
