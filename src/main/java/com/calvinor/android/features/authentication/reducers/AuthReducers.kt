/*
 * Pure reducers that take a state and an AuthenticationEvent and return the next state, leaving it
 * unchanged for events they don't handle. Some work on the LoginState view state alone, others on
 * the enclosing AuthenticatorState, which also holds providers, organization, slug, organizationId
 * and manager. Together they move SSO login from workplace entry, through provider fetching and
 * the provider picker, on to redirect, terms, onboarding, mail or sign-in. Several throw through
 * check or error when an event arrives in a view state they don't expect, so such events must only
 * be routed while the matching step is shown. A running request, meaning PickLoading or a
 * PickProviders with isLoading set, stops pickProviderSubmitReducer from leaving the picker.
 */
package com.calvinor.android.features.authentication.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.AuthenticatorState
import com.calvinor.android.features.authentication.events.EditResult
import com.calvinor.android.features.authentication.events.LoginState
import com.calvinor.android.features.authentication.events.LoginState.LoginSsoMail
import com.calvinor.android.features.authentication.events.LoginState.LoginSsoPickProvider
import com.calvinor.android.features.authentication.events.LoginState.LoginSsoWorkplace
import com.calvinor.android.features.authentication.events.LoginState.Onboarding
import com.calvinor.android.features.authentication.events.LoginState.Redirect
import com.calvinor.android.features.authentication.events.LoginState.SignIn
import com.calvinor.android.features.authentication.events.LoginState.Terms
import com.calvinor.android.features.authentication.events.PickState

/**
 * Handles only LoginSsoWorkplaceInputChanged. The typed workplace replaces the old one and
 * validity is derived again: "acme" gives isValid true, while null, "" or "  " give false.
 * Loading, not-found and error are reset so a stale failure is not shown against new input.
 */
val updateEmailReducer: (LoginState, AuthenticationEvent) -> LoginState =
    { state: LoginState, action: AuthenticationEvent ->
        when (action) {
            is AuthenticationEvent.LoginSsoWorkplaceInputChanged -> {
                // Throws IllegalStateException if the input event arrives while another step is
                // shown.
                check(state is LoginState.LoginSsoWorkplace) {
                    "Unexpected action:$action in state:$state"
                }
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
                // Any view state other than the workplace form makes this throw, so
                // OrganizationSelectionCleared must only be sent from that step.
                check(state is LoginState.LoginSsoWorkplace) {
                    "Unexpected action:$action in state:$state"
                }
                // Restores the number of attempts allowed before blocking.
                state.copy(remainingAttemptsBeforeBlocking = 3)
            }
            else -> state
        }
    }

/**
 * Clears the error only when the handled error equals (==) the one currently shown. A different
 * error that replaced it in the meantime stays visible. Events in any other state pass through
 * unchanged.
 */
val clearErrorReducer: (LoginState, AuthenticationEvent) -> LoginState =
    { state: LoginState, action: AuthenticationEvent ->
        if (action is AuthenticationEvent.ErrorHandled && state is LoginState.LoginSsoWorkplace) {
            if (action.error == state.error) {
                state.copy(error = null)
            } else {
                state
            }
        } else state
    }

/**
 * Drives the workplace form through a provider fetch. Each branch needs the workplace step to be
 * showing, so results that arrive after the user has left it are ignored.
 */
val mainFormReducer: (AuthenticatorState, AuthenticationEvent) -> AuthenticatorState =
    { state: AuthenticatorState, action: AuthenticationEvent ->
        val viewState = state.viewState
        when {

            // Submitting only sets the loading flag. The outcome comes back later as one of the
            // three events below.
            viewState is LoginState.LoginSsoWorkplace &&
                action is AuthenticationEvent.WorkplaceSubmitted -> {

                state.copy(
                    viewState = viewState.copy(
                        isLoading = true
                    )
                )
            }
            viewState is LoginState.LoginSsoWorkplace &&
                action is AuthenticationEvent.LoginSsoWorkplaceFetchProvidersSucceed -> {
                // On success the view jumps straight to the picker with the providers already
                // listed. Providers, organization and the workplace (as slug) are also copied into
                // the outer state for later steps.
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
                // Treated as "not found", and each reset uses up one attempt; for example, 3
                // remaining becomes 2. resetFormReducer sets the count back to 3.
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
                // Keeps the form on screen with the failure message. clearErrorReducer removes it
                // once ErrorHandled carries the same error.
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
/**
 * ForgotPasswordClicked from an idle workplace step returns to SignIn and drops providers and
 * slug. Google is enabled only when a manager exists and isReady is true, so a null manager gives
 * false.
 */
val enableSubmitReducer: (AuthenticatorState, AuthenticationEvent) -> AuthenticatorState = { state: AuthenticatorState, action: AuthenticationEvent ->
    when {
        // While a fetch is loading the click is ignored, so the fetch result still finds the
        // workplace step that mainFormReducer requires.
        state.viewState is LoginState.LoginSsoWorkplace &&
            !state.viewState.isLoading &&
            action == AuthenticationEvent.ForgotPasswordClicked -> {
            state.copy(
                viewState = LoginState.SignIn(
                    isGoogleEnable = state.manager?.isReady == true,
                    isMicrosoftForced = state.manager?.isAuthenticated == true,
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

/**
 * Opens the picker in PickIdle from any view state, keeping the organization already known and
 * recording the received id in the outer state as well.
 */
val authResultReducer = fun(
    state: AuthenticatorState,
    action: AuthenticationEvent,
): AuthenticatorState = when (action) {
    is AuthenticationEvent.SsoOrganizationIdReceived -> state.copy(
        viewState = LoginSsoPickProvider(
            null,
            null,
            organisationId = action.organizationId,
            organization = state.organization,
            providerState = PickState.PickIdle,
        ),
        organizationId = action.organizationId,
    )

    else -> state
}

/**
 * Handles picker events, and every branch requires the picker to be the current view.
 */
val authReducer = fun(
    state: LoginState,
    action: AuthenticationEvent,
): LoginState = when {
    // PickLoading also makes pickProviderSubmitReducer ignore ForgotPasswordClicked.
    state is LoginSsoPickProvider && action is AuthenticationEvent.SsoCustomerStarted -> {
        state.copy(providerState = PickState.PickLoading)
    }
    state is LoginSsoPickProvider && action is AuthenticationEvent.SsoCustomerFailed -> state.copy(
        providerState = PickState.PickFailed(action.error),
    )
    // Goes back to idle and drops any failure stored by the branch above.
    state is LoginSsoPickProvider && action is AuthenticationEvent.SsoCustomerCleared -> state.copy(
        providerState = PickState.PickIdle,
    )
    // Replaces the organization and shows the new provider list with loading and error reset.
    state is LoginSsoPickProvider && action is AuthenticationEvent.SsoCustomerSucceed -> {
        state.copy(
            organization = action.organization,
            providerState = PickState.PickProviders(
                providers = action.providers,
                isLoading = false,
                error = null,
            ),
        )
    }
    // The link events and back or retry only make sense while providers are listed. In any other
    // providerState, error() throws IllegalStateException.
    state is LoginSsoPickProvider && action is AuthenticationEvent.SsoForgotCredentialsClicked -> when (state.providerState) {
        is PickState.PickProviders -> {
            state.copy(
                providerState = state.providerState.copy(
                    forgotCredentialsLink = action.url,
                ),
            )
        }
        else -> error("Unexpected action:$action in state:$state")
    }

    state is LoginSsoPickProvider && action is AuthenticationEvent.SsoFirstSignInClicked -> when (state.providerState) {
        is PickState.PickProviders -> {
            state.copy(
                providerState = state.providerState.copy(
                    firstSignInLink = action.url,
                ),
            )
        }
        else -> error("Unexpected action:$action in state:$state")
    }
    // SsoBackClicked clears forgotCredentialsLink, and SsoRetryClicked below clears
    // firstSignInLink, so each undoes one of the two link events above.
    state is LoginSsoPickProvider && action is AuthenticationEvent.SsoBackClicked -> when (state.providerState) {
        is PickState.PickProviders -> {
            state.copy(
                providerState = state.providerState.copy(
                    forgotCredentialsLink = null,
                ),
            )
        }
        else -> error("Unexpected action:$action in state:$state")
    }
    state is LoginSsoPickProvider && action is AuthenticationEvent.SsoRetryClicked -> when (state.providerState) {
        is PickState.PickProviders -> {
            state.copy(
                providerState = state.providerState.copy(
                    firstSignInLink = null,
                ),
            )
        }
        else -> error("Unexpected action:$action in state:$state")
    }
    else -> state
}

val passwordReducer = fun(
    state: LoginState,
    action: AuthenticationEvent,
): LoginState = when {
    // isLoading set here is what makes pickProviderSubmitReducer ignore ForgotPasswordClicked until
    // LoginFailed clears it.
    state is LoginSsoPickProvider && action is AuthenticationEvent.SignInStarted -> when (state.providerState) {
        is PickState.PickProviders -> {
            state.copy(
                providerState = state.providerState.copy(
                    isLoading = true,
                ),
            )
        }
        else -> error("Unexpected action:$action in state:$state")
    }
    // Ends the loading started by SignInStarted and wraps the message with ErrorMessage.fromText
    // for display in the provider list.
    state is LoginSsoPickProvider && action is AuthenticationEvent.LoginFailed -> when (state.providerState) {
        is PickState.PickProviders -> {
            state.copy(
                providerState = state.providerState.copy(
                    isLoading = false,
                    error = ErrorMessage.fromText(action.message),
                ),
            )
        }
        else -> error("Unexpected action:$action in state:$state")
    }
    else -> state
}

val authErrorReducer = fun(
    state: LoginState,
    action: AuthenticationEvent,
): LoginState = when {
    // Handles a sync failure the same way as LoginFailed: loading ends and the message is shown,
    // but only while providers are listed.
    state is LoginSsoPickProvider && action is AuthenticationEvent.SyncFailed -> when (state.providerState) {
        is PickState.PickProviders -> {
            state.copy(
                providerState = state.providerState.copy(
                    isLoading = false,
                    error = ErrorMessage.fromText(action.message),
                ),
            )
        }
        else -> error("Unexpected action:$action in state:$state")
    }
    // Leaves the picker entirely. If the flag is true the flow goes to Redirect.Started; any other
    // value sends it to Terms.Accepted.
    state is LoginSsoPickProvider && action is AuthenticationEvent.SyncSucceed -> {
        when (action.hasAcceptedTermsAndConditions) {
            true -> Redirect.Started
            else -> Terms.Accepted
        }
    }
    else -> state
}

/**
 * Leaves the provider picker for the step matching the first known identifier,
 * unless a request is still running.
 */
val pickProviderSubmitReducer = fun(
    state: AuthenticatorState,
    action: AuthenticationEvent,
): AuthenticatorState {
    val viewState = state.viewState
    val newState: AuthenticatorState = when {
        // The guard passes for PickIdle, PickFailed, or a PickProviders that isn't loading. It
        // blocks PickLoading and PickProviders(isLoading = true), and in those cases every event
        // leaves the state unchanged.
        viewState is LoginSsoPickProvider && viewState.providerState !is PickState.PickLoading && (viewState.providerState !is PickState.PickProviders || !viewState.providerState.isLoading) -> when (action) {
            // The first non-blank identifier decides the target, checked in this order:
            // organisationId, then workplace, then email. If none is set, the flow falls back to
            // sign-in.
            AuthenticationEvent.ForgotPasswordClicked -> when {
                // Onboarding also clears organizationId from the outer state.
                !viewState.organisationId.isNullOrBlank() ->
                    state.copy(
                        viewState = Onboarding(null),
                        organizationId = null,
                    )

                // Returns to the workplace form prefilled with the same workplace and restores it
                // as slug.
                !viewState.workplace.isNullOrBlank() -> {
                    state.copy(
                        viewState = LoginSsoWorkplace(
                            viewState.workplace,
                            false,
                            true,
                            false,
                            null,
                        ),
                        slug = viewState.workplace,
                    )
                }
                // Returns to the mail step with the email prefilled and the edit marked as valid.
                !viewState.email.isNullOrBlank() -> {
                    state.copy(
                        viewState = LoginSsoMail(
                            email = viewState.email,
                            state = EditResult.EditFailure(
                                isValid = true,
                                null,
                            ),
                        ),
                    )
                }
                else -> {
                    // Builds the same SignIn as enableSubmitReducer, where a null manager disables
                    // both options.
                    val manager = state.manager
                    state.copy(
                        viewState = SignIn(
                            isGoogleEnable = manager?.isReady == true,
                            isMicrosoftForced = manager?.isAuthenticated == true,
                            false,
                            null,
                        ),
                    )
                }
            }
            else -> state
        }
        else -> state
    }
    return newState
}
