/*
 * Hosts the community post-filter screens as child fragments inside one dialog and moves between
 * them through a fragment-scoped navigation view model. Child screens and back presses dispatch
 * actions to that view model. Its effects come back through the events observed in onStart, where
 * NavigateTo swaps the child fragment and Reset either pops the child back stack or hands the
 * current query to the listener. The query comes from the arguments or the saved state and then
 * follows the activity-scoped filter data. It is saved with the navigation view state so both
 * survive recreation.
 */
package com.calvinor.android.features.community.ui.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.clarins.inside.android.R
import com.calvinor.android.features.community.post.CommunityFilterAction
import com.calvinor.android.features.community.post.CommunityFilterData
import com.calvinor.android.features.community.post.CommunityFilterEffect
import com.calvinor.android.features.community.post.CommunityFilterNavigationViewState
import com.calvinor.android.features.community.post.CommunityFilterQuery
import com.calvinor.android.features.community.post.FilterAction
import com.calvinor.android.features.community.post.PostFilterType
import com.calvinor.android.livedata.nonNullObserve
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.tracking.TrackingScreenData

class CommunityFilterNavigationFragment : FilterDialogBase() {

    /**
     * Called with the current query when a Reset effect arrives and only one child screen is left
     * on the back stack.
     */
    interface FilterNavigationListener {
        fun onBack(filterQuery: CommunityFilterQuery)
    }

    companion object {
        /**
         * The query goes into the arguments, but onCreate reads it from there only on first
         * creation; after recreation the saved-state copy wins.
         */
        fun newInstance(filterQuery: CommunityFilterQuery): CommunityFilterNavigationFragment {
            return CommunityFilterNavigationFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_FILTER_QUERY, filterQuery)
                }
            }
        }

        private const val ARG_FILTER_QUERY = "arg:filterQuery"
        private const val STATE_FILTER_QUERY = "state:filterQuery"
        private const val STATE_NAV_VIEWSTATE = "state:navigationViewState"

        /**
         * Each tag names both the child fragment and its back stack entry, and onCreate uses it
         * with findFragmentByTag to find restored children again.
         */
        private const val FRAG_COMMUNITY_FILTER = "frag:community_filter"
        private const val FRAG_POST_TYPE_FILTER = "frag:post_type_filter"
        private const val FRAG_TAG_FILTER = "frag:tag_filter"
        private const val FRAG_RELEVANT_COMMENT_FILTER = "frag:relevant_comment_filter"
    }

    /**
     * When this is null, a Reset on the last screen does nothing.
     */
    var listener: FilterNavigationListener? = null
    /**
     * Must be assigned before setUserVisible(true) runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var trackingManager: TrackingManager

    /**
     * Mirrors the navigation view model's state only while the fragment is started; it is written
     * to the saved state and replayed as a Restore action after recreation.
     */
    private var navigationViewState: CommunityFilterNavigationViewState? = null

    /**
     * Set in onCreate, so anything reading it before onCreate throws.
     */
    private lateinit var query: CommunityFilterQuery
    /**
     * These hold the last instance shown by a show method or found by tag in onCreate, and stay
     * null for screens never opened.
     */
    private var communityFilter: CommunityFilterFragment? = null
    private var postTypeFilter: CommunityFilterPostTypeFragment? = null
    private var tagFilter: CommunityFilterTagFragment? = null
    private var relevantCommentFilter: RelevantCommentFilterFragment? = null

    /**
     * Activity-scoped, so the filter data is shared with other fragments of the same activity,
     * while the navigation model below lives and dies with this fragment.
     */
    private val viewModel: CommunityFilterViewModel by activityViewModels()
    private val navigationViewModel: CommunityFilterNavigationViewModel by viewModels()

    private val trackingScreen = TrackingScreenData("community_filter_navigation")

    /**
     * A null query in the filter data keeps the previous query instead of clearing it.
     */
    private val filterStateObserver = Observer<CommunityFilterData> {
        query = it.query ?: query
    }

    /**
     * A section tap does not open a screen directly; it becomes a NavigateTo action, and the
     * screen appears only when the matching effect comes back.
     */
    private val filterListener = object : CommunityFilterFragment.Listener {
        override fun onSectionClick(filter: PostFilterType) {
            navigationViewModel.dispatch(CommunityFilterAction.NavigateTo(filter))
        }

        override fun onApply(query: CommunityFilterQuery?) {
            // the applied query is not used here, this only navigates back
            navigationViewModel.dispatch(CommunityFilterAction.Open)
        }
    }

    /**
     * Every child's back or up callback sends the same Open action, the same one onBackPressed
     * sends.
     */
    private val postTypeFilterListener = object : CommunityFilterPostTypeFragment.OnNavigateBackListener {
        override fun onNavigateBack() {
            navigationViewModel.dispatch(CommunityFilterAction.Open)
        }
    }

    private val relevantCommentFilterListener = object : RelevantCommentFilterFragment.OnNavigateBackListener {
        override fun onNavigateBack() {
            navigationViewModel.dispatch(CommunityFilterAction.Open)
        }
    }

    private val tagFilterListener = object : CommunityFilterTagFragment.OnNavigateUpListener {
        override fun onNavigateUp() {
            navigationViewModel.dispatch(CommunityFilterAction.Open)
        }
    }

    /**
     * Any filter type outside these four throws, so a NavigateTo effect with another type fails
     * inside the event observer.
     */
    private fun showFilter(filterType: PostFilterType) {
        when (filterType) {
            PostFilterType.KEYWORD -> showCommunityFilter()
            PostFilterType.POST_TYPE -> showPostTypeFilter()
            PostFilterType.TAG -> showTagFilter()
            PostFilterType.RELEVANT_COMMENT -> showRelevantCommentFilter()
            else -> throw UnsupportedOperationException("Filter ${filterType.name} not yet supported")
        }
    }

    /**
     * Each show method builds a new instance, replaces whatever is in the container and pushes a
     * back stack entry, so opening keyword and then post type leaves two entries.
     */
    private fun showPostTypeFilter() {
        val fragment = CommunityFilterPostTypeFragment().apply {
            navigationListener = postTypeFilterListener
        }
        childFragmentManager.commit {
            replace(R.id.community_filter_types_container, fragment, FRAG_POST_TYPE_FILTER)
            addToBackStack(FRAG_POST_TYPE_FILTER)
        }
        postTypeFilter = fragment
    }

    private fun showRelevantCommentFilter() {
        val fragment = RelevantCommentFilterFragment().apply {
            navigationListener = relevantCommentFilterListener
        }
        childFragmentManager.commit {
            replace(R.id.community_filter_types_container, fragment, FRAG_RELEVANT_COMMENT_FILTER)
            addToBackStack(FRAG_RELEVANT_COMMENT_FILTER)
        }
        relevantCommentFilter = fragment
    }

    private fun showCommunityFilter() {
        val fragment = CommunityFilterFragment().apply {
            listener = filterListener
        }
        childFragmentManager.commit {
            replace(R.id.community_filter_types_container, fragment, FRAG_COMMUNITY_FILTER)
            addToBackStack(FRAG_COMMUNITY_FILTER)
        }
        communityFilter = fragment
    }

    private fun showTagFilter() {
        val fragment = CommunityFilterTagFragment().apply {
            setNavigationListener(tagFilterListener)
        }
        childFragmentManager.commit {
            replace(R.id.community_filter_types_container, fragment, FRAG_TAG_FILTER)
            addToBackStack(FRAG_TAG_FILTER)
        }
        tagFilter = fragment
    }

    /**
     * The community-filter analytics event is sent each time the dialog becomes visible, not only
     * the first time.
     */
    override fun setUserVisible(isVisible: Boolean) {
        super.setUserVisible(isVisible)
        if (isVisible) {
            trackingManager.trackPublicEvent(AnalyticsEvent.FilterPostsOfCommunity(query.communityId))
        }
    }

    override val screenState: TrackingScreenData get() = trackingScreen

    /**
     * requireNotNull throws IllegalArgumentException if neither the arguments nor the saved state
     * hold a query.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        query = requireNotNull(
            when (savedInstanceState) {
                null -> requireArguments().getParcelable<CommunityFilterQuery>(ARG_FILTER_QUERY)
                else -> savedInstanceState.getParcelable<CommunityFilterQuery>(STATE_FILTER_QUERY)
            }
        )

        // After recreation the child fragment manager restores the children, but the new instances
        // have no listeners set, so each one found by tag gets its listener back here.
        communityFilter = (childFragmentManager.findFragmentByTag(FRAG_COMMUNITY_FILTER) as CommunityFilterFragment?)?.also {
            it.listener = filterListener
        }
        postTypeFilter = (childFragmentManager.findFragmentByTag(FRAG_POST_TYPE_FILTER) as CommunityFilterPostTypeFragment?)?.also {
            it.navigationListener = postTypeFilterListener
        }
        tagFilter = (childFragmentManager.findFragmentByTag(FRAG_TAG_FILTER) as CommunityFilterTagFragment?)?.also {
            it.setNavigationListener(tagFilterListener)
        }
        relevantCommentFilter = (childFragmentManager.findFragmentByTag(FRAG_RELEVANT_COMMENT_FILTER) as RelevantCommentFilterFragment?)?.also {
            it.navigationListener = relevantCommentFilterListener
        }
    }

    /**
     * The view is inflated without attaching it to the container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_community_filter_navigation, container, false)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(STATE_FILTER_QUERY, query)
        // navigationViewState may still be null here, for example before the first state arrived,
        // and a null is stored as such.
        outState.putParcelable(STATE_NAV_VIEWSTATE, navigationViewState)
    }

    /**
     * Observers are registered with this fragment as the owner in every onStart; the navigation
     * ones are removed in onStop, so the fragment keeps one observer of each.
     */
    override fun onStart() {
        super.onStart()
        // This observer is not removed in onStop, so later onStart calls register the same
        // observer with the same owner again, which LiveData accepts.
        viewModel.filterData.observe(this, filterStateObserver)
        // A new Observer object is made on each start, which is why onStop removes the navigation
        // observers.
        navigationViewModel.state.observe(this, Observer { navigationViewState = it })
        navigationViewModel.events.nonNullObserve(this) { effect ->
            when (effect) {
                is CommunityFilterEffect.NavigateTo -> showFilter(effect.filterType)
                // Two or more entries mean a screen lies under the current one: with keyword then
                // post type open, the count is 2 and the pop returns to keyword. With keyword
                // alone the count is 1, and the dialog is left through the listener instead.
                CommunityFilterEffect.Reset -> {
                    if (childFragmentManager.backStackEntryCount > 1) {
                        childFragmentManager.popBackStack()
                    } else {
                        listener?.onBack(query)
                    }
                }
            }
            // Close is sent after every effect, whichever branch handled it.
            navigationViewModel.dispatch(CommunityFilterAction.Close)
        }
    }

    override fun onStop() {
        // Both navigation observers are removed before super.onStop, and the next onStart
        // registers fresh ones.
        navigationViewModel.state.removeObservers(this)
        navigationViewModel.events.removeObservers(this)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On a fresh start the keyword screen is requested as the first one. On recreation no
        // NavigateTo is sent because the restored children are already in place; only the saved
        // navigation state is replayed, if any.
        if (savedInstanceState == null) {
            navigationViewModel.dispatch(CommunityFilterAction.NavigateTo(PostFilterType.KEYWORD))
        } else {
            navigationViewState = savedInstanceState.getParcelable(STATE_NAV_VIEWSTATE)
            navigationViewState?.let {
                navigationViewModel.dispatch(CommunityFilterAction.Restore(it))
            }
        }

        // Init runs on every view creation, recreation included, with the query chosen in
        // onCreate.
        viewModel.dispatch(FilterAction.Init(query))
    }

    /**
     * The press is always consumed; whether a child screen pops or the dialog closes is decided
     * later, when the resulting effect is handled.
     */
    fun onBackPressed(): Boolean {
        navigationViewModel.dispatch(CommunityFilterAction.Open)
        return true
    }
}
