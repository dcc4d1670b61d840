/*
 * Unit tests of the ListState transitions: each transition returns the next state for an action, a
 * LoadedState hands its data out once, and two actions that do not fit the current state throw
 * IllegalArgumentException.
 */
package com.calvinor.android.features.content.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 10, news and content: the list states the stream list moves through while it loads and pages. */
public class ListStateTest {

    @Test
    public void firstLoadThenPageCarriesTheCursorOnce() {
        // EmptyState to LoadingState on a start, then IdleState on a clear, then LoadingMoreState
        // on a request for more.
        ListState state = new EmptyState().transition(new StartLoadAction());
        assertTrue(state instanceof LoadingState);
        state = state.transition(new ClearAction());
        assertTrue(state instanceof IdleState);
        state = state.transition(new LoadMoreRequestAction());
        assertTrue(state instanceof LoadingMoreState);

        // The loaded cursor "next" is returned by the first consumeData and null by the second, so
        // a page is only taken once.
        LoadedState loaded = (LoadedState) state.transition(new LoadedAction("next"));
        assertEquals("next", loaded.consumeData());
        assertNull(loaded.consumeData());
    }

    @Test(expected = IllegalArgumentException.class)
    public void pagingRefusesAnErrorOutcome() {
        // From LoadingMoreState, an ErrorAction throws IllegalArgumentException.
        new LoadingMoreState().transition(new ErrorAction("failed"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void firstLoadRefusesAPageRequest() {
        // From LoadingState, a request for more throws IllegalArgumentException.
        new LoadingState().transition(new LoadMoreRequestAction());
    }
}
