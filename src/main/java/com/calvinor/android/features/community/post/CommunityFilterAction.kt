package com.calvinor.android.features.community.post

/** Actions to operate the filter flow. */
sealed class CommunityFilterAction {
    /** Open filter flow. */
    object Open : CommunityFilterAction()

    /** Navigate to a filter step. */
    data class NavigateTo(val filterType: PostFilterType) : CommunityFilterAction()

    /** Close filter flow. */
    object Close : CommunityFilterAction()

    /** Restore filter flow from a navigation view state. */
    data class Restore(val viewState: CommunityFilterNavigationViewState) : CommunityFilterAction()
}
