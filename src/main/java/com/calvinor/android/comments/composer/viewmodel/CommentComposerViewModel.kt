/*
 * Base ViewModel for the composer. It exposes the UI state that a ComposerStateLiveData computes
 * from the SaveCommentStore. It sends UI actions to that same store, so state follows the store
 * that actions reach.
 */
package com.calvinor.android.comments.composer.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.attachment.action.GeneratedComponent
import com.calvinor.android.attachment.action.SaveCommentStore
import com.calvinor.android.comments.composer.state.CommentComposerState
import com.calvinor.android.comments.composer.state.ComposerStateLiveData

abstract class CommentComposerViewModel(
    ownerUseCase: AuthenticationRepository,
    private val store: SaveCommentStore
) : ViewModel() {

    val state: LiveData<CommentComposerState?> = ComposerStateLiveData(
        store = store,
        ownerUseCase = ownerUseCase
    )

    fun dispatch(action: GeneratedComponent) {
        store.dispatch(action)
    }
}
