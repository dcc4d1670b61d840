/*
 * Loads all app directories from the local source and returns them sorted by name in the
 * provider's language. The base task is given the single RequestValues object, and callers receive
 * the sorted list only through notifySuccess.
 */
package com.calvinor.android.features.app.directory.domain

import com.calvinor.android.features.app.directory.model.AppDirectory
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.util.LanguageProvider

/**
 * Retrieve the list of application directories from the local data source, sorted by their
 * localized name.
 */
class QueryAppDirectoryListUseCase(
    private val appDirectoryLocalDataSource: DirectoryLocalSource,
    private val languageProvider: LanguageProvider
) : SimpleTask<QueryAppDirectoryListUseCase.RequestValues, QueryAppDirectoryListUseCase.ResponseValue>(RequestValues) {

    override fun run(requestValues: RequestValues) {
        // Directories with a null name sort first, and those with equal resolved names keep their
        // source order because sortedBy is stable.
        notifySuccess(
            ResponseValue(
                appDirectoryLocalDataSource.allItems
                    .sortedBy { it.name?.resolve(languageProvider) }
            )
        )
    }

    data class ResponseValue(
        val appDirectories: List<AppDirectory>
    ) : BaseTask.ResponseValues

    object RequestValues : SimpleTask.SimpleRequestValues
}
