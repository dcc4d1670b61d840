/*
 * Result of listing organization tokens: Success with the list, which may be empty, or Error with
 * a message.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.authentication.model.OrganizationToken

/**
 * Wrapper class for the list of tokens.
 */
sealed class TokenListResult {
    data class Success(
      val organizationTokenList: List<OrganizationToken>
    ) : TokenListResult()

    data class Error(val errorMsg: String) : TokenListResult()
}
