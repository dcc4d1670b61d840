/*
 * Reducers for the authentication flow, each a private stateless object that implements a function
 * type from state and event to a new state and is exposed through an internal function value at
 * the end. screenReducer works on the whole AuthenticatorState and can reset the view, providers
 * and slug. The other reducers work on LoginState, and delegatingReducer hands only SignIn states
 * on to loadingStateReducer. Every reducer returns the state unchanged for events it does not
 * handle, but some call error() (throwing IllegalStateException) when an event arrives in a state
 * where it does not fit.
 */
package com.calvinor.android.features.authentication.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.AuthenticatorState
import com.calvinor.android.features.authentication.events.EditResult
import com.calvinor.android.features.authentication.events.LoginState

private object ScreenReducer : (AuthenticatorState, AuthenticationEvent) -> AuthenticatorState {
    override fun invoke(state: AuthenticatorState, action: AuthenticationEvent): AuthenticatorState {
        return when (action) {
            // ReloadClicked works from any state: it returns to the SSO mail view with an edit
            // failure built from false and null, and clears providers and slug.
            AuthenticationEvent.ReloadClicked -> state
                .copy(
                    viewState = LoginState.LoginSsoMail(null, EditResult.EditFailure(false, null)),
                    providers = null,
                    slug = null,
                )
            // HelpClicked is valid only while the view is SignIn, where it switches to the
            // workplace SSO view and clears providers and slug; from any other view it throws,
            // naming the action and state.
            AuthenticationEvent.HelpClicked -> when (state.viewState) {
                is LoginState.SignIn -> state
                    .copy(
                        viewState = LoginState.LoginSsoWorkplace(null, false, false, false, null),
                        providers = null,
                        slug = null,
                    )
                else -> error("Unexpected action:$action in state:$state")
            }
            else -> state
        }
    }
}
/**
 * Only SignIn states are reduced further; every other LoginState subtype passes through as is.
 */
private object DelegatingReducer : (LoginState, AuthenticationEvent) -> LoginState {
    override fun invoke(state: LoginState, action: AuthenticationEvent): LoginState {
        return when (state) {
            is LoginState.SignIn -> loadingStateReducer(state, action)
            else -> state
        }
    }
}

/**
 * Drives the isLoading flag of a SignIn state, and the result always stays SignIn.
 */
private object LoadingStateReducer : (LoginState.SignIn, AuthenticationEvent) -> LoginState.SignIn {
    override fun invoke(state: LoginState.SignIn, action: AuthenticationEvent): LoginState.SignIn {
        return when (action) {
            is AuthenticationEvent.SyncCancelled -> state.copy(isLoading = true)
            is AuthenticationEvent.LogoutClicked -> {
                // LogoutClicked is accepted only while loading and clears the flag; when not
                // loading it throws.
                if (state.isLoading) {
                    state.copy(isLoading = false)
                } else {
                    error("Unexpected action:$action in state:$state")
                }
            }
            is AuthenticationEvent.SignInFailed -> {
                if (state.isLoading) {
                    // SignInFailed stops loading and stores the message as an ErrorMessage, but
                    // only while loading; otherwise it throws.
                    state.copy(isLoading = false, error = ErrorMessage.fromText(action.message))
                } else {
                    error("Unexpected action:$action in state:$state")
                }
            }
            else -> state
        }
    }
}

/**
 * LoginFailed on SignIn stops loading and records the error whatever isLoading is, unlike
 * SignInFailed in loadingStateReducer.
 */
private object SetValueReducer : (LoginState, AuthenticationEvent) -> LoginState {
    override fun invoke(state: LoginState, action: AuthenticationEvent): LoginState {
        return when (action) {
            is AuthenticationEvent.LoginFailed -> when (state) {
                is LoginState.SignIn -> state.copy(isLoading = false, error = ErrorMessage.fromText(action.message))
                else -> state
            }
            else -> state
        }
    }
}

private object ResultReducer : (LoginState, AuthenticationEvent) -> LoginState {

    /**
     * SyncFailed acts like LoginFailed, while SyncSucceed leaves SignIn entirely: Redirect.Started
     * if terms were accepted, else Terms.Accepted.
     */
    override fun invoke(state: LoginState, action: AuthenticationEvent): LoginState =
        when (action) {
            is AuthenticationEvent.SyncFailed -> when (state) {
                is LoginState.SignIn -> state.copy(isLoading = false, error = ErrorMessage.fromText(action.message))
                else -> state
            }
            is AuthenticationEvent.SyncSucceed -> when (state) {
                is LoginState.SignIn -> if (action.hasAcceptedTermsAndConditions) LoginState.Redirect.Started else LoginState.Terms.Accepted
                else -> state
            }
            else -> state
        }
}

private object ClearMatchingReducer : (LoginState, AuthenticationEvent) -> LoginState {
    override fun invoke(state: LoginState, action: AuthenticationEvent): LoginState =
        when (action) {
            is AuthenticationEvent.ErrorHandled -> when (state) {
                is LoginState.SignIn -> when (action.error) {
                    // Clears the error only when the handled error equals the one held now, so an
                    // ErrorHandled for an older error keeps a newer one in place.
                    state.error -> state.copy(error = null)
                    else -> state
                }
                else -> state
            }
            else -> state
        }
}

private object SubmitAfterErrorReducer : (LoginState, AuthenticationEvent) -> LoginState {
    override fun invoke(state: LoginState, action: AuthenticationEvent): LoginState =
        when (action) {
            AuthenticationEvent.ForgotPasswordClicked ->
                when {
                    // ForgotPasswordClicked moves to Onboarding(null) only from a SignIn that is
                    // not loading; during loading or in other states it is ignored.
                    state is LoginState.SignIn && state.isLoading.not() -> LoginState.Onboarding(null)
                    else -> state
                }
            else -> state
        }
}

/**
 * The objects stay private; callers see only these function types.
 */
internal val screenReducer: (AuthenticatorState, AuthenticationEvent) -> AuthenticatorState = ScreenReducer
internal val delegatingReducer: (LoginState, AuthenticationEvent) -> LoginState = DelegatingReducer
internal val loadingStateReducer: (LoginState.SignIn, AuthenticationEvent) -> LoginState.SignIn = LoadingStateReducer
internal val setValueReducer: (LoginState, AuthenticationEvent) -> LoginState = SetValueReducer
internal val resultReducer: (LoginState, AuthenticationEvent) -> LoginState = ResultReducer
internal val clearReducer: (LoginState, AuthenticationEvent) -> LoginState = ClearMatchingReducer
internal val submitReducer: (LoginState, AuthenticationEvent) -> LoginState = SubmitAfterErrorReducer
