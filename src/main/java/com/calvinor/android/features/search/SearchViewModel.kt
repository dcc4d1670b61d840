/*
 * Runs a paged search screen. SearchEvent commands change a query held in LiveData, and each new
 * query builds a fresh PagedList whose data source factory receives this ViewModel. loadInitial
 * and loadMore fetch pages through SearchUseCase and reduce the result into a SearchState. They
 * post that state to the main thread, where it goes to SearchStateStore. A MediatorLiveData merges
 * query, items, facets, tabs and reducer state into one SearchData for the view. currentQuery and
 * pastQueries are read by the load methods to drop results for queries that were replaced or
 * abandoned, checked both before and after the blocking search call.
 */
package com.calvinor.android.features.search

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.calvinor.android.features.search.model.SearchAction
import com.calvinor.android.features.search.model.SearchData
import com.calvinor.android.features.search.model.SearchEvent
import com.calvinor.android.features.search.model.SearchFacet
import com.calvinor.android.features.search.model.SearchItem
import com.calvinor.android.features.search.model.SearchQueryState
import com.calvinor.android.features.search.model.SearchReducer
import com.calvinor.android.features.search.model.SearchResponse
import com.calvinor.android.features.search.model.SearchState
import com.calvinor.android.features.search.model.SearchStateStore
import com.calvinor.android.features.search.model.SearchTab
import com.calvinor.android.features.search.model.SearchType
import com.calvinor.android.features.search.model.SearchViewUpdate
import com.calvinor.android.features.search.paging.SearchDataSourceFactory
import com.calvinor.android.features.search.presentation.SearchUseCase
import com.calvinor.android.tracking.SearchInitialEvent
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.usecase.TaskScheduler
import com.calvinor.android.util.CollectionUtils
import kotlin.properties.Delegates
import java.util.Collections

class SearchViewModel(
    private val searchUseCase: SearchUseCase,
    private val networkTaskScheduler: TaskScheduler,
    private val trackingManager: TrackingManager
) : ViewModel() {

    /**
     * Exposes the use case's tabs unchanged as a LiveData source for the mediator.
     */
    private val searchTabs: LiveData<List<SearchTab>> = searchUseCase.getTabs().map { searchTabs ->
        searchTabs
    }
    /**
     * Bound to the main looper, so state produced in loadInitial or loadMore is dispatched on the
     * main thread whatever thread called them.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val queryLiveData = MutableLiveData<SearchQueryState>()
    /**
     * Written by updateQuery and read by isNewQuery inside the load methods; volatile so loads see
     * the latest query.
     */
    @Volatile
    private var currentQuery = SearchQueryState()
    /**
     * Ids of queries left behind by Back or UpdateQuery; any load whose query id is here returns
     * an error instead of data.
     */
    private val pastQueries = Collections.synchronizedList(mutableListOf<String>())
    private val facetsLiveData = MutableLiveData<List<SearchFacet>>()
    /**
     * Every assignment, even of an equal list, posts to facetsLiveData; postValue lets loadInitial
     * set facets from a non-main thread.
     */
    private var currentFacets: List<SearchFacet> by Delegates.observable(
        emptyList()
    ) { _, _, newValue ->
        facetsLiveData.postValue(newValue)
    }
    /**
     * Starts in ResetState on the ALL tab, which the mediator treats as a state with no items.
     */
    private val stateStore = SearchStateStore(
        SearchReducer(
            SearchState.ResetState,
            SearchType.ALL
        )
    )

    private val stateLiveData: LiveData<SearchReducer> = stateStore.state

    /**
     * Each new query value builds a new paged list, and switchMap stops observing the previous
     * one.
     */
    private val pagedListLiveData: LiveData<PagedList<SearchItem>> = queryLiveData.switchMap { query ->
        setupDataSource(query)
    }

    /**
     * Each source copies only its own field into the latest SearchData, starting from an empty
     * SearchData if none was emitted yet.
     */
    private val searchData = MediatorLiveData<SearchData>().apply {
        addSource(queryLiveData) { query ->
            val currentData = value ?: SearchData()
            value = currentData.copy(query = query)
        }
        addSource(pagedListLiveData) { items ->
            val currentData = value ?: SearchData()
            value = currentData.copy(items = items)
        }
        addSource(facetsLiveData) { facets ->
            val currentData = value ?: SearchData()
            value = currentData.copy(facets = facets)
        }

        addSource(searchTabs) { tabs ->
            val currentData = value ?: SearchData()
            value = currentData.copy(allowedSearchTabs = tabs)
        }

        addSource(stateLiveData) { reducer ->
            val currentData = value ?: SearchData()
            when (reducer?.searchTypeState) {
                // No state, a reset or a submitted state also clears the items
                null, SearchState.ResetState, SearchState.SubmittedState -> {
                    value = currentData.copy(
                        items = null,
                        state = reducer
                    )
                }
                else -> {
                    value = currentData.copy(
                        state = reducer
                    )
                }
            }
        }
    }

    fun getSearchData(): LiveData<SearchData> {
        return searchData
    }

    /**
     * Reduces from the reducer value stored right now, so a state posted through the handler but
     * not yet run is not seen; the result is not dispatched, and the caller must do it. Throws if
     * the store has no value.
     */
    private fun reduceState(action: SearchAction): SearchState {
        return stateLiveData.value!!.searchTypeState.reduce(action)
    }

    /**
     * Reduces and dispatches synchronously, so it must run on the thread that owns the store, as
     * handleCommand does.
     */
    private fun dispatchLoading() {
        val state = reduceState(SearchAction.LoadAction)
        dispatch(SearchViewUpdate.StateUpdate(state))
    }

    private fun facetsChanged(facets: List<SearchFacet>): Boolean {
        return currentFacets != facets
    }

    private fun isNewQuery(searchQuery: SearchQueryState): Boolean {
        return currentQuery != searchQuery
    }

    /**
     * Returns Handler.post's result, false if the main looper is quitting; callers ignore it.
     */
    private fun postAction(action: SearchViewUpdate): Boolean {
        return handler.post {
            dispatch(action)
        }
    }

    /**
     * No placeholders, pages of 10 with an initial load of 10; fetches run on the scheduler's
     * executor instead of the builder's default.
     */
    private fun setupDataSource(query: SearchQueryState): LiveData<PagedList<SearchItem>> {
        val dataSourceFactory = SearchDataSourceFactory(this, query)
        val config = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPageSize(10)
            .setInitialLoadSizeHint(10)
            .build()

        return LivePagedListBuilder(dataSourceFactory, config)
            .apply {
                setFetchExecutor(networkTaskScheduler.executor)
            }.build()
    }

    /**
     * currentQuery is set before the LiveData so that a data source built from the new value
     * passes the isNewQuery check in the load methods.
     */
    private fun updateQuery(newQuery: SearchQueryState) {
        currentQuery = newQuery
        queryLiveData.value = newQuery
    }

    /**
     * Switching tabs drops facets. A new load starts only if the query really changed and has
     * text. For example, with empty text the tab change is ignored and currentQuery stays as it
     * was.
     */
    private fun selectTab(selectedTab: SearchType) {
        val newQuery = currentQuery.copy(facets = emptyList(), selectedTab = selectedTab)
        if (isNewQuery(newQuery)) {
            if (newQuery.text.isNotEmpty()) {
                updateQuery(newQuery)
            }
        }
    }

    private fun dispatch(action: SearchViewUpdate) {
        stateStore.dispatch(action)
    }

    /**
     * Every branch except Init and UpdateQuery reduces LoadAction unconditionally. Init and
     * UpdateQuery do so only when the query is new, or for UpdateQuery when forced. Clear,
     * Refresh, Retry and Dismiss each pair a fixed view update with a fixed tab.
     */
    fun handleCommand(command: SearchEvent) {
        when (command) {
            is SearchEvent.Init -> {
                val newQuery = command.searchQuery
                if (isNewQuery(newQuery)) {
                    // Tabs other than ARTICLES, COMMUNITIES and ALL, such as POSTS, fall to
                    // HiddenUpdate.
                    val viewUpdate = when (newQuery.selectedTab) {
                        SearchType.ARTICLES -> SearchViewUpdate.ShownUpdate
                        SearchType.COMMUNITIES -> SearchViewUpdate.LoadingUpdate
                        SearchType.ALL -> SearchViewUpdate.HiddenUpdate
                        else -> {
                            SearchViewUpdate.HiddenUpdate
                        }
                    }

                    dispatchLoading()
                    dispatch(viewUpdate)
                    if (newQuery.text.isNotEmpty()) {
                        updateQuery(newQuery)
                    }
                }

            }
            is SearchEvent.Clear -> {
                dispatchLoading()
                dispatch(SearchViewUpdate.EmptyUpdate)
                selectTab(SearchType.POSTS)
            }

            is SearchEvent.Refresh -> {
                dispatchLoading()
                dispatch(SearchViewUpdate.HiddenUpdate)
                selectTab(SearchType.ALL)
            }

            is SearchEvent.Retry -> {
                dispatchLoading()
                dispatch(SearchViewUpdate.ShownUpdate)
                selectTab(SearchType.ARTICLES)
            }

            is SearchEvent.Back -> {
                dispatchLoading()
                // Marks the current query abandoned so its pending loads return errors; the query
                // itself is not changed.
                pastQueries.add(currentQuery.id)
            }

            is SearchEvent.Dismiss -> {
                dispatchLoading()
                dispatch(SearchViewUpdate.LoadingUpdate)
                selectTab(SearchType.COMMUNITIES)
            }

            is SearchEvent.UpdateQuery -> {
                val newQuery = command.searchQuery
                // isForced reloads even an equal query; the outgoing query's id is recorded first
                // so its loads are discarded.
                if (isNewQuery(newQuery) || command.isForced) {
                    dispatchLoading()
                    pastQueries.add(currentQuery.id)
                    // Empty text with unchanged facets starts no load. Same text keeps the
                    // requested facets, for example a facet tap.
                    if (newQuery.text.isNotEmpty() || facetsChanged(newQuery.facets)) {
                        if (newQuery.text == currentQuery.text) {
                            updateQuery(newQuery)
                        } else {
                            // A new text starts without facets
                            currentFacets = emptyList()
                            updateQuery(newQuery.copy(facets = currentFacets))
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns an error if the query is stale before the blocking searchPage call, or has gone
     * stale by the time it returns. Otherwise it posts DismissAction's state. It then posts
     * CancelAction for a non-empty page, SubmitAction for an empty one, or NetworkErrorAction
     * carrying the error message.
     */
    fun loadMore(
        query: SearchQueryState,
        cursor: String,
        requestedLoadSize: Int
    ): SearchResponse {
        // Replaced or abandoned queries are not loaded
        return if (isNewQuery(query) || pastQueries.contains(query.id)) {
            SearchResponse.Error("Error loading more contents")
        } else {
            val dismissedDataState = reduceState(SearchAction.DismissAction)
            postAction(SearchViewUpdate.StateUpdate(dismissedDataState))
            val searchResult = searchUseCase.searchPage(query, cursor, requestedLoadSize)

            if (isNewQuery(query) || pastQueries.contains(query.id)) {
                SearchResponse.Error("Error loading more contents")
            } else {
                val loadingState = when (searchResult) {
                    is SearchResponse.Success -> {
                        if (!CollectionUtils.isEmpty(searchResult.items)) {
                            reduceState(SearchAction.CancelAction)
                        } else {
                            reduceState(SearchAction.SubmitAction)
                        }
                    }
                    is SearchResponse.Error -> reduceState(SearchAction.NetworkErrorAction(searchResult.errorMsg))
                }
                postAction(SearchViewUpdate.StateUpdate(loadingState))
                searchResult
            }
        }
    }

    /**
     * Clears facets and posts the ResetAction state before the blocking searchFirstPage call.
     * Afterwards it repeats the staleness check, so a query replaced mid-call yields an error
     * instead of stale data.
     */
    fun loadInitial(query: SearchQueryState, requestedLoadSize: Int): SearchResponse {
        return if (isNewQuery(query) || pastQueries.contains(query.id)) {
            SearchResponse.Error("Error loading contents")
        } else {
            currentFacets = emptyList()
            val searchingDataState = reduceState(SearchAction.ResetAction)
            postAction(SearchViewUpdate.StateUpdate(searchingDataState))
            val searchResult = searchUseCase.searchFirstPage(query, requestedLoadSize)

            // Runs before the second staleness check, so a load whose result is then discarded is
            // still tracked.
            trackingManager.track(SearchInitialEvent(query.selectedTab))

            if (isNewQuery(query) || pastQueries.contains(query.id)) {
                SearchResponse.Error("Error loading contents")
            } else {
                // On success, facets come from the response before reducing; RetryAction for
                // non-empty items, ClearAction for none, FailureAction on error.
                val newDataState = when (searchResult) {
                    is SearchResponse.Success -> {
                        currentFacets = searchResult.facets
                        if (!CollectionUtils.isEmpty(searchResult.items)) {
                            reduceState(SearchAction.RetryAction)
                        } else {
                            reduceState(SearchAction.ClearAction)
                        }
                    }
                    is SearchResponse.Error -> reduceState(SearchAction.FailureAction(errorMessage = searchResult.errorMsg))
                }
                postAction(SearchViewUpdate.StateUpdate(newDataState))
                searchResult
            }
        }
    }
}
