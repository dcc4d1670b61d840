/*
 * Drives the paged user search: SearchStore turns dispatched actions into SearchUserState, and
 * each state's validated query decides which paged list pagedListset exposes. A new non-blank
 * query builds a fresh SearchUserDataSourceFactory, which is handed this view model and the
 * network executor. loadInitial and loadAfter each dispatch a loading action, run a synchronous
 * repository call and dispatch its outcome back into the store. The last query, its paged list and
 * the invalidate and retry lambdas are shared state, replaced together whenever a new list is
 * built.
 */
package com.calvinor.android.features.user.directory

import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.user.directory.listener.DirectoryAction
import com.calvinor.android.features.user.directory.listener.DirectoryMarker
import com.calvinor.android.features.user.directory.listener.SearchStore
import com.calvinor.android.features.user.directory.listener.SearchUserState
import com.calvinor.android.features.user.directory.model.SearchUserQuery
import com.calvinor.android.features.user.directory.model.UserListResult
import com.calvinor.android.features.user.directory.model.UserSimple
import com.calvinor.android.features.user.directory.repository.SearchUserDataSourceFactory
import com.calvinor.android.features.user.directory.repository.UserDirectoryRepository
import com.calvinor.android.usecase.TaskScheduler
import java.util.concurrent.Executor

class SearchUserViewModel(
    private val userDirectoryUseCase: UserDirectoryRepository,
    private val networkTaskScheduler: TaskScheduler,
    executor: Executor
) : ViewModel() {

    // we use a store to handle all UI states
    private val stateMachine: SearchStore = SearchStore(executor = executor)

    // we update state: loading, loading more, error, search
    val state: LiveData<SearchUserState> = stateMachine.getState()


    /**
     * The cached list for the last built query, or null after a blank query.
     */
    private var pagedList: LiveData<PagedList<UserSimple>>? = null
    private var query: SearchUserQuery? = null

    // used to invalidate or retry the last request
    private var invalidateCallback: (() -> Unit?)? = null
    private var retryCallback: (() -> Unit?)? = null

    // When the state is changed, only update the paged list if the query is different.
    // this way rotating the screen will not make a new query but used the one in cache
    val pagedListset: LiveData<PagedList<UserSimple>> = state.switchMap { state ->
        pagedList =
                when {
                    // A blank query maps to null, which detaches the previous paged list from
                    // pagedListset.
                    state.validatedQuery.isBlank -> null

                    // Every dispatch emits a new state, including loading and error states, so
                    // matching the last built query here keeps those states from starting a new
                    // request.
                    state.validatedQuery == query -> pagedList

                    else -> {
                        // The query is recorded before the build, so states dispatched by the new
                        // load compare equal and keep this list.
                        query = state.validatedQuery
                        initializedPagedListBuilder(state.validatedQuery)
                    }
                }
        pagedList
    }

    private fun initializedPagedListBuilder(searchQuery: SearchUserQuery): LiveData<PagedList<UserSimple>> {

        val dataFactory = SearchUserDataSourceFactory(
            searchViewModel = this,
            query = searchQuery,
            retryExecutor = networkTaskScheduler.executor
        )

        // The lambdas read the factory's current source when they are invoked, so after an
        // invalidation they act on the newest source.
        this.invalidateCallback = { dataFactory.sourceLiveData.value?.invalidate() }
        this.retryCallback = { dataFactory.sourceLiveData.value?.retry() }

        // Pages hold 30 users, and the first load also asks for 30 instead of the library's larger
        // default initial size.
        val pagedList = PagedList.Config.Builder().apply {
            setPageSize(30)
            setInitialLoadSizeHint(30)
        }.build().run {
            LivePagedListBuilder<String, UserSimple>(dataFactory, this).apply {
                // Page fetches run on the network scheduler's executor, the same one handed to the
                // factory for retries.
                setFetchExecutor(networkTaskScheduler.executor)
            }
        }.build()

        return pagedList
    }

    /**
     * Retry and Dismiss are matched before the general DirectoryAction branch, so they never reach
     * the store. Any marker that is not a DirectoryAction throws.
     */
    fun handleCommand(event: DirectoryMarker) {
        when (event) {
            DirectoryAction.Retry -> invalidateCallback?.invoke()

            DirectoryAction.Dismiss -> retryCallback?.invoke()

            is DirectoryAction -> stateMachine.dispatch(event)

            else -> throw IllegalStateException("Unhandled command:$event in ViewModel. The command should inherit from SearchUserAction")
        }
    }

    /**
     * The store is reset first so a new search starts from a clean state. An Error dispatches
     * OnError, a non-empty Success dispatches OnResult and an empty Success dispatches
     * LoadMoreRequested. The repository result is returned to the caller unchanged.
     */
    fun loadInitial(query: SearchUserQuery, requestedLoadSize: Int): UserListResult {
        stateMachine.dispatch(DirectoryAction.Reset)
        val results = userDirectoryUseCase.searchUsers(
            query = query,
            limit = requestedLoadSize
        )

        when (results) {
            is UserListResult.Error -> stateMachine.dispatch(DirectoryAction.OnError(ErrorMessage.fromText(results.errorMsg)))

            is UserListResult.Success -> stateMachine.dispatch(
                if (results.userList.isEmpty())
                    DirectoryAction.LoadMoreRequested
                else
                    DirectoryAction.OnResult(results.userList)
            )
        }
        return results
    }

    /**
     * Follows the same flow for later pages: it marks Search, fetches after the given cursor and
     * dispatches the loading-more variants of the error and result actions.
     */
    fun loadAfter(
        query: SearchUserQuery,
        cursor: String,
        requestedLoadSize: Int
    ): UserListResult {
        stateMachine.dispatch(DirectoryAction.Search)
        val results = userDirectoryUseCase.loadMoreUsers(
            query = query,
            limit = requestedLoadSize,
            loadMoreCursor = cursor
        )
        when (results) {
            is UserListResult.Error -> stateMachine.dispatch(DirectoryAction.OnErrorLoadingMore(ErrorMessage.fromText(results.errorMsg)))

            is UserListResult.Success -> stateMachine.dispatch(
                DirectoryAction.OnResultLoadingMore(results.userList)
            )
        }
        return results
    }
}
