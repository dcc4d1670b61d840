package com.calvinor.android.common3

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class BaseStoreTest {

    private data class Counter(val value: Int, val log: List<String> = emptyList()) : State

    private sealed class CounterAction : Action {
        object Add : CounterAction()
        object Blocked : CounterAction()
    }

    private class CounterStore(
        override val middlewares: List<ActionMiddleware<Counter, CounterAction>>,
        override val reducers: List<Reducer<Counter, CounterAction>>
    ) : BaseStore<Counter, CounterAction>(Counter(0)) {
        override val executor = Executor { it.run() }
    }

    private val seen = mutableListOf<String>()

    private val recording: ActionMiddleware<Counter, CounterAction> = { action, store, next ->
        seen += "middleware:${action.javaClass.simpleName}:${store.currentState.value}"
        if (action != CounterAction.Blocked) next(action)
    }

    @Test
    fun reducersRunInOrderAfterTheMiddlewares() {
        val store = CounterStore(
            listOf(recording),
            listOf(
                { state, _ -> state.copy(value = state.value + 1, log = state.log + "add") },
                { state, _ -> state.copy(value = state.value * 10, log = state.log + "times") }
            )
        )

        store.dispatch(CounterAction.Add)

        assertEquals(Counter(10, listOf("add", "times")), store.currentState())
        val asStore: Store<Counter, CounterAction> = store
        assertEquals(store.currentState(), asStore.state.value)
        assertEquals(listOf("middleware:Add:0"), seen)
    }

    @Test
    fun middlewareThatDoesNotCallNextStopsTheAction() {
        val store = CounterStore(listOf(recording), listOf({ state, _ -> state.copy(value = state.value + 1) }))

        store.dispatch(CounterAction.Blocked)
        store.dispatch(CounterAction.Add)

        assertEquals(1, store.currentState().value)
        assertEquals(listOf("middleware:Blocked:0", "middleware:Add:0"), seen)
    }
}
