/*
 * Turns each SaveCommentState emitted by the store into a CommentComposerState for the composer
 * screen. The store's state is added as a source, so each emission is cached in currentState and
 * then computeUiState runs. That method chooses Idle, Error or Data from the comment data state.
 * For Data, it also reads the current authentication state to get the owner and the mention
 * setting.
 */
package com.calvinor.android.comments.composer.state

import androidx.lifecycle.MediatorLiveData
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.attachment.action.CommentState
import com.calvinor.android.attachment.action.GeneratedComponent
import com.calvinor.android.attachment.action.SaveCommentState
import com.calvinor.android.attachment.action.ViolationStatus
import com.calvinor.android.translation.attachment.canAttachFile
import com.calvinor.android.translation.attachment.canAttachImage
import com.calvinor.android.translation.attachment.canAttachLink
import com.calvinor.android.translation.attachment.canAttachVideo
import com.calvinor.android.common3.Store

internal class ComposerStateLiveData(
    store: Store<SaveCommentState, GeneratedComponent>,
    private val ownerUseCase: AuthenticationRepository
) : MediatorLiveData<CommentComposerState?>() {

    /**
     * Holds the last store emission. It is null before the first one, and computeUiState then sets
     * null as the value.
     */
    private var currentState: SaveCommentState? = null

    init {
        this.addSource(store.state) {
            currentState = it
            computeUiState()
        }
    }

    private fun computeUiState() {
        val currentValue = currentState?.let { state ->
            when (state.commentDataState) {
                is CommentState.Loading,
                is CommentState.Data -> {
                    // Only the Start violation status keeps the comment editable. For example,
                    // while the status is Stop, isEditable is false, every attachment flag is
                    // false and blockBackAndUp is true.
                    val isEditable = state.violationStatus is ViolationStatus.Start
                    // Used for the mention check. Mentions show only when this is Authenticated
                    // and its owner has mentions enabled; any other auth state or a null owner
                    // gives false.
                    val authState = ownerUseCase.currentState()
                    CommentComposerState.Data(
                        ownerState = ownerUseCase.currentState(),
                        instanceId = state.instanceId,
                        commentData = state.newCommentData,
                        isCommentEditable = isEditable,
                        isLinkEnabled = state.newCommentData.canAttachLink() && isEditable,
                        isImagesEnabled = state.newCommentData.canAttachImage() && isEditable,
                        isVideoEnabled = state.newCommentData.canAttachVideo() && isEditable,
                        isFileEnabled = state.newCommentData.canAttachFile() && isEditable,
                        publishState = state.violationStatus,
                        blockBackAndUp = state.violationStatus is ViolationStatus.Stop,
                        shouldShowMention = (authState as? AuthState.Authenticated)?.owner?.isMentionEnabled == true,
                        mentionState = state.userListLoadingState
                    )
                }
                is CommentState.Empty -> {
                    CommentComposerState.Idle
                }
                is CommentState.Error -> {
                    // The cast is needed because the when subject is a property read, so the
                    // is-branch cannot smart-cast it.
                    CommentComposerState.Error(
                        error = (state.commentDataState as CommentState.Error).error
                    )
                }
                else -> {
                    // Any comment data state not matched above makes the value null.
                    null
                }
            }
        }
        value = currentValue
    }
}
