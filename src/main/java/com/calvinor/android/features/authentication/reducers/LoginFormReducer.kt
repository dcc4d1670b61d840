/*
 * Picks the first login screen. A root error shows onboarding with the error text. The
 * authentication-init event chooses provider picking, onboarding, terms or redirect from its
 * flags. Any other event returns the input state unchanged.
 */
package com.calvinor.android.features.authentication.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.AuthenticatorState
import com.calvinor.android.features.authentication.events.LoginState
import com.calvinor.android.features.authentication.events.PickState

val loginFormReducer: (AuthenticatorState, AuthenticationEvent) -> AuthenticatorState =
    { state: AuthenticatorState, action: AuthenticationEvent ->
        var newState = state
        if (action is AuthenticationEvent.RootError) {
            newState = state.copy(
                viewState = LoginState.Onboarding(
                    error = ErrorMessage.fromText(action.error)
                )
            )
        } else if (action is AuthenticationEvent.InitAuthentication) {
            if (!action.isConnected) {
                // When not connected and an organization id is present, the app goes straight to
                // provider picking for that id. The picker starts in PickIdle, and cached
                // providers, organization and slug are cleared.
                newState = if (action.organizationId != null) {
                    state.copy(
                        viewState = LoginState.LoginSsoPickProvider(
                            email = null,
                            organisationId = null,
                            workplace = action.organizationId,
                            organization = null,
                            providerState = PickState.PickIdle,
                        ),
                        organizationId = action.organizationId,
                        providers = null,
                        organization = null,
                        slug = null,
                    )
                } else {
                    // When not connected and there is no organization id, onboarding is shown with
                    // no error.
                    state.copy(
                        viewState = LoginState.Onboarding(null)
                    )
                }
            } else if (!action.hasAcceptedTermsAndConditions) {
                // When connected, the terms flag alone decides the screen: the terms screen if it
                // is false, otherwise the redirect.
                newState = state.copy(viewState = LoginState.Terms.Accepted)
            } else {
                newState = state.copy(viewState = LoginState.Redirect.Started)
            }
        }
        newState
    }
