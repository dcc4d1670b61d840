/*
 * Merges the details store state with community, feed, pinned-post and sign-in streams into one
 * DetailsState. The store's query supplies a community id, which is written to searchQuery so that
 * the three switchMap streams subscribe for that id. Each source stores its latest value in a
 * field and then calls refresh. Because all sources share those fields, values from different
 * streams may arrive in any order, and refresh is written to tolerate partial data.
 */
package com.calvinor.android.features.community.ui.details.state

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.calvinor.android.common3.Store
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.community.interactor.CommunityListManager
import com.calvinor.android.features.community.interactor.CommunityUseCases
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsState
import com.calvinor.android.features.community.ui.details.action.PagingContract
import com.calvinor.android.tracking.TrackedLiveDataFactory
import com.calvinor.android.tracking.TrackingManager

/**
 * LiveData that merge REDUX state from the Community Details Store (see [CommunityDetailsState]) with UseCase data.
 */
internal class CommunityDetailsLiveData(
    store: Store<CommunityDetailsState, PagingContract>,
    private val communityUseCase: CommunityListManager,
    ownerUseCase: AuthenticationRepository,
    private val postUseCase: CommunityUseCases,
    private val trackingManager: TrackingManager
) : MediatorLiveData<DetailsState>() {

    /**
     * Latest store state; until it arrives, refresh emits null once an owner is known.
     */
    private var viewState: CommunityDetailsState? = null

    // LiveData response from the use case

    private var community: Community? = null

    private var owner: Owner? = null

    private var posts: List<Post>? = null

    private var pinnedPosts: List<Post>? = null

    /**
     * Carries the current community id; setting it makes each switchMap below drop its previous
     * source and call the use case again for the new id.
     */
    private val searchQuery: MutableLiveData<String> = MutableLiveData()

    private val communityLiveData: LiveData<Community?> = searchQuery.switchMap { communityId ->
        TrackedLiveDataFactory.create(communityUseCase.observeCommunity(communityId), trackingManager)
    }

    private val postsLiveData: LiveData<List<Post>> = searchQuery.switchMap { communityId ->
        postUseCase.observeCommunityFeed(communityId)
    }

    private val pinnedPostsLiveData: LiveData<List<Post>> = searchQuery.switchMap { communityId ->
        postUseCase.observeCommunityPosts(communityId)
    }

    init {
        this.addSource(communityLiveData) {
            this.community = it
            refresh()
        }

        // Any auth state other than Authenticated clears owner, so refresh stops emitting and
        // observers keep the last value.
        this.addSource(ownerUseCase.authState) { authState ->
            this.owner = (authState as? AuthState.Authenticated)?.owner
            refresh()
        }

        this.addSource(postsLiveData) { posts ->
            this.posts = posts
            refresh()
        }

        this.addSource(pinnedPostsLiveData) { pinnedPosts ->
            this.pinnedPosts = pinnedPosts
            refresh()
        }

        // The id is compared first so that store updates for the same community do not set
        // searchQuery again and restart the three lookups.
        this.addSource(store.state) {
            if (it.query?.communityId != this.searchQuery.value) {
                this.searchQuery.value = it.query?.communityId
            }
            this.viewState = it
            refresh()
        }
    }

    /**
     * Emits only with an owner. The community, posts and pinned posts passed on may still be null,
     * for example before the feed has loaded.
     */
    private fun refresh() {
        val owner = owner ?: return
        val state = viewState?.let { buildContentState(it, community, owner, pinnedPosts, posts) }
        value = state
    }
}
