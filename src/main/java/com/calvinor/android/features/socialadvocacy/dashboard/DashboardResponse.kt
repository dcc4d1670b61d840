/*
 * Either the mapped items plus an optional cursor, or an error message.
 */
package com.calvinor.android.features.socialadvocacy.dashboard

sealed class DashboardResponse {
    data class Success(
            val items: List<SocialDashboardItem>,
            val cursor: String?
    ) : DashboardResponse()

    data class Error(val errorMsg: String) : DashboardResponse()
}
