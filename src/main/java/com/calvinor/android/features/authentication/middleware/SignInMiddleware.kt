/*
 * Bridges authentication events to the sign-in manager held in the store state. Before starting a
 * manager operation, it forwards SyncCancelled in place of the triggering action, subscribes a
 * result callback, and then calls refreshSession or cancel. The callback from createSignInCallback
 * turns each IdentityProviderResult into SignInSucceed, SignInFailed or LogoutClicked through
 * store.dispatch, then clears the subscription. When a manager is attached while the SignIn view
 * is loading, the callback is subscribed again so a pending result still produces an event.
 */
package com.calvinor.android.features.authentication.middleware

import com.calvinor.android.common3.ActionMiddleware
import com.calvinor.android.common3.Store
import com.calvinor.android.features.authentication.login.IdentityProviderResult
import com.calvinor.android.features.authentication.model.LoginMethod
import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.AuthenticationEvent.ContinueClicked
import com.calvinor.android.features.authentication.events.AuthenticationEvent.CreateAccountClicked
import com.calvinor.android.features.authentication.events.AuthenticationEvent.LogoutClicked
import com.calvinor.android.features.authentication.events.AuthenticationEvent.SignInFailed
import com.calvinor.android.features.authentication.events.AuthenticationEvent.SignInManagerAttached
import com.calvinor.android.features.authentication.events.AuthenticationEvent.SignInSucceed
import com.calvinor.android.features.authentication.events.AuthenticationEvent.SsoCustomerSelected
import com.calvinor.android.features.authentication.events.AuthenticationEvent.SyncCancelled
import com.calvinor.android.features.authentication.events.AuthenticationEvent.TermsRequested
import com.calvinor.android.features.authentication.events.AuthenticatorInternalState as AuthenticationState
import com.calvinor.android.features.authentication.events.LoginState.SignIn

class SignInMiddleware : ActionMiddleware<AuthenticationState, AuthenticationEvent> {

    override fun invoke(
        action: AuthenticationEvent,
        store: Store<AuthenticationState, AuthenticationEvent>,
        next: (AuthenticationEvent) -> Unit
    ) {
        when (action) {
            is SignInManagerAttached -> {
                // The action is forwarded first, so the manager and view state read next reflect
                // whatever the chain did with it.
                next(action)
                val manager = store.currentState.manager
                val viewState = store.currentState.viewState as? SignIn
                // The as? cast yields null for any view state other than SignIn, so nothing is
                // subscribed unless the view is a loading SignIn and a manager exists.
                if (viewState?.isLoading == true && manager != null) {
                    manager.subscribe(createSignInCallback(store))
                }
            }

            ContinueClicked -> {
                // Clearing the subscription before forwarding means a result arriving later no
                // longer dispatches any event.
                store.currentState.manager?.subscribe(null)
                next(action)
            }

            CreateAccountClicked -> {
                // CreateAccountClicked, TermsRequested and the MICROSOFT and GOOGLE selections
                // never reach next themselves; SyncCancelled goes instead. Without an attached
                // manager they throw IllegalStateException after SyncCancelled has already been
                // forwarded.
                next(SyncCancelled)
                val manager = store.currentState.manager
                    ?: throw IllegalStateException("No SignInManager attached")
                // Subscribing before refreshSession ensures the callback is in place by the time
                // the manager reports a result.
                manager.subscribe(createSignInCallback(store))
                manager.refreshSession()
            }

            TermsRequested -> {
                next(SyncCancelled)
                val manager = store.currentState.manager
                    ?: throw IllegalStateException("No SignInManager attached")
                manager.subscribe(createSignInCallback(store))
                // TermsRequested and the MICROSOFT selection call cancel, while
                // CreateAccountClicked and the GOOGLE selection call refreshSession.
                manager.cancel()
            }

            is SsoCustomerSelected -> {
                // Any other provider type passes the original action through next with no manager
                // call.
                when (action.provider.type) {
                    LoginMethod.MICROSOFT -> {
                        next(SyncCancelled)
                        val manager = store.currentState.manager
                            ?: throw IllegalStateException("No SignInManager attached")
                        manager.subscribe(createSignInCallback(store, action.provider.state))
                        manager.cancel()
                    }

                    LoginMethod.GOOGLE -> {
                        next(SyncCancelled)
                        val manager = store.currentState.manager
                            ?: throw IllegalStateException("No SignInManager attached")
                        manager.subscribe(createSignInCallback(store, action.provider.state))
                        manager.refreshSession()
                    }

                    else -> next(action)
                }
            }

            else -> next(action)
        }
    }

    private fun createSignInCallback(
        store: Store<AuthenticationState, AuthenticationEvent>,
        state: String? = null
    ): (IdentityProviderResult) -> Unit {
        // Each result dispatches exactly one event, with a Canceled result mapped to
        // LogoutClicked.
        return { result ->
            when (result) {
                is IdentityProviderResult.Succeed -> {
                    store.dispatch(SignInSucceed(result.token, result.identityProviderType))
                }
                is IdentityProviderResult.Failed -> {
                    store.dispatch(SignInFailed(result.message))
                }
                is IdentityProviderResult.Canceled -> {
                    store.dispatch(LogoutClicked)
                }
            }
            // Unsubscribing after the dispatch makes every callback fire once. It reads the
            // manager from the state at that moment, which may differ from the one the callback
            // was subscribed to.
            store.currentState.manager?.subscribe(null)
        }
    }
}
