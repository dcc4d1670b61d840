package com.calvinor.android.features.app.directory.callback

import com.calvinor.android.common3.BaseStore
import com.calvinor.android.common3.Middlewares
import com.calvinor.android.common3.Store
import com.calvinor.android.features.app.directory.domain.DirectoryInteractor
import com.calvinor.android.features.app.directory.effects.AppDirectoryEntriesEffect
import com.calvinor.android.features.app.directory.effects.AppDirectoryRefreshEffect
import com.calvinor.android.features.app.directory.reducer.AppDirectoryRefreshReducers
import com.calvinor.android.features.app.directory.reducer.AppDirectoryReducers
import com.calvinor.android.features.app.directory.reducer.DirectoryReducers
import java.util.concurrent.Executor

/**
 * Store of the app directory feature. See the state ([AppDirectoryState]) and the action
 * ([AppDirectoryResult]) in order to understand how this feature works.
 */
class AppDirectoryStore(
    appDirectoryUseCase: DirectoryInteractor,
    override val executor: Executor,
    override val reducers: List<(AppDirectoryState, AppDirectoryResult) -> AppDirectoryState> = listOf(
        AppDirectoryRefreshReducers.reducer,
        DirectoryReducers.directoryReducer,
        asReducer(DirectoryReducers.clearMatchingReducer),
        asReducer(DirectoryReducers.clearSelectionReducer),
        AppDirectoryReducers.mainReducer,
        asReducer(AppDirectoryReducers.entryItemReducer),
        AppDirectoryReducers.entryListReducer,
        AppDirectoryReducers.loadingReducer
    ),
    override val middlewares: List<(AppDirectoryResult, Store<AppDirectoryState, AppDirectoryResult>, (AppDirectoryResult) -> Unit) -> Unit> = listOf(
        Middlewares.DefaultMiddleware(),
        AppDirectoryRefreshEffect(appDirectoryUseCase),
        AppDirectoryEntriesEffect(appDirectoryUseCase)
    )
) : BaseStore<AppDirectoryState, AppDirectoryResult>(
    AppDirectoryState(AppDirectoryMode.BrowseMode, null, AppDirectoryViewState.Initial)
)
