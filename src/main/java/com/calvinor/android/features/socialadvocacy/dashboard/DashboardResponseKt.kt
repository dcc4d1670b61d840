/*
 * Converts a DashboardResult into a DashboardResponse. Each raw item is mapped to a model with the
 * given formatter.
 */
package com.calvinor.android.features.socialadvocacy.dashboard

import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.socialadvocacy.mapper.toModel

/**
 * A null item list becomes an empty list. The cursor is kept only when hasMore is exactly true, so
 * a null or false hasMore gives a null cursor.
 */
internal fun DashboardResult.toResponse(userImageUrlBuilder: UserNameFormatter): DashboardResponse =
    when (this) {
        is DashboardResult.Success -> DashboardResponse.Success(
                items = response.items?.map { it.toModel(userImageUrlBuilder) } ?: emptyList(),
                cursor = if (response.hasMore == true) response.cursor else null
        )

        is DashboardResult.Error ->
            DashboardResponse.Error(errorMsg = errorMsg)
    }
