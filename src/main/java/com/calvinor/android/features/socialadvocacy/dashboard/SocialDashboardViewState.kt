/*
 * Immutable state for the social dashboard: the paged items, the loading and loading-more flags,
 * and the error and empty messages.
 */
package com.calvinor.android.features.socialadvocacy.dashboard

import com.calvinor.android.common2.EmptyMessage
import com.calvinor.android.common2.ErrorMessage
import androidx.paging.PagedList

/**
 * Every field defaults to null or false, so the no-argument instance has no data, no message and
 * no loading.
 */
data class SocialDashboardViewState(
        val data: PagedList<SocialDashboardItem>? = null,
        val errorMessage: ErrorMessage? = null,
        val errorMessageLoadingMore: ErrorMessage? = null,
        val isLoading: Boolean = false,
        val isLoadingMore: Boolean = false,
        val emptyMessage: EmptyMessage? = null,
        val hasWelcomeBanner: Boolean? = null
)
