package com.calvinor.android.features.community.savepost.action

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.State

/**
 * State of the SavePost screen.
 *
 * @property communityId Id of the Community related to that post.
 * @property instanceId The unique instance id of the screen.
 * @property mode Whether the post is being created or edited.
 * @property communityState State of the Community the post is in.
 * @property postDataState State of the post being edited or created.
 * @property newPostData Temporary data used for the post creation or edition.
 * @property publishState State of the post being ready to publish or not.
 * @property userQuery Search query for users.
 * @property userListLoadingState State of the user list.
 */
data class SavePostState(
    val communityId: String,
    val instanceId: String,
    val mode: SavePostMode,
    val communityState: SimpleLoadingState,
    val postDataState: LoadPostResult,
    val newPostData: SavePostData,
    val publishState: PostValidationResult,
    val userQuery: String?,
    val userListLoadingState: UserListState
) : State {
    /**
     * The label refreshCommunityState prints the communityState property, so searches of logged
     * output must use that label.
     */
    override fun toString() =
        """
    |SavePostState [
    |  communityId: $communityId
    |  instanceId: $instanceId
    |  mode: $mode
    |  refreshCommunityState: $communityState
    |  postDataState: $postDataState
    |  newPostData: $newPostData
    |  publishState: $publishState
    |  userQuery: $userQuery
    |  userListLoadingState: $userListLoadingState
    |]
        """.trimMargin()
}
