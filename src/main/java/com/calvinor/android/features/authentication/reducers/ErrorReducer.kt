/*
 * Keeps the sign-in manager in the authenticator state. A manager-attached event stores its
 * manager, a continue click sets it back to null, and every other event returns the same state
 * instance.
 */
package com.calvinor.android.features.authentication.reducers

import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.AuthenticatorState

val errorReducer: (AuthenticatorState, AuthenticationEvent) -> AuthenticatorState =
    { state: AuthenticatorState, action: AuthenticationEvent ->
        when (action) {
            is AuthenticationEvent.SignInManagerAttached -> {
                state.copy(manager = action.signInManager)
            }
            is AuthenticationEvent.ContinueClicked -> {
                state.copy(manager = null)
            }
            else -> {
                state
            }
        }
    }
