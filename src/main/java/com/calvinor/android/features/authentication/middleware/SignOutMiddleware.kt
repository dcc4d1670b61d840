/*
 * Signs the manager out when an action moves the screen into an idle login prompt. invoke checks
 * whether the current view is such a prompt, forwards every action through next, and then checks
 * again. The second check only sees the change if the chain updates state within next.
 */
package com.calvinor.android.features.authentication.middleware

import com.calvinor.android.common3.ActionMiddleware
import com.calvinor.android.common3.Store
import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.AuthenticatorInternalState as AuthenticationState
import com.calvinor.android.features.authentication.events.LoginState.LoginSsoPickProvider
import com.calvinor.android.features.authentication.events.LoginState.SignIn
import com.calvinor.android.features.authentication.events.PickState

class SignOutMiddleware : ActionMiddleware<AuthenticationState, AuthenticationEvent> {

    override fun invoke(
        action: AuthenticationEvent,
        store: Store<AuthenticationState, AuthenticationEvent>,
        next: (AuthenticationEvent) -> Unit
    ) {
        // An idle prompt is a SignIn view that is not loading, or a LoginSsoPickProvider whose
        // provider state is a PickProviders that is not loading; every other view counts as not
        // idle.
        val isLoginCta = with(store.currentState.viewState) {
            (this is SignIn && !isLoading) ||
                (this is LoginSsoPickProvider && providerState.isLoginCta())
        }

        next(action)

        val nextIsLoginCta = with(store.currentState.viewState) {
            (this is SignIn && !isLoading) ||
                (this is LoginSsoPickProvider && providerState.isLoginCta())
        }

        // Sign out only when the action moved the screen into an idle login prompt.
        if (!isLoginCta && nextIsLoginCta) {
            // Staying on an idle prompt across several actions triggers no repeated signOut, and a
            // null manager skips the call.
            store.currentState.manager?.signOut()
        }
    }

    private fun PickState.isLoginCta() = this is PickState.PickProviders && !isLoading
}
