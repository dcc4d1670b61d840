package com.calvinor.android.features.authentication.account

import com.calvinor.android.features.authentication.model.TermsAndConditions
import com.calvinor.android.http.model.ApiTermsAndConditions

/**
 * Maps a [ApiTermsAndConditions] to [TermsAndConditions]
 */
fun ApiTermsAndConditions.toModel() = TermsAndConditions(
    organizationId = organizationId,
    description = description,
    redirectUrl = redirectUrl
)
