/*
 * Runs VoteReducers.submitStatusReducer and then selectionResetReducer on each action and follows
 * a pin through pending, failed and handled. An Empty result blocks interactions and shows
 * loading. A Failed result unblocks them and stores an ErrorState with its message. Only an
 * OnErrorHandled carrying that same message brings the pin state back to Idle.
 */
package com.calvinor.android.features.community.ui.post.details.reducers

import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.ResultState
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.PinPostAction
import com.calvinor.android.features.community.ui.post.details.state2.PostCopyState
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsAction
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsComponentBase
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent
import com.calvinor.android.features.community.ui.post.details.state2.PostTranslationState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Pinning a post from its details: interactions are blocked while pending, an error stays until handled. */
class VoteReducersTest {

    /**
     * The arguments are positional: there is no query, postLevel is Retry, interactions are not
     * blocked, and all loading states start idle with empty maps.
     */
    private val idle = CommunityDetailsState(
        null, PostDetailsAction.Retry, false, SimpleLoadingState.Idle, SimpleLoadingState.Idle, PostCopyState.Idle,
        SimpleLoadingState.Idle, null, SimpleLoadingState.Idle, false, PostTranslationState.Idle, null,
        SimpleLoadingState.Idle, emptyMap(), emptyMap(), emptyMap()
    )

    /**
     * Both reducers run in this order on every action, and the second one sees the state the first
     * one returned.
     */
    private fun reduce(state: CommunityDetailsState, action: PostDetailsComponentBase) =
        listOf(VoteReducers.submitStatusReducer, VoteReducers.selectionResetReducer).fold(state) { s, r -> r(s, action) }

    @Test
    fun aFailedPinUnblocksAndKeepsItsErrorUntilThatErrorIsHandled() {
        // A pin action whose result is still Empty counts as pending.
        val pending = reduce(idle, PinPostAction("p1", true, ResultState.Empty))
        assertTrue(pending.areInteractionsBlocked)
        assertEquals(SimpleLoadingState.Loading, pending.postPinState)

        // The same pin, now with a Failed result, carries the message "no right" into the error
        // state.
        val failed = reduce(pending, PinPostAction("p1", true, ResultState.Failed("no right")))
        assertFalse(failed.areInteractionsBlocked)
        val error = (failed.postPinState as SimpleLoadingState.ErrorState).errorMessage
        assertEquals("no right", error.text)

        // Handling a different message leaves the pin error as it is.
        val otherHandled = reduce(failed, PostDetailsUiEvent.OnErrorHandled(ErrorMessage.of("other")))
        assertEquals(failed.postPinState, otherHandled.postPinState)
        // Handling the pin's own message clears the error back to Idle.
        assertEquals(SimpleLoadingState.Idle, reduce(failed, PostDetailsUiEvent.OnErrorHandled(error)).postPinState)
    }
}
