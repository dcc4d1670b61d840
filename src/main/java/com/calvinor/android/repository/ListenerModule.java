package com.calvinor.android.repository;

/**
 * Provides the request event listener created by the {@link ListenerFactory}.
 */
public final class ListenerModule {

    public static RequestEventListener provideListener(ListenerFactory factory) {
        RequestEventListener listener = factory.createListener();
        // This is called on the result before it is returned to the caller.
        dagger.internal.Preconditions.checkNotNullFromProvides(listener);
        return listener;
    }
}
