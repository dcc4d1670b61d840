/*
 * Defines a closed set of dashboard events. Init carries an organization id and three capability
 * flags, one event updates only the welcome-banner flag, and three events carry no data.
 */
package com.calvinor.android.features.socialadvocacy.dashboard

sealed class DashboardEvent {
    data class Init(
        val organizationId: String,
        val hasSupportedSharingMethod: Boolean,
        val canManageShareableContents: Boolean,
        val hasWelcomeBanner: Boolean
    ) : DashboardEvent()

    data class UpdateWelcomeBannerVisibility(val hasWelcomeBanner: Boolean) : DashboardEvent()

    object Refresh : DashboardEvent()
    object Dismiss : DashboardEvent()
    object Retry : DashboardEvent()
}
