/*
 * Turns a RequestVotePost action into a vote request and reports its progress as VoteAction
 * values. Before the request starts, the original action is replaced down the chain by a
 * VoteAction with ResultState.Empty. Later the callback dispatches a VoteAction with Ready or
 * Failed through the store. Any other action passes through unchanged.
 */
package com.calvinor.android.features.community.ui.details.middleware

import com.calvinor.android.common3.ActionMiddleware as Middleware
import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.interactor.CommunityUseCases
import com.calvinor.android.features.community.interactor.PostVoteUseCase
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsAction
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsState
import com.calvinor.android.features.community.ui.details.action.PagingContract
import com.calvinor.android.features.community.ui.details.action.VoteAction
import com.calvinor.android.usecase.SimpleTask

class MembershipUpdateMiddleware(
    private val useCase: CommunityUseCases
) : Middleware<CommunityDetailsState, PagingContract> {

    /**
     * The result action reuses the post id and vote from the triggering action. The response is
     * not read, so success only moves the state to Ready.
     */
    private fun createCallback(
        action: CommunityDetailsAction.RequestVotePost,
        store: Store<CommunityDetailsState, PagingContract>
    ): SimpleTask.SimpleCallback<PostVoteUseCase.VoteResponseValue> {
        return object : SimpleTask.SimpleCallback<PostVoteUseCase.VoteResponseValue> {
            override fun onSuccess(response: PostVoteUseCase.VoteResponseValue) {
                store.dispatch(
                    VoteAction(
                        action.post.postId,
                        action.vote,
                        ResultState.Ready
                    )
                )
            }

            override fun onError(error: String) {
                store.dispatch(
                    VoteAction(
                        action.post.postId,
                        action.vote,
                        ResultState.Failed(error)
                    )
                )
            }
        }
    }

    override fun invoke(
        action: PagingContract,
        store: Store<CommunityDetailsState, PagingContract>,
        next: (PagingContract) -> Unit
    ) {
        if (action is CommunityDetailsAction.RequestVotePost) {
            // Only this VoteAction goes down the chain, so later middlewares never receive
            // RequestVotePost itself.
            next(VoteAction(action.post.postId, action.vote, ResultState.Empty))

            // The returned task is not kept, so an in-flight vote cannot be cancelled here, and
            // each RequestVotePost starts its own request.
            useCase.createPostReporter(
                PostVoteUseCase.VoteRequestValues(action.post, action.vote),
                createCallback(action, store)
            )
        } else {
            next(action)
        }
    }
}
