package com.calvinor.android.features.community.ui.feed.di;

import com.calvinor.android.features.authentication.login.SocialNetworkViewModel;
import com.calvinor.android.usecase.TaskScheduler;

import dagger.internal.Preconditions;

public final class FeedItemStoreProvider implements javax.inject.Provider {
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
