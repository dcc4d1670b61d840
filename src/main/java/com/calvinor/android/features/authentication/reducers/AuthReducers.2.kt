package com.calvinor.android.features.authentication.reducers

import com.calvinor.android.Text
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
 * Every event except SsoOrganizationIdReceived returns the state unchanged. On that event the
 * picker is rebuilt from PickInitial, and the id is stored both in the view state and at top
 * level.
 */
val resultReducer = fun(
    state: AuthenticatorState,
    action: AuthenticationEvent,
): AuthenticatorState = when (action) {
    is AuthenticationEvent.SsoOrganizationIdReceived -> state.copy(
        viewState = LoginSsoPickProvider(
            null,
            null,
            organisationId = action.organizationId,
            workplace = state.organization,
            providerState = PickState.PickInitial,
        ),
        organizationId = action.organizationId,
    )

    else -> state
}

/**
 * Events that match no state/event pair leave the state unchanged, so events arriving from another
 * screen are ignored.
 */
val authReducer = fun(
    state: LoginState,
    action: AuthenticationEvent,
): LoginState = when {
    state is LoginSsoPickProvider && action is AuthenticationEvent.SsoCustomerStarted -> {
        state.copy(providerState = PickState.PickLoading)
    }
    state is LoginSsoPickProvider && action is AuthenticationEvent.SsoCustomerFailed -> state.copy(
        providerState = PickState.PickFailed(action.error),
    )
    state is LoginSsoPickProvider && action is AuthenticationEvent.SsoCustomerCleared -> state.copy(
        providerState = PickState.PickIdle,
    )
    state is LoginSsoPickProvider && action is AuthenticationEvent.SsoCustomerSucceed -> {
        state.copy(
            workplace = action.organization,
            providerState = PickState.PickProviders(
                providers = action.providers,
                isLoading = false,
                error = null,
            ),
        )
    }
    // Link clicks are only valid once providers are loaded. In any other PickState, error() throws
    // IllegalStateException rather than dropping the event.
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
    // Back clears only forgotCredentialsLink; firstSignInLink is kept.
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
    // Retry clears only firstSignInLink; forgotCredentialsLink is kept.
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
    // isLoading set here is what makes submitReducer ignore ForgotPasswordClicked until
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
    // Ends loading and shows the message; the provider list stays as it was.
    state is LoginSsoPickProvider && action is AuthenticationEvent.LoginFailed -> when (state.providerState) {
        is PickState.PickProviders -> {
            state.copy(
                providerState = state.providerState.copy(
                    isLoading = false,
                    error = Text.fromMessage(action.message),
                ),
            )
        }
        else -> error("Unexpected action:$action in state:$state")
    }
    else -> state
}

val errorReducer = fun(
    state: LoginState,
    action: AuthenticationEvent,
): LoginState = when {
    // Throws unless providers are loaded, the same rule the SSO link events follow.
    state is LoginSsoPickProvider && action is AuthenticationEvent.SyncFailed -> when (state.providerState) {
        is PickState.PickProviders -> {
            state.copy(
                providerState = state.providerState.copy(
                    isLoading = false,
                    error = Text.fromMessage(action.message),
                ),
            )
        }
        else -> error("Unexpected action:$action in state:$state")
    }
    // A successful sync leaves the picker whatever its PickState: redirect if the terms were
    // accepted, otherwise the terms step.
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
val submitReducer = fun(
    state: AuthenticatorState,
    action: AuthenticationEvent,
): AuthenticatorState {
    val viewState = state.viewState
    val newState: AuthenticatorState = when {
        // Acts only when nothing is in flight: not PickLoading, and not PickProviders with
        // isLoading set. Any other picker state, or any action but ForgotPasswordClicked, returns
        // the state unchanged.
        viewState is LoginSsoPickProvider && viewState.providerState !is PickState.PickLoading && (viewState.providerState !is PickState.PickProviders || !viewState.providerState.isLoading) -> when (action) {
            // ForgotPasswordClicked is matched by equality, so it is a single object; every other
            // event leaves the state as it is.
            AuthenticationEvent.ForgotPasswordClicked -> when {
                // The branches are checked in order, so a non-blank organisationId wins over
                // workplace and email even when those are set too. Blank strings count as absent,
                // like null.
                !viewState.organisationId.isNullOrBlank() ->
                    state.copy(
                        viewState = Onboarding(null),
                        organizationId = null,
                    )

                // The workplace is copied into slug as well as into the new view state, so both
                // carry the same value.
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
                // Goes back to the mail step with the address kept and marked as modified, through
                // an EditFailure that has no message.
                !viewState.email.isNullOrBlank() -> {
                    state.copy(
                        viewState = LoginSsoMail(
                            mail = viewState.email,
                            editResult = EditResult.EditFailure(
                                hasModifiedValue = true,
                                null,
                            ),
                        ),
                    )
                }
                else -> {
                    // With no identifier left, SignIn is shown. A null manager makes both flags
                    // false, because the null-safe call yields null and null == true is false.
                    val manager = state.manager
                    state.copy(
                        viewState = SignIn(
                            showAnonymousSignIn = manager?.isAuthenticated == true,
                            showSso = manager?.isReady == true,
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
