package com.calvinor.android.attachment.action

import com.calvinor.android.common3.State
import com.calvinor.android.features.community.savepost.action.UserListState

/**
 * State of the comment composer store, changed by the reducers of com.calvinor.android.reducers.
 */
data class SaveCommentState(
    val commentableItemId: String? = null,
    val instanceId: String = "",
    val mode: CommentMode = CommentMode.CreateMode,
    val commentDataState: CommentState = CommentState.Empty,
    val newCommentData: SaveCommentData = SaveCommentData(),
    val violationStatus: ViolationStatus = ViolationStatus.Start,
    val userQuery: String? = null,
    val userListLoadingState: UserListState = UserListState.Initial
) : State
