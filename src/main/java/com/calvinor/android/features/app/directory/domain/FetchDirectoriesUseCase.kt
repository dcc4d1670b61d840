/*
 * Downloads every directory for the signed-in user's default instance, then makes the local store
 * match. Pages are requested 30 at a time, and each response's cursor feeds the next request until
 * a null cursor or an error ends the loop. Only if all pages succeed does it delete stale local
 * directories with their cached entries, save the sorted list and report it. Any error leaves
 * local data untouched.
 */
package com.calvinor.android.features.app.directory.domain

import com.calvinor.android.features.app.directory.model.AppDirectory
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask
import com.calvinor.android.util.LanguageProvider

class FetchDirectoriesUseCase(
    request: RequestValues,
    private val ownerUseCase: AuthenticationRepository,
    private val appDirectoryRemoteDataSource: DirectoryRemoteSource,
    private val appDirectoryLocalDataSource: DirectoryLocalSource,
    private val languageProvider: LanguageProvider
) : SimpleTask<FetchDirectoriesUseCase.RequestValues, FetchDirectoriesUseCase.ResponseValue>(
    request
) {

    override fun run(requestValues: RequestValues) {

        val directories = mutableListOf<AppDirectory>()
        // Without an authenticated owner there is no instance id to query, so the else branch
        // reports an error and fetches nothing.
        val authState = ownerUseCase.computeState()
        var cursor: String? = null
        var isError = false

        if (authState is AuthState.Authenticated) {

            val owner = authState.owner

            // Example: pages of 30, 30 and 12 directories with cursors "c1", "c2" and null take
            // three calls (null, "c1", "c2") and collect 72 directories.
            do {

                val directoryResult = appDirectoryRemoteDataSource.fetchDirectories(
                    cursor,
                    owner.organization.defaultInstanceId,
                    30 // items per page
                )

                when (directoryResult) {

                    is DirectoryListResult.Error -> {
                        notifyError(directoryResult.errorMsg)
                        isError = true
                    }

                    is DirectoryListResult.Success -> {

                        cursor = directoryResult.cursor
                        directories.addAll(directoryResult.appDirectories)
                    }
                }
            } while (cursor != null && isError.not())

            if (isError.not()) {

                val currentDbElements = appDirectoryLocalDataSource.getAllItems()

                // Directories with a null name sort first, because sortedBy places null keys
                // before any value.
                val sortedDirectories =
                    directories.sortedBy { it.name?.resolve(languageProvider) }

                // Example: stored ids A, B and C with fetched ids B, C and D mark only A for
                // removal. An empty fetch marks every stored directory.
                val clearedElements = currentDbElements.filter { existingElement ->
                    sortedDirectories.none { it.id == existingElement.id }
                }

                // Entries are stored under the directory id, so that query is cleared before the
                // directory row itself is deleted.
                clearedElements.forEach { element ->
                    appDirectoryLocalDataSource.clearQuery(element.id)
                    appDirectoryLocalDataSource.deleteItem(element.id)
                }

                appDirectoryLocalDataSource.saveItems(sortedDirectories)

                notifySuccess(
                    ResponseValue(sortedDirectories)
                )
            }
        } else {
            notifyError("No user found")
        }
    }

    object RequestValues : SimpleTask.SimpleRequestValues

    data class ResponseValue(
        val appDirectories: List<AppDirectory>
    ) : BaseTask.ResponseValues
}
