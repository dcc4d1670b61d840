package com.calvinor.android.features.community.ui.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.features.community.post.CommunityFilterData
import com.calvinor.android.features.community.post.FilterAction
import com.calvinor.android.features.community.post.PostType
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.SpacingDecoration

/**
 * Screen to update the "post type" filter.
 */
class CommunityFilterPostTypeFragment : FilterFragmentBase() {

    /** Listener to call when the user navigate back. */
    var navigationListener: OnNavigateBackListener? = null

    /** The view model holding UI state. */
    private val viewModel: CommunityFilterViewModel by activityViewModels()

    /** List of post types available for filtering. */
    private var availablePostTypes = emptyList<PostType>()

    /** List of currently selected post types. */
    private var selectedPostTypes = emptyList<PostType>()

    private lateinit var toolbar: CalviNorToolbar
    private lateinit var recyclerView: RecyclerView
    private lateinit var communityFilterPostTypeAdapter: FilterTypeAdapter

    /** Tracking data for the single screen of this module. */
    override val screenState = TrackingScreenData("community_filter_post_type")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_post_type_filter, container, false)
    }

    /**
     * Observing from onStart means the observer is registered again on each start; re-adding the
     * same observer with the same owner is allowed by LiveData, and its latest value is pushed to
     * refresh the list.
     */
    override fun onStart() {
        super.onStart()
        // Initialize view with current filter data.
        viewModel.filterData.observe(this, postTypeObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setTitle(R.string.ui_community_filter_post_types_title)
        toolbar.setOnNavigationClickListener(object : CalviNorToolbar.OnNavigationClickListener {
            override fun onNavigationClick(view: View) {
                navigationListener?.onNavigateBack()
            }
        })
        // The clear item's click is read from its action view, because a custom action view does
        // not go through the toolbar's menu item click path.
        toolbar.inflateMenu(R.menu.fragment_community_filter)
        val action = toolbar.menu.findItem(R.id.action_clear)
        action.actionView.findViewById<View>(R.id.menu_item_clear).setOnClickListener(clearClickListener)

        // Initialize UI and listeners.
        recyclerView = view.findViewById(R.id.community_filter_post_type_recycler_view)

        val margin = resources.getDimensionPixelSize(R.dimen.list_item_margin_space)

        recyclerView.addItemDecoration(SpacingDecoration(margin))
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        communityFilterPostTypeAdapter = FilterTypeAdapter()
        communityFilterPostTypeAdapter.listener = postTypeClickListener
        recyclerView.adapter = communityFilterPostTypeAdapter
    }

    /**
     * This runs before onStart, so the first refresh shows the empty defaults until the observer
     * delivers the real filter data.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Initialize view with current filter data.
        refreshViews()
    }

    // region Observers

    /** Observer for post type information. */
    private val postTypeObserver = object : Observer<CommunityFilterData> {
        // The LiveData is expected to hold a value by the time it emits, so a null here fails at
        // once with an exception.
        override fun onChanged(data: CommunityFilterData) {
            // Update data.
            val dataNotNull = data!!
            // Only community post types that PostType.all knows are offered, so an unknown type
            // sent by the server is hidden rather than shown.
            availablePostTypes = dataNotNull.community?.postTypes?.filter { t -> PostType.getAll().contains(t) } ?: emptyList<PostType>()
            // Every selected name in the query must map back to a PostType; an unknown api name
            // throws here instead of being dropped.
            selectedPostTypes = dataNotNull.query?.postTypes?.map { requireNotNull(PostType.fromApiName(it)) } ?: emptyList<PostType>()
            refreshViews()
        }
    }

    // endregion Observers

    // region Behaviors

    /** Refresh views. */
    private fun refreshViews() {
        // Both lists are pushed on every refresh, so the adapter always matches the last filter
        // data even when only the selection changed.
        communityFilterPostTypeAdapter.postTypes = availablePostTypes
        communityFilterPostTypeAdapter.selectedPostTypes = selectedPostTypes

        // Show clear action if at least one selection is made.
        setClearVisible(selectedPostTypes.isNotEmpty())
    }

    /** Set visibility of the clear command. */
    private fun setClearVisible(isVisible: Boolean) {
        toolbar.setMenuItemVisibleById(R.id.action_clear, isVisible)
    }

    // endregion Behaviors

    // region Listeners

    /**
     * Listener for the event when the user clicks the clear button.
     */
    private val clearClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            // The listener is attached only to the clear view, so this check only guards against
            // it being reused elsewhere.
            if (view.id == R.id.menu_item_clear) {
                // Dispatch "clear post types" command.
                viewModel.dispatch(FilterAction.UpdatePostTypes(null))
            }
        }
    }

    /**
     * Listener for clicks on post type
     */
    private val postTypeClickListener = object : FilterTypeAdapter.OnFilterTypeClickListener {
        override fun onClick(view: View, type: PostType) {

            // The selection is copied so the current list is left untouched; the fragment's state
            // only changes when the view model emits new filter data.
            val updatedPostTypes = selectedPostTypes.toMutableList()

            // A click toggles membership. For example, selected [A] and a click on B sends [A, B];
            // a later click on A sends [B].
            if (updatedPostTypes.contains(type)) {
                updatedPostTypes.remove(type)
            } else {
                updatedPostTypes.add(type)
            }

            // The view model takes api names, not PostType values. An empty list is still sent
            // when the last type is removed, whereas clear sends null.
            val updatedStringTypes = updatedPostTypes.map { t -> t.apiName }

            viewModel.dispatch(FilterAction.UpdatePostTypes(updatedStringTypes))
        }
    }

    // endregion Listeners

    /** Interface definition for navigation callbacks. */
    interface OnNavigateBackListener {

        /** Called when the user should navigate back. */
        fun onNavigateBack()
    }
}
