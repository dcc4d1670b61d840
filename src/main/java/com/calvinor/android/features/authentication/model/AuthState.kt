/*
 * Session state: authenticated with an owner and token, or signed out.
 */
package com.calvinor.android.features.authentication.model

sealed class AuthState {
    data class Authenticated(val owner: Owner, val token: OrganizationToken) : AuthState()
    object SignedOut : AuthState()
}
