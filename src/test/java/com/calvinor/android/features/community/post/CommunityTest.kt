/*
 * Checks how a community derives its default post type and its follow state from its flags.
 */
package com.calvinor.android.features.community.post

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CommunityTest {

    /**
     * Builds a community with fixed values, except for the post types and the three flags that
     * decide follow state.
     */
    private fun community(
        postTypes: List<PostType>,
        canFollow: Boolean? = null,
        notifications: Boolean? = null,
        following: Boolean? = null
    ) = Community(
        id = "c1", areNotificationsEnabled = notifications, canContribute = true, canFollow = canFollow,
        canPin = false, canReadDescription = true, canReadPosts = true, canRequestAccess = false,
        description = null, driveFolder = null, instanceId = "i1", isFollowing = following,
        isRequestAccessPending = false, instanceDetails = null, members = emptyList(), memberCount = 0,
        postStatus = emptyList(), postTypes = postTypes, privacy = null, tags = emptyList(),
        thumbnailUrl = null, title = null, url = null
    )

    @Test
    fun defaultPostTypePutsDefaultFirstThenOrdersByApiName() {
        assertEquals(PostType.DEFAULT, community(listOf(PostType.QUESTION, PostType.DEFAULT, PostType.EVENT)).defaultPostType)
        // Without DEFAULT, the first type by API name wins: EVENT sorts before IDEA and QUESTION.
        assertEquals(PostType.EVENT, community(listOf(PostType.QUESTION, PostType.IDEA, PostType.EVENT)).defaultPostType)
        // An empty list still yields DEFAULT.
        assertEquals(PostType.DEFAULT, community(emptyList()).defaultPostType)
    }

    @Test
    fun followStateComesFromTheFlags() {
        // canFollow false gives null even when notifications and following are true.
        assertNull(community(emptyList(), canFollow = false, notifications = true, following = true).followState)
        // The positional flags are canFollow, notifications and following.
        assertEquals(FollowState.FOLLOWED_WITH_NOTIFICATIONS, community(emptyList(), true, true, true).followState)
        assertEquals(FollowState.FOLLOWED, community(emptyList(), true, false, true).followState)
        // Not following gives NOT_FOLLOWED, here with notifications null.
        assertEquals(FollowState.NOT_FOLLOWED, community(emptyList(), true, null, false).followState)
    }
}
