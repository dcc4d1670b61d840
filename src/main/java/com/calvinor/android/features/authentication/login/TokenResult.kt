/*
 * Outcome of loading an organization token: the token on success, or an error message.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.authentication.model.OrganizationToken

sealed class TokenResult {
    data class Success(val organizationToken: OrganizationToken) : TokenResult()
    data class Error(val errorMsg: String) : TokenResult()
}
