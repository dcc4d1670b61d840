/*
 * Supplies a FeedItemStore for dependency injection: get() pulls an AppDatabase, a
 * SocialNetworkViewModel and a TaskScheduler from their providers, then the static provide hands
 * them, with the held FeedModule, to provideFeedLocalDataSource and refuses a null result. The
 * providers are stored unresolved, so no dependency is fetched at construction, and every get()
 * repeats the whole lookup.
 */
package com.calvinor.android.features.community.ui.feed.di;

import com.calvinor.android.features.authentication.login.SocialNetworkViewModel;
import com.calvinor.android.usecase.TaskScheduler;

import dagger.internal.Preconditions;

public final class FeedItemStoreProvider implements javax.inject.Provider<com.calvinor.android.features.community.ui.feed.contracts.FeedItemStore> {
    private final FeedModule feedModule;
    private final javax.inject.Provider<com.calvinor.android.database.schema.AppDatabase> appDatabaseProvider;
    private final javax.inject.Provider<SocialNetworkViewModel> socialNetworkViewModelProvider;
    private final javax.inject.Provider<TaskScheduler> taskSchedulerProvider;

    public FeedItemStoreProvider(FeedModule feedModule, javax.inject.Provider<com.calvinor.android.database.schema.AppDatabase> appDatabaseProvider, javax.inject.Provider<SocialNetworkViewModel> socialNetworkViewModelProvider, javax.inject.Provider<TaskScheduler> taskSchedulerProvider) {
        this.feedModule = feedModule;
        this.appDatabaseProvider = appDatabaseProvider;
        this.socialNetworkViewModelProvider = socialNetworkViewModelProvider;
        this.taskSchedulerProvider = taskSchedulerProvider;
    }

    @Override
    public com.calvinor.android.features.community.ui.feed.contracts.FeedItemStore get() {
        // Resolves all three providers on every call; whether the same store comes back each time
        // depends on the module and on how those providers are scoped.
        return provide(feedModule, appDatabaseProvider.get(), socialNetworkViewModelProvider.get(), taskSchedulerProvider.get());
    }

    public static com.calvinor.android.features.community.ui.feed.contracts.FeedItemStore provide(FeedModule feedModule, com.calvinor.android.database.schema.AppDatabase appDatabase, SocialNetworkViewModel socialNetworkViewModel, TaskScheduler taskScheduler) {
        com.calvinor.android.features.community.ui.feed.contracts.FeedItemStore feedItemStore = feedModule.provideFeedLocalDataSource(appDatabase, socialNetworkViewModel, taskScheduler);
        // Throws NullPointerException if the module method returned null, so a store returned from
        // here is never null.
        Preconditions.checkNotNullFromProvides(feedItemStore);
        return feedItemStore;
    }
}
