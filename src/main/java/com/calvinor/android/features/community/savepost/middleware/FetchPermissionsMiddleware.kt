/*
 * Loads post details whenever the store switches to edit mode for a different post id. Every
 * action is forwarded first, and the Edit post id is read before and after that. Only a non-null
 * id that differs from the previous one starts a load. Any load already running is cancelled, Idle
 * then Cancelled are emitted through next, and the new task is kept in request. It stays there
 * until its callback dispatches Succeeded or Failed to the store.
 */
package com.calvinor.android.features.community.savepost.middleware

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.interactor.CommunityUseCases
import com.calvinor.android.features.community.interactor.PostDetailUseCase
import com.calvinor.android.features.community.savepost.action.SavePostDependencies
import com.calvinor.android.features.community.savepost.action.SavePostMode
import com.calvinor.android.features.community.savepost.action.SavePostState
import com.calvinor.android.features.community.savepost.action.SubmitPostResult
import com.calvinor.android.usecase.SimpleTask

class FetchPermissionsMiddleware(
    private val useCase: CommunityUseCases
) : (SavePostDependencies, Store<SavePostState, SavePostDependencies>, (SavePostDependencies) -> Unit) -> Unit {

    /**
     * Task for the current details load; cleared by its callback or by cancelRequest.
     */
    private var request: PostDetailUseCase? = null

    /**
     * Emits Idle only if a request was actually pending; otherwise it has no effect.
     */
    private fun cancelRequest(next: (SavePostDependencies) -> Unit) {
        request?.let {
            it.cancel()
            next(SubmitPostResult.Idle)
            request = null
        }
    }

    private fun responseCallback(store: Store<SavePostState, SavePostDependencies>) : SimpleTask.SimpleCallback<PostDetailUseCase.PostDetailResponse> {
        return object : SimpleTask.SimpleCallback<PostDetailUseCase.PostDetailResponse> {
            override fun onSuccess(response: PostDetailUseCase.PostDetailResponse) {
                request = null
                store.dispatch(SubmitPostResult.Succeeded(response))
            }

            override fun onError(error: String) {
                request = null
                store.dispatch(SubmitPostResult.Failed(ErrorMessage.fromText(error)))
            }
        }
    }

    fun process(action: SavePostDependencies, store: Store<SavePostState, SavePostDependencies>, next: (SavePostDependencies) -> Unit) {
        // Null whenever the mode is not Edit, so leaving or entering edit mode both count as id
        // changes.
        val previousId = store.currentState().mode.let { (it as? SavePostMode.Edit)?.postId }

        next(action)

        val communityId = store.currentState().communityId
        val currentId = store.currentState().mode.let { (it as? SavePostMode.Edit)?.postId }
        // Example: going from Edit with post id 5 to Edit with post id 7 loads 7. Leaving edit
        // mode makes currentId null, so nothing loads and a pending request keeps running.
        val hasChanged = previousId != currentId

        if (currentId != null && hasChanged) {
            cancelRequest(next)
            next(SubmitPostResult.Cancelled)
            // communityId is read after the action was applied, matching the state that produced
            // currentId.
            request = useCase.createPostLoader(PostDetailUseCase.PostDetailRequest(communityId, currentId), responseCallback(store))
        }
    }

    override fun invoke(action: SavePostDependencies, store: Store<SavePostState, SavePostDependencies>, next: (SavePostDependencies) -> Unit) {
        process(action, store, next)
    }
}
