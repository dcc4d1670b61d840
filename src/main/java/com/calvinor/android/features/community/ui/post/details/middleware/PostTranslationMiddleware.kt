/*
 * Translates a post on request while avoiding repeated work, tracking the running translation in
 * task. Each RequestTranslatePost is checked against postTranslationState in the store. A finished
 * translation for the same post and locale is replayed, a matching load in progress is left
 * running, and a load for any other post or locale is cancelled. Otherwise the middleware forwards
 * OnStarted and creates a TranslatePostUseCase through CommunityUseCases. Its callback clears task
 * and dispatches OnSucceed or OnFailed through the store. Other actions pass through unchanged.
 */
package com.calvinor.android.features.community.ui.post.details.middleware

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.interactor.CommunityUseCases
import com.calvinor.android.features.community.ui.post.details.state.TranslatePostUseCase
import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsComponentBase
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent
import com.calvinor.android.features.community.ui.post.details.state2.PostTranslationAction
import com.calvinor.android.features.community.ui.post.details.state2.PostTranslationState
import com.calvinor.android.usecase.SimpleTask

class PostTranslationMiddleware(
    private val postUseCase: CommunityUseCases,
) : (PostDetailsComponentBase, Store<CommunityDetailsState, PostDetailsComponentBase>, (PostDetailsComponentBase) -> Unit) -> Unit {
    /**
     * Assigned only when a translation is created; cancelTask and both callback outcomes set it
     * back to null.
     */
    var task: TranslatePostUseCase? = null

    /**
     * Does nothing when nothing is running; otherwise it cancels the task and forwards Cleared
     * down the chain before clearing the field.
     */
    private fun cancelTask(next: (PostDetailsComponentBase) -> Unit) {
        task?.let {
            it.cancel()
            next(PostTranslationAction.Cleared)
            task = null
        }
    }

    private fun createCallback(
        request: PostDetailsUiEvent.RequestTranslatePost,
        store: Store<CommunityDetailsState, PostDetailsComponentBase>,
    ): SimpleTask.SimpleCallback<TranslatePostUseCase.TranslateResponseValues> {
        return object : SimpleTask.SimpleCallback<TranslatePostUseCase.TranslateResponseValues> {
            override fun onSuccess(response: TranslatePostUseCase.TranslateResponseValues) {
                task = null
                store.dispatch(
                    PostTranslationAction.OnSucceed(
                        postId = request.post.id, postTranslation = response.postTranslation,
                    ),
                )
            }

            override fun onError(error: String) {
                // OnFailed carries the requested locale itself, because on failure there is no
                // translation to read the locale from.
                task = null
                store.dispatch(
                    PostTranslationAction.OnFailed(
                        postId = request.post.id,
                        locale = request.locale,
                        message = ErrorMessage.fromText(error),
                    ),
                )
            }
        }
    }

    fun handle(
        action: PostDetailsComponentBase,
        store: Store<CommunityDetailsState, PostDetailsComponentBase>,
        next: (PostDetailsComponentBase) -> Unit,
    ) {
        when (action) {
            is PostDetailsUiEvent.RequestTranslatePost -> {
                when (val translationState = store.currentState().postTranslationState) {
                    is PostTranslationState.Success -> {
                        // A finished translation is reused only for the same post and locale; any
                        // other request starts a new task below.
                        if (translationState.postId == action.post.id && translationState.postTranslation.locale == action.locale) {
                            // Replays the stored translation through next rather than
                            // store.dispatch, and creates no new task. For example, a second
                            // request for post 12 in the same locale ends here.
                            next(
                                PostTranslationAction.OnSucceed(
                                    postId = translationState.postId, postTranslation = translationState.postTranslation,
                                ),
                            )
                            return
                        }
                    }
                    is PostTranslationState.Loading -> {
                        // A load for the same post and locale is left running; any other load is
                        // cancelled before a new task starts below.
                        if (translationState.postId != action.post.id || translationState.locale != action.locale) {
                            cancelTask(next)
                        } else {
                            // The same post and locale are already loading, so the request is
                            // dropped and the running task's callback delivers the result.
                            return
                        }
                    }
                    else -> {
                    }
                }
                // Reached after a Success for another post or locale, after a Loading that was
                // just cancelled, or from any other state; OnStarted replaces the request itself.
                next(
                    PostTranslationAction.OnStarted(
                        postId = action.post.id, locale = action.locale,
                    ),
                )
                // Each request that gets this far creates a new task. The callback keeps the
                // original request, so its outcome stays tied to that post id and locale.
                task = postUseCase.createPostDetailsLoader(
                    TranslatePostUseCase.TranslateRequestValues(action.locale, action.post),
                    createCallback(action, store),
                )
            }
            else -> next(action)
        }
    }

    override fun invoke(
        action: PostDetailsComponentBase,
        store: Store<CommunityDetailsState, PostDetailsComponentBase>,
        next: (PostDetailsComponentBase) -> Unit,
    ) {
        handle(action, store, next)
    }
}
