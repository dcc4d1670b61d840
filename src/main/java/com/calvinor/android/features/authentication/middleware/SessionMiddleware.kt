package com.calvinor.android.features.authentication.middleware

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.Store
import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.AuthenticatorState
import com.calvinor.android.features.authentication.events.LoginState
import com.calvinor.android.features.authentication.login.AuthRepository
import com.calvinor.android.features.authentication.login.LoginUseCase
import com.calvinor.android.features.authentication.login.TermsAndConditionsCheck
import com.calvinor.android.usecase.SimpleTask

/**
 * Handles the terms and conditions state of the session.
 */
class SessionMiddleware(private val loginUseCase: AuthRepository) :
    (AuthenticationEvent, Store<AuthenticatorState, AuthenticationEvent>, (AuthenticationEvent) -> Unit) -> Unit {

    override fun invoke(
        action: AuthenticationEvent,
        store: Store<AuthenticatorState, AuthenticationEvent>,
        next: (AuthenticationEvent) -> Unit
    ) = handleAction(action, store, next)

    private fun createLoginCallback(
        store: Store<AuthenticatorState, AuthenticationEvent>
    ) = LoginResponseCallback(store)

    private fun createSessionCallback(
        store: Store<AuthenticatorState, AuthenticationEvent>
    ) = SessionStateCallback(store)

    /**
     * Checks the terms and conditions state of the session owner.
     * @param action the current action
     * @param store the recipient of any new action, it will first go through this middleware
     * @param next the next middleware in the chain (or the reducers if last)
     */
    fun handleAction(
        action: AuthenticationEvent,
        store: Store<AuthenticatorState, AuthenticationEvent>,
        next: (AuthenticationEvent) -> Unit
    ) {
        when {
            /**
             * T&C accepted by clicking accept
             */
            action is AuthenticationEvent.TermsAcceptClicked -> {
                // The retry click is not passed on; PasswordVisibilityToggled is what reaches the
                // reducers before the owner terms state is reloaded.
                next(AuthenticationEvent.PasswordVisibilityToggled)
                loginUseCase.loadOwnerState(createSessionCallback(store))
            }
            action is AuthenticationEvent.TermsDeclineClicked -> {
                // The accept click reaches the reducers as AcceptTermsClicked, then the acceptance
                // is sent and its success dispatches TermsRetried.
                next(AuthenticationEvent.AcceptTermsClicked)
                loginUseCase.checkTermsAndConditions(createLoginCallback(store))
            }
            action is AuthenticationEvent.ProviderSelectionCancelled -> {
                next(action)
                // The manager is optional: when the state has none, only the local session is
                // cleared.
                store.currentState.manager?.signOut()
                loginUseCase.clearLocalSession()
            }
            else -> {
                next(action)
                // This check runs after every other event has reached the reducers, so it reads
                // the state they produced. A reload starts whenever the accepted-terms state is
                // current, and each event that passes here while it stays current starts another
                // one.
                if (store.currentState.viewState is LoginState.Terms.Accepted) {
                    next(AuthenticationEvent.PasswordVisibilityToggled)
                    loginUseCase.loadOwnerState(createSessionCallback(store))
                }
            }
        }
    }

    /**
     * Trigger the accept actions on success
     */
    class LoginResponseCallback(private val store: Store<AuthenticatorState, AuthenticationEvent>) : SimpleTask.SimpleCallback<TermsAndConditionsCheck.Response> {
        override fun onSuccess(response: TermsAndConditionsCheck.Response) {
            store.dispatch(AuthenticationEvent.TermsRetried)
        }

        override fun onError(error: String) {
            store.dispatch(AuthenticationEvent.AcceptTermsFailed(ErrorMessage.fromMessage(error)))
        }
    }

    /**
     * Dispatches the terms state of the owner on success, a failure on error
     */
    class SessionStateCallback(private val store: Store<AuthenticatorState, AuthenticationEvent>) : SimpleTask.SimpleCallback<LoginUseCase.LoginResult> {
        override fun onSuccess(response: LoginUseCase.LoginResult) {
            store.dispatch(
                when (response) {
                    // Accepted terms retry the flow; terms not yet accepted are sent to the
                    // reducers so they can be shown.
                    LoginUseCase.LoginResult.Accepted -> {
                        AuthenticationEvent.TermsRetried
                    }
                    is LoginUseCase.LoginResult.NotAcceptedTerms -> {
                        AuthenticationEvent.FetchTermsSucceed(response.termsAndConditions)
                    }
                }
            )
        }

        override fun onError(error: String) {
            store.dispatch(AuthenticationEvent.FetchTermsFailed(ErrorMessage.fromMessage(error)))
        }
    }
}
