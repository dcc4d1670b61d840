/*
 * Shows the community feed and turns taps and scrolls into commands for an activity-scoped
 * FeedViewModel. onViewCreated finds the views, builds the adapters and joins them in one
 * ConcatAdapter in this order: community header, section row, posts, load-more row. It then
 * observes the view model's FeedState and asks for a first refresh. Each state goes through
 * renderState, which hands the nested header state to renderHeader, renderRefresh and
 * renderLoadMore. Each render method keeps its last input and returns early on an equal value.
 * Errors reach the user through one Snackbar path that drops an error equal to the last one shown.
 */
package com.calvinor.android.features.community.ui.feed

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.clarins.inside.android.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.model.NetworkState as ResultStatus
import com.calvinor.android.content.Clock
import com.calvinor.android.content.LinkOpener
import com.calvinor.android.errors.ErrorMessages
import com.calvinor.android.features.attachment.model.Link
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.base.model.User
import com.calvinor.android.features.community.ImageFullscreenGalleryActivity
import com.calvinor.android.features.community.images.allImagesAsUrls
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.post.PostShare
import com.calvinor.android.features.community.post.VoteDirection
import com.calvinor.android.features.community.ui.details.CommunityDetailsActivity
import com.calvinor.android.features.community.ui.feed.contracts.FeedState
import com.calvinor.android.features.community.ui.feed.navigation.FeedEvent
import com.calvinor.android.features.community.ui.feed.navigation.FeedLikingState
import com.calvinor.android.features.community.ui.feed.navigation.FeedVotingState
import com.calvinor.android.features.community.ui.feed.navigation.NewPostsResult
import com.calvinor.android.features.community.ui.feed.widget.MorePostsButton
import com.calvinor.android.features.community.ui.list.CommunityListActivity
import com.calvinor.android.features.community.ui.list.state.ViewMode
import com.calvinor.android.features.community.ui.post.details.PostDetailsActivity
import com.calvinor.android.features.community.widget.FeedHeadAdapter
import com.calvinor.android.features.community.widget.FeedHeadContainerAdapter
import com.calvinor.android.features.community.widget.PostListAdapter
import com.calvinor.android.features.community.widget.PostViewHolder
import com.calvinor.android.features.user.directory.UserProfileDetailsActivity
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.support.nullIfBlank
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.EndlessScrollListener
import com.calvinor.android.widget.NetworkStateAdapter
import com.calvinor.android.widget.NetworkStateViewHolder
import com.calvinor.android.widget.SpacingItemDecoration
import com.calvinor.android.widget.StatefulView
import com.calvinor.android.widget.diff.AsyncDiffer
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.math.min

@AndroidEntryPoint
internal class FeedFragment : HiltFeedFragment() {

    @Inject lateinit var sessionManager: AuthenticationRepository
    @Inject lateinit var languageProvider: LanguageProvider

    @Inject lateinit var markdown: MarkdownRenderer
    @Inject lateinit var dateTimeFormatProvider: DateTimeFormatProvider
    @Inject lateinit var picasso: Picasso
    @Inject lateinit var timeProvider: Clock

    /**
     * Feeds post lists to postsAdapter. Items match by postId, and their contents are compared
     * with isContentEqual.
     */
    private lateinit var diffUtils: AsyncDiffer<Post>

    /**
     * Scoped to the host activity, so other fragments of that activity share the same feed state.
     */
    private val feedViewModel by activityViewModels<FeedViewModel>()
    private lateinit var headAdapter: FeedHeadContainerAdapter
    private lateinit var sectionAdapter: FeedPostsAdapter
    private lateinit var postsAdapter: PostListAdapter
    private lateinit var collapsedCommunitiesAdapter: FeedHeadAdapter
    private lateinit var loadMoreAdapter: NetworkStateAdapter

    private lateinit var container: View
    private lateinit var motionView: MotionLayout
    private lateinit var stateFulView: StatefulView
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var morePostsButton: MorePostsButton
    private lateinit var newPostButton: FloatingActionButton

    /**
     * Set from each FeedState.Data. The menu and author handlers read it to check for an
     * authenticated owner with hasUserDirectoryV2.
     */
    private var authState: AuthState? = null

    /** The community click listener when the ui is collapsed. */
    private val onCommunityClick: (Community) -> Unit = {
        feedViewModel.dispatchCommand(FeedEvent.TrackFeature(AnalyticsEvent.CommunityFeedReducedCommunityTap))
        startActivity(CommunityDetailsActivity.newIntent(requireContext(), it.id))
    }

    /** The listener for all post actions (voting, liking, clicking, etc.) */
    private val postListener: PostListAdapter.PostActionListener = object : PostListAdapter.PostActionListener {

        // Plain post clicks open details with the default forceExpandedTags = false.
        override fun onPostClick(v: View, post: Post) {
            openPostDetails(post)
        }

        override fun onPostTapped(post: Post) {
            openPostDetails(post, forceExpandedTags = true)
        }

        override fun onPostMenuClick(v: View, post: Post) {
            // Returns without action if the post has no author profile, no authenticated owner is
            // known, or the owner lacks hasUserDirectoryV2. Without an author customerId, the
            // owner's organization id is used.
            val author = post.getAuthorProfile() ?: return
            val owner = (authState as? AuthState.Authenticated)?.owner
            if (owner?.hasUserDirectoryV2 != true) return
            val customerId = author.customerId ?: owner.organization.id
            startActivity(UserProfileDetailsActivity.createIntent(requireContext(), author.id, customerId))
        }

        override fun onLinkClick(v: View, post: Post, link: Link) {
            // Resolves the link for the current language. A null or blank URL is skipped, so no
            // browser is opened.
            link.getUrl(languageProvider)?.nullIfBlank()?.let {
                LinkOpener.openLinkInBrowser(requireActivity(), it)
            }
        }

        override fun onReactionClick(v: View, post: Post, value: VoteDirection) {
            // Only dispatches the vote. The result comes back through FeedState and is shown in
            // showCommentVotingErrors.
            feedViewModel.dispatchCommand(FeedEvent.RequestVotePost(post, value))
        }

        override fun onCommunityClick(communityId: String) {
            startActivity(CommunityDetailsActivity.newIntent(requireContext(), communityId))
        }

        override fun onLikeChanged(v: View, post: Post, isChecked: Boolean) {
            // The analytics event is dispatched before the like request, so tracking happens even
            // if the like later fails.
            feedViewModel.dispatchCommand(FeedEvent.TrackFeature(AnalyticsEvent.CommunityFeedPostLike(post.postId)))
            feedViewModel.dispatchCommand(FeedEvent.RequestLikePost(post, isChecked))
        }

        override fun onUserClick(user: User) {
            // Users without a customerId do nothing here, unlike onPostMenuClick, which falls back
            // to the owner's organization.
            val customerId = user.customerId ?: return
            startActivity(UserProfileDetailsActivity.createIntent(requireContext(), user.id, customerId))
        }

        override fun onFileClick(v: View, post: Post, file: LocalizedDocument.FileDocument) {
            // Only a file found for the current language with a non-blank display URL is opened.
            // Opening errors use the document-specific message.
            file.findDocumentFileForLanguage(languageProvider)?.displayUrl?.nullIfBlank()?.let {
                LinkOpener.openLinkInBrowser(requireActivity(), it, R.string.ui_error_open_document)
            }
        }

        override fun onImageClick(v: View, post: Post, imageUrl: String) {
            // Passes the full image list and the index of the tapped URL, so the gallery starts on
            // that image.
            val images = post.allImagesAsUrls(languageProvider)
            val intent = ImageFullscreenGalleryActivity.createIntent(requireContext(), images.indexOf(imageUrl), images)
            startActivity(intent)
        }

        override fun onCommentClick(v: View, post: Post) {
            // Opens the community of the post's origin share. A post with no origin share ignores
            // the tap.
            post.shares.firstOrNull { it.isOrigin }?.let {
                startActivity(CommunityDetailsActivity.newIntent(requireContext(), it.communityId))
            }
        }

        override fun onAuthorClick(id: String) {
            // Uses the owner's organization id as the customer id for every author. Nothing
            // happens without an authenticated owner that has hasUserDirectoryV2.
            val owner = (authState as? AuthState.Authenticated)?.owner
            if (owner?.hasUserDirectoryV2 != true) return
            startActivity(UserProfileDetailsActivity.createIntent(requireContext(), id, owner.organization.id))
        }
    }

    /**
     * Adds a bottom inset to the last row of the combined list, but only when it is a post or
     * load-more row. The inset equals the floating button's height plus its top and bottom
     * margins. For example, a 56 px button with margins 16 and 0 gives 72 px.
     */
    private val spacingDecoration: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val adapter = parent.adapter ?: return
            val viewHolder = parent.getChildViewHolder(view)
            // Compares against the ConcatAdapter's total count, so only the very last row of all
            // four sections qualifies.
            val isLastItem = parent.getChildAdapterPosition(view) == adapter.itemCount - 1
            val hasAddButtonAsLastView = viewHolder is PostViewHolder
            val isNetworkError = viewHolder is NetworkStateViewHolder
            if (isLastItem && (hasAddButtonAsLastView || isNetworkError)) {
                // newPostButton is assigned later in onViewCreated. Offsets are computed during
                // layout, after that assignment.
                val params = newPostButton.layoutParams as ViewGroup.MarginLayoutParams
                outRect.bottom = newPostButton.height + params.bottomMargin + params.topMargin
            }
        }
    }

    /**
     * Last rendered top-level state, used to skip re-rendering an equal state.
     */
    private var viewState: FeedState? = null
    override val screenState: TrackingScreenData = TrackingScreenData("community_post_feed")
    /**
     * The header state uses a different FeedState type than viewState, so it is written with its
     * full package name.
     */
    private var headerState: com.calvinor.android.features.community.ui.feed.navigation.FeedState? = null
    /**
     * Last refresh and load-more states, kept so renderRefresh and renderLoadMore can skip equal
     * values.
     */
    private var refreshState: NewPostsResult? = null
    private var loadMoreState: SimpleLoadingState? = null

    /**
     * This holds the last error shown to the user in a snackBar. This is used to make sure we don't display the same
     * error twice.
     */
    private var lastError: ErrorMessage? = null

    /**
     * lastError is never reset. An error equal to the last one stays hidden even after its
     * Snackbar has closed.
     */
    private fun showErrorSnackbar(error: ErrorMessage) {
        // Make sure not to show the same error twice
        if (error == lastError) return
        lastError = error

        val snackBar = Snackbar.make(
            container,
            ErrorMessages.getErrorMessage(error, requireContext()),
            Snackbar.LENGTH_LONG
        )
        // Notify the viewModel once the snackBar is dismissed.
        snackBar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                // Reports the error as handled on every dismissal, whether by timeout, swipe or
                // replacement.
                feedViewModel.dispatchCommand(FeedEvent.ErrorHandled(error))
            }
        })
        snackBar.show()
    }

    private fun showPostVotingErrors(votingStates: Map<String, FeedLikingState>) {
        // Shows only the first error found among all posts. Later errors wait for a new header
        // state.
        votingStates.values.asSequence()
            .map { it.state }
            .firstOrNull { it is SimpleLoadingState.ErrorState }
            ?.let { showErrorSnackbar((it as SimpleLoadingState.ErrorState).errorMessage) }
    }

    /**
     * Same as showPostVotingErrors, but for vote states: the first ErrorState message wins.
     */
    private fun showCommentVotingErrors(votingStates: Map<String, FeedVotingState>) {
        votingStates.values.asSequence()
            .map { it.state }
            .firstOrNull { it is SimpleLoadingState.ErrorState }
            ?.let { showErrorSnackbar((it as SimpleLoadingState.ErrorState).errorMessage) }
    }

    /**
     * Picks which share to open in this order: origin share in a followed community, any followed
     * share, origin share, first share. For example, with A as origin (not followed) and B as
     * followed, B is chosen. The original community is then A and the opening community is B. A
     * post with no shares opens nothing.
     */
    private fun openPostDetails(post: Post, forceExpandedTags: Boolean = false) {
        var share: PostShare? =
            post.shares.firstOrNull { it.isOrigin && it.community?.isFollowing == true }
        if (share == null) {
            share = post.shares.firstOrNull { it.community?.isFollowing == true }
        }
        if (share == null) {
            share = post.shares.firstOrNull { it.isOrigin }
        }
        if (share == null) {
            share = post.shares.firstOrNull()
        }
        if (share != null) {
            startActivity(
                PostDetailsActivity.createIntent(
                    context = requireContext(),
                    postId = post.postId,
                    originalCommunityId = (post.shares.firstOrNull { it.isOrigin } ?: share).communityId,
                    openFromCommunityId = share.communityId,
                    forceExpandedTags = forceExpandedTags
                )
            )
        }
    }

    private fun renderHeader(state: com.calvinor.android.features.community.ui.feed.navigation.FeedState) {
        // Skips equal header states, so errors and refresh UI are not re-applied when only posts
        // change.
        if (state == headerState) {
            return
        }

        headerState = state
        // Refresh is rendered before load-more and errors. Each sub-render has its own equality
        // check as well.
        renderRefresh(state.moreRecentPostsState)
        renderLoadMore(state.loadMoreState)
        showCommentVotingErrors(state.votingStates)
        showPostVotingErrors(state.likingStates)
    }

    private fun renderLoadMore(state: SimpleLoadingState) {
        if (state == loadMoreState) return
        loadMoreState = state
        // Maps the loading state to the NetworkStateAdapter's status. An error is shown with its
        // localized message.
        val networkState = when (state) {
            SimpleLoadingState.Idle -> {
                ResultStatus.ReadyStatus
            }
            SimpleLoadingState.Loading -> {
                ResultStatus.EmptyStatus
            }
            is SimpleLoadingState.ErrorState -> {
                ResultStatus.ErrorStatus(ErrorMessages.getErrorMessage(state.errorMessage, requireContext()))
            }
        }
        loadMoreAdapter.networkState = (networkState)
    }

    private fun renderState(state: FeedState) {
        // Equal states return early, so repeated LiveData emissions don't re-submit lists or
        // restart header rendering.
        if (state == viewState) return
        viewState = state

        when (state) {
            FeedState.Loading -> {
                stateFulView.state = StatefulView.STATE_EMPTY
            }
            FeedState.Idle -> {
                stateFulView.state = StatefulView.STATE_LOADING
            }
            is FeedState.Error -> {
                stateFulView.state = StatefulView.STATE_ERROR
                stateFulView.setErrorTitle(ErrorMessages.getErrorMessage(state.error, requireContext()))
            }
            is FeedState.Data -> {
                // Stored before the adapters are updated so the post click handlers see the owner
                // of the current data.
                authState = state.ownerState

                (state.ownerState as? AuthState.Authenticated)?.let {
                    postsAdapter.query = (it.owner.account.lastName)
                    postsAdapter.expanded = it.owner.hasUserDirectoryV2
                }
                stateFulView.state = StatefulView.STATE_NORMAL
                renderHeader(state.feedState)
                // The section adapter is switched on only when there are posts to show.
                sectionAdapter.enable = state.posts.isNotEmpty()
                postsAdapter.items = (state.posts)
                diffUtils.submitList(state.posts)
                // Both the expanded header and the collapsed strip get the same community list.
                // The scroll progress chooses which one is visible.
                headAdapter.setItems(state.communities)
                collapsedCommunitiesAdapter.items = state.communities
            }
        }
    }

    private fun renderRefresh(state: NewPostsResult) {
        if (state == refreshState) return
        refreshState = state
        // Sets a default that the when below overwrites in every branch except a forced
        // HasNewPosts, where it stays false.
        swipeRefreshLayout.isRefreshing = state is NewPostsResult.Empty

        when (state) {
            NewPostsResult.Idle -> {
                swipeRefreshLayout.isRefreshing = false
                morePostsButton.shrink()
            }
            NewPostsResult.Empty -> {
                swipeRefreshLayout.isRefreshing = true
                morePostsButton.shrink()
            }
            is NewPostsResult.HasNewPosts -> {
                // A forced result refreshes and scrolls at once. Otherwise, the button shows how
                // many new posts are waiting until the user taps it.
                if (state.shouldForceApply) {
                    scrollToTop()
                } else {
                    swipeRefreshLayout.isRefreshing = false
                    morePostsButton.setPostCount(state.newPostCount)
                    morePostsButton.extend()
                }
            }
            is NewPostsResult.Error -> {
                swipeRefreshLayout.isRefreshing = false
                morePostsButton.shrink()
                // The Snackbar goes through the shared dedupe path, so a refresh error equal to
                // the last one is not shown again.
                showErrorSnackbar(state.error)
            }
        }
    }

    private fun scrollToTop() {
        // Dispatches Retry and jumps to the first position straight away, without waiting for the
        // new data.
        feedViewModel.dispatchCommand(FeedEvent.Retry)
        recyclerView.scrollToPosition(0)
    }

    override fun setUserVisible(isVisible: Boolean) {
        super.setUserVisible(isVisible)
        // Tracks a feed view each time the fragment becomes visible, not once per creation.
        if (isVisible) {
            feedViewModel.dispatchCommand(FeedEvent.TrackFeature(AnalyticsEvent.CommunityFeedView))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_feed, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        container = view.findViewById(R.id.feed_container)
        motionView = view.findViewById(R.id.feed_data_view)
        // The data view, empty texts and error texts are set up once here. renderState then only
        // switches the state.
        stateFulView = view.findViewById<StatefulView>(R.id.feed_stateful_view).apply {
            dataView = view.findViewById<View>(R.id.feed_date_view)
            setEmptyActionText(R.string.ui_feed_empty_action)
            setEmptyImageResource(R.drawable.ic_feed_state_empty)
            setEmptySubtitle(R.string.ui_feed_empty_subtitle)
            setEmptyTitle(R.string.ui_feed_empty_title)
            setErrorImageResource(R.drawable.ic_feed_state_error)
            setErrorActionText(R.string.ui_generic_retryAction)
            setOnActionClickListener(
                object : StatefulView.OnActionClickListener {
                    override fun onEmptyActionClick(view: StatefulView?) {
                        startActivity(
                            CommunityListActivity.createIntent(requireContext(), ViewMode.Discover)
                        )
                    }

                    override fun onErrorActionClick(view: StatefulView?) {
                            // Uses the same refresh arguments as pull-to-refresh, without its
                            // tracking event.
                            feedViewModel.dispatchCommand(FeedEvent.RequestRefresh(true, false))
                    }
                }
            )
        }

        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.feed_swipe_refresh).apply {
            setOnRefreshListener {
                feedViewModel.dispatchCommand(FeedEvent.TrackFeature(AnalyticsEvent.CommunityFeedPullToRefresh))
                // Tracking is dispatched before the refresh request.
                feedViewModel.dispatchCommand(FeedEvent.RequestRefresh(true, false))
            }
            // Keeps the default start offset and moves only the end position of the progress
            // spinner to the feed dimension.
            setProgressViewOffset(
                false,
                progressViewStartOffset,
                resources.getDimension(R.dimen.feed_progressbar_offset).toInt()
            )
        }

        morePostsButton = view.findViewById<MorePostsButton>(R.id.feed_new_posts_button).apply {
            // Tracks first, then reuses scrollToTop, so a button tap and a forced new-posts result
            // behave alike.
            setOnClickListener {
                feedViewModel.dispatchCommand(FeedEvent.TrackFeature(AnalyticsEvent.CommunityFeedTapToRefresh))
                scrollToTop()
            }
            // Starts shrunk. renderRefresh extends it only when new posts are waiting.
            shrink()
        }

        recyclerView = view.findViewById<RecyclerView>(R.id.feed_posts_list).apply {
            addItemDecoration(
                SpacingItemDecoration(context.resources.getDimensionPixelSize(R.dimen.card_margin_bottom))
            )
            val layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            setLayoutManager(layoutManager)
            // Asks the view model for the next page whenever the endless listener fires. Page and
            // count are ignored, so paging state lives in the view model.
            addOnScrollListener(object : EndlessScrollListener(layoutManager) {
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                    feedViewModel.dispatchCommand(FeedEvent.LoadMore)
                }
            })
        }

        val maxOffsetHeader = resources.getDimension(R.dimen.feed_head_item_collapsed_offset)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Clamps the scroll offset to the collapse distance and divides by it, giving a
                // motion progress from 0 to 1. With a distance of 200, an offset of 50 gives 0.25
                // and an offset of 300 gives 1.0.
                val progress = min(recyclerView.computeVerticalScrollOffset().toFloat(), maxOffsetHeader) /
                    maxOffsetHeader
                motionView.progress = progress
            }
        })
        // The horizontal strip shown when the header is collapsed. Its taps use onCommunityClick
        // with the reduced-tap event.
        collapsedCommunitiesAdapter = FeedHeadAdapter(
            requireContext(),
            languageProvider,
            picasso,
            FeedHeadAdapter.ViewMode.COLLAPSED
        ).apply {
            itemClickListener = onCommunityClick
        }

        val headListShadow = view.findViewById<View>(R.id.feed_head_list_collapsed_shadow)
        view.findViewById<RecyclerView>(R.id.feed_head_list_collapsed).let {
            it.setLayoutManager(LinearLayoutManager(it.context).apply { orientation = LinearLayoutManager.HORIZONTAL })
            it.adapter = collapsedCommunitiesAdapter
        }

        postsAdapter = PostListAdapter(
            languageProvider,
            markdown,
            null,
            dateTimeFormatProvider,
            picasso,
            timeProvider,
            hideDates = false
        ).apply {
            listener = postListener
        }

        // Needs postsAdapter to exist already, so the order of these two assignments matters.
        diffUtils = AsyncDiffer(
            postsAdapter,
            object : DiffUtil.ItemCallback<Post>() {
                override fun areItemsTheSame(oldItem: Post, newItem: Post): Boolean {
                    return oldItem.postId == newItem.postId
                }

                override fun areContentsTheSame(oldItem: Post, newItem: Post): Boolean {
                    return oldItem.isContentEqual(newItem)
                }
            }
        )

        // Uses the posts list's layout manager, which is set above. requireNotNull fails loudly if
        // that order changes.
        loadMoreAdapter = NetworkStateAdapter(requireNotNull(recyclerView.layoutManager)).apply {
            listener = (
                object : NetworkStateAdapter.OnItemClickListener {
                    override fun onItemClick(view: View) {
                        // Tapping the load-more row sends Refresh, not LoadMore.
                        feedViewModel.dispatchCommand(FeedEvent.Refresh)
                    }
                }
            )
        }

        headAdapter = FeedHeadContainerAdapter(requireContext(), languageProvider, picasso).apply {
            listener = (
                object : FeedHeadContainerAdapter.FeedHeadContainerListener {
                    // Expanded-header taps are tracked with a different event than taps on the
                    // collapsed strip.
                    override fun onCommunityClick(community: Community) {
                        feedViewModel.dispatchCommand(
                            FeedEvent.TrackFeature(AnalyticsEvent.CommunityFeedExtendedCommunityTap)
                        )
                        startActivity(CommunityDetailsActivity.newIntent(requireContext(), community.id))
                    }

                    override fun onMoreClick() {
                        startActivity(CommunityListActivity.createIntent(requireContext(), ViewMode.Normal))
                    }
                }
            )
        }

        sectionAdapter = FeedPostsAdapter()

        // This order fixes the row positions: header first, load-more last. spacingDecoration
        // relies on the load-more row being last.
        recyclerView.adapter = ConcatAdapter(headAdapter, sectionAdapter, postsAdapter, loadMoreAdapter)
        recyclerView.addItemDecoration(spacingDecoration)

        newPostButton = view.findViewById(R.id.new_post_bt)
        newPostButton.setOnClickListener {
            val intent = CommunityListActivity.createIntent(requireContext(), ViewMode.Writable(false))
            startActivity(intent)
        }

        // Observation is tied to the view lifecycle, so no rendering happens after the view is
        // destroyed.
        feedViewModel.getFeedState().observe(viewLifecycleOwner) {
            renderState(it)
        }

        // Requested after the observer is registered. Its first argument differs from
        // pull-to-refresh and the error retry action.
        feedViewModel.dispatchCommand(FeedEvent.RequestRefresh(false, false))
    }

    companion object {
        /**
         * Creates an instance with no arguments. All dependencies come from Hilt injection and the
         * shared view model.
         */
        fun newInstance() = FeedFragment()
    }
}
