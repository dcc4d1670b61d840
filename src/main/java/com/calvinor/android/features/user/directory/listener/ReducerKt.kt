package com.calvinor.android.features.user.directory.listener

/**
 * Converts a [SearchResultState] only reducer to a [SearchUserState] reducer.
 */

internal fun asReducer(reducer: (SearchResultState, DirectoryAction) -> SearchResultState): (SearchUserState, DirectoryAction) -> SearchUserState {
    // Lifts a reducer that only knows the result state so it can run alongside reducers that see
    // the whole user state.
    return reducer.wrapReducer()
}

/**
 * Applies the receiver to the [SearchUserState.internalState] and keeps the rest of the [SearchUserState].
 */
private fun ((SearchResultState, DirectoryAction) -> SearchResultState).wrapReducer(): (SearchUserState, DirectoryAction) -> SearchUserState {
    // Only internalState changes; query fields pass through untouched, so this can never alter the
    // typed or validated query.
    return { state, action ->
        state.copy(internalState = this(state.internalState, action))
    }
}
