/*
 * Unit tests of ContentDetailsState.reduce under LinkListEffect values: the allowed steps return
 * the next state, and a NavigateEffect that arrives first is rejected with
 * IllegalArgumentException.
 */
package com.calvinor.android.features.content.blocks

import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Job 11, link-list widget: the states WidgetLinkListViewModel walks through while it fetches a
 * widget's links (fetching, no links, links to show).
 */
class ContentDetailsStateTest {

    /**
     * A link list with its id, a null second field and no links; it only serves as the payload of
     * a NavigationRequest.
     */
    private val links = ContentBlock.LinkList("w-1", null, emptyList())

    @Test
    fun aRequestFetchesThenShowsTheLinksOrNothing() {
        // From HiddenState, a HideEffect gives ShownState.
        val fetching = ContentDetailsState.HiddenState().reduce(LinkListEffect.HideEffect())
        assertTrue(fetching is ContentDetailsState.ShownState)

        val request = NavigationRequest(links)
        val shown = fetching.reduce(LinkListEffect.NavigateEffect(request))
        // assertSame, so the NavigatingState holds the very request passed in, not an equal one.
        assertSame(request, (shown as ContentDetailsState.NavigatingState).navigation)

        // From ShownState, a ShowEffect gives IdleState.
        assertTrue(fetching.reduce(LinkListEffect.ShowEffect()) is ContentDetailsState.IdleState)
    }

    @Test(expected = IllegalArgumentException::class)
    fun linksBeforeAnyRequestAreRejected() {
        // From HiddenState, a NavigateEffect throws IllegalArgumentException.
        ContentDetailsState.HiddenState().reduce(LinkListEffect.NavigateEffect(NavigationRequest(links)))
    }
}
