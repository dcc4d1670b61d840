/*
 * Defines updates for the search view as Action subtypes: four fixed signals plus StateUpdate,
 * which wraps a SearchState.
 */
package com.calvinor.android.features.search.model

import com.calvinor.android.common2.Action

sealed class SearchViewUpdate : Action() {
    object HiddenUpdate : SearchViewUpdate()
    object ShownUpdate : SearchViewUpdate()
    object LoadingUpdate : SearchViewUpdate()
    object EmptyUpdate : SearchViewUpdate()

    data class StateUpdate(val state: SearchState) : SearchViewUpdate()
}
