/*
 * Binds the state holder to SearchReducer states and SearchViewUpdate actions, starting from the
 * given reducer.
 */
package com.calvinor.android.features.search.model

import com.calvinor.android.common2.StateHolder

class SearchStateStore(initialState: SearchReducer) : StateHolder<SearchReducer, SearchViewUpdate>(initialState) {
}
