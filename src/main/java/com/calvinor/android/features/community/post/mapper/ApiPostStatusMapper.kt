package com.calvinor.android.features.community.post.mapper

import com.calvinor.android.features.community.post.FilterChip
import com.calvinor.android.http.model.ApiPostStatus

/**
 * Maps a post status that a community offers, as the API lists it, to the filter chip of the
 * post model.
 */
object ApiPostStatusMapper {

    fun toPostStatus(status: ApiPostStatus): FilterChip = FilterChip(status.identifier, status.name)
}
