package com.calvinor.android.features.app.directory.callback

/**
 * Turns a reducer of [AppDirectoryViewState] into a reducer of [AppDirectoryState] that applies it
 * to the view state.
 */
fun asReducer(
    reducer: (AppDirectoryViewState, AppDirectoryResult) -> AppDirectoryViewState
): (AppDirectoryState, AppDirectoryResult) -> AppDirectoryState = { state, action ->
    state.copy(viewState = reducer(state.viewState, action))
}
