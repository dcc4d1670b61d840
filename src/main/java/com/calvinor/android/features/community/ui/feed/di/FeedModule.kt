/*
 * Builds the feed's data sources for injection: provideFeedLocalDataSource returns a
 * DatabaseFeedDataSource typed as FeedItemStore, and provideFeedRemoteDataSource returns a
 * RemoteFeedDataSource typed as FeedPageSource. Each one receives its dependencies unchanged.
 * provideDispatcher returns Dispatcher.instance instead of creating a new one, so all callers
 * share that object.
 */
package com.calvinor.android.features.community.ui.feed.di

import android.content.Context
import com.calvinor.android.api.RestApiService
import com.calvinor.android.common.Dispatcher
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.database.schema.AppDatabase
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.community.ui.feed.contracts.FeedItemStore
import com.calvinor.android.features.community.ui.feed.contracts.FeedPageSource
import com.calvinor.android.features.community.ui.feed.datasource.DatabaseFeedDataSource
import com.calvinor.android.features.community.ui.feed.datasource.RemoteFeedDataSource
import com.calvinor.android.usecase.TaskScheduler
import com.calvinor.android.util.LanguageProvider

class FeedModule {

    /**
     * Callers get only the FeedItemStore type, so they depend on the interface rather than on the
     * database class.
     */
    fun provideFeedLocalDataSource(
        calviNorDatabase: AppDatabase,
        ownerLocalDataSource: SocialNetworkViewModel,
        taskScheduler: TaskScheduler
    ): FeedItemStore =
        DatabaseFeedDataSource(
            calviNorDatabase,
            ownerLocalDataSource,
            taskScheduler
        )

    fun provideFeedRemoteDataSource(
        context: Context,
        apiClient: RestApiService,
        ownerLocalDataSource: SocialNetworkViewModel,
        userImageUrlBuilder: UserNameFormatter,
        languageProvider: LanguageProvider
    ): FeedPageSource {
        // The SocialNetworkViewModel passed here is read on every fetch for the organization's
        // instance ids, so it must hold owner state before any page loads.
        return RemoteFeedDataSource(
            context = context,
            apiClient = apiClient,
            ownerLocalDataSource = ownerLocalDataSource,
            userImageUrlBuilder = userImageUrlBuilder,
            languageProvider = languageProvider
        )
    }

    fun provideDispatcher(): Dispatcher {
        return Dispatcher.instance
    }
}
