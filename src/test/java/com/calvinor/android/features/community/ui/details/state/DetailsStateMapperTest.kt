/*
 * Checks which screen state buildContentState derives from its inputs: the details state, the
 * cached community, the owner, and the pinned and recent posts. Without a filter query, a readable
 * community shows its header, follow state and both post lists. With a filter it shows only the
 * filtered results, and a finished level replaces everything with Finished. When no community is
 * cached yet, the community loading state alone decides between the loader and the initial state.
 */
package com.calvinor.android.features.community.ui.details.state

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.authentication.model.OwnerAccount
import com.calvinor.android.features.authentication.model.OwnerOrganization
import com.calvinor.android.features.community.post.CommunityFilterQuery
import com.calvinor.android.features.community.post.FollowState
import com.calvinor.android.features.community.post.mapper.toModel
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsQuery
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsState
import com.calvinor.android.features.community.ui.details.action.DetailsResult
import com.calvinor.android.features.community.ui.details.widget.FilterButtonState
import com.calvinor.android.http.model.ApiCommunity
import com.calvinor.android.http.model.ApiPost
import com.calvinor.android.http.model.PostType
import org.junit.Assert.assertEquals
import org.junit.Test

/** Opening a community: its header, pinned and recent posts; a filtered list; leaving the screen. */
class DetailsStateMapperTest {

    private val owner = Owner(
        OwnerAccount("u1", null, false, null, false, false, null, null, null, null, true, null, emptyList()),
        OwnerOrganization("o1", null, null, null, emptyList(), false, null, null, "Org", null, emptyList(), emptyList(), null)
    )
    /**
     * A community the user may read and follows, with notifications off; it maps to
     * FollowState.FOLLOWED below.
     */
    private val community = toModel(ApiCommunity(_id = "c1", instanceId = "i1", canReadPosts = true, canFollow = true,
        isFollowing = true, areNotificationsEnabled = false))
    /**
     * A state for c1 with no filter, every loading field Idle and no filtered results.
     */
    private val state = CommunityDetailsState(
        CommunityDetailsQuery("c1", null), false, DetailsResult.Refresh, SimpleLoadingState.Idle, SimpleLoadingState.Idle,
        SimpleLoadingState.Idle, emptyMap(), emptyMap(), emptyList(), null, SimpleLoadingState.Idle, SimpleLoadingState.Idle, emptyList()
    )

    private fun post(id: String) = ApiPost(_id = id, communityId = "c1", type = PostType.QUESTION).toModel(null, null, 0, null)

    @Test
    fun theCommunityShowsItsHeaderPinnedPostsAndPostsThenItsFilteredPosts() {
        val pinned = listOf(post("p1"))
        val posts = listOf(post("p2"), post("p3"))

        val details = buildContentState(state, community, owner, pinned, posts) as DetailsState.Details
        val shown = details.state as CommunityState.CommunityWithPostsAccess
        // With no community request running, the header carries the community with an Idle state.
        assertEquals(CommunityDataState(community, SimpleLoadingState.Idle), shown.communityState)
        assertEquals(FollowLoadingState("c1", FollowState.FOLLOWED, SimpleLoadingState.Idle), shown.followLoadingState)
        assertEquals(PostsState.Data(SimpleLoadingState.Idle, SimpleLoadingState.Idle, pinned, posts), shown.postsState)

        // A filter with one text value and two tags; the test expects the filter button to report
        // 3 for it.
        val filter = CommunityFilterQuery("c1", null, "x", null, listOf("t1", "t2"))
        // Only the filtered results are set, holding p3, so the list shown can be told apart from
        // the recent posts.
        val filtered = state.copy(query = CommunityDetailsQuery("c1", filter), filteredResults = listOf(posts[1]))
        val filtering = (buildContentState(filtered, community, owner, pinned, posts) as DetailsState.Details).state
            as CommunityState.Filtering
        assertEquals(FilterButtonState(3), filtering.filterState)
        // While filtering, the pinned posts become null and filteredResults takes the place of the
        // recent posts.
        assertEquals(PostsState.Data(SimpleLoadingState.Idle, SimpleLoadingState.Idle, null, listOf(posts[1])), filtering.postsState)

        // A Finished level yields Finished with the owner and its flag, whatever community or
        // posts are passed.
        val left = state.copy(communityLevel = DetailsResult.Finished(true))
        assertEquals(DetailsState.Finished(owner, true), buildContentState(left, community, owner, pinned, posts))
    }

    @Test
    fun aCommunityNotYetCachedShowsTheLoaderOnlyWhileItsRequestRuns() {
        // With no cached community, a Loading community state shows the loader and an Idle one
        // shows the initial state; the post lists are null as well.
        val loading = state.copy(communityState = SimpleLoadingState.Loading)
        assertEquals(DetailsState.Details(owner, CommunityState.Loading), buildContentState(loading, null, owner, null, null))
        assertEquals(DetailsState.Details(owner, CommunityState.Initial), buildContentState(state, null, owner, null, null))
    }
}
