/*
 * Ties an organization's terms text to an optional localized redirect URL.
 */
package com.calvinor.android.features.authentication.model

import com.calvinor.android.common2.LocalizedString

data class TermsAndConditions(
    val organizationId: String,
    val description: LocalizedString,
    val redirectUrl: LocalizedString?
)
