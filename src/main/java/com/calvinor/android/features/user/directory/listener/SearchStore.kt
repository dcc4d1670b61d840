/*
 * Configures the directory search store on top of BaseStore. It supplies a default
 * SearchUserState, a fixed, ordered list of reducers typed on SearchUserState and DirectoryAction,
 * and one default middleware. The executor has no default and must be passed in.
 */
package com.calvinor.android.features.user.directory.listener

import com.calvinor.android.common3.BaseStore
import com.calvinor.android.common3.Middlewares
import com.calvinor.android.common3.Store
import com.calvinor.android.features.user.directory.model.SearchUserQuery
import com.calvinor.android.features.user.directory.store.reducers.DirectoryReducers
import java.util.concurrent.Executor

/**
 * By default, both the typed and the validated queries are empty, and results start as Empty
 * rather than Initial. Most reducers go through asReducer, while resetReducer, clearFieldReducer
 * and selectReducer are listed directly.
 */
class SearchStore(
    initialState: SearchUserState = SearchUserState(
        SearchUserQuery(""),
        SearchUserQuery(""),
        SearchResultState.Empty
    ),
    override val executor: Executor,
    override val reducers: List<(SearchUserState, DirectoryAction) -> SearchUserState> = listOf(
        DirectoryReducers.Reducers.resetReducer,
        DirectoryReducers.Reducers.clearFieldReducer,
        asReducer(DirectoryReducers.Reducers.resetStateReducer),
        asReducer(DirectoryReducers.Reducers.resultsReducer),
        asReducer(DirectoryReducers.Reducers.returnToIdleReducer),
        asReducer(DirectoryReducers.Reducers.startReducer),
        asReducer(DirectoryReducers.Reducers.appendResultsReducer),
        asReducer(DirectoryReducers.Reducers.errorReducer),
        asReducer(DirectoryReducers.Reducers.showLoadingReducer),
        DirectoryReducers.Reducers.selectReducer

    ),
    override val middlewares: List<(DirectoryAction, Store<SearchUserState, DirectoryAction>, (DirectoryAction) -> Unit) -> Unit> = listOf(
        Middlewares.DefaultMiddleware()
    )
) : BaseStore<SearchUserState, DirectoryAction>(initialState)
