/*
 * Holds three nullable community follow flags and prints them under the same labels FeedPostRow
 * uses for its matching community fields.
 */
package com.calvinor.android.features.community.data.model

data class FollowState(
    val canFollow: Boolean?,
    val isFollowing: Boolean?,
    val notificationsEnabled: Boolean?,
) {
    override fun toString(): String = """
      |GetFollowState [
      |  community_can_follow: $canFollow
      |  community_is_following: $isFollowing
      |  community_are_notifications_enabled: $notificationsEnabled
      |]
    """.trimMargin()
}
