/*
 * Shows, under an info header, the communities a post was shared to, leaving out the one it
 * originated in. The post and community ids come from fragment arguments and are read in onCreate.
 * onViewCreated builds the toolbar, the list and its adapters, then sends an Init command with
 * those ids to the view model. onStart observes the post details and gives the filtered shares to
 * the list adapter. Tapping a community opens its details screen. The ids and views are lateinit,
 * so they are usable only after onCreate and onViewCreated respectively.
 */
package com.calvinor.android.features.community.ui.post.shared

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.clarins.inside.android.R
import com.calvinor.android.content.Clock
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.community.post.PostIdentifier
import com.calvinor.android.features.community.post.PostInitState
import com.calvinor.android.features.community.ui.details.CommunityDetailsActivity
import com.calvinor.android.features.community.ui.post.shared.info.CommunitiesInfoAdapter
import com.calvinor.android.features.community.widget.PostShareAdapter
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.livedata.nonNullObserve
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.SpacingItemDecoration
import com.squareup.picasso.Picasso
import javax.inject.Inject

class SharedCommunitiesListFragment:PostSharedCommunitiesBaseFragment() {

    @Inject
    lateinit var eventTracker: MarkdownRenderer
    @Inject lateinit var languageProvider: LanguageProvider
    @Inject lateinit var localeHelper: DateTimeFormatProvider
    @Inject lateinit var sessionManager: AuthenticationRepository
    @Inject lateinit var picasso: Picasso
    @Inject lateinit var contentRepository: Clock
    @Inject lateinit var navigator: UserNameFormatter
    @Inject lateinit var trackingManager: TrackingManager

    private lateinit var bottomSpaceItemDecorator: SpacingItemDecoration
    private lateinit var recyclerView: RecyclerView
    private lateinit var toolbar: CalviNorToolbar
    private lateinit var communitiesSimpleAdapter: PostShareAdapter

    /**
     * A single fixed instance is returned by screenState on every call.
     */
    private val screenIdentifier = TrackingScreenData(screenTag = "post_shared_communities_list")

    override val screenState: TrackingScreenData?
        get() = screenIdentifier

    /**
     * Set by the host activity through setCallbacks and held only in memory.
     */
    private var callbacks: SharedCommunitiesListener? = null

    private lateinit var communityId: String
    private lateinit var postId: String

    /**
     * Scoped to this fragment, so the same view model and its current identifier survive
     * configuration changes.
     */
    private val viewModel by viewModels<PostSharedCommunitiesListViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireArguments throws if the fragment was created without newInstance, and both ids
        // must be non-null.
        val args = requireArguments()
        postId = requireNotNull(args.getString(ARG_POST_ID))
        communityId = requireNotNull(args.getString(ARG_COMMUNITY_ID))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_post_shared_communities_list, container, false)
    }

    override fun onStart() {
        super.onStart()

        // Clearing first keeps observers from piling up, since onStart runs again after every
        // onStop.
        viewModel.postDetailsLiveData.removeObservers(this)
        // onStart comes after onViewCreated, so communitiesSimpleAdapter is already initialized
        // when data arrives.
        viewModel.postDetailsLiveData.nonNullObserve(this) { postDetailsData ->
            val communities = postDetailsData.post.shares.filter { !it.isOrigin }
            communitiesSimpleAdapter.items = (communities)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()

        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setTitle(R.string.ui_post_shared_communities_list)
        toolbar.setOnNavigationClickListener(object : CalviNorToolbar.OnNavigationClickListener {
            override fun onNavigationClick(view: View) {
                // Back is delegated to the host rather than handled by popping this fragment.
                hostActivity.navigateBack()
            }
        })

        val coordinatorLayout = view.findViewById<ViewGroup>(R.id.fragment_coordinator_layout)

        this.recyclerView = view.findViewById<View>(R.id.sharedCommunityList_recycler_view) as RecyclerView
        val mLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.setLayoutManager(mLayoutManager)
        // Spacing of 0 is passed here.
        bottomSpaceItemDecorator = SpacingItemDecoration(0)
        recyclerView.addItemDecoration(bottomSpaceItemDecorator)

        communitiesSimpleAdapter = PostShareAdapter(languageProvider, picasso)

        communitiesSimpleAdapter.itemClickListener = { community ->
            openCommunityDetails(community.id)
        }

        // ConcatAdapter shows CommunitiesInfoAdapter's items first, then the community rows, in
        // array order.
        val adapters: Array<RecyclerView.Adapter<out RecyclerView.ViewHolder>> = arrayOf(
                CommunitiesInfoAdapter(),
                communitiesSimpleAdapter)
        recyclerView.adapter = ConcatAdapter(*adapters)

        val postIdentifier = PostIdentifier(postId, communityId)
        // Init is sent only after the adapter exists. When the view is recreated, it is sent again
        // and reassigns the identifier, which sets the LiveData again.
        viewModel.handleCommand(PostInitState.Init(postIdentifier))
    }

    fun setCallbacks(callbacks: SharedCommunitiesListener?) {
        this.callbacks = callbacks
    }

    private fun openCommunityDetails(communityId: String) {
        val context = requireContext()
        startActivity(CommunityDetailsActivity.newIntentWithNavigation(context, communityId, isComingFromSearch = false, isBackFromStack = true))
    }

    /**
     * Has no members, so setCallbacks currently receives a marker only.
     */
    interface SharedCommunitiesListener

    companion object {

        private const val ARG_POST_ID = "arg:postId"
        private const val ARG_COMMUNITY_ID = "arg:communityId"

        /**
         * The argument order is postId then communityId, which is the reverse of the activity's
         * newIntent. Storing the ids as arguments lets them be restored with the fragment and read
         * back in onCreate.
         */
        fun newInstance(postId:String, communityId: String): SharedCommunitiesListFragment {
            val result = SharedCommunitiesListFragment()
            result.arguments = Bundle().apply {
                putString(ARG_POST_ID, postId)
                putString(ARG_COMMUNITY_ID, communityId)
            }
            return result
        }
    }
}
