/*
 * Reducers for the SSO email step and the ways out of it, each a pure function that returns the
 * input unchanged when the state and event pair does not apply. FlowReducer moves the LoginSsoMail
 * screen between EditResult states on send, failure, cancel and provider loading. When the mail
 * lookup returns providers, FlowReducer opens the provider picker and caches the providers on
 * AuthenticatorState. StepReducer reads the cached slug and providers to decide where a back press
 * leads. SelectionReducer and InputReducer act on LoginState alone while the screen is in
 * EditFailure, clearing a handled error and tracking the typed email.
 */
package com.calvinor.android.features.authentication.reducers

import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.AuthenticatorState
import com.calvinor.android.features.authentication.events.EditResult
import com.calvinor.android.features.authentication.events.LoginState
import com.calvinor.android.features.authentication.events.PickState

val stepReducer: (AuthenticatorState, AuthenticationEvent) -> AuthenticatorState
    get() = StepReducer

val selectionReducer: (LoginState, AuthenticationEvent) -> LoginState
    get() = SelectionReducer

val inputReducer: (LoginState, AuthenticationEvent) -> LoginState
    get() = InputReducer

val flowReducer: (AuthenticatorState, AuthenticationEvent) -> AuthenticatorState
    get() = FlowReducer

private object StepReducer : (AuthenticatorState, AuthenticationEvent) -> AuthenticatorState {
    override fun invoke(state: AuthenticatorState, action: AuthenticationEvent): AuthenticatorState {
        val loginState = state.viewState
        return when {
            // A back press is ignored once the mail was sent (EditSuccess). In every other
            // EditResult, ForgotPasswordClicked leaves the mail screen.
            loginState is LoginState.LoginSsoMail && loginState.state != EditResult.EditSuccess -> when (action) {
                AuthenticationEvent.ForgotPasswordClicked -> {
                    val slug = state.slug
                    val providers = state.providers
                    // Goes back to the provider list when one is known, else to the workplace step.
                    if (providers.isNullOrEmpty() || slug == null) {
                        // With no cached providers or slug, the slug, providers and organization
                        // are all reset, so the workplace step starts with nothing selected.
                        state.copy(
                            viewState = LoginState.LoginSsoWorkplace(null, false, false, false, null),
                            slug = null,
                            providers = null,
                            organization = null
                        )
                    } else {
                        // The cached slug becomes the workplace and the cached organization is
                        // carried over. The slug and providers stay on state unchanged.
                        state.copy(
                            viewState = LoginState.LoginSsoPickProvider(
                                email = null,
                                workplace = slug,
                                organisationId = null,
                                organization = state.organization,
                                providerState = PickState.PickProviders(
                                    providers = providers,
                                    isLoading = false,
                                    error = null
                                )
                            ),
                        )
                    }
                }

                else -> state
            }

            else -> state
        }
    }
}

private object SelectionReducer : (LoginState, AuthenticationEvent) -> LoginState {
    override fun invoke(state: LoginState, action: AuthenticationEvent): LoginState {
        return when {
            // Only an EditFailure screen handles ErrorHandled. The smart cast on state.state lets
            // copy reach the failure's error field.
            state is LoginState.LoginSsoMail && state.state is EditResult.EditFailure -> when (action) {
                is AuthenticationEvent.ErrorHandled -> {
                    when (action.error) {
                        // The error is cleared only when the handled error equals the one shown.
                        // For example, handling a timeout error while an offline error is shown
                        // leaves the state as it is.
                        state.state.error -> state.copy(state = state.state.copy(error = null))
                        else -> state
                    }
                }

                else -> state
            }

            else -> state
        }
    }
}

private object InputReducer : (LoginState, AuthenticationEvent) -> LoginState {
    override fun invoke(state: LoginState, action: AuthenticationEvent): LoginState {
        return when {
            // Typing is accepted only on the mail screen in EditFailure. Any other view or
            // EditResult throws, so LoginSsoMailInputChanged must be sent only there.
            action is AuthenticationEvent.LoginSsoMailInputChanged -> when (state) {
                is LoginState.LoginSsoMail -> when (state.state) {
                    is EditResult.EditFailure -> {
                        // isValid follows the new text: null, empty or whitespace-only input gives
                        // false, so a single space is invalid and a is valid. Any shown error is
                        // kept.
                        state.copy(
                            email = action.email,
                            state = state.state.copy(
                                isValid = !action.email.isNullOrBlank()
                            )
                        )
                    }

                    else -> throw IllegalStateException("Unexpected action:$action in state:${state.state}")
                }

                else -> throw IllegalStateException("Unexpected action:$action in state:$state")
            }

            else -> state
        }
    }
}

private object FlowReducer : (AuthenticatorState, AuthenticationEvent) -> AuthenticatorState {
    override fun invoke(state: AuthenticatorState, action: AuthenticationEvent): AuthenticatorState {
        val loginState = state.viewState
        return when {
            // MailSendRequested marks the screen EditSuccess, which also makes StepReducer ignore
            // later back presses on it.
            loginState is LoginState.LoginSsoMail && action is AuthenticationEvent.MailSendRequested -> {
                state.copy(viewState = LoginState.LoginSsoMail(loginState.email, EditResult.EditSuccess))
            }

            loginState is LoginState.LoginSsoMail && action is AuthenticationEvent.ProvidersLoaded -> {
                // ProvidersLoaded resets the screen to EditCleared and keeps the typed email.
                state.copy(viewState = LoginState.LoginSsoMail(loginState.email, EditResult.EditCleared))
            }

            // The picker takes its email from the event, not from the screen, and the providers
            // are also cached on state. Because slug is set to null, a later back press on the
            // mail screen makes StepReducer go to the workplace step even with providers cached.
            loginState is LoginState.LoginSsoMail && action is AuthenticationEvent.LoginSsoMailSendEmailSucceedWithProviders -> {
                state.copy(
                    viewState = LoginState.LoginSsoPickProvider(
                        email = action.email,
                        workplace = null,
                        organisationId = null,
                        organization = null,
                        providerState = PickState.PickProviders(
                            providers = action.providers,
                            isLoading = false,
                            error = null
                        )
                    ),
                    slug = null,
                    providers = action.providers
                )
            }

            // A failed send returns the screen to EditFailure, keeps the email, marks the input
            // valid and shows the event's message.
            loginState is LoginState.LoginSsoMail && action is AuthenticationEvent.LoginSsoMailSendEmailFailed -> {
                state.copy(
                    viewState = LoginState.LoginSsoMail(
                        email = loginState.email,
                        state = EditResult.EditFailure(isValid = true, error = action.message)
                    )
                )
            }

            // Cancel also lands in EditFailure, but invalid and with no error. That is the state
            // in which InputReducer and SelectionReducer act.
            loginState is LoginState.LoginSsoMail && action is AuthenticationEvent.SsoMailCancelled -> {
                state.copy(
                    viewState = LoginState.LoginSsoMail(
                        email = loginState.email,
                        state = EditResult.EditFailure(isValid = false, error = null)
                    )
                )
            }

            else -> state
        }
    }
}
