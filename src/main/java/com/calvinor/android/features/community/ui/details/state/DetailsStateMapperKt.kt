/*
 * Turns a CommunityDetailsState plus a cached community, owner and post lists into the
 * DetailsState or CommunityState that the details screen renders. buildContentState picks the
 * outer DetailsState from state.communityLevel. Only the Refresh result goes through buildState,
 * which chooses filtering, no-access or posts-access content, or falls back to initial, loading or
 * error when no community is cached. Every builder reads the same CommunityDetailsState, and the
 * follow and request-access helpers return null for any value they do not handle.
 */
package com.calvinor.android.features.community.ui.details.state

import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.community.post.AccessRequestState
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.CommunityFilterQuery
import com.calvinor.android.features.community.post.FollowState
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.post.SavePostUtils
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsQuery
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsState
import com.calvinor.android.features.community.ui.details.action.DetailsResult
import com.calvinor.android.features.community.ui.details.widget.FilterButtonState

/**
 * With no cached community, the About state gets null for both the community and its
 * request-access state.
 */
private fun buildCachedState(
    state: CommunityDetailsState,
    cachedCommunity: Community?,
    previousOwner: Owner
): DetailsState.About {
    val cachedLoadingState = cachedCommunity?.let { buildRequestAccessLoadingState(state, it) }
    return DetailsState.About(previousOwner, cachedCommunity, cachedLoadingState)
}

fun buildContentState(
    state: CommunityDetailsState,
    cachedCommunity: Community?,
    previousOwner: Owner,
    cachedPinnedPosts: List<Post>?,
    cachedPosts: List<Post>?
): DetailsState {
    // Each DetailsResult maps to exactly one DetailsState. The Error, Empty and Loading branches
    // need a cached community and throw IllegalArgumentException through requireNotNull when the
    // value they read is missing.
    return when (val communityStateResult = state.communityLevel) {
        is DetailsResult.Finished -> DetailsState.Finished(
            previousOwner, communityStateResult.fromUp
        )
        DetailsResult.Refresh -> DetailsState.Details(
            previousOwner, buildState(state, cachedCommunity, cachedPinnedPosts, cachedPosts)
        )
        DetailsResult.Initial -> buildCachedState(
            state, cachedCommunity, previousOwner
        )
        DetailsResult.Error -> {
            // Throws if there is no cached community or if its driveFolder is null.
            val driveFolder = requireNotNull(cachedCommunity?.driveFolder)
            DetailsState.Drive(previousOwner, driveFolder)
        }
        DetailsResult.Empty -> {
            val community = requireNotNull(cachedCommunity)
            // A missing query is replaced by one scoped to the cached community's id, so Filters
            // always receives a query.
            val query = state.query ?: CommunityDetailsQuery(
                communityId = community.id, filter = CommunityFilterQuery(community.id)
            )
            DetailsState.Filters(previousOwner, query)
        }
        DetailsResult.Loading -> {
            val url = requireNotNull(cachedCommunity?.url)
            DetailsState.Homepage(previousOwner, url)
        }
    }
}

private fun buildState(
    state: CommunityDetailsState,
    cachedCommunity: Community?,
    cachedPinnedPosts: List<Post>?,
    cachedPosts: List<Post>?
): CommunityState {
    // The filter check comes first, so an active filter shows Filtering even when canReadPosts is
    // false.
    return if (cachedCommunity != null) {
        when {
            !SavePostUtils.isNullOrEmpty(state.query?.filter) -> {
                buildFilteringState(state, cachedCommunity)
            }
            // Only an explicit false leads here, and a null canReadPosts falls through to the
            // posts-access branch.
            cachedCommunity.canReadPosts == false -> buildWithoutPostsAccessState(
                state, cachedCommunity
            )
            else -> buildPostsAccessState(
                state, cachedCommunity, cachedPinnedPosts, cachedPosts
            )
        }
    } else {
        // Without a cached community, Idle maps to Initial and Loading maps to Loading.
        when (val communityState = state.communityState) {
            SimpleLoadingState.Idle -> CommunityState.Initial
            SimpleLoadingState.Loading -> CommunityState.Loading
            is SimpleLoadingState.ErrorState -> CommunityState.Error(communityState.errorMessage)
        }
    }
}

fun buildFilteringState(
    state: CommunityDetailsState,
    cachedCommunity: Community
): CommunityState.Filtering {
    val communityDataState = CommunityDataState(cachedCommunity, state.communityState)

    val initialLoadingState = state.initialState
    // Filtered results take priority over the loading state, so results already present stay
    // visible while initialState is Loading or an error, which Data still carries. Pinned posts
    // are never shown while filtering.
    val postsState = when {
        state.filteredResults.isNotEmpty() -> PostsState.Data(
            loadingState = initialLoadingState,
            loadingMoreState = state.moreState,
            pinnedPosts = null,
            posts = state.filteredResults
        )
        initialLoadingState == SimpleLoadingState.Loading -> PostsState.Loading
        initialLoadingState is SimpleLoadingState.ErrorState -> {
            PostsState.Error(initialLoadingState.errorMessage)
        }
        else -> PostsState.Idle
    }

    // Throws IllegalArgumentException if state.query is null, so a filtering state can only be
    // built once a query exists.
    val query = requireNotNull(state.query)
    val filterCount = countActiveFilters(query)

    val followLoadingState = buildFollowLoadingState(state, cachedCommunity)

    return CommunityState.Filtering(
        communityState = communityDataState,
        postsState = postsState,
        query = query,
        filterState = filterCount,
        followLoadingState = followLoadingState,
        likingStates = state.likingStates,
        votingStates = state.votingStates
    )
}

fun buildPostsAccessState(
    state: CommunityDetailsState,
    cachedCommunity: Community,
    cachedPinnedPosts: List<Post>?,
    cachedPosts: List<Post>?
): CommunityState.CommunityWithPostsAccess {
    val communityDataState = CommunityDataState(cachedCommunity, state.communityState)

    val initialLoadingState = state.initialState
    // Data is chosen when readable posts are cached or when any pinned posts are cached. For
    // example, canReadPosts null with three cached posts and no pinned posts is not Data, so it
    // falls through to the error, loading or idle checks.
    val postsState = when {
        (
            cachedCommunity.canReadPosts == true && !cachedPosts.isNullOrEmpty()
        ) || (!cachedPinnedPosts.isNullOrEmpty()) -> {
            // Pinned posts alone still produce Data, with posts defaulting to an empty list.
            PostsState.Data(
                initialLoadingState,
                state.moreState,
                cachedPinnedPosts,
                cachedPosts ?: listOf()
            )
        }
        initialLoadingState is SimpleLoadingState.ErrorState -> {
            PostsState.Error(initialLoadingState.errorMessage)
        }
        initialLoadingState == SimpleLoadingState.Loading -> PostsState.Loading
        else -> PostsState.Idle
    }

    val followLoadingState = buildFollowLoadingState(state, cachedCommunity)

    return CommunityState.CommunityWithPostsAccess(
        communityDataState,
        postsState,
        followLoadingState,
        state.likingStates,
        state.votingStates
    )
}

/**
 * Reached when canReadPosts is explicitly false, so it carries no posts, only the follow and
 * request-access states.
 */
fun buildWithoutPostsAccessState(
    state: CommunityDetailsState,
    cachedCommunity: Community
): CommunityState.CommunityWithoutPostsAccess {
    val communityDataState = CommunityDataState(cachedCommunity, state.communityState)
    val followLoadingState = buildFollowLoadingState(state, cachedCommunity)
    val requestAccessLoadingState = buildRequestAccessLoadingState(state, cachedCommunity)
    return CommunityState.CommunityWithoutPostsAccess(
        communityDataState,
        followLoadingState,
        requestAccessLoadingState
    )
}

/**
 * Counts one for a non-blank keyword and one for a non-null hasRelevantComment, plus every entry
 * of postTypes and tagIds. For example, keyword "x", hasRelevantComment false, two post types and
 * three tags give 1 + 1 + 2 + 3 = 7. A null filter gives 0.
 */
fun countActiveFilters(query: CommunityDetailsQuery): FilterButtonState {
    var activeFilterCount = 0

    query.filter?.let { filter ->
        if (!filter.keyword.isNullOrBlank()) {
            activeFilterCount++
        }
        if (filter.hasRelevantComment != null) {
            activeFilterCount++
        }
        // Each list entry counts separately, so duplicate entries are counted once per occurrence.
        filter.postTypes?.size?.let {
            activeFilterCount += it
        }
        filter.tagIds?.size?.let {
            activeFilterCount += it
        }
    }

    return FilterButtonState(activeFilterCount)
}

/**
 * Only FOLLOWED, NOT_FOLLOWED and FOLLOWED_WITH_NOTIFICATIONS produce a state, pairing the
 * community id and cached follow value with state.followingState. A null or any other followState
 * yields null.
 */
fun buildFollowLoadingState(
    state: CommunityDetailsState,
    cachedCommunity: Community
): FollowLoadingState? {
    val cachedFollowState = cachedCommunity.followState
    return if (cachedFollowState != null) {
        when (cachedFollowState) {
            FollowState.FOLLOWED,
            FollowState.NOT_FOLLOWED,
            FollowState.FOLLOWED_WITH_NOTIFICATIONS -> {
                FollowLoadingState(
                    communityId = cachedCommunity.id,
                    state = cachedFollowState,
                    loadingState = state.followingState
                )
            }
            else -> null
        }
    } else {
        null
    }
}

/**
 * Only CAN_REQUEST_ACCESS and REQUEST_PENDING produce a state, pairing the community id and cached
 * access value with state.requestAccessState. Anything else, including a null accessState, yields
 * null.
 */
fun buildRequestAccessLoadingState(
    state: CommunityDetailsState,
    cachedCommunity: Community
): RequestAccessLoadingState? {
    val cachedRequestAccessState = cachedCommunity.accessState
    return if (cachedRequestAccessState != null) {
        when (cachedRequestAccessState) {
            AccessRequestState.CAN_REQUEST_ACCESS -> {
                RequestAccessLoadingState(
                    cachedCommunity.id,
                    AccessRequestState.CAN_REQUEST_ACCESS,
                    state.requestAccessState
                )
            }
            AccessRequestState.REQUEST_PENDING -> {
                RequestAccessLoadingState(
                    cachedCommunity.id,
                    AccessRequestState.REQUEST_PENDING,
                    state.requestAccessState
                )
            }
            else -> {
                null
            }
        }
    } else {
        null
    }
}
