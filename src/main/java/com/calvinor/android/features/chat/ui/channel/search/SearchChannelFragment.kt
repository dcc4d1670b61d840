/*
 * Drives a screen for searching chat channels: each edit in the keyword field is sent to a view
 * model shared with the host activity, and the state it publishes is drawn into a stateful
 * container and a list. The list chains a section header, the channel rows and a load-more footer
 * into one adapter. The footer's retry click, the stateful view's secondary action and scrolling
 * to the last row each send a further command. Picking a channel opens its conversation, and the
 * floating button opens member selection; both, like the toolbar's back arrow, finish the host
 * activity. The text watcher is attached after view state is restored and removed when the view is
 * destroyed, so each view has exactly one.
 */
package com.calvinor.android.features.chat.ui.channel.search

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.chat.connection.ChatClient
import com.calvinor.android.chat.model.ChannelAction
import com.calvinor.android.chat.model.ChatChannel
import com.calvinor.android.chat.model.ChatUser
import com.calvinor.android.model.NetworkState
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.errors.ErrorMessages
import com.calvinor.android.features.chat.ui.channel.create.ChatSelectMemberActivity
import com.calvinor.android.features.chat.ui.channel.details.ConversationActivity
import com.calvinor.android.features.chat.widget.GroupChannelAdapter
import com.calvinor.android.features.chat.widget.SectionHeaderAdapter
import com.calvinor.android.text.SimpleTextWatcher
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.KeyboardUtils
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.NetworkStateAdapter
import com.calvinor.android.widget.StatefulNestedScrollView
import com.calvinor.android.widget.StatefulView
import com.calvinor.android.widget.ThemedFloatingActionButton
import com.calvinor.android.widget.setVisibleOrGone
import com.squareup.picasso.Picasso
import javax.inject.Inject

class SearchChannelFragment : SearchChannelHiltFragment() {

    /**
     * Set once the keyboard has been shown for the current view, so later onStart calls, such as
     * after returning from the background, don't pop it up again; onDestroyView clears it so a
     * recreated view gets the keyboard once more.
     */
    private var focusRequested: Boolean = false

    private lateinit var toolbar: CalviNorToolbar
    private lateinit var keywordsFieldView: EditText
    private lateinit var clearSearchView: View
    private lateinit var statefulview: StatefulNestedScrollView
    private lateinit var recyclerView: RecyclerView

    private lateinit var channelListAdapter: GroupChannelAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var loadMoreAdapter: NetworkStateAdapter
    private lateinit var channelListHeaderAdapter: SectionHeaderAdapter
    private lateinit var createChannelFab: ThemedFloatingActionButton

    private var listener: SearchChannelListener? = null

    // region - Injected

    @Inject
    lateinit var chatRemoteDataSource: ChatClient

    /**
     * Injected fields are read in onViewCreated and setupRecyclerView, so injection must be done
     * before the view is created.
     */
    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var dateTimeFormatProvider: DateTimeFormatProvider

    // endregion

    private val viewModel: SearchChannelViewModel by activityViewModels()

    /**
     * Fixed screen name handed out through screenState on every read.
     */
    private val trackingScreenData = TrackingScreenData("search_channel_fragment")

    fun setListener(listener: SearchChannelListener?) {
        this.listener = listener
    }

    override val screenState: TrackingScreenData? get() {
        return trackingScreenData
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.search_channel_fragment, container, false)
    }

    override fun onDestroyView() {
        // Paired with the add in onViewStateRestored; without this removal a recreated view would
        // stack a second watcher and send each query twice.
        keywordsFieldView.removeTextChangedListener(textWatcher)
        focusRequested = false
        hideKeyboard()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        if (!focusRequested) {
            focusAndShowKeyboard()
            focusRequested = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setOnNavigationClickListener(object : CalviNorToolbar.OnNavigationClickListener {
            override fun onNavigationClick(view: View?) {
                activity?.finish()
            }
        })

        createChannelFab = view.findViewById(R.id.fab_button)
        createChannelFab.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The host activity is finished first, but startActivity still works because the
                // fragment is attached while this click handler runs.
                activity?.finish()
                startActivity(
                    ChatSelectMemberActivity.INTENT_FACTORY.createIntent(
                        requireContext(),
                        ChannelAction.CREATE_CHANNEL
                    )
                )
            }
        })

        keywordsFieldView = view.findViewById(R.id.keywords_field)
        keywordsFieldView.setOnEditorActionListener(editorActionListener)
        keywordsFieldView.setOnKeyListener(keyListener)

        clearSearchView = view.findViewById(R.id.clear_search_btn)
        clearSearchView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clearing the text fires the text watcher, which hides this button (the text is
                // now blank) and sends an empty query to the view model.
                keywordsFieldView.setText("")
            }
        })

        recyclerView = view.findViewById(R.id.search_result_list)
        statefulview = view.findViewById(R.id.search_result_list_stateful_view)
        statefulview.setDataView(recyclerView)
        statefulview.setEmptyImageResource(R.drawable.ic_chat_state)
        statefulview.setEmptyTitle(R.string.ui_chat_channel_list_search_empty_title)
        statefulview.setEmptySubtitle(R.string.ui_chat_chat_channel_list_search_empty_subtitle)
        statefulview.setErrorActionText(R.string.ui_generic_retryAction)
        // Only the secondary action does anything: it asks the view model to retry.
        statefulview.setOnActionClickListener(object : StatefulNestedScrollView.ActionListener {
            override fun onPrimaryAction(view: StatefulNestedScrollView?) {
                // nop
            }

            override fun onSecondaryAction(view: StatefulNestedScrollView?) {
                viewModel.onCommand(SearchChannelCommand.Retry)
            }
        })

        setupRecyclerView()

        viewModel.stateLiveData.observe(viewLifecycleOwner, object : Observer<ChannelSearchState> {
            override fun onChanged(state: ChannelSearchState) {
                when (state) {
                    is ChannelSearchState.Error -> {
                        statefulview.setState(StatefulView.STATE_ERROR)
                        // When the error is null, a null title is passed on; otherwise the shared
                        // error mapper turns it into text.
                        statefulview.setErrorTitle(
                            state.error?.let { ErrorMessages.getErrorMessage(it, requireContext()) }
                        )
                    }
                    is ChannelSearchState.Empty -> {
                        statefulview.setState(StatefulView.STATE_LOADING)
                    }
                    is ChannelSearchState.Idle -> {
                        statefulview.setState(StatefulView.STATE_EMPTY)
                    }
                    ChannelSearchState.Loading -> Unit
                    is ChannelSearchState.OnData -> {
                        // When data arrives together with an error, focus and the keyboard go back
                        // to the keyword field.
                        if (state.error != null) {
                            focusAndShowKeyboard()
                        }

                        // The header row is shown only when there is at least one channel, so an
                        // empty result has no header.
                        channelListHeaderAdapter.setEnable(!state.channels.isNullOrEmpty())
                        channelListHeaderAdapter.setTitle(requireContext().getString(R.string.ui_chat_channel_list_header_search))
                        // A fresh mutable copy is handed to the adapter on every update, so the
                        // adapter never holds the list object that belongs to the state.
                        channelListAdapter.setChannels(state.channels.toMutableList())

                        statefulview.setState(StatefulView.STATE_NORMAL)

                        // Update footer adapter
                        when (val loadMoreState = state.loadMore) {
                            is SimpleLoadingState.Idle -> loadMoreAdapter.networkState =
                                NetworkState.ReadyStatus
                            is SimpleLoadingState.Loading -> loadMoreAdapter.networkState =
                                NetworkState.EmptyStatus
                            is SimpleLoadingState.ErrorState -> {
                                val errorMessage = ErrorMessages.getErrorMessage(
                                    loadMoreState.errorMessage,
                                    requireContext()
                                )
                                val errorStatus = NetworkState.ErrorStatus(errorMessage)
                                loadMoreAdapter.networkState = errorStatus
                            }
                        }
                    }
                }
            }
        })

        // Null users are skipped, so the adapter keeps the last user it was given.
        chatRemoteDataSource.observeUser().observe(viewLifecycleOwner, object : Observer<ChatUser?> {
            override fun onChanged(user: ChatUser?) {
                user?.let { channelListAdapter.setCurrentUser(it) }
            }
        })

        // Sent on every view creation; since the view model is scoped to the activity, its state
        // can outlive this view and is redrawn by the observer above.
        viewModel.onCommand(SearchChannelCommand.Start)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // super restores the saved text first, so attaching the watcher afterwards keeps that
        // restored text from being sent as a new query.
        keywordsFieldView.addTextChangedListener(textWatcher)
    }

    private fun onSearchSubmitted() {
        viewModel.onCommand(SearchChannelCommand.Clear)
        KeyboardUtils.hideKeyboard(requireContext(), keywordsFieldView)
    }

    private fun hideKeyboard() {
        // Nothing happens when no view in the activity has focus.
        requireActivity().currentFocus?.let {
            KeyboardUtils.hideKeyboard(requireContext(), it)
        }
    }

    private fun setupRecyclerView() {
        channelListHeaderAdapter = SectionHeaderAdapter()
        channelListAdapter =
            GroupChannelAdapter(requireContext(), dateTimeFormatProvider, picasso)

        layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )

        // requireNotNull cannot fail here, because the layout manager was set a few lines above.
        loadMoreAdapter = NetworkStateAdapter(requireNotNull(recyclerView.layoutManager))
        loadMoreAdapter.listener = object : NetworkStateAdapter.OnItemClickListener {
            override fun onItemClick(view: View) {
                viewModel.onCommand(SearchChannelCommand.LoadMore)
            }
        }

        // Rows run in this order: header, channels, footer. With a header and 5 channels,
        // positions 1 to 5 are channels and 6 is the footer.
        val concatAdapter = ConcatAdapter(
            channelListHeaderAdapter,
            channelListAdapter,
            loadMoreAdapter
        )

        recyclerView.adapter = concatAdapter

        channelListAdapter.setListener(object : GroupChannelAdapter.OnChannelClickListener {
            override fun onChannelClick(channel: ChatChannel?) {
                // A null channel opens nothing, but the activity is still finished.
                channel?.let {
                    startActivity(ConversationActivity.intentFor(requireContext(), it))
                }
                activity?.finish()
            }
        })

        // The scroll check fires on every scroll state change. The last visible position and
        // totalItemCount are both counted across the header, channel and footer rows, so Refresh
        // is sent when the last row of the list is visible.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val visibleItem = layoutManager.findLastVisibleItemPosition()
                val totalItemCount = layoutManager.itemCount
                if (visibleItem == totalItemCount - 1) {
                    viewModel.onCommand(SearchChannelCommand.Refresh)
                }
            }
        })
    }

    private fun focusAndShowKeyboard() {
        keywordsFieldView.requestFocus()
        KeyboardUtils.showKeyboard(requireContext(), keywordsFieldView)
    }

    /**
     * Handles the keyboard's search action; any other action returns false so the default handling
     * goes on.
     */
    private val editorActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(
            v: TextView?,
            actionId: Int,
            event: KeyEvent?
        ): Boolean {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onSearchSubmitted()
                return true
            }
            return false
        }
    }

    private val keyListener = object : View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
            // Only the key-down of Enter submits, so one press (down then up) submits once; the up
            // event and all other keys fall through.
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                onSearchSubmitted()
                return true
            }
            return false
        }
    }

    private val textWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Whitespace-only text hides the clear button, but it is still sent to the view model
            // unchanged.
            clearSearchView.setVisibleOrGone(!s.isBlank())

            viewModel.onCommand(SearchChannelCommand.OnSearchQueryChanged(s.toString()))
        }
    }

    interface SearchChannelListener

    companion object {
        /**
         * Builds the fragment with no arguments bundle; everything it needs comes from injection
         * and the shared view model.
         */
        fun newInstance(): SearchChannelFragment {
            return SearchChannelFragment()
        }
    }
}
