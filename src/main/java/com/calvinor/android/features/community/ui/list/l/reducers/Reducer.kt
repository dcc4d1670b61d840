package com.calvinor.android.features.community.ui.list.l.reducers

import com.calvinor.android.features.community.ui.list.state.CommunityListState
import com.calvinor.android.features.community.ui.list.state.FilterCallback

/**
 * A reducer of the community list: the next state from the current one and an action.
 */
typealias Reducer<S> = (S, FilterCallback) -> S

/**
 * A reducer of the community list state.
 */
typealias FilterReducer = Reducer<CommunityListState>
