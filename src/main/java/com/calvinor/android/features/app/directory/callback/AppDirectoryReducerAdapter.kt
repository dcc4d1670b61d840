package com.calvinor.android.features.app.directory.callback

/**
 * Turns a reducer of [AppDirectoryState2] into a reducer of [AppDirectoryState] that applies it
 * to the view state.
 */
fun asReducer(
    reducer: (AppDirectoryState2, AppDirectoryResult) -> AppDirectoryState2
): (AppDirectoryState, AppDirectoryResult) -> AppDirectoryState = { state, action ->
    state.copy(viewState = reducer(state.viewState, action))
}
