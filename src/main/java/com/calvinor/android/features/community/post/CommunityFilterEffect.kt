package com.calvinor.android.features.community.post

/** Navigation effects for the filter flow. */
sealed class CommunityFilterEffect {
    /** Reset navigation. */
    object Reset : CommunityFilterEffect()
    /** Navigate to a filter step. */
    data class NavigateTo(val filterType: PostFilterType) : CommunityFilterEffect()
}
