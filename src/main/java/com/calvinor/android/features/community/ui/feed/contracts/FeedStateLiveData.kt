/*
 * Combines the cached posts, the feed state machine's state and the owner's auth state into one
 * FeedState for the UI. Each source stores its latest value in a field and then calls updateUi,
 * which rebuilds the whole FeedState from those fields. No FeedState is built until the state
 * machine has emitted at least once. While posts exist, the result carries them with up to 10
 * featured communities; with no posts, it follows the machine's check for newer posts.
 */
package com.calvinor.android.features.community.ui.feed.contracts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.calvinor.android.common3.Store
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.ui.feed.navigation.FeedEvent
import com.calvinor.android.features.community.ui.feed.navigation.FeedState as FeedMachineState
import com.calvinor.android.features.community.ui.feed.navigation.FeedNavigator
import com.calvinor.android.features.community.ui.feed.navigation.NewPostsResult

internal class FeedStateLiveData(
    localStorageLiveData: LiveData<List<Post>>,
    private val stateMachine: Store<FeedMachineState, FeedNavigator>,
    ownerStateLiveData: LiveData<AuthState>
) : MediatorLiveData<FeedState>() {

    /**
     * Null until the state machine's LiveData first emits; while it is null, updateUi sets the
     * value to null.
     */
    private var state: FeedMachineState? = null

    private var ownerState: AuthState? =
        null

    /**
     * Starts empty, so until the local store emits, a known machine state gives a result from the
     * newer-posts check instead of Data.
     */
    private var posts: List<Post> = emptyList()

    init {
        addSource(localStorageLiveData, object : Observer<List<Post>> {
            override fun onChanged(newPosts: List<Post>) {
                posts = newPosts
                updateUi()
            }
        })
        addSource(stateMachine.state, object : Observer<FeedMachineState> {
            override fun onChanged(newState: FeedMachineState) {
                state = newState
                updateUi()
            }
        })

        addSource(ownerStateLiveData, object : Observer<AuthState> {
            override fun onChanged(newOwnerState: AuthState) {
                ownerState = newOwnerState
                updateUi()
            }
        })
    }

    /**
     * Collects up to 10 distinct followed communities: a post's origin share is preferred,
     * otherwise its most recently posted followed share.
     */
    private fun pickFeaturedPosts(posts: List<Post>): List<Community> {
        val featuredPosts = mutableListOf<Community>()
        for (post in posts) {
            // Example: a post with an origin share in a followed community picks that community;
            // without one, if followed shares were posted at t1 and t2 with t1 before t2, the t2
            // community is picked, and shares with no postedAt are skipped.
            val community = post.shares.firstOrNull { postShare ->
                postShare.isOrigin && postShare.community?.isFollowing == true
            }?.community ?: post.shares.filter { postShare ->
                postShare.community?.isFollowing == true && postShare.postedAt != null
            }.maxByOrNull { requireNotNull(it.postedAt) }?.community

            if (community != null) {
                // Communities are compared by id, so a community reached through several posts
                // appears only once.
                if (featuredPosts.none { it.id == community.id }) {
                    featuredPosts.add(community)
                }
            }
            // The limit is checked after each post, so scanning stops as soon as the tenth
            // community is added.
            if (featuredPosts.size >= 10) {
                break
            }
        }
        return featuredPosts.toList()
    }

    private fun updateUi() {
        val state = this.state
        val newState: FeedState? = when {
            state == null -> null
            posts.isNotEmpty() -> {
                FeedState.Data(
                    posts = posts,
                    communities = pickFeaturedPosts(posts),
                    feedState = state,
                    ownerState = ownerState

                )
            }
            else -> {
                // With no cached posts, the machine's check for newer posts decides the screen
                // state.
                when (val newPostState = state.moreRecentPostsState) {
                    is NewPostsResult.Idle -> {
                        FeedState.Loading
                    }
                    is NewPostsResult.HasNewPosts -> {
                        // Dispatches Retry from inside the update while emitting Idle for this
                        // pass.
                        stateMachine.dispatch(FeedEvent.Retry)
                        FeedState.Idle
                    }
                    is NewPostsResult.Error -> {
                        FeedState.Error(newPostState.error)
                    }
                    is NewPostsResult.Empty -> {
                        FeedState.Idle
                    }
                }
            }
        }
        value = newState
    }
}
