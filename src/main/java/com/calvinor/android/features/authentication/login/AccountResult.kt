/*
 * Result of an account lookup: either Success holding the OwnerAccount, or Error holding a
 * message.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.authentication.model.OwnerAccount

/**
 * Wrapper class for account results.
 */
sealed class AccountResult {
    data class Success(
      val account: OwnerAccount
    ) : AccountResult()

    data class Error(val errorMsg: String) : AccountResult()
}
