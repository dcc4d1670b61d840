/*
 * Extends Android's Observable with an emptiness check, a membership test and event dispatch, each
 * run under the lock on mObservers.
 */
package com.calvinor.android.chat.badge

import android.database.Observable
import io.getstream.chat.android.client.events.ChatEvent

class EventObserverList : Observable<(ChatEvent) -> Unit>() {

    fun hasObservers(): Boolean {
        synchronized (mObservers) {
            return !mObservers.isEmpty()
        }
    }

    fun containsObserver(observer: (ChatEvent) -> Unit): Boolean {
        synchronized (mObservers) {
            return mObservers.contains(observer)
        }
    }

    fun dispatchEvent(chatEvent: ChatEvent) {
        synchronized (mObservers) {
            // Walks from the last index down, so the most recently registered callback runs first,
            // and every callback runs while the lock is held.
            var i = mObservers.size
            while (--i >= 0) {
                mObservers[i].invoke(chatEvent)
            }
        }
    }
}
