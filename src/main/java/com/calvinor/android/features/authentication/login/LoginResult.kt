/*
 * Outcome of a login request: either an error message, or the User together with its OwnerAccount.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.authentication.model.OwnerAccount
import com.calvinor.android.features.base.model.User

sealed class LoginResult {
    data class Error(val errorMsg: String) : LoginResult()
    data class Success(val user: User, val ownerAccount: OwnerAccount) : LoginResult()
}
