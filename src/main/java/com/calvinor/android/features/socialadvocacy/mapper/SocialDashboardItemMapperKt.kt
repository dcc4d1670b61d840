/*
 * Converts a dashboard item from the API into the dashboard model by mapping its content, first
 * sharers, stats and shared-network flags with the sibling mappers. The formatter is passed to
 * toUser for each first sharer.
 */
package com.calvinor.android.features.socialadvocacy.mapper

import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.base.contentmapping.toUser
import com.calvinor.android.features.socialadvocacy.dashboard.SocialDashboardItem as DashboardItem
import com.calvinor.android.http.model.ApiSocialDashboardItem
import com.calvinor.android.util.OwnerCrashReporter

/**
 * If sharerCount is below the number of first sharers, for example 2 against 3, the mismatch is
 * only logged to the crash reporter, and the item is still built unchanged.
 */
fun ApiSocialDashboardItem.toModel(userImageUrlBuilder: UserNameFormatter): DashboardItem {
    if (shareStats.sharerCount < firstSharers.size) {
        OwnerCrashReporter.logMessage("Total number of sharers is smaller than the number of first sharers")
    }
    return DashboardItem(
        shareableContent = this.shareableContent.toModel(),
        firstSharers = this.firstSharers.map { it.toUser(userImageUrlBuilder) },
        shareStats = this.shareStats.toModel(),
        sharedSocialNetwork = this.sharedSocialNetwork.toModel()
    )
}
