/*
 * Checks addPostReducer and removePostReducer on the feed's likingStates map, which is keyed by
 * post id and holds a SimpleLoadingState together with the like value that was asked for. Each
 * test chains reducer calls, passing the state returned by one call into the next.
 */
package com.calvinor.android.features.community.ui.feed.store.reducers

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.feed.navigation.FeedEvent
import com.calvinor.android.features.community.ui.feed.navigation.FeedState
import com.calvinor.android.features.community.ui.feed.navigation.LikeResult
import com.calvinor.android.features.community.ui.feed.navigation.NewPostsResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Liking a post in the feed: the liking state of each post, and how a shown error is cleared. */
class PostReducersTest {

    /**
     * Both likingStates and the other map start empty, so each entry a test reads was put there by
     * the reducer calls it makes.
     */
    private val idle = FeedState(null, NewPostsResult.Idle, SimpleLoadingState.Idle, emptyMap(), emptyMap())

    @Test
    fun aLikeGoesFromLoadingToErrorAndOnlyTheHandledErrorIsCleared() {
        val started = addPostReducer(idle, LikeResult.OnLikeStarted("p1", true))
        assertEquals(SimpleLoadingState.Loading, started.likingStates.getValue("p1").state)

        // The fold adds an entry for p2 even though p2 never started. The last assertion relies on
        // that entry to show that handling an error removes only the matching entry.
        val failed = listOf(LikeResult.OnLikeFailed("p1", true, "offline"), LikeResult.OnLikeFailed("p2", false, "offline"))
            .fold(started) { state, action -> addPostReducer(state, action) }
        val p1Error = failed.likingStates.getValue("p1").state as SimpleLoadingState.ErrorState
        assertEquals("offline", p1Error.errorMessage.text)
        assertTrue(failed.likingStates.getValue("p1").newLikeState)

        // The handled event carries p1's own ErrorMessage. p2's error has the same text "offline"
        // but its entry stays, so the reducer does not match on the text alone.
        val handled = removePostReducer(failed, FeedEvent.ErrorHandled(p1Error.errorMessage))
        assertEquals(setOf("p2"), handled.likingStates.keys)
    }

    @Test
    fun aSucceededLikeKeepsTheAppliedValueWithoutError() {
        // The like is started with false and then succeeds. The entry ends Idle and keeps false as
        // its value, so success clears the loading state but keeps the value that was asked for.
        val liked = addPostReducer(addPostReducer(idle, LikeResult.OnLikeStarted("p1", false)), LikeResult.OnLikeSucceed("p1", false))
        assertEquals(SimpleLoadingState.Idle, liked.likingStates.getValue("p1").state)
        assertEquals(false, liked.likingStates.getValue("p1").newLikeState)
    }
}
