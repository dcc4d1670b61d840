/*
 * Runs a user directory search whenever an UpdateQueryAction changes the store's userQuery. The
 * query is read before and after the action is passed on. Only a real change to a non-empty query
 * starts a new search, limited to 10 results, after the previous search is cancelled. An empty or
 * null query cancels any pending search and emits Loading instead. Results return through
 * store.dispatch as Succeeded or Failed, and all other actions pass straight through.
 */
package com.calvinor.android.features.community.savepost.middleware

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.savepost.action.SavePostDependencies
import com.calvinor.android.features.community.savepost.action.SavePostState
import com.calvinor.android.features.community.savepost.action.UpdateQueryAction
import com.calvinor.android.features.community.savepost.action.UserDirectoryResult
import com.calvinor.android.features.user.directory.model.SearchUserQuery
import com.calvinor.android.features.user.directory.repository.SearchUsersUseCase
import com.calvinor.android.features.user.directory.repository.UserDirectoryRepository
import com.calvinor.android.usecase.SimpleTask

class SearchUsersMiddleware(private val userDirectoryUseCase: UserDirectoryRepository) :
    (SavePostDependencies, Store<SavePostState, SavePostDependencies>, (SavePostDependencies) -> Unit) -> Unit {

    /**
     * The search task in flight, or null once its callback has run or it was cancelled.
     */
    private var pendingRequest: SearchUsersUseCase? = null

    /**
     * Emits Idle only when a search was pending, before the field is cleared.
     */
    private fun cancelPending(next: (SavePostDependencies) -> Unit) {
        pendingRequest?.let {
            it.cancel()
            next(UserDirectoryResult.Idle)
            pendingRequest = null
        }
    }

    private fun responseCallback(store: Store<SavePostState, SavePostDependencies>) : SimpleTask.SimpleCallback<SearchUsersUseCase.ResponseValue> {
        return object : SimpleTask.SimpleCallback<SearchUsersUseCase.ResponseValue> {
            override fun onSuccess(response: SearchUsersUseCase.ResponseValue) {
                pendingRequest = null
                store.dispatch(UserDirectoryResult.Succeeded(response))
            }

            override fun onError(error: String) {
                pendingRequest = null
                store.dispatch(UserDirectoryResult.Failed(ErrorMessage.fromText(error)))
            }
        }
    }

    fun process(
        action: SavePostDependencies,
        store: Store<SavePostState, SavePostDependencies>,
        next: (SavePostDependencies) -> Unit
    ) {
        when (action) {
            is UpdateQueryAction -> {
                val previousQuery = store.currentState().userQuery
                next(action)
                val newQuery = store.currentState().userQuery
                // A null query makes isNotEmpty yield null, and comparing with true treats null
                // and empty the same way, as no query.
                val hasQueryList = newQuery?.isNotEmpty() == true
                val hasChanged = previousQuery != newQuery

                // Example: typing "an" after "a" cancels any pending search (Idle), emits
                // Cancelled and starts a search for "an". An update that leaves a non-empty query
                // unchanged does nothing further.
                if (hasQueryList && hasChanged) {
                    cancelPending(next)
                    next(UserDirectoryResult.Cancelled)
                    // requireNotNull cannot fail here, because hasQueryList is true only for a
                    // non-null query.
                    pendingRequest = userDirectoryUseCase.fetchContactFields(
                        SearchUsersUseCase.RequestValues(SearchUserQuery(requireNotNull(newQuery)), count = 10),
                        responseCallback(store)
                    )
                } else if (!hasQueryList) {
                    // This branch does not check hasChanged, so every update that leaves the query
                    // empty emits Loading again.
                    cancelPending(next)
                    next(UserDirectoryResult.Loading)
                }
            }

            else -> next(action)
        }
    }

    override fun invoke(
        action: SavePostDependencies,
        store: Store<SavePostState, SavePostDependencies>,
        next: (SavePostDependencies) -> Unit
    ) {
        process(action, store, next)
    }
}
