package com.calvinor.android.features.community.actions

import com.calvinor.android.common.Marker
import com.calvinor.android.features.community.post.FollowState

/**
 * Actions used to notify community events.
 */
sealed class CommunityAction : Marker {

    /**
     * User has updated a thread pin state.
     */
    data class PostPinUpdate(val postId: String, val communityId: String, val isPinned: Boolean) : CommunityAction()

    /**
     * User created a post in the specified community
     */
    data class PostCreated(val communityId: String) : CommunityAction()

    /**
     * User changed the follow state of a community.
     */
    data class CommunityFollowChanged(
        val communityId: String,
        val newFollowState: FollowState,
    ) : CommunityAction()
}
