/*
 * Pairs a community id with an optional filter query; CommunityDetailsState keeps it as its
 * nullable query field.
 */
package com.calvinor.android.features.community.ui.details.action

import com.calvinor.android.features.community.post.CommunityFilterQuery

data class CommunityDetailsQuery(
    val communityId: String,
    val filter: CommunityFilterQuery?
)
