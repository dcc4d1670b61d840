/*
 * Bundles one shareable content with its first sharers, share statistics and shared social network
 * into a single dashboard item.
 */
package com.calvinor.android.features.socialadvocacy.dashboard

import com.calvinor.android.features.base.model.User

data class SocialDashboardItem(
    val shareableContent: ShareableContent,
    val firstSharers: List<User>,
    val shareStats: ShareStats,
    val sharedSocialNetwork: SharedSocialNetwork
)
