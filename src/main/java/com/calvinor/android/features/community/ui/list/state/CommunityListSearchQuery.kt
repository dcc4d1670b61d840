/*
 * Search text tagged with a default random UUID, so identical searches compare unequal.
 */
package com.calvinor.android.features.community.ui.list.state

import java.util.UUID

data class CommunityListSearchQuery(
    val value: String,
    val uid: String = UUID.randomUUID().toString(),
)
