/*
 * Renders one community's screen from the state of an activity-scoped view model and turns user
 * input into view model actions or activity launches. The observer stores each
 * DetailsState.Details state in communityScreenState and then hands it to
 * showCommunityDetailsScreen. That method updates the toolbar, the swipe refresher, the new post
 * button, the request access bar and the section adapters chained in one ConcatAdapter. Every
 * branch sets every section, so nothing from the previous state is left on screen. The community
 * id comes from the fragment arguments in onCreate, so instances should be built with newInstance.
 */
package com.calvinor.android.features.community.ui.details

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.clarins.inside.android.R
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.content.Clock
import com.calvinor.android.content.LinkOpener
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.model.NetworkState as ResultStatus
import com.calvinor.android.common2.ResourceOrString
import com.calvinor.android.errors.ErrorMessages
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.attachment.model.Link
import com.calvinor.android.features.base.model.User
import com.calvinor.android.features.community.ImageFullscreenGalleryActivity
import com.calvinor.android.features.community.followsheet.FollowOptionsSheet
import com.calvinor.android.features.community.images.imagesWithImagesAsFiles
import com.calvinor.android.features.community.post.AccessRequestState
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.DriveFolder
import com.calvinor.android.features.community.post.FollowState
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.post.VoteDirection
import com.calvinor.android.features.community.savepost.SavePostActivity
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsAction
import com.calvinor.android.features.community.ui.details.action.DetailsResult
import com.calvinor.android.features.community.ui.details.action.LikingState
import com.calvinor.android.features.community.ui.details.action.VotingState
import com.calvinor.android.features.community.ui.details.state.CommunityDataState
import com.calvinor.android.features.community.ui.details.state.CommunityState
import com.calvinor.android.features.community.ui.details.state.DetailsState
import com.calvinor.android.features.community.ui.details.state.FollowLoadingState
import com.calvinor.android.features.community.ui.details.state.PostsState
import com.calvinor.android.features.community.ui.details.state.RequestAccessLoadingState
import com.calvinor.android.features.community.ui.details.widget.ClickListener
import com.calvinor.android.features.community.ui.details.widget.CommunityDetailsAdapter
import com.calvinor.android.features.community.ui.details.widget.CommunityHeader
import com.calvinor.android.features.community.ui.details.widget.CommunityHeaderAdapter
import com.calvinor.android.features.community.ui.details.widget.CommunityHeaderViewHolder
import com.calvinor.android.features.community.ui.details.widget.CommunityPostViewHolder
import com.calvinor.android.features.community.ui.details.widget.CommunityPostsAdapter
import com.calvinor.android.features.community.ui.details.widget.DetailsActionListener
import com.calvinor.android.features.community.ui.details.widget.DetailsItemListener
import com.calvinor.android.features.community.ui.details.widget.FilterButtonState
import com.calvinor.android.features.community.ui.details.widget.FollowListener
import com.calvinor.android.features.community.ui.details.widget.PinnedPosts
import com.calvinor.android.features.community.ui.details.widget.PinnedPostsViewHolder
import com.calvinor.android.features.community.ui.details.widget.PlaceholderAdapter
import com.calvinor.android.features.community.ui.details.widget.PostItem
import com.calvinor.android.features.community.ui.details.widget.PostItemSpacingDecoration
import com.calvinor.android.features.community.ui.details.widget.PostsSection
import com.calvinor.android.features.community.ui.details.widget.PostsSectionAdapter
import com.calvinor.android.features.community.ui.details.widget.PostsSectionViewHolder
import com.calvinor.android.features.community.ui.details.widget.SpacingItemDecoration
import com.calvinor.android.features.community.ui.post.details.PostDetailsActivity
import com.calvinor.android.features.community.widget.FollowButton
import com.calvinor.android.features.user.directory.UserProfileDetailsActivity
import com.calvinor.android.livedata.nonNullObserve
import com.calvinor.android.net.UrlUtils
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.util.LocaleProvider
import com.calvinor.android.widget.ButtonState
import com.calvinor.android.widget.EmptyOrError
import com.calvinor.android.widget.EmptyOrErrorAdapter
import com.calvinor.android.widget.EndlessScrollListener
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.NetworkStateAdapter
import com.calvinor.android.widget.NetworkStateViewHolder
import com.calvinor.android.widget.StatefulButton
import com.calvinor.android.widget.setVisibleOrGone
import com.squareup.picasso.Picasso

class CommunityDetailsFragment : DetailsFragmentHiltInjected() {
    /**
     * Scoped to the host activity, so this fragment shares the view model instance with the
     * activity. Input goes in through dispatch and rendering comes back through viewModel.state.
     */
    private val viewModel by activityViewModels<CommunityDetailsViewModel>()

    /**
     * Callback for the options menu dialog. It is attached when the dialog is created and attached
     * again in onViewStateRestored. Selecting the homepage option sends the current community's id
     * and privacy. Nothing happens while no community is loaded.
     */
    private val optionsMenuListener = object : CommunityDetailsMenuFragment.OnHomepageSelectedListener {
        override fun onHomepageSelected() {
            currentCommunity?.let { community ->
                viewModel.dispatch(CommunityDetailsAction.OnHomepageTapped(community.id, community.privacy))
            }
        }
    }

    /**
     * Listener for the pinned posts adapter (set in onViewCreated). It handles a smaller set of
     * callbacks than postsItemListener, which serves the main posts list.
     */
    private val postActionListener = object : DetailsItemListener {

        override fun onItemClick(view: View, post: Post) {
            val context = requireContext()
            val originId = post.postId
            // A post with no share marked isOrigin opens under this community.
            val originCommunityId = post.shares.firstOrNull { it.isOrigin }?.communityId ?: communityId

            // Passes three ids: the post, the community the post was shared from, and this
            // screen's community.
            startActivity(
                PostDetailsActivity.createIntent(
                    context,
                    originId,
                    originCommunityId,
                    communityId
                )
            )
        }

        override fun onItemDelete(post: Post) {
            val context = requireContext()
            val originId = post.postId
            // Unlike onItemClick there is no fallback here: first requires a share marked isOrigin
            // and throws NoSuchElementException when there is none. The extra true argument is the
            // only difference from the click intent.
            val originCommunityId = post.shares.first { it.isOrigin }.communityId

            val deleteIntent =
                PostDetailsActivity.createIntent(context, originId, originCommunityId, communityId, true)
            startActivity(deleteIntent)
        }

        override fun onItemLongClick(view: View, post: Post) {
            // Only posts with an author profile react to a long click; any other post does
            // nothing.
            val author = post.getAuthorProfile()
            if (author != null) {
                // Falls back to organizationId, like the posts list listener, and throws if both
                // are null.
                openUserProfile(author.id, requireNotNull(author.customerId ?: organizationId))
            }
        }

        override fun onItemOptionSelected(view: View, post: Post, value: VoteDirection) {
            // Sends the chosen direction to the view model. The progress and error results come
            // back as votingStates in later states.
            viewModel.dispatch(CommunityDetailsAction.RequestVotePost(post, value))
        }

        override fun onItemToggled(view: View, post: Post, value: Boolean) {
            // The analytics event is dispatched before the like request, so the tracking fires
            // whether or not the like later succeeds.
            viewModel.dispatch(
                CommunityDetailsAction.TrackCommunityDetailsFeature(AnalyticsEvent.CommunityDetailPostLike(communityId, post.postId))
            )
            viewModel.dispatch(CommunityDetailsAction.RequestLikePost(post, value))
        }

        override fun onLinkClick(userId: String) {
            // Does nothing until the first state emission has set organizationId.
            organizationId?.let { openUserProfile(userId, it) }
        }

        override fun onItemMenuClick(view: View, post: Post) {
            // Opens the origin community as a new details screen. A post without an origin share
            // is ignored.
            post.shares.firstOrNull { it.isOrigin }?.let { item ->
                val context = requireContext()
                startActivity(CommunityDetailsActivity.newIntent(context, item.communityId))
            }
        }
    }

    /**
     * Listener for the main posts adapter. For the callbacks it shares with postActionListener it
     * behaves the same way. It also handles link actions, attachments, image taps and community
     * links.
     */
    private val postsItemListener = object : DetailsActionListener {

        override fun onItemClick(view: View, post: Post) {
            val context = requireContext()
            val originId = post.postId
            // Falls back to this screen's community when no share is marked isOrigin, as the
            // pinned listener does.
            val originCommunityId = post.shares.firstOrNull { it.isOrigin }?.communityId ?: communityId

            val detailsIntent =
                PostDetailsActivity.createIntent(context, originId, originCommunityId, communityId)

            startActivity(detailsIntent)
        }

        override fun onItemDelete(post: Post) {
            val context = requireContext()
            val originId = post.postId
            // Same precondition as the pinned listener: a share marked isOrigin must exist, or
            // first throws.
            val originCommunityId = post.shares.first { it.isOrigin }.communityId

            val deleteIntent =
                PostDetailsActivity.createIntent(context, originId, originCommunityId, communityId, true)

            startActivity(deleteIntent)
        }

        override fun onItemLongClick(view: View, post: Post) {
            // Falls back to organizationId when the author has no customerId. requireNotNull
            // throws if both are null.
            post.getAuthorProfile()?.let { author ->
                openUserProfile(author.id, requireNotNull(author.customerId ?: organizationId))
            }
        }

        override fun onItemOptionSelected(view: View, post: Post, value: VoteDirection) {
            viewModel.dispatch(CommunityDetailsAction.RequestVotePost(post, value))
        }

        override fun onItemAction(view: View, post: Post, link: Link) {
            // Only opens the link when it resolves to a valid URL for the current language (see
            // openLinkExternal).
            openLinkExternal(link)
        }

        override fun onUrlClick(communityId: String) {
            // The id comes from the callback's parameter, which hides the fragment's own
            // communityId field inside this method.
            val context = requireContext()
            startActivity(CommunityDetailsActivity.newIntent(context, communityId))
        }

        override fun onItemToggled(view: View, post: Post, value: Boolean) {
            viewModel.dispatch(CommunityDetailsAction.TrackCommunityDetailsFeature(AnalyticsEvent.CommunityDetailPostLike(communityId, post.postId)))
            viewModel.dispatch(CommunityDetailsAction.RequestLikePost(post, value))
        }

        override fun onError(user: User) {
            // Receives a User and opens that user's profile, using the same
            // customerId-or-organizationId fallback as the long-click handlers.
            openUserProfile(user.id, requireNotNull(user.customerId ?: organizationId))
        }

        override fun onItemTypeSelected(view: View, post: Post, document: LocalizedDocument.FileDocument) {
            // Delegates to openAttachmentFile, which picks the file version for the current
            // language.
            openAttachmentFile(document)
        }

        override fun onItemNameEdited(view: View, post: Post, imageUrl: String) {
            // Opens the fullscreen gallery positioned on imageUrl (see openPostImageGallery).
            openPostImageGallery(post, imageUrl)
        }

        override fun onItemRetry(view: View, post: Post) {
            // Opens the origin community in a new details screen, the same way the pinned
            // listener's onItemMenuClick does.
            post.shares.firstOrNull { it.isOrigin }?.let { share ->
                val context = requireContext()
                startActivity(CommunityDetailsActivity.newIntent(context, share.communityId))
            }
        }

        override fun onLinkClick(userId: String) {
            organizationId?.let { openUserProfile(userId, it) }
        }
    }

    /**
     * Handles the choices from the follow options sheet. Each option moves the community from its
     * current follow state to a target state: not followed, followed with notifications, or
     * followed. If no community is loaded, or its followState is null, the option is ignored.
     */
    private val followOptionsListener = object : FollowOptionsSheet.FollowOptionsListener {
        override fun onUnfollow() {
            val community = currentCommunity

            if (community?.followState != null) {
                viewModel.dispatch(CommunityDetailsAction.UpdateFollowState(community.id, community.followState, FollowState.NOT_FOLLOWED, community.privacy))
            }
        }

        override fun onEnableNotifications() {
            val community = currentCommunity

            if (community?.followState != null) {
                viewModel.dispatch(
                    CommunityDetailsAction.UpdateFollowState(community.id, community.followState, FollowState.FOLLOWED_WITH_NOTIFICATIONS, community.privacy)
                )
            }
        }

        override fun onDisableNotifications() {
            val community = currentCommunity

            if (community?.followState != null) {
                viewModel.dispatch(CommunityDetailsAction.UpdateFollowState(community.id, community.followState, FollowState.FOLLOWED, community.privacy))
            }
        }
    }

    /**
     * Derives the displayed community from the last stored screen state. The three states that
     * carry a community data state return its community; Initial, Loading and Error give null. It
     * reads communityScreenState, which is first assigned by the state observer.
     */
    @Suppress("UnsafeCast")
    private val currentCommunity: Community?
        get() = when (val state = communityScreenState) {
            is CommunityState.CommunityWithPostsAccess -> state.communityState.community
            is CommunityState.CommunityWithoutPostsAccess -> state.communityState.community
            is CommunityState.Error -> null
            is CommunityState.Filtering -> state.communityState.community
            CommunityState.Initial,
            CommunityState.Loading -> null
        }

    /**
     * These must be assigned before onViewCreated runs, because the adapters built there take them
     * as constructor arguments.
     */
    lateinit var dateTimeFormatProvider: DateTimeFormatProvider
    lateinit var languageProvider: LanguageProvider
    lateinit var markdown: MarkdownRenderer
    lateinit var imageProvider: LocaleProvider
    lateinit var picasso: Picasso
    lateinit var timeProvider: Clock
    lateinit var analyticsProvider: TrackingManager

    /**
     * Read from the "arg:communityId" argument in onCreate. It is used for intents and for every
     * header, pinned and post item model.
     */
    private lateinit var communityId: String
    @Suppress("LateinitUsage")
    private lateinit var postsAdapter: CommunityPostsAdapter
    @Suppress("LateinitUsage")
    private lateinit var loadMoreNetworkStateAdapter: NetworkStateAdapter

    /**
     * organizationId, postId and isMember are overwritten from the owner data on every state
     * emission, before the Details check.
     */
    private var organizationId: String? = null
    private var postId: String? = null
    /**
     * Gates openUserProfile: while false, no profile screen is opened from any listener.
     */
    private var isMember = false

    @Suppress("LateinitUsage")
    private lateinit var communityScreenState: CommunityState
    /**
     * The last error shown in a snackbar. showSnackbar compares against it so repeated renders
     * carrying the same error do not show it again.
     */
    private var lastSnackbarState: ErrorMessage? = null
    /**
     * Bottom space in pixels that bottomSpacingDecoration gives to the last list item. It is kept
     * equal to the visible new post button or request access bar.
     */
    private var newPostButtonOffset = 0

    private lateinit var container: ViewGroup
    private lateinit var toolbar: CalviNorToolbar
    private lateinit var swipeRefreshView: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var requestAccessButton: StatefulButton
    private lateinit var requestAccessContainer: ViewGroup
    private lateinit var newPostButton: View
    private lateinit var adapter: ConcatAdapter
    private lateinit var communityHeaderAdapter: CommunityHeaderAdapter
    private lateinit var pinnedPostsHeaderAdapter: CommunityDetailsAdapter
    /**
     * These four adapters are created with the fragment instance, unlike the ones built in
     * onViewCreated, which are rebuilt with each view.
     */
    private val headerSpacerAdapter = PlaceholderAdapter()
    private val filterHeaderAdapter = PostsSectionAdapter()
    private val emptyStateAdapter = EmptyOrErrorAdapter()
    private val errorStateAdapter = EmptyOrErrorAdapter()
    private val screenTracker = TrackingScreenData("community_details")

    /**
     * When the fragment becomes visible with a loaded community (with or without posts access, or
     * filtering), it reports the display with the community id and privacy. Error, Loading and
     * Initial send nothing.
     */
    override fun setUserVisible(isVisible: Boolean) {
        super.setUserVisible(isVisible)

        if (isVisible) {
            when (val state = communityScreenState) {
                is CommunityState.CommunityWithPostsAccess ->
                    viewModel.dispatch(CommunityDetailsAction.OnDetailsDisplayed(state.communityState.community.id, state.communityState.community.privacy))
                is CommunityState.CommunityWithoutPostsAccess ->
                    viewModel.dispatch(CommunityDetailsAction.OnDetailsDisplayed(state.communityState.community.id, state.communityState.community.privacy))
                is CommunityState.Filtering ->
                    viewModel.dispatch(CommunityDetailsAction.OnDetailsDisplayed(state.communityState.community.id, state.communityState.community.privacy))
                is CommunityState.Error,
                CommunityState.Loading,
                CommunityState.Initial -> {
                    // Do nothing
                }
            }
        }
    }

    override val screenState: TrackingScreenData get() {
        return screenTracker
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment has no arguments, and requireNotNull throws if
        // the id is missing, so a fragment not built through newInstance fails here.
        setHasOptionsMenu(true)
        communityId = requireNotNull(requireArguments().getString("arg:communityId"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_community_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = view.context

        container = view.findViewById(R.id.container)
        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setOnNavigationClickListener(object : CalviNorToolbar.OnNavigationClickListener {
            override fun onNavigationClick(view: View) {
                // The toolbar's navigation click does not navigate directly; it only dispatches
                // SetLoadingAction.
                viewModel.dispatch(CommunityDetailsAction.SetLoadingAction)
            }
        })

        swipeRefreshView = view.findViewById(R.id.community_posts_swipetorefresh)
        swipeRefreshView.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A pull to refresh only dispatches Refresh. The refresher stops when a later
                // state reaches updateRefreshing or stopRefreshing.
                viewModel.dispatch(CommunityDetailsAction.Refresh)
            }
        })

        recyclerView = view.findViewById(R.id.community_posts_recycler_view)
        val spacing = context.resources.getDimensionPixelSize(R.dimen.spacing_small)
        // Three decorations stack: general small spacing, post card spacing, and the bottom room
        // for the floating controls.
        recyclerView.addItemDecoration(SpacingItemDecoration(spacing))
        val itemSpacing = context.resources.getDimensionPixelSize(R.dimen.card_margin_bottom)
        recyclerView.addItemDecoration(PostItemSpacingDecoration(itemSpacing))
        recyclerView.addItemDecoration(bottomSpacingDecoration)
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager

        // Each time this listener decides more items are needed, it dispatches LoadMoreAction. The
        // page and item count arguments are not forwarded, so the view model tracks paging itself.
        recyclerView.addOnScrollListener(object : EndlessScrollListener(linearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                viewModel.dispatch(CommunityDetailsAction.LoadMoreAction)
            }
        })

        // Shows the community title in the toolbar once the first adapter item has scrolled out of
        // view, and clears it when that item is the first visible one again.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Starts as null so the first scroll event always applies a title. After that the
            // title changes only on transitions. For example, first visible positions 0, 2, 5 set
            // the title once at 2, and a return to 0 clears it.
            private var wasScrolledToTop: Boolean? = null

            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                val offset = linearLayoutManager.findFirstVisibleItemPosition()

                val community = currentCommunity

                if (community != null) {
                    val isScrolledToTop = offset == 0

                    if (wasScrolledToTop != isScrolledToTop) {
                        wasScrolledToTop = isScrolledToTop
                        if (isScrolledToTop) {
                            clearToolbarTitle()
                        } else {
                            updateToolbarTitle(community)
                        }
                    }
                } else {
                    // Without a community the title is cleared on every scroll event, and
                    // wasScrolledToTop keeps its old value.
                    clearToolbarTitle()
                }
            }
        })

        communityHeaderAdapter = CommunityHeaderAdapter(languageProvider, picasso)
        communityHeaderAdapter.setListener(object : FollowListener {
            override fun onFollowClick(community: Community, followButton: FollowButton) {
                // Following needs a known current state, because the action carries both the old
                // and the new state. The target is FOLLOWED, without notifications.
                if (community.followState != null) {
                    viewModel.dispatch(
                        CommunityDetailsAction.UpdateFollowState(community.id, community.followState, FollowState.FOLLOWED, community.privacy)
                    )
                }
            }

            override fun onUnfollowClick(community: Community, followButton: FollowButton) {
                // The sheet is told whether notifications are on, and its callbacks go to
                // followOptionsListener. It is shown through the parent fragment manager under a
                // fixed tag.
                val sheet = FollowOptionsSheet.newInstance(community.followState == FollowState.FOLLOWED_WITH_NOTIFICATIONS)
                sheet.setListener(followOptionsListener)
                sheet.show(parentFragmentManager, "frag:followOptionDialog")
            }

            override fun onTitleClick(community: Community, aboutButton: View) {
                viewModel.dispatch(CommunityDetailsAction.ResetRequestAction)
            }

            override fun onItemMenuClick(community: Community, driveFolder: DriveFolder, aboutButton: View) {
                viewModel.dispatch(CommunityDetailsAction.OnDriveFolderTapped(community.id, community.privacy, driveFolder))
            }
        })

        pinnedPostsHeaderAdapter = CommunityDetailsAdapter(languageProvider, markdown, dateTimeFormatProvider, picasso, timeProvider)
        // Pinned and regular posts use different listener objects. Callbacks such as link actions
        // and attachments are only handled for regular posts.
        pinnedPostsHeaderAdapter.listener = (postActionListener)
        filterHeaderAdapter.listener = (object : ClickListener {
            override fun onClick(filterButton: View) {
                // The filter header's button only toggles the mode. The view model answers with a
                // Filtering state or a normal one.
                viewModel.dispatch(CommunityDetailsAction.ToggleModeAction)
            }
        })
        postsAdapter = CommunityPostsAdapter(languageProvider, markdown, dateTimeFormatProvider, picasso, timeProvider)
        postsAdapter.listener = (postsItemListener)
        errorStateAdapter.setActionListener {
            // Retry from the full-screen error item. showErrorState also passes its own action
            // that dispatches Retry.
            viewModel.dispatch(CommunityDetailsAction.Retry)
        }
        loadMoreNetworkStateAdapter = NetworkStateAdapter(linearLayoutManager)
        loadMoreNetworkStateAdapter.listener = (object : NetworkStateAdapter.OnItemClickListener {
            override fun onItemClick(view: View) {
                // Tapping the footer retries only the next page, not the whole screen.
                viewModel.dispatch(CommunityDetailsAction.RetryLoadMore)
            }
        })
        // The adapter order is the vertical order on screen: community header, spacer, pinned
        // posts, filter header, posts, empty state, error state, then the load-more footer. A
        // section disappears when its data is null or its list is empty.
        adapter =
            ConcatAdapter(
                communityHeaderAdapter,
                headerSpacerAdapter,
                pinnedPostsHeaderAdapter,
                filterHeaderAdapter,
                postsAdapter,
                emptyStateAdapter,
                errorStateAdapter,
                loadMoreNetworkStateAdapter
            )
        recyclerView.adapter = adapter

        requestAccessContainer = view.findViewById(R.id.request_access_container)
        // Recomputes the bottom list offset whenever the request access bar is laid out, so
        // changes to its size or visibility reach the decoration.
        requestAccessContainer.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updateNewPostButtonOffset() }
        requestAccessButton = view.findViewById(R.id.request_access_btn)
        // Requests access, moving from CAN_REQUEST_ACCESS to REQUEST_PENDING. Nothing is sent
        // while no community is loaded.
        requestAccessButton.setOnClickListener {
            currentCommunity?.let { community ->
                viewModel.dispatch(
                    CommunityDetailsAction.UpdateRequestAccessState(
                        community.id,
                        DetailsResult.Refresh,
                        AccessRequestState.CAN_REQUEST_ACCESS,
                        AccessRequestState.REQUEST_PENDING,
                        community.privacy
                    )
                )
            }
        }

        newPostButton = view.findViewById<View>(R.id.community_new_post_btn).apply {
            // Same recomputation for the new post button, which covers the end of the list when
            // visible.
            addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updateNewPostButtonOffset() }
            setOnClickListener {
                openSavePost(communityId)
            }
            // Hidden from the start. Only setNewPostButtonVisibility shows it, when the community
            // reports canContribute true.
            visibility = View.GONE
        }

        viewModel.state.nonNullObserve(viewLifecycleOwner) { globalState ->
            postId = globalState.owner.account.id
            isMember = globalState.owner.isMentionEnabled
            organizationId = globalState.owner.organization.id
            if (globalState is DetailsState.Details) {
                // The state is stored before rendering, so currentCommunity already matches it in
                // anything that runs during showCommunityDetailsScreen.
                communityScreenState = globalState.state

                showCommunityDetailsScreen(globalState.state)
            }
        }
    }

    /**
     * Applies one CommunityState to the whole screen. Every branch sets the toolbar menu, the
     * progress, the refresher, each adapter section, the new post button and the request access
     * bar, so the order of earlier states never matters. The three branches with a community also
     * dispatch OnDetailsDisplayed on each render.
     */
    private fun showCommunityDetailsScreen(screenState: CommunityState) {
        when (screenState) {
            // Initial and Loading differ only in the toolbar progress and the refresher. Loading
            // turns both on; Initial turns both off and leaves the screen blank.
            CommunityState.Initial -> {
                clearToolbarMenu()
                hideToolbarElevation()
                stopRefreshing()
                clearHeaderAdapter()
                clearPinnedPosts()
                clearPosts()
                clearErrorState()
                clearEmptyState()
                clearLoadMoreState()
                hideNewPostButton()
                hideRequestAccess()
            }

            CommunityState.Loading -> {
                clearToolbarMenu()
                showToolbarElevation()
                startRefreshing()
                clearHeaderAdapter()
                clearPinnedPosts()
                clearPosts()
                clearErrorState()
                clearEmptyState()
                clearLoadMoreState()
                hideNewPostButton()
                hideRequestAccess()
            }

            is CommunityState.Error -> {
                clearToolbarMenu()
                hideToolbarElevation()
                stopRefreshing()
                clearHeaderAdapter()
                clearPinnedPosts()
                clearPosts()
                showErrorState()
                clearEmptyState()
                clearLoadMoreState()
                hideNewPostButton()
                hideRequestAccess()
            }

            is CommunityState.CommunityWithoutPostsAccess -> {
                setupToolbarMenu()
                updateToolbarElevation(
                    screenState.communityState,
                    followingState = screenState.followLoadingState,
                    requestAccessState = screenState.requestAccessLoadingState
                )
                updateRefreshing(screenState.communityState)
                updateCommunityHeader(screenState.communityState, screenState.followLoadingState, true)
                clearPinnedPosts()
                clearPosts()
                clearErrorState()
                clearEmptyState()
                clearLoadMoreState()
                hideNewPostButton()
                // Called after hideNewPostButton, so the bar's layout change and the button's
                // hidden state both feed updateNewPostButtonOffset.
                updateRequestAccessButton(screenState.communityState, screenState.requestAccessLoadingState)
                handleFollowLoading(screenState.followLoadingState)
                handleRequestAccessState(screenState.requestAccessLoadingState)
                viewModel.dispatch(
                    CommunityDetailsAction.OnDetailsDisplayed(
                        screenState.communityState.community.id,
                        screenState.communityState.community.privacy
                    )
                )
            }

            is CommunityState.CommunityWithPostsAccess -> {
                setupToolbarMenu()
                updateToolbarElevation(
                    screenState.communityState,
                    postsState = screenState.postsState,
                    followingState = screenState.followLoadingState,
                    likingStates = screenState.likingStates,
                    votingStates = screenState.votingStates
                )
                updateRefreshing(screenState.communityState, screenState.postsState)
                updateCommunityHeader(screenState.communityState, screenState.followLoadingState, false)
                updatePosts(screenState.postsState, screenState.communityState.community, null)
                // Error and Idle post states each show one full-width item: Error shows the error
                // item, and Idle counts as "no posts" and shows the empty item. Data and Loading
                // show neither.
                when (screenState.postsState) {
                    is PostsState.Error -> {
                        clearEmptyState()
                        showErrorState()
                    }

                    is PostsState.Idle -> {
                        showEmptyState(
                            EmptyOrError(
                                ResourceOrString.ofResource(R.string.ui_community_details_stateEmptyNoPosts_title),
                                ResourceOrString.ofResource(R.string.ui_community_details_stateEmptyNoPosts_subtitle),
                                R.drawable.ic_community_state_empty_no_posts
                            )
                        )
                        clearErrorState()
                    }

                    else -> {
                        clearEmptyState()
                        clearErrorState()
                    }
                }
                // Updates the footer only after the post list has been submitted, so it follows
                // the list.
                setLoadMoreState(screenState.postsState)
                setNewPostButtonVisibility(screenState.communityState.community.canContribute)
                hideRequestAccess()
                handleFollowLoading(screenState.followLoadingState)
                handlePostsErrors(screenState.postsState)
                handleVoteErrors(screenState.votingStates)
                handleLikeErrors(screenState.likingStates)
                viewModel.dispatch(
                    CommunityDetailsAction.OnDetailsDisplayed(
                        screenState.communityState.community.id,
                        screenState.communityState.community.privacy
                    )
                )
            }

            is CommunityState.Filtering -> {
                setupToolbarMenu()
                updateToolbarElevation(
                    screenState.communityState,
                    postsState = screenState.postsState,
                    followingState = screenState.followLoadingState,
                    likingStates = screenState.likingStates,
                    votingStates = screenState.votingStates
                )
                updateRefreshing(screenState.communityState, screenState.postsState)
                updateCommunityHeader(screenState.communityState, screenState.followLoadingState, false)
                updatePosts(screenState.postsState, screenState.communityState.community, screenState.filterState)
                when (screenState.postsState) {
                    is PostsState.Error -> {
                        clearEmptyState()
                        showErrorState()
                    }

                    is PostsState.Idle -> {
                        showEmptyState(
                            EmptyOrError(
                                ResourceOrString.ofResource(R.string.ui_community_details_stateEmptyNoFilteredPosts_title),
                                ResourceOrString.ofResource(R.string.ui_community_details_stateEmptyNoFilteredPosts_subtitle),
                                R.drawable.ic_community_state_empty_no_filtered_posts
                            )
                        )
                        clearErrorState()
                    }

                    else -> {
                        clearEmptyState()
                        clearErrorState()
                    }
                }
                setLoadMoreState(screenState.postsState)
                setNewPostButtonVisibility(screenState.communityState.community.canContribute)
                hideRequestAccess()
                handleFollowLoading(screenState.followLoadingState)
                handlePostsErrors(screenState.postsState)
                handleVoteErrors(screenState.votingStates)
                handleLikeErrors(screenState.likingStates)
                viewModel.dispatch(
                    CommunityDetailsAction.OnDetailsDisplayed(
                        screenState.communityState.community.id,
                        screenState.communityState.community.privacy
                    )
                )
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Restore the menu listener
        (childFragmentManager.findFragmentByTag("frag:communityDetailsOptionMenu") as CommunityDetailsMenuFragment?)
            ?.homepageListener = optionsMenuListener
    }

    /**
     * Toggles the toolbar's progress request. It is on when any of six sources is loading: the
     * community, the posts, following, request access, any like or any vote. A null argument
     * counts as not loading. For example, one post with a Loading like among idle ones turns it
     * on.
     */
    private fun updateToolbarElevation(
        communityState: CommunityDataState,
        postsState: PostsState? = null,
        followingState: FollowLoadingState? = null,
        requestAccessState: RequestAccessLoadingState? = null,
        likingStates: Map<String, LikingState>? = null,
        votingStates: Map<String, VotingState>? = null
    ) {
        // Show the elevation for loading states
        val isLoadingCommunityState = communityState.loadingState is SimpleLoadingState.Loading
        // Posts count as loading either during the first load (Loading) or during a reload of
        // existing data (Data with a Loading loadingState). More pages loading does not count
        // here.
        val isPostsLoadingState = postsState is PostsState.Loading ||
            (postsState is PostsState.Data && postsState.loadingState is SimpleLoadingState.Loading)
        val isFollowingLoadingState = followingState?.loadingState is SimpleLoadingState.Loading
        val isRequestAccessLoadingState = requestAccessState?.loadingState is SimpleLoadingState.Loading
        val isPostLiking = likingStates?.values?.any { it.state is SimpleLoadingState.Loading } ?: false
        val isVoting = votingStates?.values?.any { it.state is SimpleLoadingState.Loading } ?: false
        val hasLoading =
            isLoadingCommunityState ||
                isPostsLoadingState ||
                isFollowingLoadingState ||
                isRequestAccessLoadingState ||
                isPostLiking ||
                isVoting

        if (hasLoading) {
            showToolbarElevation()
        } else {
            hideToolbarElevation()
        }
    }

    private fun hideToolbarElevation() {
        // Both helpers pass the same request key, so they switch one and the same request on and
        // off.
        toolbar.setProgressRequested(12291, false)
    }

    private fun showToolbarElevation() {
        toolbar.setProgressRequested(12291, true)
    }

    /**
     * Narrower than the toolbar progress: only community and posts loading turn on the refresher.
     * A pending follow or like shows toolbar progress without the refresher.
     */
    private fun updateRefreshing(communityState: CommunityDataState, postsState: PostsState? = null) {
        // Only show the refresher for loading states
        val isLoadingCommunityState = communityState.loadingState is SimpleLoadingState.Loading
        val isPostsLoadingState = postsState is PostsState.Loading || (
            postsState is PostsState.Data &&
                postsState.loadingState is SimpleLoadingState.Loading
            )

        swipeRefreshView.isRefreshing = isLoadingCommunityState || isPostsLoadingState
    }

    private fun updateCommunityHeader(
        communityState: CommunityDataState,
        followLoadingState: FollowLoadingState?,
        displayDescriptions: Boolean
    ) {
        // A new header model is built on every render. It carries the descriptions flag, which is
        // true only without posts access.
        communityHeaderAdapter.data = (
            CommunityHeader(communityState.community, communityState.loadingState, followLoadingState, displayDescriptions)
        )
    }

    private fun showEmptyState(empty: EmptyOrError) {
        emptyStateAdapter.data = empty
    }

    /**
     * The error item has a refresh label and an action that dispatches Retry, like the adapter's
     * own action listener.
     */
    private fun showErrorState() {
        val empty = EmptyOrError(
            ResourceOrString.ofResource(R.string.ui_community_details_stateError_title),
            ResourceOrString.ofResource(R.string.ui_community_details_stateError_subtitle),
            R.drawable.ic_community_state_error,
            ResourceOrString.ofResource(R.string.ui_community_details_stateError_refresh)
        ) {
            viewModel.dispatch(CommunityDetailsAction.Retry)
        }

        errorStateAdapter.data = empty
    }

    private fun hideNewPostButton() {
        newPostButton.visibility = View.GONE
    }

    private fun clearEmptyState() {
        emptyStateAdapter.data = null
    }

    private fun clearErrorState() {
        errorStateAdapter.data = null
    }

    private fun clearLoadMoreState() {
        // ReadyStatus is also what setLoadMoreState uses when no page is loading and no error is
        // pending.
        loadMoreNetworkStateAdapter.networkState = (ResultStatus.ReadyStatus)
    }

    private fun clearToolbarTitle() {
        toolbar.title = null
    }

    private fun clearToolbarMenu() {
        toolbar.clearMenu()
    }

    private fun updateToolbarTitle(community: Community) {
        toolbar.setTitle(community.getLocalizedTitle(languageProvider))
    }

    private fun setupToolbarMenu() {
        // The menu is cleared before inflating, so the repeated renders that call this method do
        // not pile up duplicate items.
        toolbar.clearMenu()
        toolbar.inflateMenu(R.menu.base_custom_option_menu)
        toolbar.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                // Only the options item is handled; any other item returns false and is left to
                // other handlers.
                return if (item.itemId == R.id.action_option_menu) {
                    showOptionsMenu()
                    true
                } else {
                    false
                }
            }
        })
    }

    private fun clearPosts() {
        // Clearing the filter header here removes the filter button in the loading, error and
        // no-access states.
        filterHeaderAdapter.data = null
        postsAdapter.submitList(emptyList())
    }

    private fun clearPinnedPosts() {
        // The spacer and the pinned section are cleared together, as updatePosts sets them
        // together.
        headerSpacerAdapter.data = null
        pinnedPostsHeaderAdapter.data = null
    }

    private fun clearHeaderAdapter() {
        communityHeaderAdapter.data = null
    }

    private fun hideRequestAccess() {
        // Undoes the background that updateRequestAccessButton sets on the container.
        container.background = null
        requestAccessContainer.visibility = View.GONE
    }

    /**
     * Maps the post state to the footer state. Only a Data state with next-page loading or a
     * next-page error changes the footer. Loading more maps to EmptyStatus, and an error maps to
     * ErrorStatus with its localized text. Every other case maps to ReadyStatus.
     */
    private fun setLoadMoreState(state: PostsState) {
        loadMoreNetworkStateAdapter.networkState = (
            when (state) {
                is PostsState.Idle -> ResultStatus.ReadyStatus

                is PostsState.Error -> ResultStatus.ReadyStatus

                is PostsState.Loading -> ResultStatus.ReadyStatus
                is PostsState.Data -> when (val loadMoreState = state.loadingMoreState) {
                    SimpleLoadingState.Idle -> ResultStatus.ReadyStatus
                    SimpleLoadingState.Loading -> ResultStatus.EmptyStatus
                    is SimpleLoadingState.ErrorState -> {
                        ResultStatus.ErrorStatus(ErrorMessages.getErrorMessage(loadMoreState.errorMessage, requireContext()))
                    }
                }
            }
        )
    }

    private fun setNewPostButtonVisibility(canContribute: Boolean?) {
        // A null canContribute counts as false and hides the button.
        newPostButton.setVisibleOrGone(canContribute == true)
    }

    private fun openSavePost(communityId: String) {
        val context = requireContext()
        startActivity(SavePostActivity.createIntent(context, communityId))
    }

    // Reserves room at the bottom of the list for the new post button or the request access bar
    private fun updateNewPostButtonOffset() {
        // The new post button takes precedence over the request access bar; neither visible gives
        // 0. For example, a button 56 px high with top and bottom margins of 16 px gives 56 + 16 +
        // 16 = 88.
        val offset = when {
            newPostButton.visibility == View.VISIBLE -> {
                val params = newPostButton.layoutParams as ViewGroup.MarginLayoutParams
                newPostButton.height + params.bottomMargin + params.topMargin
            }

            requestAccessContainer.visibility == View.VISIBLE -> {
                val params = requestAccessContainer.layoutParams as ViewGroup.MarginLayoutParams
                requestAccessContainer.height + params.bottomMargin + params.topMargin
            }

            else -> 0
        }

        // The list decorations are invalidated only when the value changes, so layout passes that
        // produce the same offset do not relayout the list again.
        if (offset != newPostButtonOffset) {
            newPostButtonOffset = offset
            recyclerView.invalidateItemDecorations()
        }
    }

    /**
     * Shows the request access bar on a white container background and chooses the button state. A
     * pending request takes precedence and shows the sending label. CAN_REQUEST_ACCESS shows the
     * idle label, disabled while the community itself is loading. REQUEST_PENDING shows the
     * requested label with a check icon.
     */
    private fun updateRequestAccessButton(
        communityState: CommunityDataState,
        requestAccessLoadingState: RequestAccessLoadingState?
    ) {
        container.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.la_white))
        requestAccessContainer.visibility = View.VISIBLE

        val state = requestAccessLoadingState?.state

        requestAccessButton.setStatefulButtonState(
            when {
                requestAccessLoadingState?.loadingState is SimpleLoadingState.Loading -> {
                    ButtonState.Loading(resources.getString(R.string.ui_community_details_requestAccess_sending))
                }

                state == AccessRequestState.CAN_REQUEST_ACCESS -> {
                    val enabled = communityState.loadingState != SimpleLoadingState.Loading
                    ButtonState.Idle(resources.getString(R.string.ui_community_details_requestAccess_idle), enabled, null)
                }

                state == AccessRequestState.REQUEST_PENDING -> {
                    ButtonState.Success(
                        resources.getString(R.string.ui_community_details_requestAccess_requested),
                        iconResId = R.drawable.ic_action_check
                    )
                }

                else -> return
            }
        )
    }

    private fun openLinkExternal(link: Link) {
        // Opens nothing when the link's URL for the current language does not pass
        // UrlUtils.toValidUrl.
        UrlUtils.toValidUrl(link.getUrl(languageProvider))?.let { url ->
            LinkOpener.openLinkInBrowser(requireActivity(), url)
        }
    }

    private fun openAttachmentFile(file: LocalizedDocument.FileDocument) {
        // Picks the document file for the current language. A missing file or an invalid URL opens
        // nothing, and the error string resource is passed to the opener.
        UrlUtils.toValidUrl(file.findDocumentFileForLanguage(languageProvider)?.displayUrl)?.let { url ->
            LinkOpener.openLinkInBrowser(requireActivity(), url, R.string.ui_error_open_document)
        }
    }

    private fun openPostImageGallery(post: Post, imageUrl: String) {
        // Builds the gallery list from the post's image file URLs for the current language,
        // followed by the tag values from getTags; images without a file are skipped and null tags
        // add nothing.
        val allPostTags =
            post.imagesWithImagesAsFiles(languageProvider)
                .mapNotNull {
                    it.findDocumentFileForLanguage(languageProvider)?.displayUrl
                } + (post.getTags(languageProvider) ?: emptyList())

        openImageGallery(imageUrl, allPostTags)
    }

    private fun openImageGallery(selectedImageUrl: String, imageUrls: List<String>) {
        // The start position is the index of the tapped URL. For the list [a, b, c], tapping b
        // gives 1, and a URL missing from the list gives -1.
        startActivity(ImageFullscreenGalleryActivity.createIntent(requireContext(), imageUrls.indexOf(selectedImageUrl), imageUrls))
    }

    private fun openUserProfile(userId: String, organizationId: String) {
        // Every profile opening from the listeners passes through here, so no profile opens while
        // isMember is false.
        if (isMember) {
            val context = requireContext()
            startActivity(UserProfileDetailsActivity.createIntent(context, userId, organizationId))
        }
    }

    /**
     * Splits the post state into pinned and regular posts. Only Data carries posts, and null
     * pinnedPosts counts as none. Each part is then written to its adapter.
     */
    private fun updatePosts(postsState: PostsState, community: Community, filterState: FilterButtonState?) {
        val (pinnedPosts, posts) = when (postsState) {
            is PostsState.Data -> (postsState.pinnedPosts ?: emptyList()) to postsState.posts
            PostsState.Idle -> emptyList<Post>() to emptyList()
            is PostsState.Error -> emptyList<Post>() to emptyList()
            PostsState.Loading -> emptyList<Post>() to emptyList()
        }

        // The spacer above the pinned section is shown only when there is at least one pinned
        // post.
        headerSpacerAdapter.data = if (pinnedPosts.isNotEmpty()) true else null
        pinnedPostsHeaderAdapter.data = (
            when {
                // Zero pinned posts hide the section, one gives a Single, and two or more give a
                // Multiple that wraps each post as its own Single. For example, three pinned posts
                // give a Multiple of three Singles.
                pinnedPosts.isEmpty() -> null

                pinnedPosts.size == 1 -> {
                    PinnedPosts.Single(
                        communityId,
                        community,
                        isMember,
                        pinnedPosts[0]
                    )
                }

                else -> {
                    PinnedPosts.Multiple(
                        communityId,
                        community,
                        pinnedPosts.map {
                            PinnedPosts.Single(communityId, community, isMember, it)
                        }
                    )
                }
            }
        )
        filterHeaderAdapter.data = (
            if (posts.isNotEmpty() || filterState != null) PostsSection(communityId, filterState) else null
        )
        // A new list is submitted on every render. Each post is wrapped with the owner id held in
        // postId, the community id, the community and the member flag.
        postsAdapter.submitList(posts.map { PostItem(postId, communityId, community, isMember, it) })
    }

    private fun startRefreshing() {
        swipeRefreshView.isRefreshing = true
    }

    private fun stopRefreshing() {
        swipeRefreshView.isRefreshing = false
    }

    /**
     * Follow failures appear only as a snackbar; the header keeps the community.
     */
    private fun handleFollowLoading(followLoadingState: FollowLoadingState?) {
        val loadingState = followLoadingState?.loadingState
        if (loadingState is SimpleLoadingState.ErrorState) {
            showSnackbar(loadingState.errorMessage)
        }
    }

    /**
     * Only a reload error on existing data goes to a snackbar. A first-load error is shown by the
     * error item in the list instead.
     */
    private fun handlePostsErrors(postsState: PostsState) {
        if (postsState is PostsState.Data) {
            val loadingState = postsState.loadingState
            if (loadingState is SimpleLoadingState.ErrorState) {
                showSnackbar(loadingState.errorMessage)
            }
        }
    }

    /**
     * Request access failures appear as a snackbar, while updateRequestAccessButton leaves the
     * button as it was.
     */
    private fun handleRequestAccessState(requestAccessLoadingState: RequestAccessLoadingState?) {
        val loadingState = requestAccessLoadingState?.loadingState
        if (loadingState is SimpleLoadingState.ErrorState) {
            showSnackbar(loadingState.errorMessage)
        }
    }

    private fun handleLikeErrors(likingStates: Map<String, LikingState>) {
        // Only the first error found in the map's iteration order is shown. Other failed likes do
        // not get a snackbar in this pass.
        likingStates.values.asSequence().map {
            it.state
        }.firstOrNull { it is SimpleLoadingState.ErrorState }?.let {
            showSnackbar((it as SimpleLoadingState.ErrorState).errorMessage)
        }
    }

    private fun handleVoteErrors(votingStates: Map<String, VotingState>) {
        // Same rule as for likes: only the first failed vote in iteration order produces a
        // snackbar.
        votingStates.values.asSequence().map {
            it.state
        }.firstOrNull { it is SimpleLoadingState.ErrorState }?.let {
            showSnackbar((it as SimpleLoadingState.ErrorState).errorMessage)
        }
    }

    private fun showSnackbar(error: ErrorMessage) {
        // The check against the last shown error keeps re-renders that still carry the same error
        // from stacking snackbars.
        if (error != lastSnackbarState) {
            lastSnackbarState = error
            val errorMessage = ErrorMessages.getErrorMessage(error, requireContext())
            with(Snackbar.make(container, errorMessage, Snackbar.LENGTH_LONG)) {
                addCallback(object : Snackbar.Callback() {
                    override fun onDismissed(snackbar: Snackbar?, event: Int) {
                        // When the snackbar is dismissed for any reason, the view model is told
                        // the error was handled, so it can drop it from later states.
                        viewModel.dispatch(CommunityDetailsAction.OnErrorHandled(error))
                    }
                })
                show()
            }
        }
    }

    private fun showOptionsMenu() {
        // The tag lookup keeps a second dialog from opening while one is already showing.
        val optionsMenuFragment =
            childFragmentManager.findFragmentByTag("frag:communityDetailsOptionMenu") as DialogFragment?

        if (optionsMenuFragment == null) {
            val menuFragment = CommunityDetailsMenuFragment.create()
            menuFragment.homepageListener = optionsMenuListener
            menuFragment.show(childFragmentManager, "frag:communityDetailsOptionMenu")
        }

        // The menu-opened event is dispatched even when the dialog already existed, but only once
        // a community is loaded.
        currentCommunity?.let { community ->
            viewModel.dispatch(CommunityDetailsAction.OnMenuOpened(community.id, community.privacy))
        }
    }

    companion object {
        fun newInstance(communityId: String): CommunityDetailsFragment {
            val fragment = CommunityDetailsFragment()
            fragment.arguments = Bundle().apply {
                // Uses the argument key that onCreate reads with requireNotNull.
                putString("arg:communityId", communityId)
            }
            return fragment
        }
    }

    // Adds room under the last item so it is not hidden by the new post button or the request access bar
    private val bottomSpacingDecoration = object : RecyclerView.ItemDecoration() {
        // Only the item at the last adapter position gets the extra bottom space, and only when
        // its holder is a header, post, pinned posts, posts section or network state holder. An
        // empty or error item at the end gets none. With an offset of 88, a post that ends the
        // list gets a bottom offset of 88 px.
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Without an adapter there is no last position to compare with, so no offset is set.
            val adapter = parent.adapter ?: return
            val viewHolder = parent.getChildViewHolder(view)
            val isLast = parent.getChildAdapterPosition(view) == adapter.itemCount - 1

            if (
                isLast &&
                (
                    viewHolder is CommunityHeaderViewHolder ||
                        viewHolder is CommunityPostViewHolder ||
                        viewHolder is PinnedPostsViewHolder ||
                        viewHolder is PostsSectionViewHolder ||
                        viewHolder is NetworkStateViewHolder
                    )
                ) {
                outRect.bottom = newPostButtonOffset
            }
        }
    }
}
