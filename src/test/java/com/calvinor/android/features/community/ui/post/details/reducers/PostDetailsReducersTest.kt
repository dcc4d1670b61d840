/*
 * Calls PostDetailsReducers functions directly on a CommunityDetailsState and checks postLevel,
 * which holds the screen the details should open next. A tap sets it to a PostDetailsAction, and a
 * following event sets it back to Dismiss.
 */
package com.calvinor.android.features.community.ui.post.details.reducers

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.PostCopyState
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsAction
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsQuery
import com.calvinor.android.features.community.ui.post.details.state2.PostTranslationState
import org.junit.Assert.assertEquals
import org.junit.Test

/** The post details screen's navigation steps: each tap opens one screen, the screen's "handled" event closes it. */
class PostDetailsReducersTest {

    /**
     * The arguments are positional: the query is for community c1 and post p1, postLevel starts at
     * Dismiss, and every loading state is idle with empty maps.
     */
    private val idle = CommunityDetailsState(
        PostDetailsQuery("c1", "p1"), PostDetailsAction.Dismiss, false,
        SimpleLoadingState.Idle, SimpleLoadingState.Idle, PostCopyState.Idle, SimpleLoadingState.Idle, null,
        SimpleLoadingState.Idle, false, PostTranslationState.Idle, null, SimpleLoadingState.Idle,
        mapOf(), mapOf(), mapOf()
    )

    @Test
    fun userTapOpensTheProfileOnceUntilTheActivityReportsIt() {
        // A user tap moves postLevel from Dismiss to User with that user's id.
        val opened = PostDetailsReducers.errorStateReducer(idle, PostDetailsUiEvent.OnUserTapped("u7"))
        assertEquals(PostDetailsAction.User("u7"), opened.postLevel)
        // a second tap while the profile is opening is dropped
        assertEquals(opened, PostDetailsReducers.errorStateReducer(opened, PostDetailsUiEvent.OnUserTapped("u8")))
        // the activity dispatches OnReportTapped once it has started the profile
        val closed = PostDetailsReducers.errorStateReducer(opened, PostDetailsUiEvent.OnReportTapped)
        assertEquals(PostDetailsAction.Dismiss, closed.postLevel)
    }

    @Test
    fun addCommentTapCarriesThePostAndItsShareCount() {
        // The add-comment tap carries the post, community and instance ids along with an empty
        // list.
        val state = PostDetailsReducers.contentLoadedReducer(
            idle, PostDetailsUiEvent.OnAddCommentTapped("p1", "c1", "i1", listOf())
        )
        // The last value of AddComment is 0 here, for the empty list passed in the tap.
        assertEquals(PostDetailsAction.AddComment("p1", "c1", "i1", 0), state.postLevel)
        // OnLoadMore also returns postLevel to Dismiss, so any following event closes the
        // add-comment step.
        assertEquals(PostDetailsAction.Dismiss, PostDetailsReducers.contentLoadedReducer(state, PostDetailsUiEvent.OnLoadMore).postLevel)
    }
}
