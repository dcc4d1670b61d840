/*
 * Outcome of an organization token lookup: an error message, no token, or the OrganizationToken
 * found.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.authentication.model.OrganizationToken

sealed class OrganizationTokenResult {
    data class OrganizationTokenError(val errorMsg: String) : OrganizationTokenResult()
    object OrganizationTokenNone : OrganizationTokenResult()
    data class OrganizationTokenSuccess(val organizationToken: OrganizationToken) : OrganizationTokenResult()
}
