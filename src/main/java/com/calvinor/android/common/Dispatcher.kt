package com.calvinor.android.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * App-wide event bus: [launch] publishes an event (a [Marker]) to every screen that collects the shared
 * instance. Collectors that are not listening when an event is published miss it.
 */
class Dispatcher private constructor() {

    private val events = MutableSharedFlow<Marker>(extraBufferCapacity = BUFFER)

    fun launch(event: Marker) {
        events.tryEmit(event)
    }

    /**
     * The events published from now on.
     */
    fun asFlow(): Flow<Marker> = events

    fun consumeAsFlow(): Flow<Marker> = events

    companion object {
        private const val BUFFER = 64

        val instance = Dispatcher()

        /** The shared instance, under the name the feed reads it by. */
        val channel: Dispatcher get() = instance
    }
}
