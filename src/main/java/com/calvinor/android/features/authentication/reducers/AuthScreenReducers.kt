/*
 * Reducers that move the sign-in screen into and out of the organization picker, each a pure
 * function that returns the input unchanged when the state and event pair does not apply. The
 * public properties hide private singleton function objects behind plain function types. The two
 * reducers over AuthenticatorState rebuild the SignIn view from the manager's readiness and differ
 * in the event they react to and in isLoading. The reducer over LoginState alone builds the picker
 * from SignIn or LoginMail with the tokens sorted.
 */
package com.calvinor.android.features.authentication.reducers

import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.AuthenticatorState
import com.calvinor.android.features.authentication.events.LoginState
import com.calvinor.android.features.authentication.model.OrganizationToken

val validationReducer: (AuthenticatorState, AuthenticationEvent) -> AuthenticatorState
    get() = ValidationReducer

val loadedReducer: (LoginState, AuthenticationEvent) -> LoginState
    get() = LoadedItemsReducer

val verifiedReducer: (AuthenticatorState, AuthenticationEvent) -> AuthenticatorState
    get() = VerifiedReducer

private object ValidationReducer : (AuthenticatorState, AuthenticationEvent) -> AuthenticatorState {
    override fun invoke(state: AuthenticatorState, action: AuthenticationEvent): AuthenticatorState {
        val loginState = state.viewState
        return when {
            // Only the organization picker reacts, and only to ForgotPasswordClicked. A null
            // manager yields false for both flags, since null == true is false.
            loginState is LoginState.LoginPickOrganization -> when (action) {
                AuthenticationEvent.ForgotPasswordClicked -> {
                    state.copy(
                        viewState = LoginState.SignIn(
                            isGoogleEnable = state.manager?.isReady() == true,
                            isMicrosoftForced = state.manager?.isAuthenticated() == true,
                            isLoading = false,
                            error = null
                        )
                    )
                }

                else -> state
            }

            else -> state
        }
    }
}

private object LoadedItemsReducer : (LoginState, AuthenticationEvent) -> LoginState {
    override fun invoke(state: LoginState, action: AuthenticationEvent): LoginState {
        // Any state other than SignIn or LoginMail throws rather than ignoring
        // PickOrganizationToken, so callers must send that event only from those two screens.
        return when (action) {
            is AuthenticationEvent.PickOrganizationToken -> when (state) {
                is LoginState.SignIn, is LoginState.LoginMail -> {
                    // sortedWith builds a new sorted list and leaves action.tokens in its given
                    // order.
                    LoginState.LoginPickOrganization(action.identityProviderType, action.tokens.sortedWith(NameComparator))
                }
                else -> throw IllegalStateException("Unexpected action:$action in state:$state")
            }
            else -> state
        }
    }

    // Orders by organization name, falling back to the slug and then the cell URL.
    private object NameComparator : Comparator<OrganizationToken> {
        override fun compare(a: OrganizationToken, b: OrganizationToken): Int {
            // Each side falls back field by field, so a token with a null name and slug b is
            // compared as b and sorts after one named a. compareValues puts a token with all three
            // fields null before any token with a key.
            return compareValues(a.organizationName ?: a.organizationSlug ?: a.cellUrl, b.organizationName ?: b.organizationSlug ?: b.cellUrl)
        }
    }
}

private object VerifiedReducer : (AuthenticatorState, AuthenticationEvent) -> AuthenticatorState {
    override fun invoke(state: AuthenticatorState, action: AuthenticationEvent): AuthenticatorState {
        val viewState = state.viewState
        return when {
            // SyncStarted from the picker shows SignIn with isLoading true, using the same flag
            // derivation as ValidationReducer.
            action is AuthenticationEvent.SyncStarted && viewState is LoginState.LoginPickOrganization -> {
                state.copy(
                    viewState = LoginState.SignIn(
                        isGoogleEnable = state.manager?.isReady() == true,
                        isMicrosoftForced = state.manager?.isAuthenticated() == true,
                        isLoading = true,
                        error = null
                    )
                )
            }

            else -> state
        }
    }
}
