/*
 * Sends a change to a community's access request and reports its progress as
 * RequestCommunityAccessAction values. An UpdateRequestAccessState action is replaced down the
 * chain by one carrying ResultState.Empty. Then useCase.updateRequestAccess runs with the
 * community id and both access states, and its callback dispatches the same three values with
 * Ready or Failed through the store. Other actions pass through unchanged, and no state is kept
 * between calls.
 */
package com.calvinor.android.features.community.ui.details.middleware

import com.calvinor.android.common3.ActionMiddleware as Middleware
import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.Store
import com.calvinor.android.features.community.interactor.CommunityListManager
import com.calvinor.android.features.community.interactor.UpdateRequestAccess
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsAction
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsState
import com.calvinor.android.features.community.ui.details.action.PagingContract
import com.calvinor.android.features.community.ui.details.action.RequestCommunityAccessAction
import com.calvinor.android.usecase.SimpleTask

class RequestAccessMiddleware(
    private val useCase: CommunityListManager
) : Middleware<CommunityDetailsState, PagingContract> {

    /**
     * Both outcomes echo communityId, previousRequestAccess and newRequestAccess from the
     * triggering action. The response object is never read, so only success or the error text
     * reaches the store.
     */
    private fun createCallback(
        action: CommunityDetailsAction.UpdateRequestAccessState,
        store: Store<CommunityDetailsState, PagingContract>
    ): SimpleTask.SimpleCallback<UpdateRequestAccess.UpdateRequestAccessResponse> {
        return object : SimpleTask.SimpleCallback<UpdateRequestAccess.UpdateRequestAccessResponse> {
            override fun onSuccess(response: UpdateRequestAccess.UpdateRequestAccessResponse) {
                store.dispatch(
                    RequestCommunityAccessAction(
                        communityId = action.communityId,
                        previousState = action.previousRequestAccess,
                        newState = action.newRequestAccess,
                        loadingAction = ResultState.Ready
                    )
                )
            }

            override fun onError(error: String) {
                store.dispatch(
                    RequestCommunityAccessAction(
                        communityId = action.communityId,
                        previousState = action.previousRequestAccess,
                        newState = action.newRequestAccess,
                        loadingAction = ResultState.Failed(error)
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
        if (action is CommunityDetailsAction.UpdateRequestAccessState) {
            // Arguments are positional here, in the order communityId, previousState, newState,
            // loadingAction that the callback names explicitly. Later middlewares receive only
            // this action, never UpdateRequestAccessState.
            next(
                RequestCommunityAccessAction(
                    action.communityId,
                    action.previousRequestAccess,
                    action.newRequestAccess,
                    ResultState.Empty
                )
            )
            // The value returned here is not kept, so the request cannot be cancelled, and two
            // quick changes start two requests.
            useCase.updateRequestAccess(
                UpdateRequestAccess.UpdateRequestAccessRequest(
                    action.communityId,
                    action.previousRequestAccess,
                    action.newRequestAccess
                ),
                createCallback(action, store)
            )
        } else {
            next(action)
        }
    }
}
