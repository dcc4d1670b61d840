package com.calvinor.android.features.community.post

/**
 * Data needed to run the community filter view.
 */
data class CommunityFilterData(val community: Community? = null, val query: CommunityFilterQuery? = null)
