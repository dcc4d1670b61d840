/*
 * Outcome of loading an owner account: the account on success, or an error message.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.authentication.model.OwnerAccount

sealed class LoginAccountResult() {
    data class Success(val account : OwnerAccount) : LoginAccountResult()
    data class Error(val errorMsg : String) : LoginAccountResult()
}
