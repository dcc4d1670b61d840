/*
 * Moves the mail login screen between its edit steps: email entry, password entry, and idle during
 * sign-in. It also has exits to terms, redirect, provider picking, sign-in choice or onboarding.
 * emailStepReducer, passwordStepReducer and submitStepReducer take and return only a LoginState.
 * continueReducer works on the whole AuthenticatorState and is called from rootReducer on
 * forgot-password. An event that does not apply returns the input unchanged. emailStepReducer and
 * submitStepReducer throw IllegalStateException for some events that arrive in a step or screen
 * they do not accept.
 */
package com.calvinor.android.features.authentication.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.AuthenticatorState
import com.calvinor.android.features.authentication.events.EditState
import com.calvinor.android.features.authentication.events.LoginState
import com.calvinor.android.features.authentication.events.PickState

// Reducers related to the [EditState] transitions of the mail login screen

/**
 * React on email input changed
 * Used in [EditState.EditEmail] and [EditState.EditPassword]
 */
val emailStepReducer = { state: LoginState, action: AuthenticationEvent ->
    var newState = state
    if (action is AuthenticationEvent.EmailInputChanged) {
        // Input changes are accepted only on the mail screen, and any other LoginState throws
        // below.
        if (state is LoginState.LoginMail) {
            // If neither field differs from the stored values, nothing changes. For example, the
            // same email and password arriving again return the same instance.
            if (action.email != state.email || action.password != state.password) {
                when (state.state) {
                    is EditState.EditEmail -> {
                        // In the email step only the event's email is stored, the earlier password
                        // is kept, and the step is valid when the email is not blank.
                        newState = state.copy(
                            email = action.email,
                            password = state.password,
                            state = EditState.EditEmail(
                                isValid = !action.email.isNullOrBlank(),
                            )
                        )
                    }
                    is EditState.EditPassword -> {
                        // In the password step the event's password is stored. Validity checks the
                        // event's email and password together. Any shown error is cleared by the
                        // new input.
                        newState = state.copy(
                            email = state.email,
                            password = action.password,
                            state = EditState.EditPassword(
                                isValid = !action.email.isNullOrBlank() &&
                                    !action.password.isNullOrBlank(),
                                error = null
                            ),
                        )
                    }
                    else -> {
                        // EditIdle, or any other step besides email and password, rejects input
                        // changes.
                        throw IllegalStateException("Unexpected action:$action in state:${state.state}")
                    }
                }
            }
        } else {
            throw IllegalStateException("Unexpected action:$action in state:$state")
        }
    }
    newState
}

/**
 * Reset the password error once it has been handled
 */
val passwordStepReducer = { state: LoginState, action: AuthenticationEvent ->
    var newState = state
    if (action is AuthenticationEvent.ErrorHandled) {
        if (state is LoginState.LoginMail) {
            val editState = state.state
            if (editState is EditState.EditPassword) {
                // The error is cleared only if it equals the handled one, so handling an older
                // message leaves a newer error in place.
                if (action.error == editState.error) {
                    newState = state.copy(
                        state = editState.copy(
                            error = null,
                        ),
                    )
                }
            }
        }
    }
    newState
}

/**
 * Handles the mail screen's sign-in events, and the first matching branch wins. Any non-LoginMail
 * state, or any unlisted event, passes through unchanged.
 */
val submitStepReducer = { state: LoginState, action: AuthenticationEvent ->
    var newState = state
    if (state is LoginState.LoginMail && action is AuthenticationEvent.LoginFirstSignInClicked) {
        when (state.state) {
            is EditState.EditEmail -> {
                // In the email step the event's URL is stored as the first sign-in link, and any
                // other step throws.
                newState = state.copy(
                    state = state.state.copy(
                        firstSignInLink = action.url
                    )
                )
            }
            else -> {
                throw IllegalStateException("Unexpected action:$action in state:$state")
            }
        }
    } else if (state is LoginState.LoginMail && action is AuthenticationEvent.SsoLoginClicked) {
        when (state.state) {
            is EditState.EditEmail -> {
                // An SSO login clears the first sign-in link, again only in the email step.
                newState = state.copy(
                    state = state.state.copy(
                        firstSignInLink = null
                    )
                )
            }
            else -> {
                throw IllegalStateException("Unexpected action:$action in state:$state")
            }
        }
    } else if (state is LoginState.LoginMail && action is AuthenticationEvent.CancelClicked) {
        // Cancel returns to an invalid password step with no error, keeping the typed email and
        // password.
        newState = state.copy(
            email = state.email,
            password = state.password,
            state = EditState.EditPassword(
                isValid = false,
                error = null
            )
        )
    } else if (state is LoginState.LoginMail && action is AuthenticationEvent.SignInStarted) {
        // Sign-in start moves to EditIdle, a step in which continueReducer ignores
        // forgot-password.
        newState = state.copy(
            email = state.email,
            password = state.password,
            state = EditState.EditIdle,
        )
    } else if (state is LoginState.LoginMail && action is AuthenticationEvent.LoginFailed) {
        // A login failure returns to the password step marked valid, with the failure message as
        // the error.
        newState = state.copy(
            state = EditState.EditPassword(
                isValid = true,
                error = ErrorMessage.fromText(action.message)
            )
        )
    } else if (action is AuthenticationEvent.SyncFailed && state is LoginState.LoginMail) {
        // A sync failure leads to the same password step as a login failure.
        newState = state.copy(
            state = EditState.EditPassword(
                isValid = true,
                error = ErrorMessage.fromText(action.message)
            )
        )
    } else if (state is LoginState.LoginMail && action is AuthenticationEvent.SyncSucceed) {
        // A sync success leaves the mail screen: the redirect if terms are accepted, otherwise the
        // terms screen.
        newState = if (action.hasAcceptedTermsAndConditions) {
            LoginState.Redirect.Started
        } else {
            LoginState.Terms.Accepted
        }
    }
    newState
}

/**
 * React on [AuthenticationEvent.ForgotPasswordClicked]
 * Used in [LoginState.LoginMail] state
 */
val continueReducer = { state: AuthenticatorState, action: AuthenticationEvent ->
    var newState = state
    when (val viewState = state.viewState) {
        is LoginState.LoginMail -> {
            // Nothing happens while the step is EditIdle or when the view state is not LoginMail.
            if (viewState.state != EditState.EditIdle) {
                if (action == AuthenticationEvent.ForgotPasswordClicked) {
                    if (viewState.state is EditState.EditPassword) {
                        // From the password step, forgot-password goes back to email entry. The
                        // password is dropped and the organization is taken from the authenticator
                        // state.
                        newState = state.copy(
                            viewState = LoginState.LoginMail(
                                email = viewState.email,
                                password = null,
                                organization = state.organization,
                                state = EditState.EditEmail(
                                    isValid = !viewState.email.isNullOrBlank(),
                                ),
                            ),
                        )
                    } else {
                        // Check if we have an organization
                        if (state.slug != null && !state.providers.isNullOrEmpty()) {
                            // From any other step, a known slug with a non-empty provider list
                            // opens provider picking with those providers listed, not loading and
                            // without an error.
                            newState = state.copy(
                                viewState = LoginState.LoginSsoPickProvider(
                                    email = null,
                                    organisationId = null,
                                    workplace = state.slug,
                                    organization = state.organization,
                                    providerState = PickState.PickProviders(
                                        providers = state.providers,
                                        isLoading = false,
                                        error = null,
                                    )
                                ),
                            )
                        } else if (state.organizationId.isNullOrBlank()) {
                            // With no organization id, the sign-in choice screen is shown. Google
                            // is enabled if the manager is ready, and Microsoft is forced if it is
                            // authenticated. Both are false when no manager is attached.
                            newState = state.copy(
                                viewState = LoginState.SignIn(
                                    isGoogleEnable = state.manager?.isReady == true,
                                    isMicrosoftForced = state.manager?.isAuthenticated == true,
                                    isLoading = false,
                                    error = null
                                )
                            )
                        } else {
                            // With an organization id but no slug or no providers, onboarding is
                            // shown without an error.
                            newState = state.copy(viewState = LoginState.Onboarding(null))
                        }
                    }
                }
            }
        }
        else -> { }
    }
    newState
}
