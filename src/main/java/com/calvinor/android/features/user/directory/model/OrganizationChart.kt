/*
 * A recursive tree: one user, with nested reports and an optional paging cursor.
 */
package com.calvinor.android.features.user.directory.model

data class OrganizationChart(
    val user: UserSimple,
    val isSelf: Boolean,
    val reports: List<OrganizationChart>,
    val nextCursor: String?
)
