/*
 * Shows a filter dialog where the user narrows search results by selecting buckets inside facets.
 * Tapping a facet's icon sends a command to the fragment-scoped filter view model, and that view
 * model's navigation events swap the facet list and the bucket list. Each selection change builds
 * a new facet list, stamps the query with a fresh id and pushes it to the activity-scoped search
 * view model. The resulting search data comes back through stateObserver, which refreshes the
 * facets, the query, the empty and error state, and the clear button. The filter view model's
 * latest view state is cached so recreation can restore it.
 */
package com.calvinor.android.features.search

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.features.search.model.SearchFilterAction
import com.calvinor.android.features.search.model.SearchBucket
import com.calvinor.android.features.search.model.SearchData
import com.calvinor.android.features.search.model.SearchEvent
import com.calvinor.android.features.search.model.SearchFacet
import com.calvinor.android.features.search.model.SearchFilterViewState
import com.calvinor.android.features.search.model.SearchMode
import com.calvinor.android.features.search.model.SearchNavigation
import com.calvinor.android.features.search.model.SearchQueryState
import com.calvinor.android.features.search.model.SearchState
import com.calvinor.android.features.search.widget.BucketAdapter
import com.calvinor.android.features.search.widget.FacetAdapter
import com.calvinor.android.http.model.request.UuidGenerator
import com.calvinor.android.livedata.nonNullObserve
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.StatefulNestedScrollView
import com.calvinor.android.widget.setVisibleOrGone
import javax.inject.Inject

class SearchFilterFragment : SearchFilterFragmentBase() {

    /**
     * Invoked only when the filter view model emits NavigateBack.
     */
    interface FilterListener {
        fun onClose()
    }

    /**
     * Seeded from the arguments in onCreate, replaced on every search data update and by
     * applyFacets, and saved in onSaveInstanceState.
     */
    private lateinit var query: SearchQueryState
    /**
     * First assigned in stateObserver when search data arrives; the click listeners and
     * updateClearVisibility read it.
     */
    private lateinit var facets: List<SearchFacet>
    private lateinit var toolbar: CalviNorToolbar
    private lateinit var clearMenuItem: MenuItem
    private lateinit var facetsRecyclerView: RecyclerView
    private lateinit var facetsAdapter: FacetAdapter
    private lateinit var bucketsRecyclerView: RecyclerView
    private lateinit var bucketsAdapter: BucketAdapter
    private lateinit var statefulView: StatefulNestedScrollView

    var listener: FilterListener? = null

    /**
     * Scoped to this fragment, so its filter navigation state is separate from the activity-wide
     * search.
     */
    private val filterViewModel by viewModels<SearchFilterViewModel>()

    /**
     * Shared with the activity, so query updates sent here drive the same search the host
     * displays.
     */
    private val searchViewModel by activityViewModels<SearchViewModel>()

    private val stateObserver = object : Observer<SearchData> {
        override fun onChanged(state: SearchData) {
            // Facets without a localized operator name are dropped, because the click listeners
            // match facets by that name and showBuckets uses it as the title.
            facets = state.facets?.filter { it.localizedOperatorName != null }.orEmpty()
            facetsAdapter.items = facets

            // A missing query falls back to an empty default, so applyFacets can always copy it.
            query = state.query ?: SearchQueryState()

            updateStatefulView(state.state?.searchTypeState)
            updateClearVisibility(state.state?.searchTypeState)
        }
    }

    /**
     * Parcelled in onSaveInstanceState and read back in onViewCreated; onViewStateRestored uses
     * its currentFilter to pick the scrolling list.
     */
    private var viewState: SearchFilterViewState? = null

    /**
     * Set by showBuckets. Bucket clicks only change the facet whose name equals this one's, so
     * while it is null no facet matches and nothing changes.
     */
    private var openFacet: SearchFacet? = null

    private val navigationClickListener = object : CalviNorToolbar.OnNavigationClickListener {
        override fun onNavigationClick(view: View) {
            // Switches nested scrolling back to the facet list before the Reset command, whose
            // resulting navigation is handled in onCreate.
            setViewMode(SearchMode.FACETS)
            filterViewModel.handleCommand(SearchFilterAction.Reset)
        }
    }

    private val clearClickListener = View.OnClickListener { view ->
        if (view.id == R.id.menu_item_clear) {
            // Deselects every bucket of every facet, pushes that query, then closes the dialog.
            val result = facets.map { facet ->
                facet.copy(buckets = facet.buckets.map { bucket -> bucket.copy(isSelected = false) })
            }
            applyFacets(result)
            dismiss()
        }
    }

    private val facetClickListener = object : FacetAdapter.FacetListener {
        override fun onFacetNameClick(view: View, facet: SearchFacet) {
            // Clears only the tapped facet's selection. Matching is by name, so every facet
            // sharing that name is cleared too.
            val result = facets.map { cr ->
                if (cr.localizedOperatorName == facet.localizedOperatorName) {
                    cr.copy(buckets = cr.buckets.map { br -> br.copy(isSelected = false) })
                } else {
                    cr
                }
            }
            applyFacets(result)
        }

        override fun onFacetIconClick(view: View, facet: SearchFacet) {
            // Nested scrolling moves to the bucket list first. The list itself becomes visible
            // only when the view model answers with NavigateToBuckets.
            setViewMode(SearchMode.BUCKETS)
            filterViewModel.handleCommand(SearchFilterAction.ChooseBucketForFacet(facet))
        }
    }

    private val bucketClickListener = object : BucketAdapter.BucketClickListener {
        override fun onBucketClick(bucket: SearchBucket) {
            // Toggles the bucket with an equal value in the open facet. For example, with buckets
            // a (selected) and b, tapping b leaves both selected, and tapping a then deselects a.
            val result = facets.map { facet ->
                if (facet.localizedOperatorName != openFacet?.localizedOperatorName) return@map facet
                facet.copy(
                    buckets = facet.buckets.map { br ->
                        if (br.value == bucket.value) br.copy(isSelected = !br.isSelected) else br
                    }
                )
            }
            applyFacets(result)
            // The filter view model is told after the query is pushed; this fragment does not read
            // its reply here.
            filterViewModel.handleCommand(SearchFilterAction.BucketSelected(selectedBucket = bucket))
        }
    }

    override val screenState = TrackingScreenData("cloud_search_filter")

    @Inject
    lateinit var languageProvider: LanguageProvider

    @Inject
    lateinit var trackingManager: TrackingManager

    override fun onResume() {
        super.onResume()
        trackingManager.track(AnalyticsEvent.SearchFilters)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated fragment still reads the original argument here; the latest query comes back
        // later through stateObserver.
        query = requireArguments().getParcelable("arg:currentQuery") ?: SearchQueryState()
        filterViewModel.stateLiveData.observe(
            this,
            object : Observer<SearchFilterViewState> {
                override fun onChanged(viewModel: SearchFilterViewState) {
                    viewState = viewModel
                }
            }
        )

        // Translates navigation effects into list swaps or closing via the host's listener.
        filterViewModel.eventLiveData.nonNullObserve(this) { effect ->
            when (effect) {
                is SearchNavigation.NavigateToBuckets -> showBuckets(effect.selectedFacet)
                SearchNavigation.NavigateToResults -> showFacets()
                SearchNavigation.NavigateBack -> listener?.onClose()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_search_filter, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keys match those used by newInstance and onViewCreated.
        outState.putParcelable("arg:currentQuery", query)
        outState.putParcelable("state:viewState", viewState)
    }

    override fun onStart() {
        super.onStart()
        // Observation starts in onStart, after onViewCreated, so the adapters and views that
        // stateObserver touches already exist.
        searchViewModel.getSearchData().observe(this, stateObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()

        toolbar = view.findViewById(R.id.toolbar)
        with(toolbar) {
            setOnNavigationClickListener(navigationClickListener)
            inflateMenu(R.menu.fragment_search_filter)

            // The click listener sits on a view inside the item's action view, which is why
            // clearClickListener checks the id.
            clearMenuItem = menu.findItem(R.id.action_clear)
            clearMenuItem.actionView.findViewById<View>(R.id.menu_item_clear)
                .setOnClickListener(clearClickListener)
        }

        facetsRecyclerView = view.findViewById(R.id.facets_recycler_view)
        facetsRecyclerView.apply {
            addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL))
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }

        // Wraps the facet list only, showing the empty or error layouts in its place as the search
        // state dictates.
        statefulView = view.findViewById(R.id.facets_stateful_view)
        statefulView.apply {
            setDataView(facetsRecyclerView)
            setEmptyTitle(R.string.ui_search_stateEmpty_title)
            setEmptySubtitle(R.string.ui_search_stateEmpty_subtitle)
            setEmptyImageResource(R.drawable.ic_search_state_empty)
            setErrorTitle(R.string.ui_search_stateError_title)
            setErrorSubtitle(R.string.ui_search_stateError_subtitle)
            setErrorImageResource(R.drawable.ic_search_state_error)
        }

        facetsAdapter = FacetAdapter(languageProvider)
        facetsAdapter.listener = facetClickListener
        facetsRecyclerView.adapter = facetsAdapter

        bucketsRecyclerView = view.findViewById(R.id.buckets_recycler_view)
        bucketsRecyclerView.apply {
            addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL))
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }

        // Facet mode is the default until onViewStateRestored reapplies the saved mode.
        setViewMode(SearchMode.FACETS)
        ViewCompat.setNestedScrollingEnabled(statefulView, false)

        // A fresh start sends BucketSelected(null). After recreation, the saved view state is
        // replayed into the view model instead.
        if (savedInstanceState == null) {
            filterViewModel.handleCommand(SearchFilterAction.BucketSelected(null))
        } else {
            viewState = savedInstanceState.getParcelable("state:viewState")
            viewState?.let {
                filterViewModel.handleCommand(SearchFilterAction.Restore(it))
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs after onViewCreated. A null view state or null currentFilter falls back to facet
        // mode.
        setViewMode(viewState?.currentFilter)
    }

    private fun showFacets() {
        bucketsRecyclerView.visibility = View.GONE
        facetsRecyclerView.visibility = View.VISIBLE

        // A null state counts as ready, so the clear button returns exactly when some bucket is
        // selected.
        updateClearVisibility(null)

        toolbar.clearNavigationUp()
        toolbar.title = getString(R.string.ui_search_filter_title)
    }

    private fun showBuckets(selectedFacet: SearchFacet) {
        facetsRecyclerView.visibility = View.GONE
        bucketsRecyclerView.visibility = View.VISIBLE

        openFacet = selectedFacet
        // A new adapter is built per opened facet, so the bucket list always reflects the facet
        // passed in.
        bucketsAdapter = BucketAdapter(languageProvider)
        bucketsAdapter.items = selectedFacet.buckets
        bucketsAdapter.listener = bucketClickListener
        bucketsRecyclerView.adapter = bucketsAdapter

        // Clearing is hidden while buckets are shown; showFacets restores it via
        // updateClearVisibility.
        clearMenuItem.actionView.visibility = View.GONE
        toolbar.setNavigationUp()

        // Unlike the facet list, the bucket title may be null if the facet has no name.
        val title = selectedFacet.localizedOperatorName?.resolve(languageProvider)
        toolbar.title = title
    }

    private fun updateStatefulView(requestState: SearchState?) {
        // Maps each search state to the integer code setState takes. Null, idle, submitted,
        // dismissed and reset share one code.
        statefulView.setState(
            when (requestState) {
                null, is SearchState.IdleState -> 1
                is SearchState.LoadingState -> 2
                is SearchState.FailedState -> 3
                is SearchState.ErrorDisplayState -> 4
                is SearchState.SubmittedState, is SearchState.DismissedState, is SearchState.ResetState -> 1
                else -> throw IllegalArgumentException(
                    "Unhandled SearchTypeState=" + requestState.javaClass.simpleName
                )
            }
        )
    }

    private fun updateClearVisibility(requestState: SearchState?) {
        // Loading, failed and error states hide the button. Every other listed state, including
        // null, allows it when a selection exists.
        val isRequestReady = when (requestState) {
            is SearchState.LoadingState,
            is SearchState.FailedState,
            is SearchState.ErrorDisplayState -> false
            is SearchState.SubmittedState,
            is SearchState.DismissedState,
            is SearchState.ResetState,
            null,
            is SearchState.IdleState -> true
            else -> throw IllegalArgumentException(
                "Unhandled SearchTypeState=" + requestState.javaClass.simpleName
            )
        }
        val isAnyBucketSelected = facets.any { facetRow -> facetRow.buckets.any { it.isSelected } }
        clearMenuItem.actionView.setVisibleOrGone(isRequestReady && isAnyBucketSelected)
    }

    /**
     * Exactly one of the two lists takes part in nested scrolling; a null mode behaves like
     * FACETS.
     */
    private fun setViewMode(viewMode: SearchMode?) {
        when (viewMode) {
            null, SearchMode.FACETS -> {
                ViewCompat.setNestedScrollingEnabled(facetsRecyclerView, true)
                ViewCompat.setNestedScrollingEnabled(bucketsRecyclerView, false)
            }
            SearchMode.BUCKETS -> {
                ViewCompat.setNestedScrollingEnabled(facetsRecyclerView, false)
                ViewCompat.setNestedScrollingEnabled(bucketsRecyclerView, true)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            // Back is consumed only on key release, where it sends Reset. The press itself returns
            // false and falls through to default handling.
            it.setOnKeyListener { di, keyCode, event ->
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        if (event.action == KeyEvent.ACTION_UP) {
                            filterViewModel.handleCommand(SearchFilterAction.Reset)
                            true
                        } else {
                            false
                        }
                    }
                    else -> false
                }
            }
        }
    }

    private fun applyFacets(updatedFacets: List<SearchFacet>) {
        // A fresh id on every apply makes each pushed query distinct, alongside isForced in the
        // command below.
        query = query.copy(id = UuidGenerator.generateUuid(), facets = updatedFacets)
        searchViewModel.handleCommand(SearchEvent.UpdateQuery(isForced = true, searchQuery = query))
    }

    companion object {
        /**
         * Stores the query under the same key that onCreate reads back.
         */
        fun newInstance(query: SearchQueryState): SearchFilterFragment = SearchFilterFragment().apply {
            arguments = Bundle().apply {
                putParcelable("arg:currentQuery", query)
            }
        }
    }
}
