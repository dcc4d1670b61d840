/*
 * UI states of the comment composer: Idle, an Error carrying its message, or Data holding
 * everything the composer screen draws.
 */
package com.calvinor.android.comments.composer.state

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.community.savepost.action.UserListState
import com.calvinor.android.attachment.action.SaveCommentData
import com.calvinor.android.attachment.action.ViolationStatus

sealed class CommentComposerState {
    object Idle : CommentComposerState()

    data class Error(val error: ErrorMessage) : CommentComposerState()

    /**
     * As built by ComposerStateLiveData, the four attachment flags are false whenever
     * isCommentEditable is false, and blockBackAndUp is true only while publishState is
     * ViolationStatus.Stop.
     */
    data class Data(
        val ownerState: AuthState,
        val instanceId: String,
        val commentData: SaveCommentData,
        val isCommentEditable: Boolean,
        val isLinkEnabled: Boolean,
        val isImagesEnabled: Boolean,
        val isVideoEnabled: Boolean,
        val isFileEnabled: Boolean,
        val publishState: ViolationStatus,
        val blockBackAndUp: Boolean,
        val shouldShowMention: Boolean,
        val mentionState: UserListState
    ) : CommentComposerState()
}
