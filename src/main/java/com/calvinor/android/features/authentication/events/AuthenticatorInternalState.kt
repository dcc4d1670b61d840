/*
 * Holds one snapshot of the authentication store's state: a non-null view state beside nullable
 * session, organization, provider and slug fields.
 */
package com.calvinor.android.features.authentication.events

import com.calvinor.android.common3.State
import com.calvinor.android.features.authentication.login.AuthSession
import com.calvinor.android.features.authentication.model.IdentityProvider
import com.calvinor.android.features.base.model.Organization

data class AuthenticatorInternalState(
    val manager: AuthSession?,

    val viewState: LoginState,

    val organizationId: String?,

    val providers: List<IdentityProvider>?,

    val organization: Organization?,

    val slug: String?,
) : State

/**
 * Second name for the same type, so values of either name are interchangeable.
 */
typealias AuthenticatorState = AuthenticatorInternalState
