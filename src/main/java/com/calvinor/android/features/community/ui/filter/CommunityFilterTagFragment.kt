/*
 * Shows the community filter's tags as a checkable list and turns taps into filter actions on a
 * view model shared with the host activity. Filter data observed from that view model is the
 * single source of truth. Each emission rebuilds the tag list and the selected subset, pushes both
 * to the adapter and shows or hides the toolbar's clear item. A tap or clear never edits the local
 * lists: it dispatches UpdateTags and waits for the next emission to redraw. Up navigation is
 * forwarded to an optional listener set by the host.
 */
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
import com.calvinor.android.features.community.post.FilterValue
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.SpacingDecoration

/**
 * A fragment to provide a UI to change the tags of the community filter.
 */
class CommunityFilterTagFragment : FilterListBase() {

    /**
     * activityViewModels scopes the view model to the host activity, so the filter state outlives
     * this fragment and is shared with other fragments of that activity.
     */
    private val viewModel: CommunityFilterViewModel by activityViewModels()

    /**
     * Subset of tags whose ids appear in the query, kept in the order of tags rather than the
     * order of the query ids; the toggle in tagClickListener starts from it.
     */
    private var selectedTags: List<FilterValue> = emptyList()
    /**
     * All tags offered by the community; empty when the data has no community or no tags.
     */
    private var tags: List<FilterValue> = emptyList()

    private lateinit var tagAdapter: TagFilterAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var toolbar: CalviNorToolbar

    private var navigationListener: OnNavigateUpListener? = null

    lateinit var languageProvider: LanguageProvider

    override val screenState = TrackingScreenData("community_filter_tag")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tag_filter, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The observer is tied to this fragment's lifecycle and receives the latest value once the
        // fragment is started, which is after onViewCreated has created the adapter.
        viewModel.filterData.observe(this, viewStateObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setTitle(R.string.ui_community_filter_tags_title)
        toolbar.setOnNavigationClickListener(object : CalviNorToolbar.OnNavigationClickListener {
            override fun onNavigationClick(v: View) {
                // Does nothing if no host has set a listener.
                getNavigationListener()?.onNavigateUp()
            }
        })

        toolbar.inflateMenu(R.menu.fragment_community_filter)
        // The clear item uses an action view, so the click is wired on the view inside it rather
        // than through a menu item listener.
        val menuItem = toolbar.menu.findItem(R.id.action_clear)
        menuItem.actionView.findViewById<View>(R.id.menu_item_clear)
            .setOnClickListener(clearClickListener)

        recyclerView = view.findViewById(R.id.community_filter_tag_recycler_view)
        val spacing = resources.getDimensionPixelSize(R.dimen.list_item_margin_space)
        recyclerView.addItemDecoration(SpacingDecoration(spacing))
        recyclerView.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // languageProvider must be set before this point, because the adapter hands it to each
        // view holder to resolve labels.
        tagAdapter = TagFilterAdapter(languageProvider).apply {
            setOnTagClickListener(tagClickListener)
        }
        recyclerView.adapter = tagAdapter
    }

    private val viewStateObserver = object : Observer<CommunityFilterData> {
        override fun onChanged(t: CommunityFilterData) {
            tags = t.community?.tags ?: emptyList()
            val tagIds = t.query?.tagIds ?: emptyList()

            // Example: tags A(1), B(2), C(3) and query ids [3, 1] give selectedTags [A, C]; ids
            // with no matching tag are dropped.
            selectedTags = tags.filterTo(ArrayList()) { tagIds.contains(it.id) }

            updateFilterView()
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs after onViewCreated and before onStart, so the adapter exists; it redraws with the
        // lists the fragment already holds before the observer fires.
        updateFilterView()
    }

    /**
     * Each adapter setter triggers its own full rebind, so one call here rebinds the list twice.
     */
    private fun updateFilterView() {
        tagAdapter.tags = tags
        syncSelectedTags()
        // Clear is shown only while at least one tag is selected.
        updateClearItem(visible = selectedTags.isNotEmpty())
    }

    private fun syncSelectedTags() {
        tagAdapter.selectedTags = selectedTags
    }

    private fun updateClearItem(visible: Boolean) {
        toolbar.setMenuItemVisibleById(R.id.action_clear, visible)
    }

    private val clearClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                // Passing null asks the view model to drop the tag selection; the list and the
                // clear item then update through the observer.
                R.id.menu_item_clear -> viewModel.dispatch(FilterAction.UpdateTags(null))
            }
        }
    }

    private val tagClickListener = object : TagFilterAdapter.OnTagClickListener {
        override fun onTagClick(v: View, tag: FilterValue) {
            // Toggles on a copy using FilterValue equality: with [A] selected, a tap on B
            // dispatches the ids of [A, B] and a tap on A dispatches an empty list.
            val newTags = selectedTags.toMutableList().apply {
                if (contains(tag)) {
                    remove(tag)
                } else {
                    add(tag)
                }
            }
            // selectedTags is left unchanged here; it changes only when the view model emits new
            // data.
            viewModel.dispatch(FilterAction.UpdateTags(newTags.map { it.id }))
        }
    }

    fun getNavigationListener(): OnNavigateUpListener? {
        return navigationListener
    }

    fun setNavigationListener(
        navigationListener: OnNavigateUpListener?
    ) {
        this.navigationListener = navigationListener
    }

    /**
     * Implemented by the host to handle the toolbar's up button.
     */
    interface OnNavigateUpListener {
        fun onNavigateUp()
    }
}
