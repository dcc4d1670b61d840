/*
 * Pure reducers that each take a CommunityDetailsState and a PagingContract action and return
 * either a copy with a new communityLevel or the same state instance. The three toggle reducers
 * each move communityLevel out of Refresh into a side level (Loading, Empty or Error) on one
 * action, and back to Refresh only on their matching done action. toggleLoadingReducer and
 * setLoadingReducer step Initial to Refresh and then Refresh to Finished, differing only in the
 * flag given to Finished. resetRequestReducer is the only path from Refresh back to Initial.
 */
package com.calvinor.android.features.community.ui.details.reducers

import com.calvinor.android.features.community.ui.details.action.CommunityDetailsAction
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsState
import com.calvinor.android.features.community.ui.details.action.DetailsResult
import com.calvinor.android.features.community.ui.details.action.PagingContract

/**
 * OnHomepageTapped changes the level only from Refresh, and ToggleKindDoneAction restores Refresh
 * only from Loading, so a done action arriving while the level is Empty, Error or Finished is
 * ignored.
 */
val toggleKindReducer = { state: CommunityDetailsState, action: PagingContract ->
    when (action) {
        is CommunityDetailsAction.OnHomepageTapped -> when (state.communityLevel) {
            // Refresh is matched by equality here, while the return branch below matches Loading
            // with a type check.
            DetailsResult.Refresh -> state.copy(communityLevel = DetailsResult.Loading)
            else -> state
        }
        is CommunityDetailsAction.ToggleKindDoneAction -> when (state.communityLevel) {
            is DetailsResult.Loading -> state.copy(communityLevel = DetailsResult.Refresh)
            else -> state
        }
        else -> state
    }
}

/**
 * This follows the same round trip as toggleKindReducer but passes through Empty, so Refresh to
 * Empty to Refresh takes one ToggleModeAction and then one ToggleModeDoneAction.
 */
val toggleModeReducer = { state: CommunityDetailsState, action: PagingContract ->
    when (action) {
        is CommunityDetailsAction.ToggleModeAction -> when (state.communityLevel) {
            DetailsResult.Refresh -> state.copy(communityLevel = DetailsResult.Empty)
            else -> state
        }
        is CommunityDetailsAction.ToggleModeDoneAction -> when (state.communityLevel) {
            is DetailsResult.Empty -> state.copy(communityLevel = DetailsResult.Refresh)
            else -> state
        }
        else -> state
    }
}

/**
 * This follows the same round trip through Error, started by OnDriveFolderTapped and undone only
 * by ToggleTypeDoneAction while the level is still Error.
 */
val toggleTypeReducer = { state: CommunityDetailsState, action: PagingContract ->
    when (action) {
        is CommunityDetailsAction.OnDriveFolderTapped -> when (state.communityLevel) {
            DetailsResult.Refresh -> state.copy(communityLevel = DetailsResult.Error)
            else -> state
        }
        is CommunityDetailsAction.ToggleTypeDoneAction -> when (state.communityLevel) {
            is DetailsResult.Error -> state.copy(communityLevel = DetailsResult.Refresh)
            else -> state
        }
        else -> state
    }
}

/**
 * Initial needs two toggles to reach loading: the first moves it to Refresh, the second to
 * Finished(false).
 */
val toggleLoadingReducer = { state: CommunityDetailsState, action: PagingContract ->
    when (action) {
        is CommunityDetailsAction.ToggleLoadingAction -> when (state.communityLevel) {
            is DetailsResult.Finished ->
                // already loading we don't toggle
                state
            // This step also sets isFinished to true. No reducer in these files moves
            // communityLevel out of Finished, so a third ToggleLoadingAction leaves the state
            // unchanged.
            DetailsResult.Refresh ->
                // refresh -> loading
                state.copy(
                    communityLevel = DetailsResult.Finished(false),
                    isFinished = true,
                )
            // Only one step is taken per action, so Initial never jumps straight to Finished.
            DetailsResult.Initial -> state.copy(communityLevel = DetailsResult.Refresh)
            // from error or loading
            else -> state
        }
        else -> state
    }
}

/**
 * Only Refresh returns to Initial; a reset sent while the level is Loading, Empty, Error or
 * Finished has no effect.
 */
val resetRequestReducer = { state: CommunityDetailsState, action: PagingContract ->
    when (action) {
        is CommunityDetailsAction.ResetRequestAction -> when (state.communityLevel) {
            is DetailsResult.Refresh -> state.copy(communityLevel = DetailsResult.Initial)
            else -> state
        }
        else -> state
    }
}

/**
 * This mirrors toggleLoadingReducer exactly except that Refresh becomes Finished(true), so the
 * flag records which action finished it.
 */
val setLoadingReducer = { state: CommunityDetailsState, action: PagingContract ->
    when (action) {
        is CommunityDetailsAction.SetLoadingAction -> when (state.communityLevel) {
            is DetailsResult.Finished ->
                // already loading we don't toggle
                state
            DetailsResult.Refresh ->
                // refresh -> loading
                state.copy(
                    communityLevel = DetailsResult.Finished(true),
                    isFinished = true,
                )
            // From Initial, two SetLoadingAction calls yield Refresh and then Finished(true) with
            // isFinished set to true.
            DetailsResult.Initial -> state.copy(communityLevel = DetailsResult.Refresh)
            // from error or loading
            else -> state
        }
        else -> state
    }
}
