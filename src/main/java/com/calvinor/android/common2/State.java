package com.calvinor.android.common2;

import androidx.annotation.NonNull;

/**
 * The State is a read-only value, this is the representation for use by the UI.
 * It should expose UI display related data and properties.
 * It will be changed by using an action defined in Action.class
 */
public abstract class State<A extends Action> {
    /**
     * This is passes only actions from the list of Action when the list has only one element
     * @param action which can be of any type of Action class subclass, but a simple case class.
     * */
    @NonNull
    public State<A> reduce(@NonNull A action) {
        // This default rejects every action, so each subclass must override reduce for the actions
        // it handles.
        throw new IllegalArgumentException(
                "This value of parameter action is not handled= " + action.toString() +
                    " in state " + getClass().getSimpleName());
    }
}
