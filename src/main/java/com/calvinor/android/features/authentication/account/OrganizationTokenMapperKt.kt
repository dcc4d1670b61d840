/*
 * Copies the six fields of an API organization token into the model. They are passed by position,
 * so their order must match the OrganizationToken constructor.
 */
package com.calvinor.android.features.authentication.account

import com.calvinor.android.features.authentication.model.OrganizationToken
import com.calvinor.android.http.model.ApiOrganizationToken

fun ApiOrganizationToken.toModel(): OrganizationToken = OrganizationToken(
    cellUrl,
    organizationId,
    organizationName,
    organizationSlug,
    refreshToken,
    token,
)
