package com.calvinor.android.common3;

import androidx.lifecycle.LiveData;

/**
 * This sign aims to implement a store. Store is an immutable state and a way to access it.
 * 2 components are needed:
 *      - The state
 *      - Actions allowing to change the state
 *
 * @param <S> The state, read-only. To update the store, an action must be dispatched
 * @param <A> The action base class (can be sealed)
 *
 * @see State
 * @see Action
 */
public interface Store<S extends State, A extends Action> {

    /**
     * Access to actual state.
     * @return The livedata holding actual state.
     */
    LiveData<S> getState();

    /**
     * Gives access to actual state at the time of the call.
     * @return actual state.
     */
    S currentState();

    /**
     * Same as {@link #currentState()}, read as a property by Kotlin callers.
     */
    default S getCurrentState() {
        return currentState();
    }

    /**
     * A way of modifying the state = sending an action which eventually results into a final state.
     * @param action action value to be dispatched
     */
    void dispatch(A action);
}
