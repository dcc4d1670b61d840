/*
 * Only the forgot-password event is handled. The view state's type chooses one per-screen reducer.
 * Any other event, or a view state type not listed, returns the input state unchanged.
 */
package com.calvinor.android.features.authentication.reducers

import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.AuthenticatorState
import com.calvinor.android.features.authentication.events.LoginState

/**
 * Dispatch [AuthenticationEvent.ForgotPasswordClicked] to the reducer of the current view state
 */
val rootReducer: (AuthenticatorState, AuthenticationEvent) -> AuthenticatorState =
    { state: AuthenticatorState, action: AuthenticationEvent ->
        var newState = state
        if (action == AuthenticationEvent.ForgotPasswordClicked) {
            // The Onboarding and SignIn branches pass only the view state and put the returned
            // view state back with copy. Every other listed branch passes and receives the whole
            // authenticator state. The Terms branch goes through noOpReducer.
            newState = when (state.viewState) {
                is LoginState.Onboarding -> state.copy(viewState = doneReducer(state.viewState, action))
                is LoginState.Terms -> noOpReducer(state, action)
                is LoginState.LoginMail -> continueReducer(state, action)
                is LoginState.LoginPickOrganization -> validationReducer(state, action)
                is LoginState.LoginSsoMail -> stepReducer(state, action)
                is LoginState.LoginSsoWorkplace -> enableSubmitReducer(state, action)
                is LoginState.SignIn -> state.copy(
                    viewState = submitReducer(state.viewState, action)
                )
                is LoginState.LoginSsoPickProvider -> pickProviderSubmitReducer(state, action)
                is LoginState.SsoSignIn -> samlStateReducer(state, action)
                else -> state
            }
        }
        newState
    }
