package com.calvinor.android.features.community.ui.feed.di;

import h.b.e_2;

public final class FeedResultProvider implements k.a.a {
    /**
     * Static factory that only hands back what the module builds. It adds no state of its own.
     */
    public static com.calvinor.android.common.Dispatcher provide(FeedModule feedModule) {
        com.calvinor.android.common.Dispatcher dispatcher = feedModule.provideDispatcher();
        e_2.d(dispatcher);
        return (com.calvinor.android.common.Dispatcher) dispatcher;
    }
}
