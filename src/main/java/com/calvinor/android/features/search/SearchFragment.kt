/*
 * Shows a search screen with a text field, result-type tabs, a facet button and a result list, and
 * sends user actions to an activity-scoped SearchViewModel as SearchEvent commands. The fragment
 * keeps a local SearchQueryState that is restored from the saved bundle, sent as Init once the
 * view exists, rebuilt on each submit or clear, and replaced whenever the view model publishes new
 * SearchData. Each SearchData emission drives the list through a DiffUtil-backed adapter and
 * updates tabs, facet indicator and the empty/error state. Clicks on results open the matching
 * details activity, and the facet button hands the current query to an external
 * SearchQueryListener.
 */
package com.calvinor.android.features.search

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.ui.details.CommunityDetailsActivity
import com.calvinor.android.features.community.ui.post.details.PostDetailsActivity
import com.calvinor.android.features.content.ContentDetailsActivity
import com.calvinor.android.features.content.blocks.ContentItem
import com.calvinor.android.features.search.model.SearchData
import com.calvinor.android.features.search.model.SearchEvent
import com.calvinor.android.features.search.model.SearchFacet
import com.calvinor.android.features.search.model.SearchItem
import com.calvinor.android.features.search.model.SearchQueryState
import com.calvinor.android.features.search.model.SearchState
import com.calvinor.android.features.search.model.SearchTab
import com.calvinor.android.features.search.model.SearchType
import com.calvinor.android.features.search.widget.SearchResultsAdapter
import com.calvinor.android.http.model.request.UuidGenerator
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.text.SimpleTextWatcher
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.KeyboardUtils
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.util.theme.ThemeEngine
import com.calvinor.android.util.theme.ThemeViewBinder
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.StatefulNestedScrollView
import com.calvinor.android.widget.StatefulView
import com.calvinor.android.widget.ThemedSearchFacetSelectionView
import com.calvinor.android.widget.setVisibleOrGone
import com.squareup.picasso.Picasso
import javax.inject.Inject

/**
 * The injected lateinit fields must be filled before onViewCreated, because the adapter is built
 * from them there.
 */
class SearchFragment : SearchFragmentBase() {
    /**
     * Set through searchListener by whoever hosts this fragment; only the facet button calls it,
     * passing the current query as it stands.
     */
    interface SearchQueryListener {

        /**
         * A search query has been extracted.
         *
         * @param query SearchQueryState
         */
        fun onSearchQuery(query: SearchQueryState)
    }

    companion object {
        /**
         * Takes no arguments; the query comes from the saved bundle or starts as a default
         * SearchQueryState.
         */
        fun newInstance(): SearchFragment {
            return SearchFragment()
        }
    }

    @Inject
    lateinit var dateTimeFormatProvider: DateTimeFormatProvider

    @Inject
    lateinit var languageProvider: LanguageProvider

    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var trackingManager: TrackingManager

    @Inject
    lateinit var userNameFormatter: UserNameFormatter

    /**
     * Scoped to the host activity, so other fragments of the same activity share this view model
     * and its search data.
     */
    private val viewModel: SearchViewModel by activityViewModels()
    private val searchTrackingScreen = TrackingScreenData("cloud_search")

    /**
     * Identity uses the model's own sameness checks for articles and posts and plain equality for
     * communities; a change of result type is never the same item.
     */
    private val diffCallback = object : DiffUtil.ItemCallback<SearchItem>() {
        override fun areItemsTheSame(oldItem: SearchItem, newItem: SearchItem): Boolean {
            return when (oldItem) {
                is SearchItem.ArticleResult -> {
                    newItem is SearchItem.ArticleResult && oldItem.article.isSameContent(newItem.article)
                }
                is SearchItem.PostResult -> {
                    newItem is SearchItem.PostResult && oldItem.post.isContentEqual(newItem.post)
                }
                is SearchItem.CommunityResult -> {
                    // Like the other two branches, this checks the type before comparing, so a
                    // community result never matches another result type.
                    newItem is SearchItem.CommunityResult && oldItem.community == newItem.community
                }
            }
        }

        override fun areContentsTheSame(oldItem: SearchItem, newItem: SearchItem): Boolean {
            // Content equality compares the whole result, so a result whose fields change but whose
            // id stays the same is rebound.
            return oldItem == newItem
        }
    }
    /**
     * Each emission replaces the local query with the one the view model holds, then refreshes the
     * UI from it. The assignment has to run first, because the facet indicator and tab binding
     * below read searchQuery.
     */
    private val searchResultsObserver = Observer<SearchData> { data ->
        searchItemsAdapter.submitList(data.items)
        // A null query falls back to a default state, so searchQuery is always initialised after
        // the first emission.
        searchQuery = data.query ?: SearchQueryState()

        // Tab binding sets selection from the query's selectedTab, and updateTabSelection then
        // overrides it from the state's source type. The final selection therefore follows the
        // state.
        bindSearchTabs(data.allowedSearchTabs)
        updateFacetsIndicator(data.facets)
        val searchState = data.state
        // A null state counts as ALL and also writes ALL back into searchQuery.selectedTab.
        updateTabSelection(searchState?.searchSourceType ?: SearchType.ALL)
        updateStatefulViewState(searchState?.searchTypeState)
    }

    // region views
    private lateinit var searchView: EditText
    private lateinit var recyclerView: RecyclerView
    private lateinit var statefulView: StatefulNestedScrollView
    private lateinit var clearSearchDynamicThemeViewDecorator: ThemeViewBinder
    private lateinit var allTabView: View
    private lateinit var articlesTabView: TextView
    private lateinit var postsTabView: TextView
    private lateinit var communitiesTabView: TextView
    private lateinit var facetsSelectionView: ThemedSearchFacetSelectionView
    private lateinit var toolbar: CalviNorToolbar
    private lateinit var clearSearchView: ImageView
    // endregion

    // region state
    private lateinit var searchQuery: SearchQueryState
    private lateinit var searchItemsAdapter: SearchResultsAdapter
    /**
     * Nullable; with no listener, tapping the facet button does nothing.
     */
    var searchListener: SearchQueryListener? = null
    // endregion

    override fun setUserVisible(isVisible: Boolean) {
        super.setUserVisible(isVisible)

        // Logs a Search analytics event every time the fragment becomes user-visible, not only the
        // first time.
        if (isVisible) {
            trackingManager.track(AnalyticsEvent.Search)
        }
    }

    override val screenState: TrackingScreenData?
        get() = searchTrackingScreen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restored here, before any view exists, because onViewCreated writes its text into the
        // field and sends it as Init. With no saved state, it starts empty.
        searchQuery = savedInstanceState?.getParcelable("state:currentQuery") ?: SearchQueryState()

        clearSearchDynamicThemeViewDecorator = ThemeViewBinder(ThemeEngine.getInstance(requireContext()))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onDestroyView() {
        // Unbound before super, while the clear button it was bound to in onViewCreated is still
        // attached.
        clearSearchDynamicThemeViewDecorator.unbind()

        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key that onCreate reads, so a recreated fragment resumes with its last
        // query, including id, tab and facets.
        outState.putParcelable("state:currentQuery", searchQuery)
    }

    override fun onStart() {
        super.onStart()

        // Observes with the fragment as lifecycle owner. Updates therefore stop after onStop and
        // the latest value is delivered again once the fragment is started.
        viewModel.getSearchData().observe(this, searchResultsObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context

        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setOnNavigationClickListener(object : CalviNorToolbar.OnNavigationClickListener {
            override fun onNavigationClick(v: View?) {
                hostActivity.onSupportNavigateUp()
            }
        })

        // The clear button and facet view are looked up before the text watcher is added. The
        // setText call below fires the watcher, and the watcher touches both views.
        clearSearchView = view.findViewById(R.id.search_clear_text_btn)
        clearSearchView.setOnClickListener(clearClickListener)
        facetsSelectionView = view.findViewById(R.id.search_facets_selection_btn)
        facetsSelectionView.setOnClickListener(facetsClickListener)

        searchView = view.findViewById(R.id.search_edit_text_field)
        searchView.addTextChangedListener(textWatcher)
        // Restoring the text fires onTextChanged, which shows or hides the clear button and hides
        // the facet indicator until data arrives.
        searchView.setText(searchQuery.text)
        searchView.setOnEditorActionListener(editorActionListener)
        searchView.setOnKeyListener(keyListener)

        // Binds the clear button to the theme engine using its tag; onDestroyView releases this
        // binding.
        clearSearchDynamicThemeViewDecorator.bindTagged(clearSearchView)

        allTabView = view.findViewById(R.id.search_tab_all)

        articlesTabView = view.findViewById(R.id.search_tab_articles)

        postsTabView = view.findViewById(R.id.search_tab_posts)

        communitiesTabView = view.findViewById(R.id.search_tab_communities)

        recyclerView = view.findViewById(R.id.search_result_list)

        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        statefulView = view.findViewById(R.id.search_result_list_stateful_view)
        // The stateful wrapper switches between this list and its empty or error layouts according
        // to setState.
        statefulView.setDataView(recyclerView)

        statefulView.setEmptyTitle(R.string.ui_search_stateEmpty_title)
        statefulView.setEmptySubtitle(R.string.ui_search_stateEmpty_subtitle)
        statefulView.setEmptyImageResource(R.drawable.ic_search_state_empty)

        statefulView.setErrorTitle(R.string.ui_search_stateError_title)
        statefulView.setErrorSubtitle(R.string.ui_search_stateError_subtitle)
        statefulView.setErrorImageResource(R.drawable.ic_search_state_error)

        // The diff callback is passed in, so submitList in the observer animates only the items
        // that changed.
        searchItemsAdapter = SearchResultsAdapter(dateTimeFormatProvider, languageProvider, picasso, userNameFormatter, diffCallback)

        searchItemsAdapter.listener = searchItemListener

        recyclerView.adapter = searchItemsAdapter

        // Sent on every view creation, including after a view is recreated, with the query
        // restored or kept in memory.
        viewModel.handleCommand(SearchEvent.Init(searchQuery))
    }

    private fun submitSearch() {
        // A fresh id on every submit makes two searches for the same text distinct queries. For
        // example, submitting "cream" twice gives two different ids.
        val queryUuid = UuidGenerator.generateUuid()
        val queryText = searchView.text.toString()
        // copy keeps the current selectedTab and facets, so a new text is searched within the
        // chosen tab and filters.
        val query = searchQuery.copy(
            id = queryUuid,
            text = queryText
        )
        searchQuery = query

        viewModel.handleCommand(SearchEvent.UpdateQuery(true, query))
        KeyboardUtils.hideKeyboard(requireContext(), searchView)
    }

    private val clearClickListener = View.OnClickListener {
        // Emptying the field fires the text watcher, which hides the clear button and the facet
        // indicator.
        searchView.setText("")

        // Clearing also drops all facets and issues a new id. Only selectedTab survives from the
        // old query.
        val query = searchQuery.copy(
            id = UuidGenerator.generateUuid(),
            text = "",
            facets = emptyList()
        )
        searchQuery = query

        // The view model receives Back, not UpdateQuery, so the cleared query stays local until
        // the next emission replaces it.
        viewModel.handleCommand(SearchEvent.Back)
    }

    /**
     * A tap on the tab that is already selected sends nothing. Any other known tab sends its own
     * command, and an unknown view id throws IllegalStateException.
     */
    private val tabClickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.search_tab_all -> {
                if (searchQuery.selectedTab != SearchType.ALL) {
                    viewModel.handleCommand(SearchEvent.Refresh)
                }
            }

            R.id.search_tab_articles -> {
                if (searchQuery.selectedTab != SearchType.ARTICLES) {
                    viewModel.handleCommand(SearchEvent.Retry)
                }
            }

            R.id.search_tab_posts -> {
                if (searchQuery.selectedTab != SearchType.POSTS) {
                    viewModel.handleCommand(SearchEvent.Clear)
                }
            }

            R.id.search_tab_communities -> {
                if (searchQuery.selectedTab != SearchType.COMMUNITIES) {
                    viewModel.handleCommand(SearchEvent.Dismiss)
                }
            }
            else -> error("")
        }
    }

    /**
     * Each callback starts the details activity for the kind of result that was tapped.
     */
    private val searchItemListener = object : SearchResultsAdapter.SearchResultClickListener {
        override fun onArticleClick(view: View, article: ContentItem) {
            startActivity(ContentDetailsActivity.intentForSearchContent(context, article.identifier, true))
        }

        override fun onPostClick(view: View, post: Post) {
            val context = requireContext()
            val postId = post.postId
            // Prefers the community of the share marked as origin; if none is marked, it takes the
            // first share's community.
            val communityId = post.shares.firstOrNull { it.isOrigin }?.communityId
                ?: post.shares.first().communityId
            startActivity(PostDetailsActivity.createIntent(context, postId, communityId))
        }

        override fun onCommunityClick(view: View, community: Community) {
            val context = requireContext()
            startActivity(CommunityDetailsActivity.newIntentWithNavigation(context, community.id, true, false))
        }
    }

    /**
     * Fires on every edit, including programmatic setText calls from onViewCreated and the clear
     * button.
     */
    private val textWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
            // A blank text, such as "   ", hides the clear button just like an empty one.
            clearSearchView.setVisibleOrGone(!text.isBlank())
            // Passing null hides the facet button while the user types. It comes back only when
            // new data arrives with facets for the text in the field.
            updateFacetsIndicator(null)
        }
    }

    private val editorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Consumes the IME search action; returning false for other actions lets the default
            // handling run.
            submitSearch()
            return@OnEditorActionListener true
        }
        return@OnEditorActionListener false
    }

    /**
     * Reacts only to ACTION_DOWN, so one Enter press submits once rather than again on key up.
     */
    private val keyListener = View.OnKeyListener { _, keyCode, event ->
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            submitSearch()
            return@OnKeyListener true
        }
        return@OnKeyListener false
    }

    private val facetsClickListener = View.OnClickListener { v ->
        if (v == facetsSelectionView) {
            // Hands over the query as it stands, with the current id, text, tab and facets.
            searchListener?.onSearchQuery(searchQuery)
        }

    }

    /**
     * Null or empty facets always hide the button and clear its selected look.
     */
    private fun updateFacetsIndicator(facets: List<SearchFacet>?) {
        // The text check hides facets that belong to an older search. For example, after searching
        // "lip" and typing "lips", the stored text and the field differ, so the button stays gone.
        if (facets != null && facets.isNotEmpty() && searchQuery.text == searchView.text.toString()) {
            // Selected when at least one bucket in any facet is selected, which marks the button
            // as having an active filter.
            val selected = facets.any { it.buckets.any { bucket -> bucket.isSelected } }
            facetsSelectionView.isSelected = selected
            facetsSelectionView.visibility = View.VISIBLE
        } else {
            facetsSelectionView.isSelected = false
            facetsSelectionView.visibility = View.GONE
        }
    }

    private fun updateTabSelection(searchSourceType: SearchType) {
        allTabView.isSelected = searchSourceType == SearchType.ALL
        articlesTabView.isSelected = searchSourceType == SearchType.ARTICLES
        postsTabView.isSelected = searchSourceType == SearchType.POSTS
        communitiesTabView.isSelected = searchSourceType == SearchType.COMMUNITIES

        // Keeps the local query's tab in step with what the view model reports, so later submits
        // and tab taps compare against it.
        val query = searchQuery.copy(selectedTab = searchSourceType)
        searchQuery = query
    }

    /**
     * Null, error-display, dismissed, reset and idle map to the normal list. Submitted and loading
     * map to the empty layout, failed maps to the error layout, and any other subtype throws.
     */
    private fun updateStatefulViewState(searchTypeState: SearchState?) {
        // Numeric state ids passed to StatefulNestedScrollView.setState
        val state = when (searchTypeState) {
            is SearchState.ErrorDisplayState, is SearchState.DismissedState, is SearchState.ResetState, null -> StatefulView.STATE_NORMAL
            is SearchState.SubmittedState -> StatefulView.STATE_EMPTY
            is SearchState.LoadingState -> StatefulView.STATE_EMPTY
            is SearchState.FailedState -> StatefulView.STATE_ERROR
            is SearchState.IdleState -> StatefulView.STATE_NORMAL
            else -> throw IllegalArgumentException("Unhandled SearchTypeState=${searchTypeState::class.java.simpleName}")
        }
        statefulView.setState(state)
    }

    /**
     * Runs on every emission. The All tab is always visible, while each other tab is shown only if
     * the allowed tabs include one whose template equals that type's value.
     */
    private fun bindSearchTabs(tabs: List<SearchTab>) {
        // Listeners are set again on every emission; setting them is idempotent, since the same
        // listener instance is used each time.
        allTabView.setOnClickListener(tabClickListener)
        allTabView.isSelected = searchQuery.selectedTab == SearchType.ALL

        val articleTab = tabs.firstOrNull { it.template == SearchType.ARTICLES.value }
        articlesTabView.setVisibleOrGone(articleTab != null)
        // Uses the server-provided name resolved for the current language. If the tab has no name,
        // it falls back to the built-in string resource.
        articlesTabView.text = articleTab?.name?.resolve(languageProvider) ?: getText(
            R.string.ui_search_tab_articlesTitle
        )
        articlesTabView.setOnClickListener(tabClickListener)
        articlesTabView.isSelected = searchQuery.selectedTab == SearchType.ARTICLES

        val postTab = tabs.firstOrNull { it.template == SearchType.POSTS.value }
        postsTabView.setVisibleOrGone(postTab != null)
        postsTabView.text = postTab?.name?.resolve(languageProvider) ?: getText(
            R.string.ui_search_tab_postsTitle
        )
        postsTabView.setOnClickListener(tabClickListener)
        postsTabView.isSelected = searchQuery.selectedTab == SearchType.POSTS

        val communityTab = tabs.firstOrNull { it.template == SearchType.COMMUNITIES.value }
        communitiesTabView.setVisibleOrGone(communityTab != null)
        communitiesTabView.text = communityTab?.name?.resolve(languageProvider) ?: getText(
            R.string.ui_search_tab_communitiesTitle
        )
        communitiesTabView.setOnClickListener(tabClickListener)
        communitiesTabView.isSelected = searchQuery.selectedTab == SearchType.COMMUNITIES
    }
}
