/*
 * Delivers events from one chat channel, chosen by type and id and narrowed by the predicate, to
 * any number of registered callbacks through a single shared stream. The stream opens only while a
 * client is set and at least one callback is registered, and it is disposed when the last callback
 * leaves. Assigning chatClient disposes the old client's stream and reopens it on the new client
 * if callbacks exist, so callbacks may be added before any client is known.
 */
package com.calvinor.android.chat.badge

import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.events.ChatEvent
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ChannelEventSubscription(
    private val type: String,
    private val id: String,
    private val predicate: (ChatEvent) -> Boolean
) {

    private val eventObservers = EventObserverList()
    private var subscription: io.getstream.chat.android.client.utils.observable.Disposable? = null
    private val clientDelegate = ClientObservableProperty(null)
    /**
     * Any assignment runs afterChange, even one that sets the same client again, so the stream is
     * closed and then reopened.
     */
    var chatClient: ChatClient? by clientDelegate

    /**
     * Android's Observable throws if the same callback is registered twice. With no client set,
     * the callback waits until chatClient is assigned.
     */
    fun addObserver(callback: (ChatEvent) -> Unit) {
        eventObservers.registerObserver(callback)

        chatClient?.let { subscribe(it) }
    }

    fun removeObserver(callback: (ChatEvent) -> Unit) {
        // Drops the shared stream once no observers stay registered; it is reopened only
        // by a later addObserver or client change.
        if (eventObservers.containsObserver(callback)) {
            eventObservers.unregisterObserver(callback)
        }

        if (!eventObservers.hasObservers()) {
            unsubscribe()
        }
    }

    private fun subscribe(client: ChatClient) {
        synchronized (this) {
            // The null check, made under the lock, keeps a single stream however many callbacks
            // are added.
            if (subscription == null) {
                subscription = client.channel(type, id).events().filter(predicate).subscribe { event ->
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

    private inner class ClientObservableProperty(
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
