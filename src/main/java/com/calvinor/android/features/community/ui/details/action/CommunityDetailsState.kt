/*
 * Immutable snapshot of the community details store: the query, the community level result, and
 * loading states for the community, following, access requests and the first and later post pages.
 * It also holds per-post like and vote states in maps keyed by string, the previous ids, a
 * nullable paging cursor and the filtered posts. Each reducer takes one instance and returns a new
 * one.
 */
package com.calvinor.android.features.community.ui.details.action

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.common3.State
import com.calvinor.android.features.community.post.Post

data class CommunityDetailsState(
    val query: CommunityDetailsQuery?,
    val isFinished: Boolean,
    val communityLevel: DetailsResult,
    val communityState: SimpleLoadingState,
    val followingState: SimpleLoadingState,
    val requestAccessState: SimpleLoadingState,
    val likingStates: Map<String, LikingState>,
    val votingStates: Map<String, VotingState>,
    val previousIds: List<String>,
    val cursor: String?,
    val initialState: SimpleLoadingState,
    val moreState: SimpleLoadingState,
    val filteredResults: List<Post>
) : State {

    /**
     * Logs only the sizes of previousIds and filteredResults and whether cursor is null or blank,
     * so the cursor value itself never appears in the output.
     */
    override fun toString(): String {
        return """
            |CommunityDetailsState [
            |  query: $query
            |  isFinished: $isFinished
            |  communityLevel: $communityLevel
            |  communityState: $communityState
            |  followingState: $followingState
            |  requestAccessState: $requestAccessState
            |  likingStates: $likingStates
            |  votingStates: $votingStates
            |  previousIds.size: ${previousIds.size}
            |  cursor.isNullOrBlank: ${cursor.isNullOrBlank()}
            |  initialState: $initialState
            |  moreState: $moreState
            |  filteredResults.size: ${filteredResults.size}
            |]
        """.trimMargin()
    }
}
