// Stand-in for the GetStream chat client's event stream: not served by any registry here.
package io.getstream.chat.android.client.utils.observable

import io.getstream.chat.android.client.events.ChatEvent

/** The events that a client emits, narrowed by [filter]s; [subscribe] hands on each event that passes. */
class ChatObservable internal constructor(
    private val listeners: MutableList<(ChatEvent) -> Unit>,
    private val predicate: (ChatEvent) -> Boolean = { true },
) {
    fun filter(predicate: (ChatEvent) -> Boolean) =
        ChatObservable(listeners) { this.predicate(it) && predicate(it) }

    fun filter(vararg types: Class<out ChatEvent>) = filter { event -> types.any { it.isInstance(event) } }

    fun subscribe(listener: (ChatEvent) -> Unit): Disposable {
        val wrapped: (ChatEvent) -> Unit = { if (predicate(it)) listener(it) }
        synchronized(listeners) { listeners.add(wrapped) }
        return object : Disposable {
            override fun dispose() {
                synchronized(listeners) { listeners.remove(wrapped) }
            }
        }
    }
}
