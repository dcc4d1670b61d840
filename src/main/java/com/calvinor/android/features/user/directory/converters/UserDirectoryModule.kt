/*
 * Builds the user directory's two data sources. One is backed by the app database and a task
 * scheduler, and the other by the REST client, the authentication repository, a context and a
 * request event listener.
 */
package com.calvinor.android.features.user.directory.converters

import android.content.Context
import com.calvinor.android.api.RestApiService
import com.calvinor.android.database.schema.AppDatabase
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.user.directory.repository.DirectoryRepository
import com.calvinor.android.features.user.directory.repository.UserSearchApi
import com.calvinor.android.repository.RequestEventListener
import com.calvinor.android.usecase.TaskScheduler

/**
 * Keeps no state, so each provider call constructs a new instance.
 */
class UserDirectoryModule {

    fun provideLocalDataSource(
        database: AppDatabase,
        databaseTaskScheduler: TaskScheduler,
    ): DirectoryRepository {
        return UserProfileRepositoryImpl(database, databaseTaskScheduler)
    }

    fun provideRemoteDataSource(
        ownerUseCase: AuthenticationRepository,
        apiClient: RestApiService,
        context: Context,
        requestEventRepository:  RequestEventListener
    ): UserSearchApi {
        // Arguments are passed by position, so their order must follow the
        // UserDirectoryRemoteDataSource constructor.
        return UserDirectoryRemoteDataSource(ownerUseCase, apiClient, context, requestEventRepository)
    }

}
