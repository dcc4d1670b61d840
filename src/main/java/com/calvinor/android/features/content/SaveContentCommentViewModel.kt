/*
 * Adapts the shared comment composer view model, passing its two dependencies in the order the
 * base constructor takes them.
 */
package com.calvinor.android.features.content

import com.calvinor.android.comments.composer.viewmodel.CommentComposerViewModel
import com.calvinor.android.attachment.action.SaveCommentStore
import com.calvinor.android.features.authentication.login.AuthenticationRepository

class SaveContentCommentViewModel(
    commentStore: SaveCommentStore,
    ownerUseCase: AuthenticationRepository
) : CommentComposerViewModel(ownerUseCase, commentStore)
