/*
 * Five middlewares for the comment composer store, each a function of action, store and next that
 * passes the actions it does not handle to next unchanged. A handled action is forwarded or
 * replaced through next at once, and the middleware may then start a use case whose callbacks send
 * outcomes back as new actions via store.dispatch. Two of them read store.currentState() before
 * calling next. Only the mention search keeps mutable state between calls: the request it may
 * cancel.
 */
package com.calvinor.android.attachment.action

import com.calvinor.android.comment.action.CommentLoaderFactory
import com.calvinor.android.comment.action.FetchComment
import com.calvinor.android.comment.action.SingleCommentLoader
import com.calvinor.android.comment.model.CommentQuery
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.Store
import com.calvinor.android.features.attachment.domain.DocumentUploadLauncher
import com.calvinor.android.features.attachment.domain.DocumentUploadTask
import com.calvinor.android.features.attachment.domain.LinkResolveLauncher
import com.calvinor.android.features.attachment.domain.LinkResolveTask
import com.calvinor.android.features.attachment.domain.MediaUploadLauncher
import com.calvinor.android.features.attachment.domain.MediaUploadTask
import com.calvinor.android.features.attachment.model.Link
import com.calvinor.android.features.user.directory.model.SearchUserQuery
import com.calvinor.android.features.user.directory.repository.SearchUsersUseCase
import com.calvinor.android.features.user.directory.repository.UserDirectoryRepository
import com.calvinor.android.usecase.BaseTask
import com.calvinor.android.usecase.SimpleTask.SimpleCallback
import com.calvinor.android.util.LanguageProvider

/**
 * Store over the composer's SaveCommentState that accepts any GeneratedComponent action; every
 * middleware here receives it to read state or dispatch.
 */
private typealias CommentStore = Store<SaveCommentState, GeneratedComponent>

/**
 * Editing loads the comment from the local store (MentionSubmission.Start, then OnSucceed or
 * OnFailed); a new comment has nothing to load and is editable at once (Cancel).
 */
class LoadCommentMiddleware(private val useCase: CommentLoaderFactory) :
    (GeneratedComponent, CommentStore, (GeneratedComponent) -> Unit) -> Unit {

    override fun invoke(action: GeneratedComponent, store: CommentStore, next: (GeneratedComponent) -> Unit) {
        when (action) {
            is CommentAction.CreateComment -> {
                // The create action goes downstream before Cancel, so a new comment never passes
                // through Start.
                next(action)
                next(MentionSubmission.Cancel)
            }
            is CommentAction.EditComment -> {
                next(action)
                // A saved draft already carries the content, so the load is skipped and Cancel
                // makes the composer editable; the return keeps Start from being sent.
                if (action.savedComment != null) {
                    next(MentionSubmission.Cancel)
                    return
                }
                // Start is sent before the load begins; results come back as store dispatches
                // rather than through next, since the callback can run after this call returns.
                next(MentionSubmission.Start)
                useCase.loadSingleComment(
                    SingleCommentLoader.SingleCommentParams(action.commentId),
                    object : SimpleCallback<SingleCommentLoader.SingleCommentResult> {
                        override fun onSuccess(result: SingleCommentLoader.SingleCommentResult) {
                            store.dispatch(MentionSubmission.OnSucceed(result))
                        }

                        override fun onError(error: String) {
                            store.dispatch(MentionSubmission.OnFailed(ErrorMessage.fromText(error)))
                        }
                    }
                )
            }
            else -> next(action)
        }
    }
}

/**
 * Picked files and images are shown at once, then uploaded; each upload's result replaces the
 * local document (same id).
 */
class AttachmentMiddleware(
    private val fileUseCase: DocumentUploadLauncher,
    private val imageUseCase: MediaUploadLauncher
) : (GeneratedComponent, CommentStore, (GeneratedComponent) -> Unit) -> Unit {

    /**
     * AddFiles and AddImages are never forwarded: each picked item becomes its own update action
     * through next, then its own upload. For example, three files give three UpdateFileAction
     * calls and three uploads; an empty list does nothing.
     */
    override fun invoke(action: GeneratedComponent, store: CommentStore, next: (GeneratedComponent) -> Unit) {
        when (action) {
            is CommentAction.AddFiles -> action.files.forEach { file ->
                next(UpdateFileAction(file))
                fileUseCase.upload(
                    DocumentUploadTask.DocumentUploadParams(file),
                    object : SimpleCallback<DocumentUploadTask.DocumentUploadResult> {
                        override fun onSuccess(result: DocumentUploadTask.DocumentUploadResult) {
                            store.dispatch(UpdateFileAction(result.result))
                        }

                        override fun onError(error: String) {
                            // A failed upload removes the local document that was shown, since
                            // there is no result to use.
                            store.dispatch(CommentAction.RemoveFile(file))
                        }
                    }
                )
            }
            is CommentAction.AddImages -> action.images.forEach { image ->
                next(UpdateImageAction(image))
                imageUseCase.upload(
                    MediaUploadTask.MediaUploadParams(image),
                    object : SimpleCallback<MediaUploadTask.MediaUploadResult> {
                        override fun onSuccess(result: MediaUploadTask.MediaUploadResult) {
                            store.dispatch(UpdateImageAction(result.result))
                        }

                        override fun onError(error: String) {
                            // Same rule for images: the picked image itself is removed on failure.
                            store.dispatch(CommentAction.RemoveImage(image))
                        }
                    }
                )
            }
            else -> next(action)
        }
    }
}

/**
 * A link is shown as syncing until the resolver gives its preview; a link that can't be resolved
 * is dropped.
 */
class CommentLinkMiddleware(
    private val linkUseCase: LinkResolveLauncher,
    private val languageProvider: LanguageProvider
) : (GeneratedComponent, CommentStore, (GeneratedComponent) -> Unit) -> Unit {

    override fun invoke(action: GeneratedComponent, store: CommentStore, next: (GeneratedComponent) -> Unit) {
        // Only AddLink is handled, and it is replaced rather than forwarded by the placeholder
        // link below.
        if (action !is CommentAction.AddLink) {
            next(action)
            return
        }
        // The language is read once so the placeholder's URL and the resolve request use the same
        // language key.
        val language = languageProvider.currentLanguage
        next(UpdateLinkAction(Link.builder().apply {
            addUrl(language, action.url)
            setSyncing(true)
        }.build()))
        linkUseCase.resolve(
            LinkResolveTask.LinkResolveParams(language, action.url),
            object : SimpleCallback<LinkResolveTask.LinkResolveResult> {
                override fun onSuccess(result: LinkResolveTask.LinkResolveResult) {
                    store.dispatch(UpdateLinkAction(result.link))
                }

                override fun onError(error: String) {
                    // A null link clears the placeholder, which is how an unresolvable link is
                    // dropped.
                    store.dispatch(UpdateLinkAction(null))
                }
            }
        )
    }
}

/**
 * A new, non-empty mention query searches the user directory (10 users at most); an empty one
 * resets the list.
 */
class CommentUserSearchMiddleware(private val userDirectoryUseCase: UserDirectoryRepository) :
    (GeneratedComponent, CommentStore, (GeneratedComponent) -> Unit) -> Unit {

    /**
     * The search in flight, if any; set when a search starts, cleared when it ends, and cancelled
     * when the query changes or empties.
     */
    private var pendingRequest: SearchUsersUseCase? = null

    override fun invoke(action: GeneratedComponent, store: CommentStore, next: (GeneratedComponent) -> Unit) {
        if (action !is UpdateQueryAction) {
            next(action)
            return
        }
        // Read before the action is forwarded, so the comparison is with the query held before
        // this update.
        val previousQuery = store.currentState().userQuery
        next(action)
        val query = action.userQuery
        // Example: previous "jo" and new "joh" cancels the old search and starts one; "joh" again
        // keeps it and starts nothing; null or "" cancels and sends Reset.
        if (query.isNullOrEmpty() || query != previousQuery) {
            pendingRequest?.cancel()
            pendingRequest = null
        }
        if (query.isNullOrEmpty()) {
            next(UserSearch.Reset)
        } else if (query != previousQuery) {
            next(UserSearch.Start)
            // The handle is kept so a later query change can cancel this search.
            pendingRequest = userDirectoryUseCase.fetchContactFields(
                SearchUsersUseCase.RequestValues(SearchUserQuery(query), count = 10),
                object : SimpleCallback<SearchUsersUseCase.ResponseValue> {
                    override fun onSuccess(result: SearchUsersUseCase.ResponseValue) {
                        // Cleared on either outcome so a later change does not cancel a finished
                        // search.
                        pendingRequest = null
                        store.dispatch(UserSearch.OnSucceed(result))
                    }

                    override fun onError(error: String) {
                        pendingRequest = null
                        store.dispatch(UserSearch.OnFailed(ErrorMessage.fromText(error)))
                    }
                }
            )
        }
    }
}

/**
 * Publish saves the comment written (Validation.Stop while it is sent): Reset once the server has
 * it, OnFailed with the server's message (and whether it was a content violation) else.
 */
class PublishCommentMiddleware(private val useCase: CommentLoaderFactory) :
    (GeneratedComponent, CommentStore, (GeneratedComponent) -> Unit) -> Unit {

    override fun invoke(action: GeneratedComponent, store: CommentStore, next: (GeneratedComponent) -> Unit) {
        // Publish is an object, so this equality test matches only it; any other action passes
        // through.
        if (action != CommentAction.Publish) {
            next(action)
            return
        }
        // State is read before Validation.Stop goes downstream, so the query is built from the
        // data as it stood at publish time.
        val state = store.currentState()
        val data = state.newCommentData
        next(Validation.Stop)
        // The query copies the draft's fields plus the state's item and instance ids; a null
        // mentionDetails gives null mentions, otherwise the list of user ids.
        val query = CommentQuery.builder()
            .setId(data.id)
            .setContentId(state.commentableItemId)
            .setContentInstanceId(state.instanceId)
            .setParentId(data.parentId)
            .setText(data.content)
            .setFiles(data.files)
            .setImages(data.images)
            .setHidden(data.isHidden)
            .setLink(data.link)
            .setMentions(data.mentionDetails?.map { it.id })
            .setVersion(data.version)
            .build()
        // Success sends Validation.Reset; failure sends Validation.OnFailed made from the error's
        // commentId text and its isSuccess flag.
        useCase.loadRating(
            FetchComment.FetchCommentParams(query),
            object : BaseTask.Callback<FetchComment.FetchCommentFailure, FetchComment.FetchCommentResult> {
                override fun onSuccess(result: FetchComment.FetchCommentFailure) {
                    store.dispatch(Validation.Reset)
                }

                override fun onError(error: FetchComment.FetchCommentResult) {
                    store.dispatch(Validation.OnFailed(ErrorMessage.fromText(error.commentId), error.isSuccess))
                }
            }
        )
    }
}
