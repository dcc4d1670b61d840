/*
 * Works like the per-channel subscription, but selects events by class from client.events()
 * without choosing a channel, so any event whose class is listed reaches the callbacks. All
 * callbacks share one stream, which is open only while a client is set and a callback exists. The
 * stream is rebuilt whenever chatClient is assigned.
 */
package com.calvinor.android.chat.badge

import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.events.ChatEvent
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class TypedChannelEventSubscription(
    private val types: List<Class<out ChatEvent>>
) {

    private val eventObservers = EventObserverList()
    private var subscription: io.getstream.chat.android.client.utils.observable.Disposable? = null
    private val clientDelegate = TypedClientObservableProperty(null)
    /**
     * Setting this, even to the same client, disposes the current stream and reopens it only if
     * callbacks are registered.
     */
    var chatClient: ChatClient? by clientDelegate

    fun addObserver(callback: (ChatEvent) -> Unit) {
        eventObservers.registerObserver(callback)

        chatClient?.let { subscribe(it) }
    }

    fun removeObserver(callback: (ChatEvent) -> Unit) {
        // The check avoids the exception unregisterObserver throws for a callback that was never
        // registered.
        if (eventObservers.containsObserver(callback)) {
            eventObservers.unregisterObserver(callback)
        }

        // Closes the stream once no observer remains.
        if (!eventObservers.hasObservers()) {
            unsubscribe()
        }
    }

    private fun subscribe(client: ChatClient) {
        synchronized (this) {
            // Under the lock, a second subscribe finds the subscription already set and does
            // nothing.
            if (subscription == null) {
                subscription = client.events().filter(*types.toTypedArray()).subscribe { event ->
                    eventObservers.dispatchEvent(event)
                }
            }
        }
    }

    private fun unsubscribe() {
        synchronized (this) {
            subscription?.dispose()
            subscription = null
        }
    }

    private inner class TypedClientObservableProperty(
        initialValue: ChatClient?
    ) : ObservableProperty<ChatClient?>(initialValue) {

        override fun afterChange(
            property: KProperty<*>,
            oldValue: ChatClient?,
            newValue: ChatClient?
        ) {
            if (oldValue != null) {
                unsubscribe()
            }

            if (newValue != null && eventObservers.hasObservers()) {
                subscribe(newValue)
            }
        }
    }
}
