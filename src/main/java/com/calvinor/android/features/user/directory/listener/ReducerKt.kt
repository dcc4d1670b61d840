package com.calvinor.android.features.user.directory.listener

/**
 * Converts a [SearchResultState] only reducer to a [SearchUserState] reducer.
 */

internal fun ((SearchResultState, DirectoryAction) -> SearchResultState).asReducer(): (SearchUserState, DirectoryAction) -> SearchUserState {
    // Lifts a reducer that only knows the result state so it can run alongside reducers that see
    // the whole user state.
    return wrapReducer()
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
