/*
 * Middleware that starts a session check when authentication begins from an idle view, and signs
 * out the stored manager when initialization reports no connection. The store calls it as a
 * function with the event, the store and the next step, and any event it does not handle goes to
 * next unchanged. The session check answers later through SessionCallback, which dispatches a new
 * InitAuthentication or a RootError to the store.
 */
package com.calvinor.android.features.authentication.middleware

import com.calvinor.android.common3.Store
import com.calvinor.android.features.authentication.login.AuthRepository
import com.calvinor.android.features.authentication.login.SessionCheckUseCase
import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.LoginState as AuthenticatorState
import com.calvinor.android.features.authentication.events.AuthenticatorInternalState as AuthenticatorStoreState
import com.calvinor.android.usecase.SimpleTask

internal class SessionEffect(private val loginUseCase: AuthRepository) :
    (AuthenticationEvent, Store<AuthenticatorStoreState, AuthenticationEvent>, (AuthenticationEvent) -> Unit) -> Unit {

    fun handle(
        action: AuthenticationEvent,
        store: Store<AuthenticatorStoreState, AuthenticationEvent>,
        next: (AuthenticationEvent) -> Unit,
    ) {
        // Cases are tried in order. A StartInitAuthentication that arrives while the view is not
        // Idle matches no case and is forwarded by else. When the view is Idle, the event is
        // consumed here and never reaches next.
        when {
            action is AuthenticationEvent.StartInitAuthentication &&
                store.currentState().viewState is AuthenticatorState.Idle -> {
                // The action's organizationId is kept in the callback, so the later
                // InitAuthentication carries it.
                loginUseCase.loadSession(createCallback(store, action.organizationId))
            }
            action is AuthenticationEvent.InitAuthentication && !action.isConnected -> {
                val manager = store.currentState().manager
                // With no manager the sign-out is skipped, but the action is still forwarded
                // either way.
                manager?.signOut()
                next(action)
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

    private fun createCallback(
        store: Store<AuthenticatorStoreState, AuthenticationEvent>,
        organizationId: String?,
    ): SessionCallback {
        return SessionCallback(store, organizationId)
    }

    class SessionCallback(
        private val store: Store<AuthenticatorStoreState, AuthenticationEvent>,
        private val organizationId: String?,
    ) : SimpleTask.SimpleCallback<SessionCheckUseCase.SessionCheckResponse> {

        override fun onSuccess(response: SessionCheckUseCase.SessionCheckResponse) {
            val event = AuthenticationEvent.InitAuthentication(
                isConnected = response.isAuthenticated,
                hasAcceptedTermsAndConditions = response.hasAcceptedTermsAndConditions,
                organizationId = organizationId,
            )
            store.dispatch(event)
        }

        override fun onError(error: String) {
            // An empty error string dispatches nothing; the callback throws instead.
            if (error.isNotEmpty()) {
                store.dispatch(AuthenticationEvent.RootError(error))
            } else {
                throw IllegalStateException("Unexpected task error: $error")
            }
        }
    }
}
