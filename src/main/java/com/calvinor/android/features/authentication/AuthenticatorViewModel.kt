/*
 * Exposes the authentication flow to the UI. The view model builds one AuthenticatorStore from its
 * four dependencies and forwards authentication events to it. It publishes the store's state
 * reduced to its LoginState view state.
 */
package com.calvinor.android.features.authentication

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import com.calvinor.android.features.authentication.events.AuthStep
import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.AuthenticatorState
import com.calvinor.android.features.authentication.events.AuthenticatorStore
import com.calvinor.android.features.authentication.events.LoginState
import com.calvinor.android.features.authentication.login.AuthFlowObserver
import com.calvinor.android.features.authentication.login.AuthRepository
import com.calvinor.android.tracking.TrackingManager
import java.util.concurrent.Executor

class AuthenticatorViewModel(
    loginUseCase: AuthRepository,
    productSignInManager: AuthFlowObserver,
    trackingManager: TrackingManager,
    executor: Executor
) : ViewModel() {

    private val store = AuthenticatorStore(
        loginUseCase = loginUseCase,
        productSignInManager = productSignInManager,
        trackingManager = trackingManager,
        executor = executor
    )

    /**
     * Recomputed on each emission of the store's state, so observers only ever see the viewState
     * part of AuthenticatorState.
     */
    val viewState: LiveData<LoginState> = store.state.map(ViewStateMapper::apply)

    /**
     * Only AuthenticationEvent commands reach the store; any other AuthStep throws
     * IllegalStateException through error().
     */
    fun dispatch(command: AuthStep) {
        when (command) {
            is AuthenticationEvent -> store.dispatch(command)
            else -> error("Unhandled command:$command in ViewModel. Should the command inherit from AuthenticatorAction?")
        }
    }

    private object ViewStateMapper : Function<AuthenticatorState, LoginState> {
        /**
         * The !! makes a null state from the store throw NullPointerException instead of emitting
         * a null view state.
         */
        override fun apply(state: AuthenticatorState?) = state!!.viewState
    }
}
