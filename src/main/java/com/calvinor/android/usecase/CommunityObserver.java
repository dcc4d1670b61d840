package com.calvinor.android.usecase;

/**
 * Receives what a {@link CommunityObservable} publishes: a new value, or the news that there is none.
 */
public interface CommunityObserver<T> {

    void onUpdated(T value);

    void onMissing();
}
