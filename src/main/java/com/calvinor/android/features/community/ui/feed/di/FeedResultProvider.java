/*
 * Supplies a Dispatcher from FeedModule.provideDispatcher, which takes no inputs; get() delegates
 * to the static provide, which throws NullPointerException if the module returns null.
 */
package com.calvinor.android.features.community.ui.feed.di;

import dagger.internal.Preconditions;

public final class FeedResultProvider implements javax.inject.Provider<com.calvinor.android.common.Dispatcher> {
    private final FeedModule feedModule;

    public FeedResultProvider(FeedModule feedModule) {
        this.feedModule = feedModule;
    }

    @Override
    public com.calvinor.android.common.Dispatcher get() {
        return provide(feedModule);
    }

    public static com.calvinor.android.common.Dispatcher provide(FeedModule feedModule) {
        com.calvinor.android.common.Dispatcher dispatcher = feedModule.provideDispatcher();
        Preconditions.checkNotNullFromProvides(dispatcher);
        return dispatcher;
    }
}
