/*
 * Drives BaseStore through a small counting store whose executor runs work on the calling thread,
 * so dispatch has finished by the time the assertions run. An action passes through the
 * middlewares in list order, and each one hands a possibly replaced action to next. The reducers
 * then apply to the state in list order, and a middleware that never calls next stops the action
 * there.
 */
package com.calvinor.android.common3

import com.calvinor.android.common3.middleware.DefaultMiddleware
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class BaseStoreTest {

    private data class Count(val value: Int) : State

    private data class Add(val amount: Int) : Action

    private class CountStore(
        override val middlewares: List<ActionMiddleware<Count, Add>>
    ) : BaseStore<Count, Add>(Count(0)) {
        /**
         * Runs each task at once on the caller, so dispatch needs no waiting in the test.
         */
        override val executor = Executor { it.run() }
        override val reducers: List<Reducer<Count, Add>> = listOf(
            { state, action -> state.copy(value = state.value + action.amount) },
            { state, _ -> state.copy(value = state.value * 10) }
        )
    }

    @Test
    fun actionsPassMiddlewaresThenReducersInOrder() {
        // The second middleware doubles the action before the reducers see it.
        val store = CountStore(listOf(DefaultMiddleware(), { action, _, next -> next(Add(action.amount * 2)) }))

        store.dispatch(Add(1))

        // Worked: Add(1) is doubled to Add(2), the first reducer gives 0 + 2 = 2, and the second
        // gives 2 × 10 = 20.
        assertEquals(Count(20), store.currentState())
        assertEquals(Count(20), store.state.value)
    }

    @Test
    fun aMiddlewareThatDoesNotCallNextStopsTheAction() {
        // The only middleware ignores next, so no reducer runs and the state stays Count(0).
        val store = CountStore(listOf({ _, _, _ -> }))

        store.dispatch(Add(1))

        assertEquals(Count(0), store.currentState())
    }
}
