/*
 * Supplies the App Directory data sources: a local one backed by the app database and a remote one
 * backed by the REST API client. Each is returned behind its domain interface, so the use cases
 * depend only on DirectoryLocalSource and DirectoryRemoteSource.
 */
package com.calvinor.android.features.app.directory.di

import android.content.Context
import com.calvinor.android.api.RestApiService
import com.calvinor.android.database.schema.AppDatabase
import com.calvinor.android.features.app.directory.domain.DirectoryLocalSource
import com.calvinor.android.features.app.directory.domain.DirectoryRemoteSource
import com.calvinor.android.features.app.directory.view.ApiAppDirectoryRepository
import com.calvinor.android.features.app.directory.view.DatabaseAppDirectoryRepository
import com.calvinor.android.util.LanguageProvider

/**
 * Module of the App Directory feature.
 *
 */
internal class DirectoryModule {

    fun provideAppDirectoryLocalDataSource(
        database: AppDatabase
    ): DirectoryLocalSource {
        return DatabaseAppDirectoryRepository(database)
    }

    /**
     * The context, API client and language provider are passed on in a different order than they
     * arrive, to match the repository's constructor.
     */
    fun provideAppDirectoryRemoteDataSource(
        apiClient: RestApiService,
        context: Context,
        languageProvider: LanguageProvider
    ): DirectoryRemoteSource {
        return ApiAppDirectoryRepository(context, apiClient, languageProvider)
    }
}
