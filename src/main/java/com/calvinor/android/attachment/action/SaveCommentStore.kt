package com.calvinor.android.attachment.action

import com.calvinor.android.comment.action.CommentLoaderFactory
import com.calvinor.android.common3.BaseStore
import com.calvinor.android.features.attachment.domain.DocumentUploadLauncher
import com.calvinor.android.features.attachment.domain.LinkResolveLauncher
import com.calvinor.android.features.attachment.domain.MediaUploadLauncher
import com.calvinor.android.features.user.directory.repository.UserDirectoryRepository
import com.calvinor.android.modules.comment.save.attachment.action.reducers.reducer as userSearchReducer
import com.calvinor.android.reducers.commentReducer
import com.calvinor.android.reducers.errorReducer
import com.calvinor.android.reducers.fileListReducer
import com.calvinor.android.reducers.imageListReducer
import com.calvinor.android.reducers.instanceReducer
import com.calvinor.android.reducers.itemListReducer
import com.calvinor.android.reducers.selectedItemReducer
import com.calvinor.android.reducers.statusReducer
import com.calvinor.android.util.LanguageProvider
import java.util.concurrent.Executor

/**
 * Store of the comment composer: the actions of the screen go through the middlewares of
 * CommentMiddlewares.kt (loading the edited comment, uploads, link, user search, publishing), then
 * the reducers of com.calvinor.android.reducers.
 */
class SaveCommentStore(
    override val executor: Executor,
    override val reducers: List<(SaveCommentState, GeneratedComponent) -> SaveCommentState>,
    override val middlewares: List<(GeneratedComponent, com.calvinor.android.common3.Store<SaveCommentState, GeneratedComponent>, (GeneratedComponent) -> Unit) -> Unit>
) : BaseStore<SaveCommentState, GeneratedComponent>(SaveCommentState()) {

    constructor(
        commentUseCase: CommentLoaderFactory,
        fileUseCase: DocumentUploadLauncher,
        imageUseCase: MediaUploadLauncher,
        linkUseCase: LinkResolveLauncher,
        userDirectoryUseCase: UserDirectoryRepository,
        languageProvider: LanguageProvider,
        executor: Executor
    ) : this(
        executor = executor,
        reducers = listOf(
            instanceReducer,
            commentReducer,
            selectedItemReducer,
            fileListReducer,
            imageListReducer,
            errorReducer,
            itemListReducer,
            statusReducer,
            userSearchReducer
        ),
        middlewares = listOf(
            LoadCommentMiddleware(commentUseCase),
            AttachmentMiddleware(fileUseCase, imageUseCase),
            CommentLinkMiddleware(linkUseCase, languageProvider),
            CommentUserSearchMiddleware(userDirectoryUseCase),
            PublishCommentMiddleware(commentUseCase)
        )
    )
}
