/*
 * Lets the user pick chat members from a searchable, paged list, then either start a conversation
 * or hand the picks back to the calling activity. The search bar, row taps and the footer retry
 * row send UserListEvent commands to a view model shared with the host activity. Two LiveData
 * streams drive the screen: stateLiveData chooses the StatefulView state and fills the header,
 * user and footer adapters, while userListLiveData marks selected rows and shows or hides the FAB.
 * setupRecyclerViews must run before the observers are registered, because the observers use
 * adapters it creates.
 */
package com.calvinor.android.features.chat.ui.channel.create

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.chat.badge.simpleModelToParcel
import com.calvinor.android.chat.badge.userModelToSimple
import com.calvinor.android.chat.connection.ChatClient
import com.calvinor.android.chat.model.ChannelAction
import com.calvinor.android.chat.model.ChatUser
import com.calvinor.android.chat.model.UserListEvent
import com.calvinor.android.chat.model.UserListState
import com.calvinor.android.model.NetworkState
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.errors.ErrorMessages
import com.calvinor.android.features.chat.ui.channel.details.ConversationActivity
import com.calvinor.android.features.chat.ui.channel.settings.ChatChannelGroupSettingsActivity
import com.calvinor.android.features.chat.widget.ChatUserListAdapter
import com.calvinor.android.features.chat.widget.ChatUserView
import com.calvinor.android.features.chat.widget.UserSectionAdapter
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.ResourceUtils
import com.calvinor.android.widget.EndlessScrollListener
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.NetworkStateAdapter
import com.calvinor.android.widget.StatefulView
import com.calvinor.android.widget.ThemedFloatingActionButton
import com.calvinor.android.widget.ThemedSearchBar
import com.squareup.picasso.Picasso
import javax.inject.Inject

/**
 * Fragment responsible for selecting a list of users
 */
class ChatSelectMemberFragment :
    ChatSelectMemberFragmentBase() {

    companion object {
        /**
         * Takes no arguments; mode and selection are read from the shared view model, not from
         * fragment arguments.
         */
        fun newInstance(): ChatSelectMemberFragment = ChatSelectMemberFragment()
    }

    /**
     * Must be injected before onViewCreated, because setupRecyclerViews passes it to
     * ChatUserListAdapter; reading it unset throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var chatRemoteDataSource: ChatClient

    /**
     * Scoped to the host activity, so the selection and mode outlive this fragment's view and are
     * shared with anything else in the same activity.
     */
    private val viewModel: ChatSelectMemberViewModel by activityViewModels()

    /**
     * These views and adapters are assigned in onViewCreated and setupRecyclerViews; any use
     * before then throws.
     */
    private lateinit var toolbar: CalviNorToolbar
    private lateinit var nextFabButton: ThemedFloatingActionButton
    private lateinit var searchBar: ThemedSearchBar
    private lateinit var recyclerView: RecyclerView
    private lateinit var stateFulView: StatefulView
    private lateinit var loadMoreAdapter: NetworkStateAdapter
    private lateinit var chatUserListAdapter: ChatUserListAdapter
    private lateinit var chatUserListHeaderAdapter: UserSectionAdapter

    private val screenName = TrackingScreenData("chat_select_member")

    /**
     * Pads only the bottom of the last row of the whole list so the FAB never covers it.
     */
    private val itemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Throws if the list has no adapter, but offsets are only asked for at layout, after
            // setupRecyclerViews has set the ConcatAdapter.
            val adapter = requireNotNull(parent.adapter)
            // The cast assumes the FAB sits in a parent whose layout params carry margins.
            val layoutParams = nextFabButton.layoutParams as ViewGroup.MarginLayoutParams

            //Extra space for the FAB
            val minLastPosition = layoutParams.bottomMargin + layoutParams.topMargin +
                ResourceUtils.dpToPx(resources, 56)

            // Add additional space for last item to avoid the Fab hide the list item
            if (parent.getChildAdapterPosition(view) == adapter.itemCount - 1 && adapter.itemCount > 1) {
                // Example: margins of 32 px top and bottom plus 56 dp at density 2.0 (112 px) give
                // a 176 px bottom inset; a list of one item gets no inset.
                outRect.bottom = minLastPosition
            }
        }
    }

    /**
     * Reports the fixed "chat_select_member" name for screen tracking.
     */
    override val screenState: TrackingScreenData get() = screenName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

        = inflater.inflate(
            R.layout.fragment_chat_select_member,
            container,
            false
        )

    /**
     * Order matters: views are found, the adapters are built in setupRecyclerViews, and only then
     * are the LiveData observers attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        searchBar = view.findViewById(R.id.chat_select_member_searchbar)

        searchBar.setListener(object : ThemedSearchBar.SearchListener {
            override fun onQueryChanged(query: String?) {
                // Each query change is forwarded as is, including null, and the view model decides
                // whether to search.
                viewModel.handleCommand(UserListEvent.SearchQueryChanged(query))
            }

            override fun onClearClicked() {
                viewModel.handleCommand(UserListEvent.ClearSearch)
            }
        })

        recyclerView = view.findViewById(R.id.user_list)
        nextFabButton = view.findViewById(R.id.fab_button_next)

        stateFulView = view.findViewById(R.id.select_user_statefulview)
        with(stateFulView) {
            // The recycler view becomes the data view, so StatefulView swaps it with the loading,
            // empty and error screens.
            setDataView(recyclerView)
            setErrorTitle(R.string.ui_error_genericClient)
            setErrorActionText(R.string.ui_generic_retryAction)
            setOnActionClickListener(object : StatefulView.OnActionClickListener {
                override fun onErrorActionClick(view: StatefulView?) {
                    viewModel.handleCommand(UserListEvent.Close)
                }

                override fun onEmptyActionClick(view: StatefulView?) {
                    // Not used
                }
            })

            setEmptyTitle(R.string.ui_chat_select_user_stateEmpty_title)
            setEmptySubtitle(R.string.ui_chat_select_user_stateEmpty_subtitle)
            setEmptyImageResource(R.drawable.ic_chat_select_user_state_empty)
        }

        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setTitle(R.string.ui_chat_channel_member_list_new_title)
        toolbar.setOnNavigationClickListener(object : CalviNorToolbar.OnNavigationClickListener {
            override fun onNavigationClick(view: View?) {
                // Finishing without setResult leaves the caller's result as cancelled.
                activity?.finish()
            }
        })

        setupRecyclerViews()

        // Observed with viewLifecycleOwner so updates stop when the view is destroyed, not just
        // the fragment.
        viewModel.stateLiveData.observe(viewLifecycleOwner, Observer {
            when (it) {
                is UserListState.Loading -> {
                    // loading state
                    stateFulView.state = StatefulView.STATE_LOADING
                }
                is UserListState.Idle -> {
                    // empty state
                    stateFulView.state = StatefulView.STATE_EMPTY
                }
                is UserListState.Failed -> {
                    // The subtitle is set before switching to the error state so the message is
                    // already in place when it is shown.
                    stateFulView.setErrorSubtitle(ErrorMessages.getErrorMessage(it.error, requireContext()))
                    // error state
                    stateFulView.state = StatefulView.STATE_ERROR
                }
                is UserListState.Data -> {
                    // data state
                    stateFulView.state = StatefulView.STATE_NORMAL

                    // The section header appears only when a search query produced at least one
                    // user.
                    chatUserListHeaderAdapter.setEnable(it.users.isNotEmpty() && it.isSearchQuery)

                    chatUserListAdapter.setUsers(it.users)

                    // Maps the paging status of the footer row; the list itself stays in the
                    // normal state while more users load.
                    with(it.loadMore) {
                        when (this) {
                            is SimpleLoadingState.Idle -> {
                                loadMoreAdapter.networkState = NetworkState.ReadyStatus
                            }
                            is SimpleLoadingState.Loading -> {
                                loadMoreAdapter.networkState = NetworkState.EmptyStatus
                            }
                            is SimpleLoadingState.ErrorState -> {
                                // The error text is resolved here with the fragment context, so it
                                // follows the current locale.
                                loadMoreAdapter.networkState = NetworkState.ErrorStatus(
                                    ErrorMessages.getErrorMessage(
                                        errorMessage,
                                        requireContext()
                                    )
                                )
                            }
                        }
                    }
                }
            }
        })

        viewModel.userListLiveData.observe(viewLifecycleOwner, Observer {
            // Only ids are passed, so the user adapter marks a row as selected by matching its id.
            chatUserListAdapter.setUserIds(it.map { user -> user.id })
            if (it.isEmpty()) {
                // Hiding the FAB on an empty selection keeps onNextClicked and
                // finishWithSelectedUsers from running with no users.
                nextFabButton.hide()
            } else {
                nextFabButton.show()
            }
        })
    }

    private fun setupRecyclerViews() {
        // Rows are built in select mode, so tapping a row toggles its selection.
        chatUserListAdapter = ChatUserListAdapter(picasso, ChatUserView.Mode.SelectMode)
        chatUserListAdapter.setUserActionListener(object : ChatUserView.UserActionListener {
            // error() throws IllegalStateException, so a delete callback in select mode crashes at
            // once.
            override fun onDeleteClicked(user: ChatUser) = error("Unexpected onUserDelete")

            override fun onUserClicked(user: ChatUser) {
                // The user is converted to its simple model before going into the command.
                viewModel.handleCommand(UserListEvent.SelectUser(user.userModelToSimple()))
            }
        })

        chatUserListHeaderAdapter = UserSectionAdapter()

        val layoutManager = LinearLayoutManager(recyclerView.context).apply {
            orientation = RecyclerView.VERTICAL
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.addOnScrollListener(object : EndlessScrollListener(layoutManager) {
            override fun onLoadMore(current_page: Int, totalItemsCount: Int, view: RecyclerView) {
                viewModel.handleCommand(UserListEvent.Reset)
            }
        })
        recyclerView.addItemDecoration(itemDecoration)

        // The footer adapter gets the same layout manager as the list.
        loadMoreAdapter = NetworkStateAdapter(requireNotNull(recyclerView.layoutManager))
        loadMoreAdapter.listener = object : NetworkStateAdapter.OnItemClickListener {
            override fun onItemClick(view: View) {
                // Tapping the footer row asks the view model to reload.
                viewModel.handleCommand(UserListEvent.Refresh)
            }
        }

        // The order fixes the positions: header first, then users, then the footer, so the
        // decoration's "last item" is the final row of the combined list.
        recyclerView.adapter = ConcatAdapter(
            chatUserListHeaderAdapter,
            chatUserListAdapter,
            loadMoreAdapter
        )

        // Added after the FAB decoration; both apply, each adding its own offsets.
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        nextFabButton.setOnClickListener {
            val user = chatRemoteDataSource.getUser()

            // The mode set in the shared view model decides whether the button continues to a
            // conversation or returns the selection.
            when (viewModel.mode) {
                ChannelAction.CREATE_CHANNEL -> onNextClicked()
                ChannelAction.PICK -> finishWithSelectedUsers()
            }
        }
    }

    private fun onNextClicked() {
        // Exactly one pick opens a direct conversation once the view model's callback supplies the
        // created channel. Any other count opens group settings.
        if (viewModel.selectedCount == 1) {
            viewModel.handleCommand(
                UserListEvent.CreateChannel(null) { channel ->
                    startActivity(ConversationActivity.intentFor(requireContext(), channel))
                    activity?.finish()
                }
            )
        } else {
            startActivity(
                ChatChannelGroupSettingsActivity.createUsersIntent(
                    requireContext(),
                    (viewModel.selectedUsers + viewModel.currentUser).map { it.userModelToSimple() }
                )
            )
            // Finishing removes this screen, so Back from the next screen does not return here.
            activity?.finish()
        }
    }

    private fun finishWithSelectedUsers() {
        // Each user goes through the simple model and then the parcelable form, because the intent
        // extra needs an ArrayList of Parcelables.
        val users = ArrayList(viewModel.selectedUsers.map { it.userModelToSimple() }.map { it.simpleModelToParcel() })
        val intent = Intent().apply {
            // The reader of this result must look up the users under exactly this key.
            putParcelableArrayListExtra("com.clarins.inside.android.extra.Users", users)
        }

        // Sets the result before finishing, so the caller receives RESULT_OK and the users.
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
    }
}
