/*
 * Shows a scrollable list of communities driven by a CommunityListViewModel: every user action
 * becomes a ListCommand sent through viewModel.dispatch, and each CommunityListScreenState the
 * view model emits is drawn back onto the views. onCreate reads the list type from the arguments
 * and turns it into a ViewMode. onViewCreated then wires the toolbar, search bar, StatefulView,
 * swipe refresh, tabs and a RecyclerView that joins community rows with a load-more footer, and it
 * starts observing the state last. The render methods keep the last value they applied in private
 * fields and skip any step whose input is unchanged. Tapping a community returns its ids to the
 * caller, opens the post editor or opens its details, depending on the mode.
 */
package com.calvinor.android.features.community.ui.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.clarins.inside.android.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.model.NetworkState as ResultStatus
import com.calvinor.android.errors.ErrorMessages
import com.calvinor.android.features.community.followsheet.FollowOptionsSheet
import com.calvinor.android.features.community.interactor.CommunitiesState
import com.calvinor.android.features.community.interactor.CommunityListScreenState
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.FollowState
import com.calvinor.android.features.community.savepost.SavePostActivity
import com.calvinor.android.features.community.ui.details.CommunityDetailsActivity
import com.calvinor.android.features.community.ui.list.state.CommunityFilterType
import com.calvinor.android.features.community.ui.list.state.ListCommand
import com.calvinor.android.features.community.ui.list.state.ViewMode
import com.calvinor.android.features.community.widget.CommunityAdapter
import com.calvinor.android.features.community.widget.CommunityView
import com.calvinor.android.features.community.widget.FollowButton
import com.calvinor.android.features.community.widget.PostDisplayMode
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.NetworkStateAdapter
import com.calvinor.android.widget.StatefulView
import com.calvinor.android.widget.ThemedSearchBar
import com.calvinor.android.widget.diff.AsyncDiffer
import com.calvinor.android.widget.setVisibleOrGone
import com.squareup.picasso.Picasso
import javax.inject.Inject

/**
 * Besides view references, the fragment keeps cached copies of the last rendered list, loading
 * state, data state, filter and error, so that repeated emissions of equal state do not touch the
 * views again.
 */
class CommunityListFragment : CommunityListHiltFragment() {

    /**
     * View mode derived from the "arg:mode" bundle argument.
     */
    lateinit var mode: ViewMode
    /**
     * Built from the mode in onViewCreated. When it is empty, the tab container is hidden, no tab
     * listener is attached and updateTabSelection does no selecting.
     */
    private lateinit var listTabs: List<CommunityTab>

    private lateinit var toolbar: CalviNorToolbar
    private lateinit var searchBar: ThemedSearchBar
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var tabLayoutContainer: ConstraintLayout
    private lateinit var tabLayout: TabLayout
    private lateinit var stateFulView: StatefulView
    private lateinit var recyclerview: RecyclerView
    /**
     * The root container, used only as the anchor view for error snackbars.
     */
    private lateinit var container: View

    private lateinit var communitiesAdapter: CommunityAdapter
    private lateinit var loadMoreAdapter: NetworkStateAdapter
    /**
     * The last filter whose tab was synced. It changes only while tabs exist, so in a mode with no
     * tabs it stays null.
     */
    private var currentSearchMode: CommunityFilterType? = null
    private var communities: List<Community>? = null
    private var loadState: SimpleLoadingState? = null
    private var uiState: CommunitiesState? = null
    /**
     * The error last shown in a snackbar. An equal message is not shown again until a different
     * one has replaced it.
     */
    private var lastError: ErrorMessage? = null

    @Inject
    lateinit var languageProvider: LanguageProvider

    @Inject
    lateinit var picasso: Picasso

    private lateinit var diffUtils: AsyncDiffer<Community>

    override val screenState: TrackingScreenData = TrackingScreenData("community_list")

    /**
     * Scoped to this fragment itself through ownerProducer with the default factory, so it is not
     * shared with the host activity or with sibling fragments.
     */
    private val viewModel: CommunityListViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = { defaultViewModelProviderFactory },
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the arguments are missing or hold no CommunityListType under this key.
        // newInstance is the place that writes it.
        val extra = requireArguments().getSerializable("arg:mode") as CommunityListType
        mode = extra.toListMode()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_community_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        container = view.findViewById(R.id.community_list_container)

        toolbar = view.findViewById(R.id.toolbar)
        // The close icon is shown only in modes that can hand a result back to the caller.
        if (mode.canReturn()) toolbar.setNavigationIcon(R.drawable.ic_action_close)
        toolbar.setTitle(R.string.ui_community_list_title)
        toolbar.setOnNavigationClickListener(
            object : CalviNorToolbar.OnNavigationClickListener {
                override fun onNavigationClick(view: View) {
                    viewModel.dispatch(ListCommand.Refresh)
                }
            }
        )

        searchBar = view.findViewById(R.id.community_list_searchbar)
        searchBar.setListener(
            object : ThemedSearchBar.Listener {
                override fun onQueryChanged(query: String) {
                    viewModel.dispatch(ListCommand.OnSearchQueryChanged(query))
                }

                override fun onCancel() {
                    viewModel.dispatch(ListCommand.ClickFollow)
                }
            }
        )

        stateFulView = view.findViewById(R.id.community_list_stateful)
        // The swipe refresh layout is the data view, so setting STATE_NORMAL shows the list and
        // the other states replace it with the empty, error or loading screens.
        stateFulView.setDataView(view.findViewById(R.id.community_list_swipe_refresh))
        stateFulView.setEmptyImageResource(R.drawable.ic_community_list_state_empty)
        // This is only the starting value. updateTabSelection sets the empty subtitle again on
        // every render, based on the current filter.
        stateFulView.setEmptySubtitle(null)
        stateFulView.setEmptyTitle(R.string.ui_community_list_empty_title)
        stateFulView.setErrorImageResource(R.drawable.ic_community_list_state_error)
        stateFulView.setErrorActionText(R.string.ui_generic_retryAction)
        stateFulView.setOnActionClickListener(object : StatefulView.OnActionClickListener {
            override fun onErrorActionClick(view: StatefulView) {
                viewModel.dispatch(ListCommand.CloseSearch)
            }
            override fun onEmptyActionClick(view: StatefulView) {}
        })

        swipeRefreshLayout = view.findViewById(R.id.community_list_swipe_refresh)
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                viewModel.dispatch(ListCommand.ClickCommunity)
            }
        })

        tabLayoutContainer = view.findViewById(R.id.community_list_tab_layout_container)
        tabLayout = view.findViewById(R.id.community_list_tab_layout)
        listTabs = CommunityTab.tabsFor(mode)
        tabLayoutContainer.setVisibleOrGone(listTabs.isNotEmpty())

        // Creates tabs
        if (listTabs.isNotEmpty()) {
            for (tab in listTabs) {
                val newTab = tabLayout.newTab()
                newTab.setText(tab.getLabelRes())
                newTab.tag = tab
                tabLayout.addTab(newTab)
            }

            tabLayout.addOnTabSelectedListener(
                object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        // Each tab's tag is set to its CommunityTab when the tab is created,
                        // so this cast holds. A null tab throws here.
                        when (requireNotNull(tab).tag as CommunityTab) {
                            CommunityTab.ALL -> viewModel.dispatch(ListCommand.ClearErrors)
                            CommunityTab.FOLLOWED -> viewModel.dispatch(ListCommand.Dismiss)
                            CommunityTab.WRITABLE -> viewModel.dispatch(ListCommand.OpenSearch)
                            else -> { /*no-op*/ }
                        }
                        // Every selection, whether from the user or from state, returns the list
                        // to the first row. By the time any selection fires, recyclerview has been
                        // assigned further down.
                        recyclerview.scrollToPosition(0)
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

                    override fun onTabReselected(tab: TabLayout.Tab?) = Unit
                }
            )
        }

        recyclerview = view.findViewById(R.id.community_list)
        val layoutManager = LinearLayoutManager(recyclerview.context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerview.layoutManager = layoutManager
        // The same LinearLayoutManager is passed for both manager parameters, together with this
        // fragment.
        recyclerview.addOnScrollListener(
            PaginationScrollListener(
                layoutManager = layoutManager,
                linearLayoutManager = layoutManager,
                fragment = this,
            )
        )

        val postDisplayMode = if (mode is ViewMode.Writable) PostDisplayMode.HIDDEN_FOLLOW else PostDisplayMode.NORMAL
        communitiesAdapter = CommunityAdapter(languageProvider, picasso, postDisplayMode)
        communitiesAdapter.itemListener = communityClickListener

        // The layout manager was assigned a few lines above, so requireNotNull cannot fail here.
        loadMoreAdapter = NetworkStateAdapter(
            requireNotNull(recyclerview.layoutManager)
        )
        loadMoreAdapter.listener = (
            object : NetworkStateAdapter.OnItemClickListener {
                override fun onItemClick(view: View) {
                    viewModel.dispatch(ListCommand.ScrollEnd)
                }
            }
        )

        // ConcatAdapter puts the load-more footer after all community rows, so it always appears
        // at the end of the list.
        recyclerview.adapter = ConcatAdapter(
            communitiesAdapter,
            loadMoreAdapter,
        )

        // Must be created after communitiesAdapter, which it updates. updateCommunities feeds both
        // the adapter and this differ.
        diffUtils = AsyncDiffer(communitiesAdapter, CommunityDiffCallback())

        // The mode is dispatched before the observer is attached and before Retry. The observer is
        // tied to viewLifecycleOwner, so it stops when the view is destroyed, not when the
        // fragment is.
        viewModel.dispatch(ListCommand.SelectMode(mode))
        viewModel.items.observe(viewLifecycleOwner, stateObserver)
        viewModel.dispatch(ListCommand.Retry)
    }

    /**
     * A property initializer, so it already exists at construction time even though onViewCreated,
     * which uses it, appears earlier in the file.
     */
    private val communityClickListener = object : CommunityView.Listener {
        override fun onFollow(item: Community, view: FollowButton) {
            // A follow is dispatched only when the item's current follow state is known. With a
            // null followState the tap does nothing.
            item.followState?.let {
                viewModel.dispatch(
                    ListCommand.UpdateFollowState(
                        communityId = item.id,
                        previousFollowState = it,
                        newFollowState = FollowState.FOLLOWED,
                    )
                )
            }
        }

        override fun onUnfollow(item: Community, view: FollowButton) {
            // The sheet is told whether notifications are on right now. Its callbacks capture this
            // item, so they dispatch against the follow state from when the sheet was opened.
            val dialog =
                FollowOptionsSheet.newInstance(item.followState == FollowState.FOLLOWED_WITH_NOTIFICATIONS)
            dialog.setListener(createFollowOptionsCallbacks(item))
            dialog.show(parentFragmentManager, "frag:followOptionDialog")
        }

        override fun onCommunityClick(item: Community) {
            when {
                // canReturn is checked before the Writable case, so any mode for which it holds
                // sends the ids back instead of opening the editor.
                mode.canReturn() -> setResultAndFinish(item.id, item.instanceId)
                mode is ViewMode.Writable ->
                    startActivity(
                        SavePostActivity.createIntent(
                            requireContext(),
                            communityId = item.id,
                            fromCommunityList = true
                        )
                    ).also { activity?.finish() }
                else -> startActivity(
                    CommunityDetailsActivity.newIntentWithNavigation(requireContext(), item.id, false, true)
                )
            }
        }
    }

    /**
     * Skips the work when the new list equals the last one. A non-Data state arrives here as an
     * empty list and clears the rows.
     */
    private fun updateCommunities(listItems: List<Community>) {
        if (communities != listItems) {
            communities = listItems
            communitiesAdapter.items = (listItems)
            diffUtils.submitList(listItems)
        }
    }

    /**
     * Runs only when the state differs from the last one. Idle maps to ReadyStatus, Loading to
     * EmptyStatus, and an error maps to ErrorStatus carrying the message resolved to text.
     */
    private fun updateLoadMore(state: SimpleLoadingState) {
        if (loadState != state) {
            loadState = state
            val status = when (state) {
                SimpleLoadingState.Idle -> ResultStatus.ReadyStatus
                SimpleLoadingState.Loading -> ResultStatus.EmptyStatus
                is SimpleLoadingState.ErrorState -> {
                    ResultStatus.ErrorStatus(ErrorMessages.getErrorMessage(state.errorMessage, requireContext()))
                }
            }

            loadMoreAdapter.networkState = (status)
        }
    }

    /**
     * Treats null and blank as the same, so a blank bar is not reset when the query is null. For
     * example, a current "" with query null makes no call, while a current "ab" with query null
     * calls setQuery(null).
     */
    private fun applySearchQuery(query: String?) {
        val currentQuery = searchBar.query
        if ((!currentQuery.isNullOrBlank() || !query.isNullOrBlank()) && searchBar.query != query) {
            searchBar.setQuery(query)
        }
    }

    /**
     * The only public entry point besides newInstance, so code holding this fragment can ask the
     * view model for work.
     */
    fun refreshList() {
        viewModel.dispatch(ListCommand.ClickCreate)
    }

    /**
     * Each callback dispatches one UpdateFollowState with a different target state. Each does
     * nothing if the item's followState is null.
     */
    private fun createFollowOptionsCallbacks(item: Community) = object : FollowOptionsSheet.FollowOptionsListener {
        override fun onUnfollow() {
            item.followState?.let {
                viewModel.dispatch(
                    ListCommand.UpdateFollowState(
                        communityId = item.id,
                        previousFollowState = it,
                        newFollowState = FollowState.NOT_FOLLOWED,
                    )
                )
            }
        }

        override fun onEnableNotifications() {
            item.followState?.let {
                viewModel.dispatch(
                    ListCommand.UpdateFollowState(
                        communityId = item.id,
                        previousFollowState = it,
                        newFollowState = FollowState.FOLLOWED_WITH_NOTIFICATIONS,
                    )
                )
            }
        }

        override fun onDisableNotifications() {
            item.followState?.let {
                viewModel.dispatch(
                    ListCommand.UpdateFollowState(
                        communityId = item.id,
                        previousFollowState = it,
                        newFollowState = FollowState.FOLLOWED,
                    )
                )
            }
        }
    }

    /**
     * A finished state closes the host activity. In returning modes it first sets RESULT_CANCELED,
     * so the caller gets no community. Any other state is rendered.
     */
    private val stateObserver = Observer<CommunityListScreenState> { state ->
        if (state.isFinished) {
            if (mode.canReturn()) requireActivity().setResult(Activity.RESULT_CANCELED)
            requireActivity().finish()
        } else {
            renderState(state)
        }
    }

    /**
     * Errors are handled first, then the tab and query, then the data state and refresh spinner,
     * the rows, and finally the footer. Each step compares its input against its own cache.
     */
    private fun renderState(state: CommunityListScreenState) {
        handleErrors(state)
        updateTabSelection(state.selectedTab)

        applySearchQuery(state.searchQueryField)

        renderUiState(state.dataState)
        updateRefreshing(state.refreshState)

        // Only the Data state carries communities. Empty, Loading and Error all produce an empty
        // list.
        val listItems = (state.dataState as? CommunitiesState.Data)?.communities.orEmpty()
        updateCommunities(listItems)

        updateLoadMore(state.loadMoreState)
    }

    private fun renderUiState(uiState: CommunitiesState) {
        // The error title is refreshed only when the state itself changes, so an equal Error state
        // keeps the text already shown.
        if (this.uiState == uiState) return

        this.uiState = uiState
        when (uiState) {
            CommunitiesState.Empty -> stateFulView.setState(StatefulView.STATE_EMPTY)
            CommunitiesState.Loading -> stateFulView.setState(StatefulView.STATE_LOADING)
            is CommunitiesState.Error -> {
                stateFulView.setState(StatefulView.STATE_ERROR)
                stateFulView.setErrorTitle(ErrorMessages.getErrorMessage(uiState.error, requireContext()))
            }
            is CommunitiesState.Data -> stateFulView.setState(StatefulView.STATE_NORMAL)
        }
    }

    /**
     * Only Loading shows the spinner. Idle and error states both hide it, and the layout is
     * written only when the value actually changes.
     */
    private fun updateRefreshing(simpleLoadingState: SimpleLoadingState) {
        val isRefreshing = simpleLoadingState is SimpleLoadingState.Loading
        if (isRefreshing != swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = isRefreshing
        }
    }

    /**
     * The empty subtitle is set on every call. Tab syncing happens only when the filter changes
     * and tabs exist. If a filter's tab is not in listTabs, indexOf returns -1, getTabAt returns
     * null and nothing is selected. For example, SEARCH_FOLLOWED with tabs [ALL, WRITABLE] selects
     * nothing.
     */
    private fun updateTabSelection(filter: CommunityFilterType) {
        if (filter == CommunityFilterType.SEARCH_FOLLOWED || filter == CommunityFilterType.SEARCH_ALL) {
            stateFulView.setEmptySubtitle(R.string.ui_community_list_empty_search_subtitle)
        } else {
            stateFulView.setEmptySubtitle(null)
        }
        if (currentSearchMode != filter) {
            if (listTabs.isNotEmpty()) {
                currentSearchMode = filter
                val tab = when (filter) {
                    CommunityFilterType.SEARCH_ALL, CommunityFilterType.ALL -> listTabs.indexOf(CommunityTab.ALL)
                    CommunityFilterType.SEARCH_WRITABLE, CommunityFilterType.WRITABLE ->
                        listTabs.indexOf(CommunityTab.WRITABLE)
                    CommunityFilterType.SEARCH_FOLLOWED, CommunityFilterType.FOLLOWED ->
                        listTabs.indexOf(CommunityTab.FOLLOWED)
                }.let { tabLayout.getTabAt(it) }

                // Calling select() fires onTabSelected, which dispatches that tab's command and
                // scrolls to the top. A tab that is already selected is left alone.
                if (tab != null && !tab.isSelected) {
                    tab.select()
                }
            }
        }
    }

    /**
     * Sends back the community id and instance id as extras with RESULT_OK, then closes the host
     * activity.
     */
    private fun setResultAndFinish(guid: String, instanceId: String) {
        val resultData = Intent().apply {
            putExtra("com.clarins.inside.android.extra.selectedCommunityId", guid)
            putExtra("com.clarins.inside.android.extra.selectedInstanceId", instanceId)
        }
        requireActivity().setResult(Activity.RESULT_OK, resultData)
        requireActivity().finish()
    }

    private fun handleErrors(state: CommunityListScreenState) {
        // A refresh error is shown as a snackbar only while data is already on screen. Without
        // data, the StatefulView error screen covers it instead.
        if (state.dataState is CommunitiesState.Data && state.refreshState is SimpleLoadingState.ErrorState) {
            showErrorSnackbar(state.refreshState.errorMessage)
        } else {
            // Otherwise the first follow task in an error state is reported. Entries may be null
            // and are skipped, and only one error is shown per render.
            val errorState =
                state.followingStates.values
                    .firstOrNull { it?.taskState is SimpleLoadingState.ErrorState }
                    ?.let { it.taskState as SimpleLoadingState.ErrorState }

            errorState?.let { showErrorSnackbar(it.errorMessage) }
        }
    }

    private fun showErrorSnackbar(errorMessage: ErrorMessage) {
        // Deduplicates by equality, so re-rendering the same error does not stack snackbars.
        if (lastError != errorMessage) {
            lastError = errorMessage
            Snackbar.make(
                container,
                ErrorMessages.getErrorMessage(errorMessage, requireContext()),
                Snackbar.LENGTH_LONG
            ).also {
                it.addCallback(object : Snackbar.Callback() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        // When the snackbar is dismissed, the view model is told which message was
                        // handled, so it can drop that error from the state.
                        viewModel.dispatch(ListCommand.RefreshErrorHandled(errorMessage))
                    }
                })
            }.show()
        }
    }

    companion object Factory {

        /**
         * Stores the type under the same "arg:mode" key that onCreate reads back.
         */
        fun newInstance(mode: CommunityListType): CommunityListFragment {
            return CommunityListFragment().apply {
                arguments = Bundle().apply { putSerializable("arg:mode", mode) }
            }
        }
    }
}

/**
 * Each list type maps to one mode. Both writable types become Writable, differing only in
 * returnValue.
 */
private fun CommunityListType.toListMode() = when (this) {
    CommunityListType.DISCOVER -> ViewMode.Discover
    CommunityListType.NORMAL -> ViewMode.Normal
    CommunityListType.WRITABLE_WITHOUT_RETURN -> ViewMode.Writable(returnValue = false)
    CommunityListType.WRITABLE_WITH_RETURN -> ViewMode.Writable(returnValue = true)
}
