/*
 * Shows the chat channel list screen by merging two LiveData streams from an activity-scoped view
 * model, connection state and list screen state, into one StatefulView state, the new-channel
 * button's visibility and the adapter contents. Retry, swipe-to-refresh, scrolling and load-more
 * taps become ChatChannelListCommand calls on that view model. A ConnectCommand raised before the
 * view exists is queued in pendingActions and replayed once onViewCreated sets viewReady. Channel
 * taps, the search card and the floating button each start another activity.
 */
package com.calvinor.android.features.chat.ui.channel.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.clarins.inside.android.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.calvinor.android.chat.connection.ChatClient
import com.calvinor.android.chat.model.ChannelAction
import com.calvinor.android.chat.model.ChatChannel
import com.calvinor.android.chat.model.ChatConnectionState
import com.calvinor.android.chat.model.ConnectionStatus
import com.calvinor.android.model.NetworkState
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.errors.ErrorMessages
import com.calvinor.android.features.authentication.login.SocialNetworkViewModel
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberActivity
import com.calvinor.android.features.chat.ui.channel.details.ConversationActivity
import com.calvinor.android.features.chat.ui.channel.search.SearchChannelActivity
import com.calvinor.android.features.chat.widget.GroupChannelAdapter
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.widget.NetworkStateAdapter
import com.calvinor.android.widget.StatefulView
import com.squareup.picasso.Picasso
import javax.inject.Inject

class ChatChannelListFragment : ChatChannelListHiltFragment() {

    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var intentFactory: SocialNetworkViewModel

    @Inject
    lateinit var chatRemoteDataSource: ChatClient

    @Inject
    lateinit var trackingManager: TrackingManager

    @Inject
    lateinit var dateTimeFormatProvider: DateTimeFormatProvider

    /**
     * True from the end of onViewCreated until onDestroyView; decides whether setUserVisible sends
     * ConnectCommand at once or queues it.
     */
    private var viewReady: Boolean = false

    /*
     * UI Components
     */
    private lateinit var channelListAdapter: GroupChannelAdapter

    private lateinit var fullDataContainer: View
    private lateinit var statefulview: StatefulView
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var newChannelButton: FloatingActionButton
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var loadMoreAdapter: NetworkStateAdapter

    /*
     * View state
     */
    private var viewState: ChannelListScreenState? = null

    /**
     * Latest connection state; while null, the new-channel button stays hidden and no connection
     * branch of updateState applies.
     */
    private var channelData: ChatConnectionState? = null

    /*
     * Action queuing
     */
    private val pendingActions = ArrayList<ChatChannelListCommand>()

    /**
     * Uses the activity's viewModelStore and factory, so the view model outlives this fragment's
     * view and is shared with anything else in the same activity asking for this class.
     */
    private val viewModelLazy =
        createViewModelLazy(
            ChatChannelListViewModel::class,
            { requireActivity().viewModelStore },
            factoryProducer = { requireActivity().defaultViewModelProviderFactory }
        )
    private val channelListViewModel: ChatChannelListViewModel by viewModelLazy

    private val screenName = TrackingScreenData("chat")

    override val screenState: TrackingScreenData get() = screenName

    /**
     * Becoming visible always asks for a connection; becoming hidden sends nothing.
     */
    override fun setUserVisible(isVisible: Boolean) {
        super.setUserVisible(isVisible)
        if (isVisible) {
            if (viewReady) {
                channelListViewModel.handleCommand(ChatChannelListCommand.ConnectCommand)
            } else {
                pendingActions.add(ChatChannelListCommand.ConnectCommand)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_chat_channel, container, false)

    /**
     * Cleared first so visibility changes during and after teardown queue their command instead of
     * reaching a destroyed view.
     */
    override fun onDestroyView() {
        viewReady = false
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fullDataContainer = view.findViewById(R.id.channel_list_layout_container)
        swipeRefreshLayout = view.findViewById(R.id.channel_list_swipe_refresh)
        recyclerView = view.findViewById(R.id.recycler_group_channel_list)
        newChannelButton = view.findViewById(R.id.new_channel_bt)
        newChannelButton.setOnClickListener {
            // Picks the analytics event from the last list state seen, so the empty-screen tap is
            // tracked apart from the normal one.
            if (viewState is ChannelListScreenState.Empty) {
                trackingManager.trackEvent(AnalyticsEvent.ChatConversationListEmptyNewConversation)
            } else {
                trackingManager.trackEvent(AnalyticsEvent.ChatConversationListNewConversation)
            }
            startActivity(ChatSelectMemberActivity.INTENT_FACTORY.createIntent(requireContext(), ChannelAction.CREATE_CHANNEL))
        }

        statefulview = view.findViewById(R.id.statefulview)
        statefulview.setDataView(fullDataContainer)
        statefulview.setEmptyImageResource(R.drawable.ic_chat_state)
        statefulview.setEmptyTitle(R.string.ui_chat_channel_list_empty_title)
        statefulview.setEmptySubtitle(R.string.ui_chat_channel_list_empty_subtitle)
        statefulview.setErrorActionText(R.string.ui_generic_retryAction)
        statefulview.setOnActionClickListener(object : StatefulView.OnActionClickListener {
            override fun onEmptyActionClick(emptyStateView: StatefulView?) {
                // no action
            }

            // A failed connection takes priority and is answered with DisconnectCommand; otherwise
            // only a list Error triggers InitialLoadCommand, and any other state makes the retry
            // button do nothing.
            override fun onErrorActionClick(errorStateView: StatefulView?) {
                val connectionState = channelListViewModel.connectionState.value
                if (connectionState?.connectionState is ConnectionStatus.ConnectionFailed) {
                    channelListViewModel.handleCommand(ChatChannelListCommand.DisconnectCommand)
                } else if (channelListViewModel.state.value is ChannelListScreenState.Error) {
                    channelListViewModel.handleCommand(ChatChannelListCommand.InitialLoadCommand)
                }
            }
        })

        // The refresh spinner is turned off only in the Empty and OnData branches of updateState.
        swipeRefreshLayout.setOnRefreshListener {
            channelListViewModel.handleCommand(ChatChannelListCommand.ClearCommand)
        }
        val searchBarContainer: View = view.findViewById(R.id.chat_channel_search_layout)
        val searchCardView: View = searchBarContainer.findViewById(R.id.channel_list_search_card)
        searchCardView.setOnClickListener {
            startActivity(SearchChannelActivity.createIntent(requireContext()))
        }

        // Both observers call updateState and updateNewChannelButton, so either stream changing
        // recomputes the whole screen from the two cached values.
        channelListViewModel.connectionState.observe(viewLifecycleOwner) {
            channelData = it
            updateState()
            updateNewChannelButton()
        }

        // Set before replaying, so commands raised from now on go straight to the view model; the
        // queue is cleared only after every entry has been sent.
        viewReady = true
        pendingActions.forEach {
            channelListViewModel.handleCommand(it)
        }
        pendingActions.clear()

        // updateState reads the lateinit adapters, so they must be created before an observer can
        // deliver a value.
        setupRecyclerView()

        channelListViewModel.state.observe(viewLifecycleOwner) {
            viewState = it
            updateState()
            updateNewChannelButton()
        }

        // Passes each emitted user to the adapter so rows can be rendered relative to the current
        // user.
        chatRemoteDataSource.observeUser()
            .observe(viewLifecycleOwner) {
                channelListAdapter.setCurrentUser(it)
            }
    }

    private fun setupRecyclerView() {
        channelListAdapter = GroupChannelAdapter(requireContext(), dateTimeFormatProvider, picasso)
        layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        // 1 is DividerItemDecoration.VERTICAL, matching the default vertical LinearLayoutManager.
        recyclerView.addItemDecoration(DividerItemDecoration(context, 1))
        // The load-more adapter is given the same layout manager the list uses.
        val loadMore = requireNotNull(recyclerView.layoutManager)
        loadMoreAdapter = NetworkStateAdapter(loadMore)
        loadMoreAdapter.listener = object : NetworkStateAdapter.OnItemClickListener {
            override fun onItemClick(view: View) {
                channelListViewModel.handleCommand(ChatChannelListCommand.LoadMoreCommand)
            }
        }

        // Channel rows come first and the load-more row after them, so positions below
        // channelListAdapter.itemCount are channel rows.
        recyclerView.adapter = ConcatAdapter(channelListAdapter, loadMoreAdapter)

        channelListAdapter.listener = object : GroupChannelAdapter.OnChannelClickListener {
            override fun onChannelClick(channel: ChatChannel?) {
                channel?.let {
                    val intent = ConversationActivity.intentFor(requireContext(), it)
                    startActivity(intent)
                }
            }
        }

        // Runs on every scroll-state change, not only when idle, so one gesture can send several
        // RefreshCommands. With 20 channels, positions 0–19 are channels and 20 is the load-more
        // row; the command is sent only when the last visible position is exactly 19.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                if (lastVisiblePosition == channelListAdapter.itemCount - 1) {
                    channelListViewModel.handleCommand(ChatChannelListCommand.RefreshCommand)
                }
            }
        })
    }

    /**
     * Only a Connected status shows the button; null, Disconnected and ConnectionFailed all hide
     * it.
     */
    private fun updateNewChannelButton() {
        if (channelData?.connectionState is ConnectionStatus.Connected) {
            newChannelButton.show()
        } else {
            newChannelButton.hide()
        }
    }

    /**
     * Branches are checked in order: a failed connection beats every list state, then a missing
     * list state while disconnected shows loading, then the list state decides. If nothing
     * matches, for example a null list state while connected, the StatefulView keeps its previous
     * state.
     */
    private fun updateState() {
        val connectionState = channelData?.connectionState
        val state = viewState
        when {
            connectionState is ConnectionStatus.ConnectionFailed -> {
                // error state
                statefulview.setState(StatefulView.STATE_ERROR)
                statefulview.setErrorTitle(
                    ErrorMessages.getErrorMessage(connectionState.error, requireContext())
                )
            }
            state == null && connectionState is ConnectionStatus.Disconnected -> {
                // loading state
                statefulview.setState(StatefulView.STATE_LOADING)
            }
            state is ChannelListScreenState.Error -> {
                // error state
                statefulview.setState(StatefulView.STATE_ERROR)
                statefulview.setErrorTitle(
                    ErrorMessages.getErrorMessage(state.error, requireContext())
                )
            }
            state is ChannelListScreenState.Loading -> {
                // loading state
                statefulview.setState(StatefulView.STATE_LOADING)
            }
            state is ChannelListScreenState.Empty -> {
                // empty state
                statefulview.setState(StatefulView.STATE_EMPTY)
                // Stops the swipe spinner that ClearCommand started.
                swipeRefreshLayout.isRefreshing = false
                // Tracked on every pass through this branch, including passes caused only by a new
                // connection-state emission.
                trackingManager.trackEvent(AnalyticsEvent.ChatConversationListEmpty)
            }
            state is ChannelListScreenState.OnData -> {
                // data state
                statefulview.setState(StatefulView.STATE_NORMAL)
                swipeRefreshLayout.isRefreshing = false
                trackingManager.trackEvent(AnalyticsEvent.ChatConversationList)
                // The channels are copied into a new mutable list before being handed to the
                // adapter.
                channelListAdapter.setChannels(state.channels.toMutableList())

                val loadMoreState = state.loadMore

                // The when has no else, so adding a SimpleLoadingState subtype needs a new branch
                // here. In-progress loading maps to EmptyStatus, and an error carries its resolved
                // message.
                val networkState: NetworkState = when (loadMoreState) {
                    is SimpleLoadingState.Idle -> NetworkState.ReadyStatus
                    is SimpleLoadingState.Loading -> NetworkState.EmptyStatus
                    is SimpleLoadingState.ErrorState -> NetworkState.ErrorStatus(
                        ErrorMessages.getErrorMessage(
                            loadMoreState.errorMessage, requireContext()
                        )
                    )
                }
                loadMoreAdapter.networkState = networkState
            }
        }
    }

    /**
     * Builds an instance with no arguments; all dependencies are injected and the view model comes
     * from the activity.
     */
    companion object Factory {
        fun createInstance(): ChatChannelListFragment {
            return ChatChannelListFragment()
        }
    }
}
