/*
 * Converts between three forms of a login method: the LoginMethod model enum, the AuthProvider API
 * enum and the account-type matcher string. It also turns API identity providers into model ones,
 * dropping those whose type has no LoginMethod.
 */
package com.calvinor.android.features.authentication.account

import com.calvinor.android.features.authentication.model.IdentityProvider
import com.calvinor.android.features.authentication.model.LoginMethod
import com.calvinor.android.http.model.ApiIdentityProvider
import com.calvinor.android.http.model.AuthProvider
import com.calvinor.android.http.model.LoginProvider

/**
 * EMAIL and SAML both map to the EXTERNAL matcher, so the resulting string cannot be mapped back
 * to a single LoginMethod.
 */
fun LoginMethod.toAccountTypeString() : String = when (this) {
    LoginMethod.EMAIL -> LoginProvider.EXTERNAL.matcher
    LoginMethod.GOOGLE -> LoginProvider.GOOGLE.matcher
    LoginMethod.MICROSOFT -> LoginProvider.MICROSOFT.matcher
    LoginMethod.SAML -> LoginProvider.EXTERNAL.matcher
}
fun LoginMethod.toApi(): AuthProvider = when (this) {
    LoginMethod.EMAIL -> AuthProvider.EMAIL
    LoginMethod.GOOGLE -> AuthProvider.GOOGLE
    LoginMethod.MICROSOFT -> AuthProvider.MICROSOFT
    LoginMethod.SAML -> AuthProvider.SAML
}

fun ApiIdentityProvider.toModel(): IdentityProvider? {
    // The local val is not in scope inside its own initializer, so the right-hand `type` reads the
    // receiver's property.
    val type = type.toAccountType()
    return if (type != null) {
        IdentityProvider(
            name = name,
            type = type,
            url = url,
            state = state
        )
    } else {
        null
    }
}

/**
 * The receiver is nullable, so a null provider returns null through else, as does any other
 * AuthProvider value.
 */
fun AuthProvider?.toAccountType(): LoginMethod? = when (this) {
    AuthProvider.EMAIL -> LoginMethod.EMAIL
    AuthProvider.GOOGLE -> LoginMethod.GOOGLE
    AuthProvider.MICROSOFT -> LoginMethod.MICROSOFT
    AuthProvider.SAML -> LoginMethod.SAML
    else -> null
}
