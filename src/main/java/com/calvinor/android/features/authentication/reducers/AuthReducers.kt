package com.calvinor.android.features.authentication.reducers

import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.AuthenticatorState
import com.calvinor.android.features.authentication.events.LoginState
import com.calvinor.android.features.authentication.events.PickState

/**
 * Only a workplace input change alters the state. Any other event passes the state through
 * unchanged, so this reducer can run for every event.
 */
val updateEmailReducer: (LoginState, AuthenticationEvent) -> LoginState =
    { state: LoginState, action: AuthenticationEvent ->
        when (action) {
            is AuthenticationEvent.LoginSsoWorkplaceInputChanged -> {
                // A workplace input change outside the workplace step is treated as a broken flow.
                // The check throws IllegalStateException instead of ignoring the event.
                check(state is LoginState.LoginSsoWorkplace) {
                    "Unexpected action:$action in state:$state"
                }
                // New input discards the previous lookup outcome, so no stale not-found or error
                // message outlives the text that caused it. A null, empty or whitespace-only
                // workplace counts as invalid.
                state.copy(
                    workplace = action.workplace,
                    isLoading = false,
                    isValid = !action.workplace.isNullOrBlank(),
                    isNotFound = false,
                    error = null
                )
            }
            else -> state
        }
    }

val resetFormReducer: (LoginState, AuthenticationEvent) -> LoginState =
    { state: LoginState, action: AuthenticationEvent ->
        when (action) {
            is AuthenticationEvent.OrganizationSelectionCleared -> {
                // Clearing the organization is only legal on the workplace step. Elsewhere the
                // check throws.
                check(state is LoginState.LoginSsoWorkplace) {
                    "Unexpected action:$action in state:$state"
                }
                // Restores the number of attempts allowed before blocking.
                state.copy(remainingAttemptsBeforeBlocking = 3)
            }
            else -> state
        }
    }

val clearErrorReducer: (LoginState, AuthenticationEvent) -> LoginState =
    { state: LoginState, action: AuthenticationEvent ->
        if (action is AuthenticationEvent.ErrorHandled && state is LoginState.LoginSsoWorkplace) {
            // The error is cleared only when the handled error equals the one on display. An
            // acknowledgement of an older error cannot wipe a newer one.
            if (action.error == state.error) {
                state.copy(error = null)
            } else {
                state
            }
        } else state
    }

/**
 * Each branch requires the workplace step, and every other pairing returns the state as is. Only
 * the first matching branch applies.
 */
val mainFormReducer: (AuthenticatorState, AuthenticationEvent) -> AuthenticatorState =
    { state: AuthenticatorState, action: AuthenticationEvent ->
        val viewState = state.viewState
        when {

            viewState is LoginState.LoginSsoWorkplace &&
                action is AuthenticationEvent.WorkplaceSubmitted -> {

                // Only the loading flag is raised here. Input, validity and error stay as they are
                // until the lookup answers.
                state.copy(
                    viewState = viewState.copy(
                        isLoading = true
                    )
                )
            }
            viewState is LoginState.LoginSsoWorkplace &&
                action is AuthenticationEvent.LoginSsoWorkplaceFetchProvidersSucceed -> {
                // The providers, organization and workplace slug are kept both in the new
                // pick-provider view and at the top level, so later steps can read them after the
                // view changes.
                state.copy(
                    viewState = LoginState.LoginSsoPickProvider(
                        null,
                        action.workplace,
                        null,
                        action.organization,
                        PickState.PickProviders(
                            isLoading = false,
                            error = null,
                            providers = action.providers
                        )
                    ),
                    providers = action.providers,
                    organization = action.organization,
                    slug = action.workplace
                )
            }
            viewState is LoginState.LoginSsoWorkplace &&
                action is AuthenticationEvent.ProvidersReset -> {
                // An empty lookup spends one attempt. For example, 3 remaining becomes 2. The
                // count is not floored at zero here.
                state.copy(
                    viewState = viewState.copy(
                        isLoading = false,
                        isNotFound = true,
                        error = null,
                        remainingAttemptsBeforeBlocking = viewState.remainingAttemptsBeforeBlocking - 1
                    ),
                    providers = null
                )
            }
            viewState is LoginState.LoginSsoWorkplace &&
                action is AuthenticationEvent.LoginSsoWorkplaceFetchProvidersFailed -> {
                // A failed lookup shows its message but does not spend an attempt, unlike the
                // not-found case above.
                state.copy(
                    viewState = viewState.copy(
                        isLoading = false,
                        isNotFound = false,
                        error = action.message
                    ),
                    providers = null
                )
            }
            else -> state
        }
    }
val enableSubmitReducer: (AuthenticatorState, AuthenticationEvent) -> AuthenticatorState = { state: AuthenticatorState, action: AuthenticationEvent ->
    when {
        // The event is ignored while a lookup is loading, so a pending result still lands on the
        // workplace step.
        state.viewState is LoginState.LoginSsoWorkplace &&
            !state.viewState.isLoading &&
            action == AuthenticationEvent.ForgotPasswordClicked -> {
            // Readiness and the Google flag fall back to false when there is no manager. The slug
            // and providers are dropped with the workplace flow.
            state.copy(
                viewState = LoginState.SignIn(
                    isReady = state.manager?.isReady == true,
                    isGoogleEnable = state.manager?.isAuthenticated == true,
                    false,
                    null
                ),
                providers = null,
                slug = null
            )
        }
        else -> state
    }
}
