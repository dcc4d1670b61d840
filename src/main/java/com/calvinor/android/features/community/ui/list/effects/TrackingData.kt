/*
 * Bundles a search id, tab, search status, optional keyword and optional result count into one
 * immutable value.
 */
package com.calvinor.android.features.community.ui.list.effects

data class TrackingData(
    val searchId: String,
    val trackedTab: FollowFilter,
    val trackedSearchStatus: ListSource,
    val keyword: String?,
    val resultsCount: Int?,
)
