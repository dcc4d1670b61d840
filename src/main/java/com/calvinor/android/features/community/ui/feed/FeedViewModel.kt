/*
 * Links the feed screen to its store: it exposes feed state built from the stored posts, the store
 * and the authentication state, and it forwards UI events to the store. On creation it listens on
 * the shared Dispatcher channel for community events, and when a follow change or a new post
 * arrives it sends a refresh event through the same dispatch path as the UI. The listener runs in
 * viewModelScope, so it stops when the ViewModel is cleared.
 */
package com.calvinor.android.features.community.ui.feed

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvinor.android.common.Dispatcher
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.community.actions.CommunityAction as CommunityEvent
import com.calvinor.android.features.community.ui.feed.contracts.FeedRepository
import com.calvinor.android.features.community.ui.feed.contracts.FeedState
import com.calvinor.android.features.community.ui.feed.contracts.FeedStateLiveData
import com.calvinor.android.features.community.ui.feed.navigation.FeedEvent
import com.calvinor.android.features.community.ui.feed.navigation.FeedStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FeedViewModel(
    private val feedUseCase: FeedRepository,
    private val ownerUseCase: AuthenticationRepository,
    private val feedStore: FeedStore,
    private val eventBus: Dispatcher
) : ViewModel() {

    init {
        // Refresh the feed whenever a community event that affects it is published
        viewModelScope.launch {
            // The channel is read from Dispatcher's companion object, not from the injected
            // eventBus instance.
            val eventFlow = Dispatcher.channel.asFlow()
            eventFlow
                .filter { it is CommunityEvent }
                .map { it as CommunityEvent }
                .collect {
                    // Only these two event types start a refresh; every other community event is
                    // ignored.
                    when (it) {
                        is CommunityEvent.CommunityFollowChanged,
                        is CommunityEvent.PostCreated -> {
                            withContext(Dispatchers.Main) {
                                dispatchCommand(FeedEvent.RequestRefresh(false, true))
                            }
                        }
                        else -> Unit
                    }
                }
        }
    }

    fun getFeedState(): LiveData<FeedState> {
        // Each call builds a new FeedStateLiveData around fresh observations, so callers should
        // observe the returned LiveData once rather than call this repeatedly.
        return FeedStateLiveData(
            localStorageLiveData = feedUseCase.observePosts(),
            stateMachine = feedStore,
            ownerStateLiveData = ownerUseCase.authState
        )
    }

    /**
     * Every event, whether from the UI or from the refresh listener in init, reaches the feedStore
     * that getFeedState also passes to FeedStateLiveData.
     */
    fun dispatchCommand(command: FeedEvent) {
        feedStore.dispatch(command)
    }
}
