/*
 * Runs a paged chat channel search and reports it to analytics. Commands passed to onCommand store
 * the query or reset the list, then fetchChannels asks the chat client for a page starting at
 * loadedCount. Its callback appends results to channels and moves _state, whose observer pushes
 * each changed state to stateLiveData. Each request is tracked before it starts, and each accepted
 * success after it, all under one random session id.
 */
package com.calvinor.android.features.chat.ui.channel.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.calvinor.android.chat.connection.ChannelListListener
import com.calvinor.android.chat.connection.ChatClient
import com.calvinor.android.chat.model.ChatChannel
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.features.chat.ui.channel.search.ChannelSearchState as SearchChannelScreenState

import java.util.UUID

import kotlin.properties.Delegates

class SearchChannelViewModel(
    private val chatRemoteDataSource: ChatClient,
    private val trackingManager: TrackingManager,
) : ViewModel() {
    /**
     * Offset of the next page: set from channels.size before paging, and reset to 0 by Clear.
     */
    private var loadedCount = 0
    /**
     * True only when the last accepted page was full, so a further page may exist.
     */
    private var hasMore = false
    private var query: String? = null
    private var fetchCount = 0
    private val sessionId = UUID.randomUUID().toString()
    private val pageSize = 25
    private val maxResults = 100

    private val _stateLiveData = MutableLiveData<SearchChannelScreenState>()
    val stateLiveData: LiveData<SearchChannelScreenState>
        get() = _stateLiveData

    /**
     * Equal states are not re-emitted. The starting Loading value is never posted itself, so
     * observers see nothing until the first change.
     */
    private var _state: SearchChannelScreenState by Delegates.observable(SearchChannelScreenState.Loading) { _, old, new ->
        if (old != new) {
            _stateLiveData.value = new
        }
    }

    private var channels = emptyList<ChatChannel>()

    /**
     * Keeps the current channels visible while marking more as loading, then requests from the end
     * of the list.
     */
    private fun loadNextPage() {
        loadedCount = channels.size
        _state = SearchChannelScreenState.OnData(channels, SimpleLoadingState.Loading, null)
        fetchChannels()
    }

    private fun fetchChannels() {
        val currentQuery = query
        val fetchId = ++fetchCount
        trackState()
        chatRemoteDataSource.queryChannels(currentQuery, loadedCount, pageSize, maxResults, object : ChannelListListener {
            // Errors are not filtered by fetch id. A failed page load becomes a paging error under
            // the list; any other failure keeps the channels and attaches the error as a message.
            override fun onError(error: ErrorMessage) {
                _state.let { state ->
                    if (state is SearchChannelScreenState.OnData && state.loadMore is SimpleLoadingState.Loading) {
                        this@SearchChannelViewModel._state = SearchChannelScreenState.OnData(channels, SimpleLoadingState.ErrorState(error), null)
                    } else {
                        this@SearchChannelViewModel._state = SearchChannelScreenState.OnData(channels, SimpleLoadingState.Idle, error)
                    }
                }
            }

            override fun onSuccess(chatChannel: List<ChatChannel>) {
                // Only the latest request may add results, so a late page of an earlier search
                // is not appended to the new one.
                if (fetchId != fetchCount) return
                // Reset first so that an empty page ends paging. A page of exactly 25 keeps it
                // true; 10 leaves it false.
                hasMore = false
                if (chatChannel.isNotEmpty()) {
                    hasMore = chatChannel.size == pageSize
                    channels += chatChannel
                    _state = SearchChannelScreenState.OnData(channels, SimpleLoadingState.Idle, null)
                } else if (channels.isEmpty() && chatChannel.isEmpty()) {
                    _state = SearchChannelScreenState.Idle
                } else {
                    _state = SearchChannelScreenState.OnData(channels, SimpleLoadingState.Idle, null)
                }
                trackState()
            }
        })
    }

    /**
     * Status is results, with a count, when a query is set and data or Idle is shown; Idle counts
     * as 0. It is query for Empty with a query, and list otherwise, with no count.
     */
    private fun trackState() {
        val state = _state
        var context = "list"
        var results: String? = null
        if (state is SearchChannelScreenState.OnData && !query.isNullOrEmpty()) {
            results = state.channels.size.toString()
            context = "results"
        } else if (state is SearchChannelScreenState.Idle && !query.isNullOrEmpty()) {
            results = "0"
            context = "results"
        } else if (state is SearchChannelScreenState.Empty) {
            if (query.isNullOrEmpty()) {
                context = "list"
            } else {
                context = "query"
            }
        }
        trackingManager.track(
            AnalyticsEvent.ChatSearchConversation(
                searchId = sessionId,
                status = context,
                keywords = query,
                resultsCount = results,
            )
        )
    }

    fun onCommand(command: SearchChannelCommand) {
        when (command) {
            is SearchChannelCommand.Start -> {
                // Acts only once: nothing sets Loading again, and after this the state is no
                // longer Loading.
                if (channels.isEmpty() && _state is SearchChannelScreenState.Loading) {
                    _state = SearchChannelScreenState.Empty
                    fetchChannels()
                }
            }
            is SearchChannelCommand.LoadMore -> {
                val onDataState = _state as? SearchChannelScreenState.OnData
                val loadMore = onDataState?.loadMore
                // Pages only after a full page and when no page load is in flight; a non-data
                // state gives a null loadMore, which passes.
                if (hasMore && loadMore !is SimpleLoadingState.Loading) {
                    loadNextPage()
                }
            }
            is SearchChannelCommand.OnSearchQueryChanged -> {
                // Only stores the text; the next request, such as one after Clear, reads it.
                query = command.newQuery
            }
            is SearchChannelCommand.Refresh -> {
                val onDataState = _state as? SearchChannelScreenState.OnData
                val loadMore = onDataState?.loadMore
                if (hasMore && loadMore !is SimpleLoadingState.Loading) {
                    loadNextPage()
                }
            }
            is SearchChannelCommand.Retry -> {
                // Refetches from the current offset and keeps the loaded channels.
                _state = SearchChannelScreenState.Empty
                fetchChannels()
            }
            is SearchChannelCommand.Clear -> {
                // Drops loaded results and restarts from offset 0 with the current query.
                _state = SearchChannelScreenState.Empty
                channels = emptyList()
                loadedCount = 0
                fetchChannels()
            }
        }
    }
}
