package com.calvinor.android.features.community.ui.list.l.reducers

import com.calvinor.android.features.community.ui.list.state.CommunityListState
import com.calvinor.android.features.community.ui.list.state.FilterCallback
import com.calvinor.android.features.community.ui.list.state.ListCommand

/**
 * Only Refresh (the toolbar's close) is handled; it sets finished and leaves everything else unchanged, and
 * nothing here ever sets it back to false.
 */
val loadingReducer: (CommunityListState, FilterCallback) -> CommunityListState = { state, action ->
    when (action) {
        ListCommand.Refresh -> {
            state.copy(finished = true)
        }
        else ->
            state
    }
}
