package com.calvinor.android.usecase;

import android.database.Observable;

/**
 * Hands each published value, or its absence, to every registered {@link CommunityObserver}.
 * Nothing is replayed to an observer that registers later.
 */
public class CommunityObservable<T> extends Observable<CommunityObserver<T>> {

    public void publish(T value) {
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onUpdated(value);
            }
        }
    }

    public void publishNull() {
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onMissing();
            }
        }
    }

    public boolean hasObservers() {
        synchronized (mObservers) {
            return !mObservers.isEmpty();
        }
    }
}
