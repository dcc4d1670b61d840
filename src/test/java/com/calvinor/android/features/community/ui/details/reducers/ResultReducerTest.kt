/*
 * Maps each RequestCommunityAccessAction result onto requestAccessState through resultReducer,
 * starting from a state whose loading fields are all Idle. Empty maps to Loading, Ready maps to
 * Idle, and Failed maps to an ErrorState holding its message. Handling that message resets the
 * field to Idle.
 */
package com.calvinor.android.features.community.ui.details.reducers

import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.post.AccessRequestState
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsAction
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsState
import com.calvinor.android.features.community.ui.details.action.DetailsResult
import com.calvinor.android.features.community.ui.details.action.RequestCommunityAccessAction
import org.junit.Assert.assertEquals
import org.junit.Test

/** Asking to join a closed community: the request's progress, its error, and clearing that error. */
class ResultReducerTest {

    private val idle = CommunityDetailsState(
        null, false, DetailsResult.Initial, SimpleLoadingState.Idle, SimpleLoadingState.Idle, SimpleLoadingState.Idle,
        emptyMap(), emptyMap(), emptyList(), null, SimpleLoadingState.Idle, SimpleLoadingState.Idle, emptyList()
    )

    /**
     * The join request for c1 from CAN_REQUEST_ACCESS to REQUEST_PENDING, carrying the given
     * result.
     */
    private fun request(result: ResultState) =
        RequestCommunityAccessAction("c1", AccessRequestState.CAN_REQUEST_ACCESS, AccessRequestState.REQUEST_PENDING, result)

    @Test
    fun theRequestStateFollowsTheRequestResultAndItsErrorIsCleared() {
        assertEquals(SimpleLoadingState.Loading, resultReducer(idle, request(ResultState.Empty)).requestAccessState)
        assertEquals(SimpleLoadingState.Idle, resultReducer(idle, request(ResultState.Ready)).requestAccessState)

        val failed = resultReducer(idle, request(ResultState.Failed("closed")))
        val error = (failed.requestAccessState as SimpleLoadingState.ErrorState).errorMessage
        assertEquals("closed", error.text)
        // OnErrorHandled is given the message object taken from the failed state, and the reduced
        // field returns to Idle.
        assertEquals(SimpleLoadingState.Idle, resultReducer(failed, CommunityDetailsAction.OnErrorHandled(error)).requestAccessState)
    }
}
