/*
 * Outcome of a social dashboard load: either an error message or the full API dashboard response.
 */
package com.calvinor.android.features.socialadvocacy.dashboard

import com.calvinor.android.http.model.response.ApiSocialDashboardResponse

sealed class DashboardResult {
    data class Error(val errorMsg: String) : DashboardResult()
    data class Success(
        val response: ApiSocialDashboardResponse
    ) : DashboardResult()
}
