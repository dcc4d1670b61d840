/*
 * Fragment for the Explore tab that turns ExploreViewModel's state into a single list and starts
 * the screens its entries open. A ConcatAdapter chains a row of secondary modules above the static
 * navigation nodes, inside a StatefulView that switches between loading, error and normal. Each
 * tap is reported to the view model as an action before navigating. onStart and onStop send start
 * and stop actions, and the error view's action sends the start action again to retry. render
 * rebuilds both adapters and the view state from each emitted state.
 */
package com.calvinor.android.features.explore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.content.LinkOpener
import com.calvinor.android.features.app.directory.AppDirectoryActivity
import com.calvinor.android.features.app.directory.AppDirectoryParams
import com.calvinor.android.features.base.model.FeatureModule
import com.calvinor.android.features.chat.ui.channel.list.ChatChannelListActivity
import com.calvinor.android.features.community.ui.feed.FeedActivity
import com.calvinor.android.features.community.ui.details.CommunityDetailsActivity
import com.calvinor.android.features.content.ContentDetailsActivity
import com.calvinor.android.features.content.StreamListActivity
import com.calvinor.android.features.explore.di.ExploreAction
import com.calvinor.android.features.explore.navigation.ExploreNode
import com.calvinor.android.features.explore.navigation.toStaticNavigationNode
import com.calvinor.android.features.explore.navigation.toUiStaticNavigationNode
import com.calvinor.android.features.explore.staticnavigation.ExploreItemAdapter
import com.calvinor.android.features.explore.staticnavigation.FeatureRowAdapter
import com.calvinor.android.features.explore.staticnavigation.SectionSpacingDecoration
import com.calvinor.android.features.search.SearchActivity
import com.calvinor.android.features.search.SearchActivityLegacy
import com.calvinor.android.features.socialadvocacy.SocialDashboardActivity
import com.calvinor.android.features.staticnavigation.StaticNavigationDocumentListActivity
import com.calvinor.android.features.user.directory.UserDirectoryActivity
import com.calvinor.android.features.workflow.ui.main.WorkflowMainActivity
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.StatefulView
import javax.inject.Inject

/**
 * The Explore tab: the search entry, the secondary feature modules and the site's static
 * navigation tree, from [ExploreViewModel].
 */
class ExploreFragment : ExploreFragmentBase() {

    companion object {
        /**
         * Takes no arguments, because everything shown comes from the view model and the injected
         * language provider.
         */
        fun newInstance() = ExploreFragment()
    }

    /**
     * Must be injected before onViewCreated, which hands it to both adapters for localized titles;
     * onNodeClick also resolves titles with it.
     */
    @Inject
    lateinit var languageProvider: LanguageProvider

    /**
     * Scoped to this fragment by viewModels(), so the state outlives configuration changes and is
     * rendered again once the new view observes it.
     */
    private val viewModel: ExploreViewModel by viewModels()

    override val screenState = TrackingScreenData("explore")

    /**
     * These lateinit members are set in onViewCreated before the state observer is registered, so
     * render never sees them unset.
     */
    private lateinit var featureRowAdapter: FeatureRowAdapter
    private lateinit var navigationAdapter: ExploreItemAdapter
    private lateinit var statefulView: StatefulView
    private lateinit var searchEntry: View
    /**
     * Set only when an error is rendered, and read by the retry action.
     */
    private var shownError: ErrorMessage? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_explore, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        featureRowAdapter = FeatureRowAdapter(languageProvider)
        // The action is dispatched before the module's screen starts, so the view model is told of
        // every tap.
        featureRowAdapter.setOnItemClickListener { module ->
            viewModel.dispatch(ExploreAction.OnFeatureModuleTapped(module))
            // a secondary module opens as its own screen, as the home tab of a main module would show it
            val context = requireContext()
            // This when is used as an expression without an else, so it must cover every
            // FeatureModule subtype; a new module type without a branch stops the build.
            startActivity(when (module.featureModule) {
                is FeatureModule.AppDirectoriesModule -> AppDirectoryActivity.createIntent(context)
                is FeatureModule.ChatModule -> ChatChannelListActivity.createIntent(context)
                is FeatureModule.CommunitiesModule -> FeedActivity.createIntent(context)
                is FeatureModule.NewsModule -> StreamListActivity.newIntent(context)
                is FeatureModule.SocialAdvocacyModule -> SocialDashboardActivity.createIntent(context)
                is FeatureModule.UserDirectoryModule -> UserDirectoryActivity.createIntent(context)
                is FeatureModule.WorkflowModule -> WorkflowMainActivity.createIntent(context)
            })
        }
        navigationAdapter = ExploreItemAdapter(languageProvider)
        navigationAdapter.setOnItemClickListener { node -> onNodeClick(node) }

        val list: RecyclerView = view.findViewById(R.id.explore_list)
        list.layoutManager = LinearLayoutManager(view.context)
        // Feature row items come first, then navigation nodes, all in one vertical list.
        list.adapter = ConcatAdapter(featureRowAdapter, navigationAdapter)
        val spacing = resources.getDimensionPixelSize(R.dimen.spacing_medium)
        list.addItemDecoration(SectionSpacingDecoration(spacing, spacing))

        searchEntry = view.findViewById(R.id.explore_search_entry)
        // The omnisearch screen, or the legacy search where the organization has no native search (SearchMode.OLD_NATIVE_SEARCH).
        searchEntry.setOnClickListener {
            // Reads the latest state at tap time. With no state yet, null is not
            // OLD_NATIVE_SEARCH, so the omnisearch screen opens.
            startActivity(if (viewModel.state.value?.searchService == SearchMode.OLD_NATIVE_SEARCH) SearchActivityLegacy.createIntent(requireContext())
                else SearchActivity.createIntent(requireContext()))
        }

        statefulView = view.findViewById(R.id.explore_stateful_view)
        // The list is the view the StatefulView shows in its normal state.
        statefulView.setDataView(list)
        statefulView.setErrorImageResource(R.drawable.ic_mobile_configuration_state_error)
        statefulView.setErrorActionText(R.string.ui_mobileConfiguration_stateError_refresh)
        statefulView.setOnActionClickListener(object : StatefulView.EmptyActionClickAdapter() {
            override fun onErrorActionClick(statefulView: StatefulView) {
                // the shown error is left (OnErrorHandled with its message), then the start's fetch runs again
                shownError?.let { viewModel.dispatch(ExploreAction.OnErrorHandled(it)) }
                viewModel.dispatch(ExploreAction.OnStarted)
            }
        })

        // Observed with viewLifecycleOwner, so the observer goes away with the view and is added
        // again when the view is recreated.
        viewModel.state.observe(viewLifecycleOwner) { state -> render(state) }
    }

    override fun onStart() {
        super.onStart()
        // Sent on every start, including a return from a screen opened here; onStop pairs it with
        // OnStopped.
        viewModel.dispatch(ExploreAction.OnStarted)
    }

    override fun onStop() {
        // Dispatched before super.onStop, while the fragment still counts as started.
        viewModel.dispatch(ExploreAction.OnStopped)
        super.onStop()
    }

    private fun render(state: ExploreScreenState) {
        // GONE rather than INVISIBLE, so a hidden search entry takes no space.
        searchEntry.visibility = if (state.searchEnable) View.VISIBLE else View.GONE
        // The whole module list becomes one item of the row adapter. Three modules give a list
        // with one element that holds all three, and no modules give no row at all.
        featureRowAdapter.submitList(if (state.secondaryModules.isEmpty()) emptyList() else listOf(state.secondaryModules))
        val rootNode = state.staticNavigationRootNode
        // The tree shows only when static navigation is on and a root exists. It is flattened with
        // openedNodes, and an empty list clears it otherwise.
        navigationAdapter.submitList(
            if (state.staticNavigationEnable && rootNode != null) rootNode.toUiStaticNavigationNode(state.openedNodes) else emptyList()
        )
        // A mobile configuration error comes before a static navigation error; when both failed,
        // only the first one's message is shown.
        val error = state.mobileConfigurationState as? SimpleLoadingState.ErrorState
            ?: state.staticNavigationState as? SimpleLoadingState.ErrorState
        statefulView.state = when {
            // Loading is checked first, so an error shows only once isLoading is false.
            state.isLoading -> StatefulView.STATE_LOADING
            error != null -> {
                val message = error.errorMessage
                shownError = message
                // A message with a string resource shows that resource; otherwise its text becomes
                // the title.
                message.resId?.let { statefulView.setErrorTitle(it) } ?: statefulView.setErrorTitle(message.text)
                StatefulView.STATE_ERROR
            }
            else -> StatefulView.STATE_NORMAL
        }
    }

    /**
     * A top-level section opens or closes in place (the store toggles it); a deeper section lists
     * its pages and links; a page opens its screen; a link opens in the browser.
     */
    private fun onNodeClick(node: ExploreNode) {
        // Every node type reports the tap with the node's level before any navigation.
        viewModel.dispatch(ExploreAction.OnStaticNavigationEntryTapped(node.toStaticNavigationNode(), node.level))
        // Resolved before the when because directory and section nodes pass it on as the next
        // screen's title.
        val title = node.title.resolveFromLanguageCodes(languageProvider)
        when (node) {
            is ExploreNode.ContentNode ->
                startActivity(ContentDetailsActivity.intentForContent(requireContext(), node.itemId))
            is ExploreNode.CommunityNode ->
                startActivity(CommunityDetailsActivity.newIntent(requireContext(), node.itemId))
            is ExploreNode.DirectoryNode ->
                startActivity(AppDirectoryActivity.createIntent(requireContext(), AppDirectoryParams(node.itemId, title)))
            is ExploreNode.LinkNode ->
                LinkOpener.openLinkInBrowser(requireActivity(), node.url)
            is ExploreNode.SectionNode -> if (node.level > 1) {
                // For a level 1 section nothing starts here. Level 2 and deeper get a document
                // list screen with the resolved title and the section id.
                startActivity(StaticNavigationDocumentListActivity.createIntent(requireContext(), title, node.id))
            }
        }
    }
}
