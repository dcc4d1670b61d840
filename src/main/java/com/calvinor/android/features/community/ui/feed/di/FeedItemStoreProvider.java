package com.calvinor.android.features.community.ui.feed.di;

import com.calvinor.android.features.authentication.login.SocialNetworkViewModel;
import com.calvinor.android.usecase.TaskScheduler;

import h.b.e_2;

public final class FeedItemStoreProvider implements k.a.a {
    /**
     * Static factory. The database, view model and scheduler are passed straight to the module,
     * and the module's store is returned unchanged.
     */
    public static com.calvinor.android.features.community.ui.feed.contracts.FeedItemStore provide(FeedModule feedModule, com.calvinor.android.database.schema.AppDatabase appDatabase, SocialNetworkViewModel socialNetworkViewModel, TaskScheduler taskScheduler) {
        com.calvinor.android.features.community.ui.feed.contracts.FeedItemStore feedItemStore = feedModule.provideFeedLocalDataSource(appDatabase, socialNetworkViewModel, taskScheduler);
        e_2.d(feedItemStore);
        return (com.calvinor.android.features.community.ui.feed.contracts.FeedItemStore) feedItemStore;
    }
}
