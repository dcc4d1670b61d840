package com.calvinor.android.features.community.ui.feed.di;

import com.calvinor.android.features.authentication.login.SocialNetworkViewModel;
import com.calvinor.android.usecase.TaskScheduler;

import dagger.internal.Preconditions;

public final class FeedItemStoreProvider implements javax.inject.Provider {
    private final FeedModule feedModule;
    private final javax.inject.Provider<com.calvinor.android.database.schema.AppDatabase> appDatabase;
    private final javax.inject.Provider<SocialNetworkViewModel> socialNetworkViewModel;
    private final javax.inject.Provider<TaskScheduler> taskScheduler;

    public FeedItemStoreProvider(FeedModule feedModule, javax.inject.Provider<com.calvinor.android.database.schema.AppDatabase> appDatabase, javax.inject.Provider<SocialNetworkViewModel> socialNetworkViewModel, javax.inject.Provider<TaskScheduler> taskScheduler) {
        this.feedModule = feedModule;
        this.appDatabase = appDatabase;
        this.socialNetworkViewModel = socialNetworkViewModel;
        this.taskScheduler = taskScheduler;
    }

    @Override
    public com.calvinor.android.features.community.ui.feed.contracts.FeedItemStore get() {
        return provide(feedModule, appDatabase.get(), socialNetworkViewModel.get(), taskScheduler.get());
    }

    /**
     * Static factory. The database, view model and scheduler are passed straight to the module,
     * and the module's store is returned unchanged.
     */
    public static com.calvinor.android.features.community.ui.feed.contracts.FeedItemStore provide(FeedModule feedModule, com.calvinor.android.database.schema.AppDatabase appDatabase, SocialNetworkViewModel socialNetworkViewModel, TaskScheduler taskScheduler) {
        com.calvinor.android.features.community.ui.feed.contracts.FeedItemStore feedItemStore = feedModule.provideFeedLocalDataSource(appDatabase, socialNetworkViewModel, taskScheduler);
        Preconditions.checkNotNullFromProvides(feedItemStore);
        return (com.calvinor.android.features.community.ui.feed.contracts.FeedItemStore) feedItemStore;
    }
}
