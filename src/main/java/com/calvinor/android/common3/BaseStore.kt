package com.calvinor.android.common3

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.Executor
import kotlin.properties.Delegates

/**
 * Base implementation of [Store]. Instantiate this class to create your own store.
 * Actions will be dispatched through the [middlewares] (using the [executor]) then update the state
 * through the [reducers]. The new state will be observable with the [state] live data.
 *
 * @param S the state type which will be used for the [state] live data.
 * @param A the action type which will be used to execute [reduce] and any of the [middlewares].
 *
 * @param initialState the initial state which will be observable before the first action is
 *                     executed.
 */
abstract class BaseStore<S : State, A : Action>(
    initialState: S
) : Store<S, A> {

    private val mutableState = MutableLiveData<S>(initialState)

    /**
     * The LiveData is updated only when the reduced state differs by equals, so a reducer
     * returning an equal state emits nothing to observers.
     */
    private var _currentState: S by Delegates.observable(initialState) { _, old, new ->
        if (old != new) {
            // Reducers run on the executor's thread: off the main thread the value is posted to it.
            if (Looper.myLooper() == Looper.getMainLooper()) mutableState.value = new else mutableState.postValue(new)
        }
    }

    override fun getState(): LiveData<S> = mutableState

    /**
     * Executor on which dispatched actions are processed.
     */
    abstract val executor: Executor

    /**
     * List of middlewares to be invoked on [dispatch]. To be run on [executor].
     */
    abstract val middlewares: List<ActionMiddleware<S, A>>

    /**
     * List of reducers to be invoked on [reduce] and return a new version of [currentState].
     */
    abstract val reducers: List<Reducer<S, A>>

    /**
     * Starts the dispatch pipeline. The order of execution is
     *
     * 1. Middlewares
     * 2. Reducers
     * 3. Observers
     *
     * @param action the action which will trigger the dispatching through the middlewares, reducers
     * and emit a new state.
     */
    override fun dispatch(action: A) {
        // Middlewares and reducers run on the executor, never on the calling thread.
        executor.execute {
            dispatchOnExecutor(action)
        }
    }

    override fun currentState(): S {
        return readState()
    }

    /**
     * Called on the executor.
     */
    private fun dispatchOnExecutor(action: A) {
        // Step 0 runs the first middleware; with no middlewares it goes straight to reduce.
        createStep(0)(action)
    }

    private fun reduce(action: A) {
        // Reducers run in list order, each getting the previous one's output; an empty list writes
        // back the unchanged state.
        reducers.fold(readState(), { prevState, reducer ->
            reducer(prevState, action)
        }).also(::writeState)
    }

    private fun createStep(step: Int): ActionDispatcher<A> {
        return when (step) {
            // Each middleware receives the next step as its dispatcher; one that never calls it
            // stops the action before reducing.
            middlewares.size -> { action: A -> reduce(action) }
            else -> { action: A ->
                middlewares[step](action, this, createStep(step + 1))
            }
        }
    }

    /**
     * Get the current [state] synchronously.
     */
    private fun readState(): S {
        return _currentState
    }

    /**
     * Set the next [state] value. It triggers the [state] live data.
     */
    private fun writeState(state: S) {
        _currentState = state
    }
}
