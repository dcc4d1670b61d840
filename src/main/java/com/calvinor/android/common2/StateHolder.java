package com.calvinor.android.common2;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Holds the current State and replaces it by reducing dispatched actions.
 */
public abstract class StateHolder<S extends State<A>, A extends Action> {
    private final androidx.lifecycle.MutableLiveData<S> state;

    public StateHolder(@NonNull S state) {
        this.state = new androidx.lifecycle.MutableLiveData<>();
        this.state.setValue(state);
    }

    /** This is passes only one action from the list of Action */
    public final void dispatch(@NonNull A action) {
        // A single action goes through the same path as a chain of one.
        dispatchAll(Collections.singletonList(action));
    }

    /** The save-post view model's name for {@link #dispatchAll(List)}. */
    public final void dispatch(@NonNull List<A> actions) {
        dispatchAll(actions);
    }

    /**
     * This is passes a chain of action from the list of Action and can handle complex composed reduction of
     * state.
     * This is done by repetitive call to reduce function, stating from the list of first element.
     * @see {@link State#reduce(Action)}
     * */
    public void dispatchAll(@NonNull List<A> actions) {
        S state = this.state.getValue();
        Objects.requireNonNull(state);
        // An empty list is rejected, so every dispatch performs at least one reduction.
        if (actions.size() == 0) {
            throw new IllegalArgumentException(
                    "The parameter actions should have at least one element");
        }
        // Reductions run in list order, and each one starts from the result of the previous one.
        State<A> newState = state.reduce(actions.get(0));
        List<A> nextActions = new ArrayList<>(actions);
        nextActions.remove(0);
        for (A action : nextActions) {
            newState = newState.reduce(action);
        }
        // Only the final state is published. If any reduce throws, the stored state stays
        // unchanged.
        this.state.setValue((S) newState);
    }

    public LiveData<S> getState() {
        return state;
    }
}
