/*
 * A flat row for one chart entry: its depth is in level, and the flags mark its first, last and
 * parent-last positions at that depth.
 */
package com.calvinor.android.features.user.directory.model

data class OrganizationChartItem(
    val id: String,
    val userId: String,
    val organizationId: String,
    val title: String?,
    val subtitle: String?,
    val thumbnailUrl: String?,
    val level: Int,
    val isSelf: Boolean,
    val isFirstItemAtSameLevel: Boolean,
    val isLastItemAtSameLevel: Boolean,
    val isParentItemLast: Boolean
)
