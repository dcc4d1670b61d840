/*
 * Downloads every entry of the directory named in the request, for the signed-in user's default
 * instance, then replaces that directory's cached entries. It requests 30 entries per page and
 * passes each response's cursor back until the cursor is null or an error occurs. Only after every
 * page succeeds are the entries sorted by localized name, the directory's old query cleared, the
 * new list saved and the result reported.
 */
package com.calvinor.android.features.app.directory.domain

import com.calvinor.android.features.app.directory.model.AppDirectoryEntry
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.util.LanguageProvider

class FetchDirectoryEntriesUseCase(
    request: RequestValues,
    private val ownerUseCase: AuthenticationRepository,
    private val appDirectoryRemoteDataSource: DirectoryRemoteSource,
    private val appDirectoryLocalDataSource: DirectoryLocalSource,
    private val languageProvider: LanguageProvider
) : SimpleTask<FetchDirectoryEntriesUseCase.RequestValues, FetchDirectoryEntriesUseCase.ResponseValue>(request) {

    override fun run(requestValues: RequestValues) {

        val entries = mutableListOf<AppDirectoryEntry>()
        val authState = ownerUseCase.computeState()
        var cursor: String? = null
        var isError = false

        // An unauthenticated user gets an error, no request is made and no local data changes.
        if (authState is AuthState.Authenticated) {

            val owner = authState.owner

            do {

                val entryResult = appDirectoryRemoteDataSource.fetchDirectoryEntries(
                    cursor,
                    owner.organization.defaultInstanceId,
                    30, // items per page
                    requestValues.directory
                )

                // An Error stops paging and skips the cache update below. Entries already
                // collected from earlier pages are discarded rather than saved partially.
                when (entryResult) {

                    is DirectoryPageResult.Error -> {
                        notifyError(entryResult.errorMsg)
                        isError = true
                    }

                    is DirectoryPageResult.Success -> {

                        cursor = entryResult.cursor
                        entries.addAll(entryResult.appDirectoryEntries)
                    }
                }
            } while (cursor != null && isError.not())

            if (isError.not()) {

                val sortedEntries =
                    entries.sortedBy { it.name.resolve(languageProvider) }

                // Clearing before saving drops entries that disappeared remotely. If zero entries
                // were fetched, the directory's cache ends up empty.
                appDirectoryLocalDataSource.clearQuery(requestValues.directory)
                appDirectoryLocalDataSource.saveQueryItems(sortedEntries)

                notifySuccess(
                    ResponseValue(sortedEntries)
                )
            }
        } else {
            notifyError("No user found")
        }
    }

    data class RequestValues(
        val directory: String
    ) : SimpleTask.SimpleRequestValues

    data class ResponseValue(
        val appDirectoryEntries: List<AppDirectoryEntry>
    ) : BaseTask.ResponseValues
}
