/*
 * Reads the entries cached for one directory id, as stored by FetchDirectoryEntriesUseCase. It
 * sorts them by names resolved through the language provider and reports them.
 */
package com.calvinor.android.features.app.directory.domain

import com.calvinor.android.features.app.directory.model.AppDirectoryEntry
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.util.LanguageProvider

class LoadLocalDirectoryEntriesUseCase(
    request: RequestValues,
    private val appDirectoryLocalDataSource: DirectoryLocalSource,
    private val languageProvider: LanguageProvider
) : SimpleTask<LoadLocalDirectoryEntriesUseCase.RequestValues, LoadLocalDirectoryEntriesUseCase.ResponseValue>(
    request
) {
    override fun run(requestValues: RequestValues) {
        // There is no error path: whatever the local source returns, including an empty list, is
        // reported as success.
        val feedItems = appDirectoryLocalDataSource.getItemsByQuery(requestValues.directoryId).sortedBy { it.name.resolve(languageProvider) }
        notifySuccess(ResponseValue(feedItems))
    }

    data class RequestValues(
        val directoryId: String
    ) : SimpleTask.SimpleRequestValues

    data class ResponseValue(
        val appDirectoryEntries: List<AppDirectoryEntry>
    ) : BaseTask.ResponseValues
}
