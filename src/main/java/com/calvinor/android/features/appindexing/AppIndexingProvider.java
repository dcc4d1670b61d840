/*
 * Supplies the indexing callback by asking the manager factory to create one for a context pulled
 * from the context provider, then null-checking the result before returning it.
 */
package com.calvinor.android.features.appindexing;

import android.content.Context;

public final class AppIndexingProvider implements javax.inject.Provider<AppIndexingCallback> {
    private final AppIndexingManagerFactory factory;
    private final javax.inject.Provider<Context> contextProvider;

    public AppIndexingProvider(AppIndexingManagerFactory factory, javax.inject.Provider<Context> contextProvider) {
        this.factory = factory;
        this.contextProvider = contextProvider;
    }

    @Override
    public AppIndexingCallback get() {
        // The context is fetched on every get call rather than cached at construction, so each
        // call can create a new callback.
        return provideCallback(factory, contextProvider.get());
    }

    public static AppIndexingCallback provideCallback(
        AppIndexingManagerFactory factory,

        Context context
    ) {
        AppIndexingCallback callback = factory.createManager(context);
        // Throws if the factory returned null.
        dagger.internal.Preconditions.checkNotNullFromProvides(callback);
        return callback;
    }

}
