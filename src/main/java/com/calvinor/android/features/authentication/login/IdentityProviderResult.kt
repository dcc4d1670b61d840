/*
 * How an identity provider sign-in ended: succeeded with a token, failed with a message, or
 * canceled. Each outcome keeps the provider's LoginMethod.
 */
package com.calvinor.android.features.authentication.login

import com.calvinor.android.features.authentication.model.LoginMethod

sealed class IdentityProviderResult {
    data class Succeed(val identityProviderType: LoginMethod, val token: String) :
        IdentityProviderResult()

    data class Failed(val identityProviderType: LoginMethod, val message: String) :
        IdentityProviderResult()

    data class Canceled(val identityProviderType: LoginMethod) :
        IdentityProviderResult()
}
