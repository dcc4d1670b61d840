/*
 * Shows the children of one section of the static navigation tree and opens whichever entry is
 * tapped. Each time the repository emits the tree, a depth-first walk finds the section whose id
 * came in the arguments, and its children replace the adapter's items. Taps are routed by item
 * type: links open in a custom tab tinted with the theme's primary colour, and pages open a
 * content, community or directory screen. Arguments must be set through newInstance before the
 * view is created.
 */
package com.calvinor.android.features.staticnavigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.dynamicTheme
import com.calvinor.android.content.LinkOpener
import com.calvinor.android.features.app.directory.AppDirectoryActivity
import com.calvinor.android.features.app.directory.AppDirectoryParams
import com.calvinor.android.features.community.ui.details.CommunityDetailsActivity
import com.calvinor.android.features.content.ContentDetailsActivity
import com.calvinor.android.features.staticnavigation.domain.StaticNavigationRepository
import com.calvinor.android.features.staticnavigation.model.NavigationItem
import com.calvinor.android.features.staticnavigation.model.NavigationTab
import com.calvinor.android.features.staticnavigation.view.NavigationAdapter
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.util.theme.ThemeEngine as DynamicThemeLegacy
import com.calvinor.android.widget.CalviNorToolbar
import java.util.ArrayDeque
import javax.inject.Inject

class StaticNavigationDocumentListFragment : BaseStaticNavigationFragment() {

    @Inject
    lateinit var trackingManager: TrackingManager

    @Inject
    lateinit var languageProvider: LanguageProvider

    @Inject
    lateinit var useCase: StaticNavigationRepository

    private lateinit var toolbar: CalviNorToolbar
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: NavigationAdapter

    private var listener: Listener? = null

    private val screenTrackingData = TrackingScreenData(SCREEN_NAME_DOCUMENT_LIST)
    /**
     * Only page and link items lead anywhere; any other item type, such as a section, is ignored
     * on tap.
     */
    private val itemClickListener = object : NavigationAdapter.OnItemClickListener {
        override fun onItemClick(staticNavigationItem: NavigationItem) {
            when (staticNavigationItem) {
                is NavigationItem.PageItem -> openPage(staticNavigationItem)
                is NavigationItem.LinkItem -> openLink(staticNavigationItem)
                else -> {
                }
            }
        }
    }

    interface Listener

    override val screenState: TrackingScreenData
        get() = screenTrackingData

    /**
     * setUserVisible
     *
     * @param isVisible [Boolean]
     */
    override fun setUserVisible(isVisible: Boolean) {
        super.setUserVisible(isVisible)
        // The sub-level analytics event fires on every change to visible, so showing the page
        // again counts again.
        if (isVisible) {
            trackingManager.track(AnalyticsEvent.DocumentsSubLevel)
        }
    }

    /**
     * onCreate
     *
     * @param savedInstanceState [Bundle]
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ts = DynamicThemeLegacy.getInstance(context)
    }

    /**
     * onCreateView
     *
     * @param inflater [LayoutInflater]
     * @param container [ViewGroup]
     * @param savedInstanceState [Bundle]
     * @return [View]
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_static_navigation_document_list, container, false)
    }

    /**
     * onViewCreated
     * @param view View
     * @param savedInstanceState Bundle?
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val title: String? = requireArguments().getString(ARG_TITLE)
        // A missing node id throws here rather than later in the search, because requireNotNull
        // raises IllegalArgumentException.
        val nodeId: String = requireNotNull(requireArguments().getString(ARGNODE_ID))

        // The callback reads adapter, which is only assigned further down. This works because
        // LiveData delivers to an observer only once the view lifecycle reaches STARTED, which is
        // after onViewCreated returns.
        useCase.observeStaticNavigation().observe(viewLifecycleOwner, Observer {
            val section = findNode(it, nodeId)
            // If no node has the id, the elvis throws IllegalStateException; if a node matches but
            // is not a SectionItem, the cast itself throws ClassCastException.
            val sectionItem = section as NavigationItem.SectionItem?
                    ?: throw IllegalStateException("section should never be null here mandatory")

            adapter.items = sectionItem.children
        })

        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setOnNavigationClickListener(object : CalviNorToolbar.OnNavigationClickListener {
            override fun onNavigationClick(toolbar: View) {
                // Back is delegated to the host's onBackPressed, so the toolbar arrow behaves like
                // the system back action.
                hostActivity.onBackPressed()
            }
        })

        // A null title argument falls back to the generic document-list string resource.
        toolbar.title = title ?: getString(R.string.ui_static_navigation_document_list_title)

        val coordinator = view.findViewById<ViewGroup>(R.id.fragment_coordinator_layout)

        recyclerView = view.findViewById(R.id.static_navigation_document_list)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // The adapter is created fresh with each view, so a recreated view gets a new adapter, and
        // the observer fills it again on the next delivery.
        adapter = NavigationAdapter(languageProvider)
        adapter.listener = itemClickListener
        recyclerView.adapter = adapter
    }

    /**
     * Depth-first search, below the root, of the node with the given id.
     * @param id String
     */
    private fun findNode(tree: NavigationItem, id: String): NavigationItem? {
        // Only a RootItem is searched, and the root itself is never matched; any other tree yields
        // null. Nodes go on a stack, so siblings are visited in reverse order: for root children
        // [A, B], B is popped first, then B's children, and A last. The first node with a matching
        // id wins, so with duplicate ids the one reached first in that order is returned.
        if (tree is NavigationItem.RootItem) {
            val nodes = ArrayDeque(tree.children)

            while (nodes.size > 0) {
                val node = nodes.pop()
                if (node.id == id) {
                    return node
                }

                // Only section children are pushed; every other item type is treated as a leaf.
                if (node is NavigationItem.SectionItem && node.children.isNotEmpty()) {
                    for (e in node.children) {
                        nodes.push(e)
                    }
                }
            }
        }

        return null
    }

    /**
     * openLink
     *
     * @param staticNavigationItem [NavigationItem.LinkItem]
     */
    private fun openLink(staticNavigationItem: NavigationItem.LinkItem) {
        trackingManager.track(AnalyticsEvent.DocumentsSubLevelOpenLink(staticNavigationItem.id))

        val theme = requireContext().dynamicTheme
        // A theme without config or without a primary colour throws IllegalArgumentException;
        // toInt turns the stored value into the Int colour passed to the custom tab.
        val primaryDarkColor = requireNotNull(theme.config?.primaryColor)
        LinkOpener.openCustomTab(requireActivity(), primaryDarkColor.toInt(), staticNavigationItem.url)
    }

    /**
     * openPage
     *
     * @param staticNavigationItem [NavigationItem.PageItem]
     */
    private fun openPage(staticNavigationItem: NavigationItem.PageItem) {
        // The event is tracked before routing, so it is recorded even for a type with no matching
        // branch, which then opens nothing.
        trackingManager.track(AnalyticsEvent.DocumentsSubLevelOpenPage(staticNavigationItem.pageId, staticNavigationItem.type.route))
        when (staticNavigationItem.type) {
            NavigationTab.CONTENT -> {
                startActivity(ContentDetailsActivity.intentForContent(requireContext(), staticNavigationItem.pageId))
            }
            NavigationTab.COMMUNITY -> {
                startActivity(CommunityDetailsActivity.newIntent(requireContext(), staticNavigationItem.pageId))
            }
            NavigationTab.DIRECTORY -> {
                // The directory screen gets the page title, resolved for the current languages, as
                // its screen name.
                startActivity(AppDirectoryActivity.createIntent(
                        requireContext(), AppDirectoryParams(appDirectoryId = staticNavigationItem.pageId, screenName = staticNavigationItem.title.resolveFromLanguageCodes(languageProvider))))
            }
            else -> {
            }
        }
    }

    /**
     * setListener
     *
     * @param listener [StaticNavigationDocumentListFragment.Listener]
     */
    fun setListener(listener: StaticNavigationDocumentListFragment.Listener?) {
        this.listener = listener
    }

    companion object Factory {
        private const val SCREEN_NAME_DOCUMENT_LIST = "static_navigation_document_list"

        private const val ARG_TITLE = "arg:title"
        private const val ARGNODE_ID = "arg:nodeId"

        /**
         * newInstance
         *
         * @param title [String]
         * @param nodeId [String]
         * @return [StaticNavigationDocumentListFragment]
         */
        fun newInstance(
                title: String?,
                nodeId: String
        ): StaticNavigationDocumentListFragment {
            // These argument keys must match the ones read in onViewCreated; the hosting activity
            // keeps its own constants with the same values for its Intent extras.
            return StaticNavigationDocumentListFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARGNODE_ID, nodeId)
                }
            }
        }
    }
}
