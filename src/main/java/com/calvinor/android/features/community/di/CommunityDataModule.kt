/*
 * Builds the community data layer. One method wraps the app database and task scheduler in a
 * CommunityRepository, typed as the list cache. The other builds a CommunityRemoteSource, typed as
 * the list requests. Each call constructs a fresh instance and nothing is cached here, so callers
 * decide how many copies exist.
 */
package com.calvinor.android.features.community.di

import android.content.Context
import com.calvinor.android.api.RestApiService
import com.calvinor.android.database.schema.AppDatabase
import com.calvinor.android.usecase.TaskScheduler

class CommunityDataModule {

    fun createCommunityRepository(
        calviNorDatabase: AppDatabase,
        taskScheduler: TaskScheduler
    ): com.calvinor.android.features.community.interactor.CommunityListCache =
        com.calvinor.android.features.community.local.CommunityRepository(calviNorDatabase, taskScheduler)

    /**
     * Passes all five dependencies straight through, in the order the constructor takes them.
     */
    fun createRemoteDataSource(
        apiClient: RestApiService,
        context: Context,
        ownerLocalDataSource: com.calvinor.android.features.authentication.login.SocialNetworkViewModel,
        languageProvider: com.calvinor.android.util.LanguageProvider,
        userImageUrlBuilder: com.calvinor.android.common2.UserNameFormatter
    ): com.calvinor.android.features.community.interactor.CommunityListRequests =
        com.calvinor.android.features.community.local.CommunityRemoteSource(
            apiClient,
            context,
            ownerLocalDataSource,
            languageProvider,
            userImageUrlBuilder
        )
}
