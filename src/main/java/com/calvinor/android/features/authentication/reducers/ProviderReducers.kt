/*
 * Reducers that move the user between the SSO sign-in screen and the provider-picking screen.
 * samlStateReducer and providerChosenReducer operate on the whole AuthenticatorState. They take
 * availableProviders from SsoSignIn, put it into both the new pick-provider view and the top-level
 * providers field, and clear slug. authStateReducer works on LoginState alone and chooses the next
 * screen from the picked provider's LoginMethod; for SAML it stores the current provider list in
 * SsoSignIn, which is where the other two read it back. Any other state and event pair returns the
 * input unchanged.
 */
package com.calvinor.android.features.authentication.reducers

import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.AuthenticatorState
import com.calvinor.android.features.authentication.events.EditState
import com.calvinor.android.features.authentication.events.LoginState
import com.calvinor.android.features.authentication.events.PickState
import com.calvinor.android.features.authentication.model.LoginMethod

/**
 * Handle going back from single sign-on to provider picking.
 * Reduce to [LoginState.LoginSsoPickProvider]
 */
val samlStateReducer: (AuthenticatorState, AuthenticationEvent) -> AuthenticatorState =
    { state, action ->
        when {
            // Only ForgotPasswordClicked while in SsoSignIn triggers the way back, and the rebuilt
            // list is shown idle with isLoading false.
            state.viewState is LoginState.SsoSignIn &&
                    action == AuthenticationEvent.ForgotPasswordClicked -> {
                val providers = state.viewState.availableProviders
                state.copy(
                    viewState = LoginState.LoginSsoPickProvider(
                        providerState = PickState.PickProviders(
                            providers = providers,
                            isLoading = false
                        ),
                        organization = state.organization
                    ),
                    providers = providers,
                    slug = null
                )
            }
            else -> state
        }
    }

/**
 * Same rebuild as samlStateReducer, but triggered by SsoSignInSuccess and with the pick list
 * marked loading.
 */
val providerChosenReducer: (AuthenticatorState, AuthenticationEvent) -> AuthenticatorState =
    { state: AuthenticatorState, action: AuthenticationEvent ->
        when {
            state.viewState is LoginState.SsoSignIn
                    && action is AuthenticationEvent.SsoSignInSuccess -> {
                val providers = state.viewState.availableProviders
                val reducedViewState = LoginState.LoginSsoPickProvider(
                    providerState = PickState.PickProviders(
                        providers = providers,
                        isLoading = true
                    ),
                    organization = state.organization
                )
                // Copied back unchanged, so the organization is carried over as is.
                val organization = state.organization
                state.copy(
                    viewState = reducedViewState,
                    providers = providers,
                    organization = organization,
                    slug = null
                )
            }
            else -> state
        }
    }

/**
 * Assess what will be the next state for mail when a new provider is picked (clicked on)
 */
val authStateReducer: (LoginState, AuthenticationEvent) -> LoginState =
    { state: LoginState, action: AuthenticationEvent ->
        when {
            state is LoginState.LoginSsoPickProvider
                    && action is AuthenticationEvent.SsoCustomerSelected ->
                when (state.providerState) {
                    // Picking a provider is only accepted while the pick screen holds
                    // PickProviders; any other PickState throws.
                    !is PickState.PickProviders -> error("Unexpected action:$action in state:$state")
                    else ->
                        when (action.provider.type) {
                            // Email login starts with a fresh EditEmail and keeps the
                            // organization.
                            LoginMethod.EMAIL -> LoginState.LoginMail(
                                organization = state.organization,
                                state = EditState.EditEmail()
                            )
                            // Google and Microsoft return the same LoginState; because this when
                            // has no else branch, every LoginMethod constant needs its own branch.
                            LoginMethod.GOOGLE,
                            LoginMethod.MICROSOFT -> state
                            // The smart cast from the check above lets the current provider list
                            // travel into SsoSignIn as availableProviders.
                            LoginMethod.SAML ->
                                LoginState.SsoSignIn(
                                    selectedProvider = action.provider,
                                    availableProviders = state.providerState.providers,
                                )
                        }
                }
            else -> state
        }
    }
