/*
 * Steps loadMoreReducer through one load-more cycle, each step reducing the state returned by the
 * previous one. The steps are Started, then a page of one post with cursor "page3", then a
 * failure. A LoadAction of the Initial type is expected to leave the state unchanged.
 */
package com.calvinor.android.features.community.ui.details.reducers

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.post.CommunityFilterQuery
import com.calvinor.android.features.community.post.mapper.toModel
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsQuery
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsState
import com.calvinor.android.features.community.ui.details.action.DetailsResult
import com.calvinor.android.features.community.ui.details.action.LoadAction
import com.calvinor.android.features.community.ui.details.action.LoadType
import com.calvinor.android.features.community.ui.details.action.PostsLoadAction
import com.calvinor.android.http.model.ApiPost
import com.calvinor.android.http.model.PostType
import org.junit.Assert.assertEquals
import org.junit.Test

/** Loading more posts of a filtered community: the page is appended with its cursor; a failure keeps the cursor. */
class LoadMoreReducerTest {

    /**
     * Maps a minimal API question post in community c1 to the app model, with every other mapping
     * input null or zero.
     */
    private fun post(id: String) = ApiPost(_id = id, communityId = "c1", type = PostType.QUESTION).toModel(null, null, 0, null)
    private val first = post("p1")
    /**
     * A filtered community that already holds one post, p1, and the cursor "page2" for the next
     * page.
     */
    private val state = CommunityDetailsState(
        CommunityDetailsQuery("c1", CommunityFilterQuery("c1", null, "x", null, null)), false, DetailsResult.Refresh,
        SimpleLoadingState.Idle, SimpleLoadingState.Idle, SimpleLoadingState.Idle, emptyMap(), emptyMap(), listOf("p1"), "page2",
        SimpleLoadingState.Idle, SimpleLoadingState.Idle, listOf(first)
    )

    @Test
    fun aPageIsAppendedWithItsCursorAndAFailureKeepsTheCursor() {
        val loading = loadMoreReducer(state, LoadAction(LoadType.LoadMore, PostsLoadAction.Started))
        assertEquals(SimpleLoadingState.Loading, loading.moreState)

        val second = post("p2")
        // The new page's ids and posts are added after the existing ones, so p1 is followed by p2,
        // and its cursor "page3" replaces "page2".
        val loaded = loadMoreReducer(loading, LoadAction(LoadType.LoadMore, PostsLoadAction.OnSucceed(listOf(second), "page3")))
        assertEquals(listOf("p1", "p2"), loaded.previousIds)
        assertEquals(listOf(first, second), loaded.filteredResults)
        assertEquals("page3", loaded.cursor)
        assertEquals(SimpleLoadingState.Idle, loaded.moreState)

        // A failure stores its message in moreState but leaves the cursor "page3" unchanged.
        val failed = loadMoreReducer(loaded, LoadAction(LoadType.LoadMore, PostsLoadAction.OnFailed("offline")))
        assertEquals("page3", failed.cursor)
        assertEquals("offline", (failed.moreState as SimpleLoadingState.ErrorState).errorMessage.text)
        // Load actions of another type are ignored by this reducer, which returns a state equal to
        // the one it was given.
        assertEquals(loaded, loadMoreReducer(loaded, LoadAction(LoadType.Initial, PostsLoadAction.Started)))
    }
}
