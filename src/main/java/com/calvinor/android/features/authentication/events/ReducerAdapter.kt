package com.calvinor.android.features.authentication.events

/**
 * Lets a reducer that only knows LoginState join the store's reducer list.
 */
object ReducerAdapter {
    /** Lifts a reducer of the view state into a reducer of the whole internal state. */
    fun toStoreReducer(reducer: LoginState.(AuthenticationEvent) -> LoginState): AuthenticatorInternalState.(AuthenticationEvent) -> AuthenticatorInternalState {
        // The returned lambda changes only viewState through copy. Every other field of the
        // internal state is carried across from the receiver untouched.
        return { event ->
            copy(viewState = reducer(viewState, event))
        }
    }
}
