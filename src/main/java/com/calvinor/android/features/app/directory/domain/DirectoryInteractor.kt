/*
 * Gives callers one entry point per directory operation. Each method builds a fresh use case from
 * its request and hands it, with the caller's callback, to a task handler. The two fetch
 * operations page through the remote source and replace local data, and they run on
 * remoteTaskHandler. The two load operations only read the local source, and they run on
 * localTaskHandler. Results reach the caller only through the callbacks.
 */
package com.calvinor.android.features.app.directory.domain

import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.usecase.TaskHandler
import com.calvinor.android.util.LanguageProvider

/**
 * The two task handlers are separate parameters, and each method uses exactly one of them: fetches
 * use the remote handler and loads use the local one.
 */
class DirectoryInteractor(
    private val ownerUseCase: AuthenticationRepository,
    private val appDirectoryRemoteDataSource: DirectoryRemoteSource,
    private val appDirectoryLocalDataSource: DirectoryLocalSource,
    private val languageProvider: LanguageProvider,
    private val remoteTaskHandler: TaskHandler,
    private val localTaskHandler: TaskHandler
) {
    fun fetchDirectories(
        request: FetchDirectoriesUseCase.RequestValues,
        callback: SimpleTask.SimpleCallback<FetchDirectoriesUseCase.ResponseValue>
    ) {
        val fetchDirectoriesUseCase =
            FetchDirectoriesUseCase(
                request,
                ownerUseCase,
                appDirectoryRemoteDataSource,
                appDirectoryLocalDataSource,
                languageProvider
            )
        remoteTaskHandler.execute(fetchDirectoriesUseCase, callback)
    }

    fun fetchDirectoryEntries(
        request: FetchDirectoryEntriesUseCase.RequestValues,
        callback: SimpleTask.SimpleCallback<FetchDirectoryEntriesUseCase.ResponseValue>
    ) {
        val fetchDirectoryEntriesUseCase =
            FetchDirectoryEntriesUseCase(
                request,
                ownerUseCase,
                appDirectoryRemoteDataSource,
                appDirectoryLocalDataSource,
                languageProvider
            )
        remoteTaskHandler.execute(fetchDirectoryEntriesUseCase, callback)
    }

    /**
     * Takes no request. The use case gets only the local source and language provider, never the
     * remote source or the authentication repository.
     */
    fun loadLocalDirectories(callback: SimpleTask.SimpleCallback<QueryAppDirectoryListUseCase.ResponseValue>) {
        val loadFeedItemsUseCase = QueryAppDirectoryListUseCase(appDirectoryLocalDataSource, languageProvider)

        localTaskHandler.execute(loadFeedItemsUseCase, callback)
    }

    /**
     * Reads the entries stored under the directory id in the request, which is the same key that
     * fetchDirectoryEntries clears before saving fresh entries.
     */
    fun loadLocalDirectoryEntries(
        request: LoadLocalDirectoryEntriesUseCase.RequestValues,
        callback: SimpleTask.SimpleCallback<LoadLocalDirectoryEntriesUseCase.ResponseValue>
    ) {
        val loadFeedItemsUseCase =
            LoadLocalDirectoryEntriesUseCase(request, appDirectoryLocalDataSource, languageProvider)

        localTaskHandler.execute(loadFeedItemsUseCase, callback)
    }
}
