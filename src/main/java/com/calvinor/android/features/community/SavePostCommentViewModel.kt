/*
 * Binds the generic CommentComposerViewModel to post comments, adding nothing and passing the
 * store and repository on in swapped order.
 */
package com.calvinor.android.features.community

import com.calvinor.android.comments.composer.viewmodel.CommentComposerViewModel
import com.calvinor.android.attachment.action.SaveCommentStore
import com.calvinor.android.features.authentication.login.AuthenticationRepository

class SavePostCommentViewModel(
    commentStore: SaveCommentStore,
    ownerUseCase: AuthenticationRepository
) : CommentComposerViewModel(ownerUseCase, commentStore)
