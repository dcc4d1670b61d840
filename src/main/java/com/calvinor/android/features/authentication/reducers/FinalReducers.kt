/*
 * Reducers for the onboarding end of the login flow. ForgotPasswordClicked there finishes the
 * redirect, back returns to sign-in, retry restarts onboarding, and an organization id reopens the
 * provider picker. BackPressed and RetryClicked throw outside Onboarding.
 */
package com.calvinor.android.features.authentication.reducers

import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.AuthenticatorState
import com.calvinor.android.features.authentication.events.LoginState
import com.calvinor.android.features.authentication.events.PickState

val doneReducer: (LoginState, AuthenticationEvent) -> LoginState =
    { state: LoginState, action: AuthenticationEvent ->
        when {
            // The same event means something else in other steps, so this reducer reacts to it
            // only in Onboarding.
            state is LoginState.Onboarding && action == AuthenticationEvent.ForgotPasswordClicked -> {
                LoginState.Redirect.Finished
            }
            else -> state
        }
    }

val loadStepReducer: (AuthenticatorState, AuthenticationEvent) -> AuthenticatorState =
    { state: AuthenticatorState, action: AuthenticationEvent ->
        when (action) {
            AuthenticationEvent.BackPressed -> {
                // Throws IllegalStateException when back is pressed outside onboarding.
                check(state.viewState is LoginState.Onboarding) {
                    "Unexpected action:$action in state:$state"
                }

                // Google is enabled only when a manager exists and isReady is true.
                state.copy(
                    viewState = LoginState.SignIn(
                        isGoogleEnable = state.manager?.isReady == true,
                        isMicrosoftForced = state.manager?.isAuthenticated == true,
                        false,
                        null
                    )
                )
            }
            AuthenticationEvent.RetryClicked -> {
                check(state.viewState is LoginState.Onboarding) {
                    "Unexpected action:$action in state:$state"
                }

                // Starts onboarding again with null, discarding whatever the previous Onboarding
                // held.
                state.copy(
                    viewState = LoginState.Onboarding(null)
                )
            }
            is AuthenticationEvent.SsoOrganizationIdReceived -> {
                // Produces the same picker state as authResultReducer: idle, with the current
                // organization, and the id recorded outside too.
                state.copy(
                    viewState = LoginState.LoginSsoPickProvider(
                        null,
                        null,
                        action.organizationId,
                        state.organization,
                        PickState.PickIdle
                    ),

                    organizationId = action.organizationId
                )
            }
            else -> state
        }
    }
