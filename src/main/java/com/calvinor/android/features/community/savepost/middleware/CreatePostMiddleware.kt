/*
 * Turns a Publish action into one asynchronous post save request and reports its progress as
 * PublishStatus actions. On Publish, any request still in flight is cancelled and Loading goes
 * down the chain. A PostQuery is then built from the store's community id and draft post data, and
 * the returned task is kept in pendingRequest. The callback clears that field and dispatches the
 * outcome back through the store. When the saved query had no post id, the callback also
 * broadcasts PostCreated on the event bus. Every other action is forwarded unchanged.
 */
package com.calvinor.android.features.community.savepost.middleware

import com.calvinor.android.common.Dispatcher
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.actions.CommunityAction
import com.calvinor.android.features.community.interactor.CommunityUseCases
import com.calvinor.android.features.community.interactor.PostLoadUseCase
import com.calvinor.android.features.community.post.PostQuery
import com.calvinor.android.features.community.savepost.action.PublishStatus
import com.calvinor.android.features.community.savepost.action.SavePostAction
import com.calvinor.android.features.community.savepost.action.SavePostDependencies
import com.calvinor.android.features.community.savepost.action.SavePostState
import com.calvinor.android.usecase.BaseTask

/**
 * Works as a store middleware by implementing the three-argument function type, so it can sit in a
 * chain that receives the action, the store and the next step.
 */
class CreatePostMiddleware(
    private val useCase: CommunityUseCases,
    private val eventBus: Dispatcher
) : (SavePostDependencies, Store<SavePostState, SavePostDependencies>, (SavePostDependencies) -> Unit) -> Unit {

    /**
     * Holds the task started by the last Publish until its callback runs or it is cancelled; null
     * means nothing is in flight.
     */
    private var pendingRequest: PostLoadUseCase? = null

    /**
     * Acts only when a task is pending: it cancels the task and emits Idle through next. With
     * nothing pending it does nothing and emits nothing.
     */
    private fun cancelPending(next: (SavePostDependencies) -> Unit) {
        pendingRequest?.let {
            it.cancel()
            next(PublishStatus.Idle)
            pendingRequest = null
        }
    }

    private fun responseCallback(store: Store<SavePostState, SavePostDependencies>) : BaseTask.Callback<PostLoadUseCase.Result2, PostLoadUseCase.Error> {
        return object : BaseTask.Callback<PostLoadUseCase.Result2, PostLoadUseCase.Error> {
            override fun onSuccess(response: PostLoadUseCase.Result2) {
                pendingRequest = null
                // Callbacks use store.dispatch rather than next, so the result enters the full
                // middleware chain from its start instead of continuing from this middleware.
                store.dispatch(PublishStatus.Cancelled)
                // A query without an id was a newly created post
                if (response.postQuery.id() == null) {
                    eventBus.launch(CommunityAction.PostCreated(response.postQuery.communityId()))
                }
            }

            override fun onError(error: PostLoadUseCase.Error) {
                pendingRequest = null
                // The error's violation flag is passed on alongside the message.
                store.dispatch(
                    PublishStatus.Failed(ErrorMessage.fromText(error.message), error.isViolation)
                )
            }
        }
    }

    fun process(action: SavePostDependencies, store: Store<SavePostState, SavePostDependencies>, next: (SavePostDependencies) -> Unit) {
        when (action) {
            SavePostAction.Publish -> {
                // Cancelling comes before Loading. A second Publish while one is running therefore
                // yields Idle, then Loading, and the first task's callback is not relied on.
                cancelPending(next)
                next(PublishStatus.Loading)

                val communityId = store.currentState().communityId

                // The draft is read once, when Publish arrives; edits made after this point are
                // not in the request.
                val newPostData = store.currentState().newPostData

                val query = PostQuery.PostQueryBuilder().apply {
                    setCommunityId(communityId)
                    setContent(newPostData.content)
                    setEventEnd(newPostData.eventEnd)
                    setEventStart(newPostData.eventStart)
                    setFiles(newPostData.files)
                    setImages(newPostData.images)
                    setId(newPostData.id)
                    setLink(newPostData.link)
                    // Only mention ids are sent. A null mention list stays null through the safe
                    // call instead of becoming an empty list.
                    setMentions(newPostData.mentionDetails?.map { it.id })
                    setStatusId(newPostData.statusId)
                    setTagIds(newPostData.tagIds)
                    setTitle(newPostData.title)
                    setType(newPostData.type)
                    setVersion(newPostData.version)
                }.build()

                // Overwrites pendingRequest, so only the newest task can be cancelled by the next
                // Publish.
                pendingRequest = useCase.createPostLikeToggler(PostLoadUseCase.Params(query), responseCallback(store))
            }

            else -> { next(action) }
        }
    }

    override fun invoke(action: SavePostDependencies, store: Store<SavePostState, SavePostDependencies>, next: (SavePostDependencies) -> Unit) {
        process(action, store, next)
    }
}
