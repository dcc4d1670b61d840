/*
 * On RequestNewQuery, selectionReducer replaces query with a new CommunityDetailsQuery built from
 * the action's communityId, with action.query as its filter; every other field and action leaves
 * the state unchanged.
 */
package com.calvinor.android.features.community.ui.details.reducers

import com.calvinor.android.features.community.ui.details.action.CommunityDetailsAction
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsQuery
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsState
import com.calvinor.android.features.community.ui.details.action.PagingContract

val selectionReducer = { state: CommunityDetailsState, action: PagingContract ->
    when (action) {
        is CommunityDetailsAction.RequestNewQuery -> state.copy(
            query = CommunityDetailsQuery(
                communityId = action.communityId,
                filter = action.query,
            ),
        )
        else -> state
    }
}
