/*
 * Pure reducer functions for the terms screen within authentication: each takes the current
 * AuthenticatorState and an AuthenticationEvent and returns either a modified copy or the same
 * instance when the event does not apply. Together they move the view state through loading terms,
 * showing them, accepting, failing, refusing with a redirect, and returning to onboarding. Several
 * reducers call error(), which throws IllegalStateException, when an event arrives in a view state
 * they do not accept, so callers must only dispatch those events from matching states. None of
 * them mutates its input.
 */
package com.calvinor.android.features.authentication.reducers

import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.AuthenticatorState
import com.calvinor.android.features.authentication.events.LoginState

/**
 * Tracks success/error and other misc states related to terms' view display
 */
val passwordResultReducer: (AuthenticatorState, AuthenticationEvent) -> AuthenticatorState =
    { state, action ->
        when {
            // Matched with equality and not gated on the current view state, so this toggle
            // replaces any view state with Terms.Dismissed.
            action == AuthenticationEvent.PasswordVisibilityToggled -> state.copy(
                viewState = LoginState.Terms.Dismissed
            )
            // Also not gated on the current view state: the whole view state is replaced by
            // TermsError carrying the event's error.
            action is AuthenticationEvent.FetchTermsFailed ->
                state.copy(viewState = LoginState.Terms.TermsError(action.error))
            // Builds a fresh Displayed, so any earlier loading flag or error is dropped.
            action is AuthenticationEvent.FetchTermsSucceed ->
                state.copy(viewState = LoginState.Terms.Displayed(terms = action.terms, isLoading = false, error = null))
            else -> state
        }
    }

/**
 * Handle login logic depending on view state when terms's view is being displayed
 */
val passwordStateReducer: (AuthenticatorState, AuthenticationEvent) -> AuthenticatorState =
    { state, action ->
        if (state.viewState is LoginState.Terms) {
            // Branches are tried in order and the first match wins; view states outside
            // LoginState.Terms skip this block and come back unchanged.
            when {
                action == AuthenticationEvent.AcceptTermsClicked ->
                    when (state.viewState) {
                        // Clicking accept is only legal while terms are Displayed, where only
                        // isLoading flips to true and the terms and error are kept; in Dismissed
                        // or TermsError it throws.
                        !is LoginState.Terms.Displayed ->
                            error("Unexpected action:$action in state:${state.viewState}")
                        else -> state.copy(
                            viewState = state.viewState.copy(
                                isLoading = true
                            )
                        )
                    }
                // A failure that arrives while the Terms state is not Displayed falls through to
                // the else branch and leaves the state unchanged, unlike the click above.
                action is AuthenticationEvent.AcceptTermsFailed
                        && state.viewState is LoginState.Terms.Displayed ->
                    state.copy(
                        viewState = state.viewState.copy(
                            isLoading = false,
                            error = action.error
                        )
                    )
                // Any Terms subtype, Displayed or not, moves straight to Redirect.Started.
                action is AuthenticationEvent.TermsRetried ->
                    state.copy(
                        viewState = LoginState.Redirect.Started
                    )
                // Throws outside Displayed. Otherwise, terms whose redirectUrl is non-null become
                // Refused with that URL, and a null redirectUrl skips refusal and goes to a new
                // Onboarding.
                action is AuthenticationEvent.ProviderSelectionCancelled ->
                    when (state.viewState) {
                        !is LoginState.Terms.Displayed ->
                            error("Unexpected action:$action in state:${state.viewState}")
                        else ->
                            state.copy(
                                viewState = state.viewState.terms.redirectUrl?.let {
                                    LoginState.Terms.Refused(redirectUrl = it)
                                } ?: run { LoginState.Onboarding() }
                            )
                    }
                else -> state
            }
        } else {
            state
        }
    }

/**
 * Confirming provider selection is only valid after a refusal: any view state other than
 * Terms.Refused throws, and from Refused the flow restarts at a fresh Onboarding.
 */
val resetReducer: (AuthenticatorState, AuthenticationEvent) -> AuthenticatorState =
    { state, action ->
        when {
            action == AuthenticationEvent.ProviderSelectionConfirmed -> {
                if (state.viewState !is LoginState.Terms.Refused) {
                    error("Unexpected action:$action in state:${state.viewState}")
                }

                state.copy(viewState = LoginState.Onboarding())
            }
            else -> state
        }
    }

/**
 * Clears a displayed error only when the handled event's error equals the shown one, so an
 * ErrorHandled carrying a different error leaves the current error visible.
 */
val toggleReducer: (AuthenticatorState, AuthenticationEvent) -> AuthenticatorState =
    { state: AuthenticatorState, action: AuthenticationEvent ->
        when {
            action is AuthenticationEvent.ErrorHandled ->
                when (state.viewState) {
                    is LoginState.Terms.Displayed ->
                        if (state.viewState.error == action.error) {
                            state.copy(
                                viewState = state.viewState.copy(
                                    error = null
                                )
                            )
                        } else {
                            state
                        }
                    else -> state
                }
            else -> state
        }
    }

/**
 * Always returns the input state; the ForgotPasswordClicked check inside a Terms view has an empty
 * body.
 */
val noOpReducer: (AuthenticatorState, AuthenticationEvent) -> AuthenticatorState =
    { state, action ->
        if (state.viewState is LoginState.Terms) {
            if (action is AuthenticationEvent.ForgotPasswordClicked) {
                // no state change for this action
            }
        }
        state
    }
