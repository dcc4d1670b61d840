package com.calvinor.android.features.community.ui.list.l.reducers

import com.calvinor.android.features.community.ui.list.state.CommunityListState
import com.calvinor.android.features.community.ui.list.state.FilterCallback
import com.calvinor.android.features.community.ui.list.state.ListCommand

/**
 * Only Refresh is handled; it sets loading to true and leaves everything else unchanged, and
 * nothing here ever sets it back to false.
 */
val loadingReducer: (CommunityListState, FilterCallback) -> CommunityListState = { state, action ->
    when (action) {
        ListCommand.Refresh -> {
            state.copy(loading = true)
        }
        else ->
            state
    }
}
