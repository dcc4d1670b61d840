/*
 * Middleware that turns sign-in events into login requests on the repository and turns the replies
 * into login events. Provider and SSO success events are passed on, followed by SignInStarted, and
 * then validateSession or signIn starts. An email submit reads the email and password from the
 * LoginMail view state. The callbacks dispatch LoginSucceed, LoginFailed or PickOrganizationToken
 * back to the store, and unhandled events go to next unchanged.
 */
package com.calvinor.android.features.authentication.middleware

import com.calvinor.android.common3.Store
import com.calvinor.android.features.authentication.login.AuthRepository
import com.calvinor.android.features.authentication.login.CredentialsLoginUseCase
import com.calvinor.android.features.authentication.login.SsoLoginUseCase
import com.calvinor.android.features.authentication.model.LoginMethod
import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.LoginState as AuthenticatorState
import com.calvinor.android.features.authentication.events.AuthenticatorInternalState as AuthenticatorStoreState
import com.calvinor.android.usecase.SimpleTask

internal class SignInEffect(private val loginUseCase: AuthRepository) :
    (AuthenticationEvent, Store<AuthenticatorStoreState, AuthenticationEvent>, (AuthenticationEvent) -> Unit) -> Unit {

    fun handle(
        action: AuthenticationEvent,
        store: Store<AuthenticatorStoreState, AuthenticationEvent>,
        next: (AuthenticationEvent) -> Unit,
    ) {
        // Only the first matching case runs.
        when {
            action is AuthenticationEvent.SignInSucceed -> {
                // The success event is forwarded before SignInStarted, so later steps see them in
                // that order, and only then does the request start.
                next(action)
                next(AuthenticationEvent.SignInStarted)
                val loginRequest = CredentialsLoginUseCase.LoginRequest.Provider(
                    null,
                    code = action.code,
                    providerType = action.providerType,
                )
                // The provider type from the action is passed to the callback, so a successful
                // login reports the same method.
                loginUseCase.validateSession(loginRequest, createEmailCallback(store, loginRequest.providerType))
            }
            action is AuthenticationEvent.SsoSignInSuccess -> {
                next(action)
                next(AuthenticationEvent.SignInStarted)
                // The action's code is sent as the SSO token, and the reply goes to SamlCallback.
                val loginRequest = SsoLoginUseCase.SsoLoginRequest(ssoToken = action.code)
                loginUseCase.signIn(loginRequest, createSamlCallback(store))
            }
            action is AuthenticationEvent.SsoCloseClicked -> {
                // Precondition: the view state must be LoginMail or the cast throws, and a missing
                // email throws too. The close event itself is not forwarded; a CancelClicked goes
                // in its place.
                val currentState = store.currentState().viewState as AuthenticatorState.LoginMail
                val email = currentState.email ?: error("Can't loginWithEmail without an email")
                next(AuthenticationEvent.CancelClicked)
            }
            action is AuthenticationEvent.SsoSubmitClicked -> {
                // Email and password must both be present in the LoginMail view state, or an
                // IllegalStateException is thrown before SignInStarted is sent.
                val currentState = store.currentState().viewState as AuthenticatorState.LoginMail
                val email = currentState.email ?: error("Can't loginWithEmail without an email")
                val password = currentState.password ?: error("Can't loginWithEmail without a password")
                next(AuthenticationEvent.SignInStarted)
                val loginRequest = CredentialsLoginUseCase.LoginRequest.Email(
                    email = email,
                    password = password,
                )
                // Credential logins always report LoginMethod.EMAIL.
                loginUseCase.validateSession(loginRequest, createEmailCallback(store, LoginMethod.EMAIL))
            }

            else -> next(action)
        }
    }

    override fun invoke(
        action: AuthenticationEvent,
        store: Store<AuthenticatorStoreState, AuthenticationEvent>,
        next: (AuthenticationEvent) -> Unit,
    ) {
        handle(action, store, next)
    }

    private fun createSamlCallback(store: Store<AuthenticatorStoreState, AuthenticationEvent>) =
        SamlCallback(store)

    private fun createEmailCallback(
        store: Store<AuthenticatorStoreState, AuthenticationEvent>,
        providerType: LoginMethod,
    ): SimpleTask.SimpleCallback<CredentialsLoginUseCase.LoginResponse> =
        EmailSignInCallback(providerType, store)

    class SamlCallback(
        private val store: Store<AuthenticatorStoreState, AuthenticationEvent>,
    ) : SimpleTask.SimpleCallback<SsoLoginUseCase.SsoLoginResponse> {

        override fun onSuccess(response: SsoLoginUseCase.SsoLoginResponse) {
            // An SSO reply carries a single organization token, so it is accepted directly as a
            // SAML login.
            store.dispatch(AuthenticationEvent.LoginSucceed(response.organizationToken, LoginMethod.SAML))
        }

        override fun onError(error: String) {
            store.dispatch(AuthenticationEvent.LoginFailed(error))
        }
    }

    class EmailSignInCallback(
        private val providerType: LoginMethod,
        private val store: Store<AuthenticatorStoreState, AuthenticationEvent>,
    ) : SimpleTask.SimpleCallback<CredentialsLoginUseCase.LoginResponse> {

        override fun onSuccess(response: CredentialsLoginUseCase.LoginResponse) {
            val organisationTokenList = response.organizationTokenList
            // Tokens are chosen in this order. Exactly one token wins. With several tokens, a
            // non-empty slug in the store selects the token whose organizationSlug matches, or
            // gives LoginFailed without trying organizationId. With no slug, organizationId
            // selects the token the same way. With neither, the user picks. For example, with
            // three tokens, an empty slug and organizationId "7" matching the second token, the
            // result is LoginSucceed with that token. An empty list throws IllegalStateException,
            // and nothing is dispatched.
            val event = when {
                organisationTokenList.size == 1 -> AuthenticationEvent.LoginSucceed(organisationTokenList[0], providerType)
                organisationTokenList.size > 1 && !store.currentState().slug.isNullOrEmpty() -> {
                    val token = organisationTokenList.find { it.organizationSlug == store.currentState().slug }
                    token?.let {
                        AuthenticationEvent.LoginSucceed(it, providerType)
                    } ?: AuthenticationEvent.LoginFailed("A Workplace could not been found with the account you provided")
                }
                organisationTokenList.size > 1 && !store.currentState().organizationId.isNullOrEmpty() -> {
                    val token = organisationTokenList.find { it.organizationId == store.currentState().organizationId }
                    token?.let {
                        AuthenticationEvent.LoginSucceed(it, providerType)
                    } ?: AuthenticationEvent.LoginFailed("You can’t connect to your company with this account.")
                }
                organisationTokenList.size > 1 -> AuthenticationEvent.PickOrganizationToken(organisationTokenList, providerType)
                else -> error("Unexpected empty token list")
            }
            store.dispatch(event)
        }

        override fun onError(error: String) {
            // The error text is used as the failure message unchanged.
            store.dispatch(AuthenticationEvent.LoginFailed(error))
        }
    }
}
