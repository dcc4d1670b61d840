/*
 * Merges four sources into one stream of PostDetailsAction: the auth state, the selected post, its
 * comment thread and the store's state. The store decides the selection. When the selection
 * changes, a new PostDetailsQuery goes into selectionLiveData, and both switchMaps swap to fresh
 * post and comment observations. Each source saves its latest value in a field and calls render.
 * render maps the saved pieces with PostDetailsMapper, but only once an owner exists.
 */
package com.calvinor.android.features.community.ui.post.details.state

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.calvinor.android.comment.action.CommentLoaderFactory
import com.calvinor.android.comment.model.CommentItem
import com.calvinor.android.common3.Store
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.community.interactor.CommunityUseCases
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.ui.post.details.state2.CommunityDetailsState
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsComponentBase
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsQuery
import com.calvinor.android.util.LanguageProvider

class PostDetailsLiveData(
    store: Store<CommunityDetailsState, PostDetailsComponentBase>,
    ownerUseCase: AuthenticationRepository,
    private val postUseCase: CommunityUseCases,
    private val commentUseCase: CommentLoaderFactory,
    private val languageProvider: LanguageProvider,
) : MediatorLiveData<PostDetailsAction>() {

    /**
     * These hold the latest value from each source and stay null until that source first emits.
     */
    private var state: CommunityDetailsState? = null
    private var community: Community? = null
    private var owner: Owner? = null
    private var post: Post? = null
    private var comments: List<CommentItem>? = null

    private val selectionLiveData: MutableLiveData<PostDetailsQuery> = MutableLiveData()
    /**
     * Each new selection swaps to a new observePost source and drops the one from before.
     */
    private val postLiveData: LiveData<CommunityUseCases.DataDetails> = selectionLiveData.switchMap { selection ->
        postUseCase.observePost(selection.postId, selection.communityId)
    }
    private val commentsLiveData: LiveData<CommentLoaderFactory.CommentListResult> = selectionLiveData.switchMap { selection ->
        commentUseCase.observeThread(selection.postId)
    }

    init {
        // owner becomes null unless the user is Authenticated. render then returns early and
        // leaves the last value in place.
        addSource(ownerUseCase.authState) { authState ->
            owner = (authState as? AuthState.Authenticated)?.owner
            render()
        }

        // post, community and comments are not cleared when the selection changes. Until the new
        // sources emit, render may pair the new store state with the previous post.
        addSource(postLiveData) { post: CommunityUseCases.DataDetails ->
            community = post.community
            this.post = post.post
            render()
        }

        addSource(commentsLiveData) { commentListResult: CommentLoaderFactory.CommentListResult ->
            comments = commentListResult.comments
            render()
        }

        addSource(store.state) { newState ->
            // fetch new data if community/post change
            val currentSelection = selectionLiveData.value
            val newSelection = newState.community
            // For example, going from {c1,p1} to {c1,p2} has a changed postId, so a new query is
            // set. The same ids are skipped, so the observers are not restarted. A null community
            // keeps the current selection.
            if (newSelection != null && (newSelection.communityId != currentSelection?.communityId || newSelection.postId != currentSelection.postId)) {
                selectionLiveData.value = newSelection
            }
            // This is set after the selection update, so the render call below uses the new state.
            state = newState
            render()
        }
    }

    private fun render() {
        // Until an owner exists, nothing is emitted.
        val owner = owner ?: return
        // If the store has not emitted yet, state is null and the value is set to null.
        value = state?.let { PostDetailsMapper.map(state = it, owner = owner, community = community, post = post, comments = comments, languageProvider = languageProvider) }
    }

}
