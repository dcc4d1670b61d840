/*
 * Shows one community post with its comments in a single vertical list and turns every tap on it
 * into an event sent to a view model shared with the hosting activity. onCreate reads the post and
 * community ids from the arguments and sends Init. onViewCreated then observes the view model's
 * state, stores each Details state it receives and redraws the whole screen from it. The list
 * chains post body, comments, comments-loading text, empty-comments notice and error panel, and
 * each section is shown or hidden by setting or clearing that child adapter's data. The listeners
 * for the toolbar menu, option sheet, comment menu, comment rows, post widget and social toolbox
 * read the current post and community from the stored state at tap time, and errors in sub-states
 * become snackbars that report back once dismissed.
 */
package com.calvinor.android.features.community.ui.post.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.clarins.inside.android.R
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.common2.Shareable
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common2.Commentable
import com.calvinor.android.common2.ResourceOrString
import com.calvinor.android.common2.Likable
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.content.Clock
import com.calvinor.android.comment.model.CommentItem as Comment
import com.calvinor.android.errors.ErrorMessages.getErrorMessage
import com.calvinor.android.features.attachment.model.LocalizedDocument as Attachment
import com.calvinor.android.features.attachment.model.Link
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.base.model.User
import com.calvinor.android.features.comment.widget.CommentActionListener
import com.calvinor.android.features.comment.widget.CommentAdapter
import com.calvinor.android.features.comment.widget.CommentItem
import com.calvinor.android.features.comment.widget.CommentMoreActionsMenu
import com.calvinor.android.features.community.post.Community
import com.calvinor.android.features.community.post.Post
import com.calvinor.android.features.community.post.VoteDirection
import com.calvinor.android.features.community.ui.post.details.state.CommentsState
import com.calvinor.android.features.community.ui.post.details.state.CommunityState
import com.calvinor.android.features.community.ui.post.details.state.PostDetailsAction
import com.calvinor.android.features.community.ui.post.details.state.PostDetailsState
import com.calvinor.android.features.community.ui.post.details.state.PostState
import com.calvinor.android.features.community.ui.post.details.state.TranslationState
import com.calvinor.android.features.community.ui.post.details.state2.CommentHidingState
import com.calvinor.android.features.community.ui.post.details.state2.CommentMarkAsRelevantState
import com.calvinor.android.features.community.ui.post.details.state2.LikingState
import com.calvinor.android.features.community.ui.post.details.state2.PostCopyState
import com.calvinor.android.features.community.ui.post.details.state2.PostDetailsUiEvent
import com.calvinor.android.features.community.ui.post.details.state2.PostVotingState
import com.calvinor.android.features.community.ui.post.details.widget.PostDetails
import com.calvinor.android.features.community.ui.post.details.widget.PostDetailsAdapter
import com.calvinor.android.features.community.ui.post.details.widget.PostDetailsWidgetListener
import com.calvinor.android.livedata.nonNullObserve
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.markdown.MarkdownRenderer
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.EmptyOrError
import com.calvinor.android.widget.EmptyOrErrorAdapter
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.SimpleTextAdapter
import com.calvinor.android.widget.SocialToolboxView
import com.squareup.picasso.Picasso
import javax.inject.Inject

/**
 * Keeps the last rendered state in `state` so that listeners built before any data arrives can
 * look up the current post and community; until a Data state has been rendered those listeners
 * send nothing that needs them.
 */
class PostDetailsFragment : PostDetailsBaseFragment() {

    /**
     * Tracking data handed out through screenState; one instance per fragment, built with a fixed
     * screen name.
     */
    private val screenTracker = TrackingScreenData("post_details")

    /**
     * The injected fields are lateinit, so reading any of them before injection throws;
     * onViewCreated passes them to the post and comments adapters.
     */
    @Inject
    internal lateinit var markdown: MarkdownRenderer

    @Inject
    internal lateinit var languageProvider: LanguageProvider

    @Inject
    internal lateinit var dateTimeFormatProvider: DateTimeFormatProvider

    @Inject
    internal lateinit var picasso: Picasso

    @Inject
    internal lateinit var timeProvider: Clock

    @Inject
    internal lateinit var userImageUrlBuilder: UserNameFormatter

    /**
     * Scoped to the hosting activity, so the view model and its state outlive this fragment's view
     * and are shared with any other fragment of that activity asking for the same class.
     */
    private val viewModel by activityViewModels<PostDetailsViewModel>()
    /**
     * Last state taken from a Details action, null until the first one arrives; the current*
     * getters and setUserVisible read it, so they yield null or send nothing for Loading, Empty
     * and Error.
     */
    private var state: PostDetailsState? = null

    override val screenState: TrackingScreenData get() = screenTracker

    /**
     * Bound in onViewCreated; every render helper touches these, so renderState only runs from the
     * observer registered at the end of onViewCreated.
     */
    private lateinit var container: ViewGroup
    private lateinit var toolbar: CalviNorToolbar
    private lateinit var swipeRefreshView: SwipeRefreshLayout
    private lateinit var globalLoaderView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var socialToolboxView: SocialToolboxView
    /**
     * Parent adapter whose children appear in this order: post, comments, loading text, empty
     * notice, error panel; onCommentsClick relies on the post coming first.
     */
    private lateinit var adapter: ConcatAdapter
    private lateinit var postDetailsAdapter: PostDetailsAdapter
    private lateinit var commentsAdapter: CommentAdapter
    /**
     * These three need no injected dependencies, so they are created with the fragment; the hide
     * helpers set their data to null and the show helpers set it again.
     */
    private val commentsLoadingAdapter: SimpleTextAdapter = SimpleTextAdapter()
    private val errorAdapter = EmptyOrErrorAdapter()
    /**
     * A separate instance from errorAdapter, so the empty-comments notice and the error panel are
     * set and cleared independently.
     */
    private val commentsEmptyAdapter = EmptyOrErrorAdapter()

    /**
     * Read from the arguments in onCreate; the post id and the original community id are required
     * there, while openFromCommunityId may be null.
     */
    private lateinit var postId: String
    private lateinit var originalCommunityId: String
    /**
     * Passed unchanged into every PostDetails built in updatePostAdapter; null when the caller
     * gave none.
     */
    private var openFromCommunityId: String? = null

    /**
     * Null unless the stored state is Data; the as? cast turns any other state into null instead
     * of throwing.
     */
    private val currentCommunity: Community?
        get() = (state as? PostDetailsState.Data)?.communityState?.community

    private val currentPost: Post?
        get() = (state as? PostDetailsState.Data)?.postState?.post

    /**
     * Null for non-Data states; onTranslate uses it to pick the locale to request.
     */
    private val translationState: TranslationState?
        get() = (state as? PostDetailsState.Data)?.postTranslationState

    /**
     * Last copy state seen by handleCopyState; comparing against it shows the link-copied snackbar
     * once per change to Success rather than on every render that still carries Success.
     */
    private var copyState: PostCopyState = PostCopyState.Idle
    /**
     * Last error shown as a snackbar; showError skips an error equal to this one, so renders
     * repeating the same error do not stack snackbars. It is only replaced, never reset.
     */
    private var lastError: ErrorMessage? = null

    /**
     * Parses the arguments and sends Init. requireArguments throws without a bundle, and
     * requireNotNull throws IllegalArgumentException if the post id or the original community id
     * is missing; newInstance always supplies both.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns on the options-menu callbacks; the menu the user actually sees is inflated on the
        // custom toolbar in setupToolbarMenu.
        setHasOptionsMenu(true)

        requireArguments().let {
            postId = requireNotNull(it.getString(ARG_POST_ID))
            originalCommunityId = requireNotNull(it.getString(ARG_ORIGINAL_COMMUNITY_ID))
            openFromCommunityId = it.getString(ARG_OPEN_FROM_COMMUNITY_ID)
            // getBoolean returns false when the key is absent, so tags are not forced open by
            // default.
            val forceExpandTags = it.getBoolean(ARG_FORCE_EXPAND_TAGS)

            // Sent on each onCreate, including after re-creation, so the activity-scoped view
            // model receives the ids again each time.
            viewModel.dispatch(PostDetailsUiEvent.Init(postId, originalCommunityId, forceExpandTags))
        }
    }

    /**
     * Inflates without attaching to the parent; views are looked up in onViewCreated.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_post_details, container, false)

    /**
     * Binds views, builds the adapter chain and the listeners, and registers the state observer
     * last, so the first render finds every view and adapter ready.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = view.context
        container = view.findViewById(R.id.container)
        toolbar = view.findViewById(R.id.toolbar)
        toolbar.title = context.getString(R.string.ui_post_details_title)
        toolbar.setOnNavigationClickListener {
            viewModel.dispatch(PostDetailsUiEvent.OnReloadRequested)
        }

        swipeRefreshView = view.findViewById(R.id.swipe_to_refresh)
        // A pull asks the view model to reload comments; the spinner goes off again only when a
        // later render calls hideRefreshing.
        swipeRefreshView.setOnRefreshListener { viewModel.dispatch(PostDetailsUiEvent.RequestRefreshComments) }
        globalLoaderView = view.findViewById(R.id.full_screen_loader)

        recyclerView = view.findViewById(R.id.recycler_view)
        // Vertical and not reversed, so the post sits at the top and comments follow below it.
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager

        postDetailsAdapter = PostDetailsAdapter(dateTimeFormatProvider,
                                                languageProvider,
                                                markdown,
                                                picasso,
                                                timeProvider)
        // Set here and again on each render by updatePostAdapter, which sets it to null while
        // interactions are blocked.
        postDetailsAdapter.listener = (postActionListener)

        commentsAdapter = CommentAdapter(dateTimeFormatProvider,
                                         languageProvider,
                                         picasso,
                                         timeProvider,
                                         userImageUrlBuilder)
        // Also reassigned on each Content render by showComments, which sets it to null while
        // interactions are blocked.
        commentsAdapter.listener = (commentActionListener)
        // showErrorState replaces this listener on each error render, depending on the blocked
        // flag.
        errorAdapter.setActionListener(retryClickListener)

        val concatAdapterConfig = ConcatAdapter.Config.Builder().apply {
            // Each child adapter gets its own view type range, so equal view type numbers from
            // different children never share ViewHolders.
            setIsolateViewTypes(true)
        }
        val adapterConfig = concatAdapterConfig.build()

        // The list order fixes the on-screen order, and hiding a section works by emptying its
        // child adapter, not by removing it.
        adapter = ConcatAdapter(adapterConfig,
                                listOf(postDetailsAdapter,
                                       commentsAdapter,
                                       commentsLoadingAdapter,
                                       commentsEmptyAdapter,
                                       errorAdapter))
        recyclerView.adapter = adapter

        // The toolbox stays hidden outside Data states; updateSocialToolbox shows it and binds the
        // post.
        socialToolboxView = view.findViewById(R.id.social_toolbox)
        socialToolboxView.setListener(object : SocialToolboxView.Listener {
            override fun onShareClick(view: SocialToolboxView?, entity: Shareable?) {
                throw IllegalStateException("Post cannot be shared")
            }

            override fun onCommentsClick(target: SocialToolboxView, commentableEntity: Commentable) {
                // Checks both counts so position 1 exists before scrolling. Example: if the post
                // adapter holds one row and three comments follow, the total is 4 and position 1
                // is the first comment.
                if (postDetailsAdapter.itemCount > 0 && adapter.itemCount > 1) {
                    recyclerView.smoothScrollToPosition(1)
                }
            }

            // Dropped until a Data state provides both post and community; the liked flag from the
            // view is forwarded unchanged.
            override fun onLikeChanged(target: SocialToolboxView,
                                       likableEntity: Likable,
                                       isLiked: Boolean) {

                // Copied into locals so the null checks smart-cast; the getters read the mutable
                // `state` and cannot be smart-cast themselves.
                val post = currentPost
                val community = currentCommunity
                if (community != null && post != null) {
                    viewModel.dispatch(PostDetailsUiEvent.RequestLikePost(
                        community.id, post.postId, isLiked))
                }
            }

            // Sends the ids and sharing data that the comment composer needs; dropped without a
            // Data state.
            override fun onAddCommentClick(target: SocialToolboxView, commentableEntity: Commentable) {
                val post = currentPost
                val community = currentCommunity
                if (community != null && post != null) {
                    viewModel.dispatch(
                        PostDetailsUiEvent.OnAddCommentTapped(
                            post.postId,
                            community.id,
                            community.instanceId,
                            post.shares
                        )
                    )
                }
            }

        })

        // Bound to viewLifecycleOwner, so observing ends with this view; only Details actions
        // update `state` and render, other action types are ignored here.
        viewModel.state.nonNullObserve(viewLifecycleOwner) {
            if (it is PostDetailsAction.Details) {
                state = it.state
                renderState(it.state)
            }
        }
    }

    /**
     * Redraws the whole screen from one state. Every branch sets each UI piece (toolbar, refresh
     * spinner, loader, post, comments, loading text, empty notice, error panel, toolbox), so
     * nothing from the previous state is left on screen.
     */
    private fun renderState(state: PostDetailsState) {
        val ctx = requireContext()
        when (state) {
            is PostDetailsState.Loading -> {
                // Loading clears and hides everything. Empty differs only by showing the toolbar
                // items and the refresh spinner, and Error only by showing the error panel.
                resetToolbar()
                setDefaultTitle()
                hideToolbarItems()
                hideRefreshing()
                hideGlobalLoader()
                clearPostDetails()
                clearCommentsList()
                hideCommentsLoading()
                hideErrorState()
                hideCommentsEmptyState()
                hideSocialToolbox()
            }
            is PostDetailsState.Empty -> {
                resetToolbar()
                setDefaultTitle()
                showToolbarItems()
                showRefreshing()
                hideGlobalLoader()
                clearPostDetails()
                clearCommentsList()
                hideCommentsLoading()
                hideErrorState()
                hideCommentsEmptyState()
                hideSocialToolbox()
            }
            is PostDetailsState.Error -> {
                resetToolbar()
                setDefaultTitle()
                hideToolbarItems()
                hideRefreshing()
                hideGlobalLoader()
                clearPostDetails()
                clearCommentsList()
                hideCommentsLoading()
                // The blocked flag is passed as false, so the error panel keeps its action
                // listener in this whole-screen error.
                showErrorState(EmptyOrError(ResourceOrString.ofResource(R.string.ui_post_details_stateError_title),
                                            ResourceOrString.ofText(getErrorMessage(state.error, ctx)),
                                            R.drawable.ic_post_state_error),
                               isInteractionsBlocked = false)
                hideCommentsEmptyState()
                hideSocialToolbox()
            }
            is PostDetailsState.Data -> {
                // Rebuilt on every Data render because the menu click listener captures this
                // state's flags.
                setupToolbarMenu(state)
                // Uses the post title for the current community, or the default title when none
                // exists.
                setTitleForPost(state.communityState.community.id, state.postState.post)
                // Toolbar items follow canPerformPostActions, recomputed for every Data state.
                if (state.canPerformPostActions()) {
                    showToolbarItems()
                } else {
                    hideToolbarItems()
                }

                // The refresh spinner mirrors isLoading, so it is cleared by whichever Data render
                // first reports loading as finished.
                if (state.isLoading()) {
                    showRefreshing()
                } else {
                    hideRefreshing()
                }

                // The full-screen loader shows only while a translation is in flight; every other
                // translation state hides it.
                if (state.postTranslationState is TranslationState.Loading) {
                    showGlobalLoader()
                } else {
                    hideGlobalLoader()
                }

                // Redraws the post row and sets or clears its listener according to the blocked
                // flag.
                updatePostAdapter(state.owner,
                                  state.postState,
                                  state.canShowMentions,
                                  state.isInteractionsBlocked,
                                  state.isPostTagsExpanded,
                                  state.postTranslationState)

                // For each comments state exactly one of comments list, loading text, empty notice
                // and error panel is shown; Idle shows the loading text.
                when (val commentsState = state.commentsState) {
                    is CommentsState.Idle -> {
                        clearCommentsList()
                        showCommentsLoadingState()
                        hideCommentsEmptyState()
                        hideErrorState()
                    }
                    is CommentsState.Content -> {
                        // showComments also swaps the comments listener according to the blocked
                        // flag.
                        showComments(commentsState, state.isInteractionsBlocked, state.canShowMentions)
                        hideCommentsLoading()
                        hideCommentsEmptyState()
                        hideErrorState()
                    }
                    is CommentsState.Failure -> {
                        clearCommentsList()
                        hideCommentsLoading()
                        hideCommentsEmptyState()
                        // Unlike the whole-screen Error branch, the blocked flag is passed
                        // through, so the panel loses its action listener while interactions are
                        // blocked.
                        showErrorState(EmptyOrError(ResourceOrString.ofResource(R.string.ui_post_details_stateError_title),
                                                    ResourceOrString.ofText(getErrorMessage(commentsState.error, ctx)),
                                                    R.drawable.ic_post_state_error),
                                       state.isInteractionsBlocked)
                    }
                    is CommentsState.Empty -> {
                        clearCommentsList()
                        hideCommentsLoading()
                        showCommentsEmptyState()
                        hideErrorState()
                    }
                }

                // Shows the toolbox and binds the post; the like button is disabled while blocked
                // or while a post like is loading.
                updateSocialToolbox(state.postState, state.postLikingState, state.isInteractionsBlocked)

                // After the views are set, each sub-state is checked for an error or event. Each
                // handler calls showError for the ErrorState it finds, so several different errors
                // in one render each reach showError, in this order.
                handleCommunityErrors(state.communityState)
                handlePostState(state.postState)
                handleCommentsStateErrors(state.commentsState)
                handleCopyState(state.postCopyState)
                handleDeleteState(state.postDeleteState)
                handleLikingState(state.postLikingState)
                handlePinState(state.postPinState)
                handleTranslationState(state.postTranslationState)
                handleVotingState(state.postVotingState)
                handleCommentLikingErrors(state.commentLikingStates)
                handleCommentHidingErrors(state.commentHidingStates)
                handleCommentRelevantErrors(state.commentMarkAsRelevantStates)

                // Sent on every Data render, and again from setUserVisible when the fragment
                // becomes visible.
                viewModel.dispatch(
                    PostDetailsUiEvent.OnDetailsDisplayed(
                        state.communityState.community.id,
                        state.postState.post.postId
                    )
                )
            }
        }

    }

    private fun setDefaultTitle() {
        toolbar.title = requireContext().getString(R.string.ui_post_details_title)
    }

    /**
     * Setting data to null is how each list section is hidden; the matching show or update helper
     * sets it again.
     */
    private fun clearPostDetails() {
        postDetailsAdapter.data = null
    }

    private fun hideCommentsLoading() {
        commentsLoadingAdapter.data = null
    }

    private fun hideCommentsEmptyState() {
        commentsEmptyAdapter.data = null
    }

    private fun hideErrorState() {
        errorAdapter.data = null
    }

    private fun clearCommentsList() {
        // Clears the rows through the same submitList path that showComments uses to fill them.
        commentsAdapter.submitList(emptyList())
    }

    private fun hideGlobalLoader() {
        globalLoaderView.visibility = View.GONE
    }

    private fun hideSocialToolbox() {
        socialToolboxView.visibility = View.GONE
    }

    private fun hideRefreshing() {
        swipeRefreshView.isRefreshing = false
    }

    /**
     * Paired with showToolbarItems: both pass the same first argument and differ only in the flag.
     */
    private fun hideToolbarItems() {
        toolbar.setProgressRequested(16448, false)
    }

    /**
     * Removes the menu inflated by setupToolbarMenu, so non-Data states show no option button.
     */
    private fun resetToolbar() {
        toolbar.clearMenu()
    }

    /**
     * getCommunityTitle picks the title for the given community, using languageProvider; when it
     * returns null the default title is shown.
     */
    private fun setTitleForPost(communityId: String, post: Post) {
        val postTitle = post.getCommunityTitle(communityId, languageProvider)
        toolbar.title = postTitle
                ?: requireContext().getString(R.string.ui_post_details_title)
    }

    /**
     * Binds the post as both the commentable and the likable entity. Like is enabled only when not
     * blocked and the post's like request is not Loading; a null liking state counts as not
     * loading. Example: not blocked with a Loading like gives true && false, so like is disabled.
     */
    private fun updateSocialToolbox(postData: PostState,
                                    postLiking: LikingState?,
                                    isInteractionsBlocked: Boolean) {
        socialToolboxView.visibility = View.VISIBLE
        socialToolboxView.setCommentableEntity(postData.post)
        socialToolboxView.setLikableEntity(postData.post)
        socialToolboxView.setIsLikeEnabled(
                !isInteractionsBlocked && postLiking?.state !is SimpleLoadingState.Loading)
        // While blocked the whole toolbox view is disabled, not only the like button.
        socialToolboxView.isEnabled = !isInteractionsBlocked
    }

    private fun showComments(commentsState: CommentsState.Content,
                             isInteractionsBlocked: Boolean,
                             canShowMentions: Boolean) {

        // With interactions blocked the adapter gets no listener, so taps on comment rows reach
        // none of the handlers below.
        commentsAdapter.listener = (if (isInteractionsBlocked) null else commentActionListener)
        // Each comment is wrapped with canShowMentions, so every row carries the same mentions
        // flag.
        commentsAdapter.submitList(commentsState.comments.map {
            CommentItem(it, canShowMentions)
        })
    }

    private fun showErrorState(emptyOrError: EmptyOrError, isInteractionsBlocked: Boolean) {
        // The listener is set before the data, so the panel never holds new data with the previous
        // listener.
        errorAdapter.setActionListener(if (isInteractionsBlocked) null else retryClickListener)
        errorAdapter.data = emptyOrError
    }

    private fun showGlobalLoader() {
        globalLoaderView.visibility = View.VISIBLE
    }

    /**
     * Builds a fresh PostDetails on every Data render from the owner's account id, the entry
     * community, the post and the tag expansion flag.
     */
    private fun updatePostAdapter(owner: Owner,
                                  postDataState: PostState,
                                  canShowMentions: Boolean,
                                  isInteractionsBlocked: Boolean,
                                  expandTags: Boolean,
                                  postTranslationState: TranslationState?) {

        // Listener swap mirrors showComments: null while interactions are blocked.
        postDetailsAdapter.listener = (if (isInteractionsBlocked) null else postActionListener)
        postDetailsAdapter.data = (
                PostDetails(owner.account.id,
                            openFromCommunityId,
                            canShowMentions,
                            postDataState.post,
                            expandTags,
                            when (postTranslationState) {
                                is TranslationState.Displayed -> postTranslationState
                                else -> null
                            }
                )
        )
    }

    private fun showCommentsLoadingState() {
        commentsLoadingAdapter.data = ResourceOrString.ofResource(R.string.ui_post_details_loadingComments)
    }

    private fun showCommentsEmptyState() {
        // The empty notice has a title only: no message and no image.
        commentsEmptyAdapter.data = (EmptyOrError(
            ResourceOrString.ofResource(R.string.ui_post_details_emptyComments),
            null,
            null))
    }

    private fun showRefreshing() {
        swipeRefreshView.isRefreshing = true
    }

    private fun showToolbarItems() {
        toolbar.setProgressRequested(16448, true)
    }

    /**
     * Builds a new popup for each tap, anchored to the tapped view; its choices come back through
     * commentMenuListener.
     */
    private fun showCommentMenu(comment: Comment, view: View) {
        val commentMenu = CommentMoreActionsMenu(view,
                                                 view.context,
                                                 comment,
                                                 view.resources)
        commentMenu.createMenu(commentMenuListener).show()
    }

    /**
     * Opens the post option sheet with the permissions and translate availability of the state
     * that built the toolbar menu.
     */
    private fun showOptionMenu(canBeDeleted: Boolean,
                               canBeEdited: Boolean,
                               canBePinned: Boolean,
                               isPinned: Boolean,
                               hasUrl: Boolean,
                               translationState: TranslationState?) {
        // Returns early if a dialog with the menu tag is already attached, so a second tap does
        // not open a second sheet.
        if ((childFragmentManager.findFragmentByTag(
                FRAGMENT_TAG_OPTION_MENU) as DialogFragment?) != null) {
            return
        }

        val postLocale: String?
        val canTranslatePost: Boolean
        // Translate is offered only in Idle or Error, with the post language's display name taken
        // from its Locale in the device's default locale; any other state, or null, hides the
        // option and passes no language.
        when (translationState) {
            is TranslationState.Idle -> {
                postLocale = translationState.locale.displayLanguage
                canTranslatePost = true
            }
            is TranslationState.Error -> {
                postLocale = translationState.locale.displayLanguage
                canTranslatePost = true
            }
            else -> {
                postLocale = null
                canTranslatePost = false
            }
        }
        val optionMenu = PostDetailsMenuFragment.newInstance(canBeDeleted,
                                                             canBeEdited,
                                                             canBePinned,
                                                             isPinned,
                                                             hasUrl,
                                                             canTranslatePost,
                                                             postLocale)
        // The listener is set in memory only; after re-creation onViewStateRestored sets it again
        // on the restored dialog.
        optionMenu.listener = optionMenuListener
        optionMenu.show(childFragmentManager,
                              FRAGMENT_TAG_OPTION_MENU)
    }

    /**
     * Inflates the option button only when at least one of delete, edit, pin or URL is allowed;
     * otherwise the toolbar has no menu. The click listener captures stateData, so it uses that
     * state's flags until the next render replaces it.
     */
    private fun setupToolbarMenu(stateData: PostDetailsState.Data) {
        toolbar.clearMenu()
        if (stateData.run { isPostDeletable || isPostEditable || communityCanPin || hasPostUrl }) {
            toolbar.inflateMenu(R.menu.base_custom_option_menu)
            toolbar.setOnMenuItemClickListener {
                // While interactions are blocked the tap is reported as unhandled and nothing
                // opens.
                if (stateData.isInteractionsBlocked) return@setOnMenuItemClickListener false
                if (it.itemId == R.id.action_option_menu) {
                    showOptionMenu(
                        canBeDeleted = stateData.isPostDeletable,
                        canBeEdited = stateData.isPostEditable,
                        canBePinned = stateData.communityCanPin,
                        isPinned = stateData.isPostPinned,
                        hasUrl = stateData.hasPostUrl,
                        translationState = stateData.postTranslationState
                    )
                    return@setOnMenuItemClickListener true
                }
                return@setOnMenuItemClickListener false
            }
        }
    }

    /**
     * Each callback reads the current post from the latest stored state at tap time, not the state
     * that opened the menu, and sends nothing if that state is no longer Data.
     */
    private val optionMenuListener = object : PostDetailsMenuFragment.MenuListener {
        override fun onDelete() {
            currentPost?.let {
                viewModel.dispatch(PostDetailsUiEvent.RequestDeletePost(it.postId))
            }
        }

        override fun onTranslate() {
            val post = currentPost
            val postTranslationState = translationState
            // An Idle or Error translation state sends a request, as the menu offers translate in
            // both. In any other state the tap does nothing.
            val locale = when (postTranslationState) {
                is TranslationState.Idle -> postTranslationState.locale
                is TranslationState.Error -> postTranslationState.locale
                else -> null
            }
            if (post != null && locale != null) {
                viewModel.dispatch(
                        PostDetailsUiEvent.RequestTranslatePost(
                                post,
                                locale
                        )
                )
            }
        }

        // onPin and onUnpin send the same event and differ only in the last flag: true pins, false
        // unpins.
        override fun onPin() {
            val community = currentCommunity
            val post = currentPost
            if (community != null && post != null) {
                viewModel.dispatch(PostDetailsUiEvent.RequestPinPost(post.postId, community.id, true))
            }
        }

        override fun onUnpin() {
            val community = currentCommunity
            val post = currentPost
            if (community != null && post != null) {
                viewModel.dispatch(PostDetailsUiEvent.RequestPinPost(post.postId, community.id, false))
            }
        }

        override fun onCopyLink() {
            currentPost?.let {
                viewModel.dispatch(PostDetailsUiEvent.RequestCopyPost(it))
            }
        }

        override fun onShare() {
            currentPost?.let {
                viewModel.dispatch(PostDetailsUiEvent.OnSharePostTapped(it.postId))
            }
        }

        override fun onEdit() {
            currentPost?.let {
                viewModel.dispatch(PostDetailsUiEvent.OnEditPostTapped(it.postId))
            }
        }
    }

    /**
     * Visibility and relevance toggles send only the comment id and flag; edit also needs post and
     * community and is dropped without a Data state.
     */
    private val commentMenuListener = object : CommentMoreActionsMenu.MenuActionListener {
        override fun onToggleVisibility(commentId: String, isShown: Boolean) {
            viewModel.dispatch(PostDetailsUiEvent.RequestHideComment(commentId, isShown))
        }

        override fun onEdit(commentId: String, parentCommentId: String?) {
            val community = currentCommunity
            val post = currentPost
            if (community != null && post != null) {
                viewModel.dispatch(
                    PostDetailsUiEvent.OnEditCommentTapped(
                        commentId,
                        parentCommentId,
                        post.postId,
                        community.id,
                        community.instanceId,
                        post.shares,
                    )
                )
            }
        }

        override fun onToggleRelevant(commentId: String, isRelevant: Boolean) {
            viewModel.dispatch(PostDetailsUiEvent.RequestMarkAsRelevantComment(commentId, isRelevant))
        }
    }

    /**
     * Attached to the comments adapter only while interactions are not blocked (see showComments);
     * author and text-link taps both end in OnUserTapped with a user id.
     */
    private val commentActionListener: CommentActionListener = object : CommentActionListener {
        override fun onLikeChanged(comment: Comment, isLiked: Boolean, view: View) {
            viewModel.dispatch(PostDetailsUiEvent.RequestLikeComment(comment.id, isLiked))
        }

        override fun onTextLinkClick(comment: Comment, userId: String, view: View) {
            viewModel.dispatch(PostDetailsUiEvent.OnUserTapped(userId))
        }

        override fun onAuthorClick(comment: Comment, author: User, view: View) {
            viewModel.dispatch(PostDetailsUiEvent.OnUserTapped(author.id))
        }

        override fun onAttachmentClick(comment: Comment,
                                       imageUrl: String,
                                       view: View) {
            viewModel.dispatch(PostDetailsUiEvent.OnCommentImageTapped(comment.id, imageUrl))
        }

        // The url is resolved through languageProvider; when getUrl returns null the tap is
        // ignored.
        override fun onLinkClick(comment: Comment, link: Link, view: View) {
            link.getUrl(languageProvider)?.let {
                viewModel.dispatch(PostDetailsUiEvent.OnLinkTapped(it))
            }
        }

        override fun onFileClick(comment: Comment, file: Attachment.FileDocument, view: View) {
            viewModel.dispatch(PostDetailsUiEvent.OnFileTapped(file))
        }

        override fun onMoreActionsClick(comment: Comment, view: View) {
            showCommentMenu(comment, view)
        }

        // Sends the comment id with the post, community and sharing data needed to reply; dropped
        // without a Data state.
        override fun onRepliesClick(comment: Comment, view: View) {
            val community = currentCommunity
            val post = currentPost
            if (community != null && post != null) {
                viewModel.dispatch(
                    PostDetailsUiEvent.OnAddReplyTapped(
                        comment.id,
                        post.postId,
                        community.id,
                        community.instanceId,
                        post.shares
                    )
                )
            }
        }

    }

    /**
     * Attached to the post adapter only while interactions are not blocked (see
     * updatePostAdapter); no callback here reads the stored state, each maps its arguments
     * straight to one event.
     */
    private val postActionListener = object : PostDetailsWidgetListener {
        override fun onItemClicked(post: Post, view: View) {
            viewModel.dispatch(PostDetailsUiEvent.OnMenuOpened)
        }

        override fun onUrlClicked(userId: String, view: View) {
            viewModel.dispatch(PostDetailsUiEvent.OnUserTapped(userId))
        }

        // As in the comment listener, a link whose url resolves to null is ignored.
        override fun onAttachmentClicked(post: Post, link: Link, view: View) {
            link.getUrl(languageProvider)?.let {
                viewModel.dispatch(PostDetailsUiEvent.OnLinkTapped(it))
            }
        }

        override fun onLinkClicked(communityId: String, view: View) {
            viewModel.dispatch(PostDetailsUiEvent.OnCommunityTapped(communityId))
        }

        override fun onReactionClicked(post: Post, value: VoteDirection, view: View) {
            viewModel.dispatch(PostDetailsUiEvent.RequestVotePost(post, value))
        }

        override fun onTagClicked(post: Post, imageUrl: String, view: View) {
            viewModel.dispatch(PostDetailsUiEvent.OnPostImageTapped(post.postId, imageUrl))
        }

        override fun onMentionClicked(post: Post, communityId: String, view: View) {
            viewModel.dispatch(PostDetailsUiEvent.OnCommunityTapped(communityId))
        }

        override fun onPinClicked(post: Post, view: View) {
            viewModel.dispatch(PostDetailsUiEvent.OnPullToRefresh)
        }

        override fun onEditClicked(post: Post, view: View) {
            viewModel.dispatch(PostDetailsUiEvent.RequestRefresh)
        }

        override fun onPollClicked(post: Post, author: User, view: View) {
            viewModel.dispatch(PostDetailsUiEvent.OnUserTapped(author.id))
        }

        override fun onReactionsClicked(post: Post, file: Attachment.FileDocument, view: View) {
            viewModel.dispatch(PostDetailsUiEvent.OnFileTapped(file))
        }

        override fun onPollVoteClicked(user: User, view: View) {
            viewModel.dispatch(PostDetailsUiEvent.OnUserTapped(user.id))
        }
    }

    private val retryClickListener: ((View) -> Unit) = {
        viewModel.dispatch(PostDetailsUiEvent.RequestDismiss)
    }

    /**
     * After re-creation the fragment manager restores the option dialog as a new instance without
     * the in-memory listener, so it is reattached here; otherwise taps in a restored menu would
     * reach no handler.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        val moreActionsDialog = childFragmentManager.findFragmentByTag(
            FRAGMENT_TAG_OPTION_MENU
        ) as PostDetailsMenuFragment?
        moreActionsDialog?.listener = optionMenuListener
    }

    /**
     * Sends OnDetailsDisplayed only when becoming visible with a Data state stored; before the
     * first Data render, or on hiding, it sends nothing.
     */
    override fun setUserVisible(isVisible: Boolean) {
        super.setUserVisible(isVisible)

        if (isVisible) {
            val currentState = state
            if (currentState is PostDetailsState.Data) {
                viewModel.dispatch(
                    PostDetailsUiEvent.OnDetailsDisplayed(
                        currentState.communityState.community.id,
                        currentState.postState.post.postId
                    )
                )
            }
        }
    }

    /**
     * Scans every comment's hiding state in the map's iteration order and shows only the first
     * ErrorState; the sequence stops at that match, so other failing comments in the same render
     * get no snackbar.
     */
    private fun handleCommentHidingErrors(commentStates: Map<String, CommentHidingState>) {
        val firstError = commentStates.values.asSequence()
            .map { it.newHidingState }
            .find { it is SimpleLoadingState.ErrorState }
        if (firstError != null) {
            showError((firstError as SimpleLoadingState.ErrorState).errorMessage)
        }
    }

    /**
     * Same first-error scan, over the like state of each comment.
     */
    private fun handleCommentLikingErrors(commentStates: Map<String, LikingState>) {
        val firstError = commentStates.values.asSequence()
            .map { it.state }
            .find { it is SimpleLoadingState.ErrorState }
        if (firstError != null) {
            showError((firstError as SimpleLoadingState.ErrorState).errorMessage)
        }
    }

    /**
     * Same first-error scan, over each comment's mark-as-relevant state.
     */
    private fun handleCommentRelevantErrors(commentStates: Map<String, CommentMarkAsRelevantState>) {
        val firstError = commentStates.values.asSequence()
            .map { it.state }
            .find { it is SimpleLoadingState.ErrorState }
        if (firstError != null) {
            showError((firstError as SimpleLoadingState.ErrorState).errorMessage)
        }
    }

    /**
     * A null voting state, or any state other than ErrorState, shows nothing.
     */
    private fun handleVotingState(votingState: PostVotingState?) {
        val error = votingState?.state
        if (error is SimpleLoadingState.ErrorState) {
            showError(error.errorMessage)
        }
    }

    /**
     * Shows the failure as a snackbar; the option menu keeps offering translate in this state, so
     * the user can request it again.
     */
    private fun handleTranslationState(state: TranslationState) {
        if (state is TranslationState.Error) {
            showError(state.errorMessage)
        }
    }

    /**
     * Only an ErrorState produces a snackbar; loading and success states are ignored here.
     */
    private fun handlePinState(state: SimpleLoadingState) {
        if (state is SimpleLoadingState.ErrorState) {
            showError(state.errorMessage)
        }
    }

    private fun handleLikingState(state: LikingState?) {
        val error = state?.state
        if (error is SimpleLoadingState.ErrorState) {
            showError(error.errorMessage)
        }
    }

    private fun handleDeleteState(state: SimpleLoadingState) {
        if (state is SimpleLoadingState.ErrorState) {
            showError(state.errorMessage)
        }
    }

    /**
     * Reacts only when the state differs from the stored copyState. Example: Idle then Success
     * shows the snackbar; another render still carrying Success shows nothing; a later change away
     * and back to Success shows it again. OnCloseTapped is sent when the snackbar is dismissed for
     * any reason, including timeout.
     */
    private fun handleCopyState(state: PostCopyState) {
        if (copyState != state) {
            copyState = state

            when (copyState) {
                PostCopyState.Success -> {
                    Snackbar.make(container,
                                  requireContext().getString(R.string.ui_post_details_message_link_copied),
                                  Snackbar.LENGTH_LONG).also {
                        it.addCallback(object : Snackbar.Callback() {
                            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                                viewModel.dispatch(PostDetailsUiEvent.OnCloseTapped)
                            }
                        })
                    }.show()
                }
                else -> {
                    // No-op
                }
            }
        }
    }

    /**
     * Only a Content state's loading error becomes a snackbar, as when refreshing already loaded
     * comments fails; a Failure is already shown in the error panel by renderState.
     */
    private fun handleCommentsStateErrors(commentsState: CommentsState) {
        when (commentsState) {
            is CommentsState.Content -> {
                when (val commentsLoadingState = commentsState.loadingState) {
                    is SimpleLoadingState.ErrorState -> showError(commentsLoadingState.errorMessage)
                    else -> {
                        // No-op
                    }
                }
            }
            is CommentsState.Failure, CommentsState.Empty, CommentsState.Idle -> {
                // No-op
            }
        }
    }

    /**
     * A post loading error shows as a snackbar while the Data branch keeps displaying the post it
     * already holds.
     */
    private fun handlePostState(postData: PostState) {
        when (val postLoadingState = postData.loadingState) {
            is SimpleLoadingState.ErrorState -> showError(postLoadingState.errorMessage)
            else -> {
                // No-op
            }
        }
    }

    /**
     * Same for the community's loading state: the snackbar appears over the content already shown.
     */
    private fun handleCommunityErrors(communityState: CommunityState) {
        when (val communityLoadingState = communityState.loadingState) {
            is SimpleLoadingState.ErrorState -> showError(communityLoadingState.errorMessage)
            else -> {
                // No-op
            }
        }
    }

    /**
     * Skips an error equal to the last one shown. Dismissal for any reason, including timeout,
     * sends OnErrorHandled with that error.
     */
    private fun showError(error: ErrorMessage) {
        if (error == lastError) return
        lastError = error

        Snackbar.make(container, getErrorMessage(error, requireContext()),
                      Snackbar.LENGTH_LONG).also {
            it.addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    viewModel.dispatch(PostDetailsUiEvent.OnErrorHandled(error))
                }
            })
        }.show()
    }

    /**
     * The argument keys are private, so newInstance is the only shown way to build the bundle
     * onCreate reads.
     */
    companion object {

        private const val ARG_POST_ID = "arg:postId"
        private const val ARG_ORIGINAL_COMMUNITY_ID = "arg:originalCommunityId"
        private const val ARG_OPEN_FROM_COMMUNITY_ID = "arg:openFromCommunityId"
        private const val ARG_FORCE_EXPAND_TAGS = "arg:forceExpandedTags"

        /**
         * Used by showOptionMenu and onViewStateRestored to find the single option dialog among
         * the child fragments.
         */
        private const val FRAGMENT_TAG_OPTION_MENU = "frag:postDetailsOptionMenu"

        /**
         * openFromCommunityId may be null; putString stores it as is and getString later returns
         * null, matching the nullable field.
         */
        fun newInstance(postId: String,
                        originalCommunityId: String,
                        openFromCommunityId: String?,
                        forceExpandTags: Boolean): PostDetailsFragment {
            val fragment = PostDetailsFragment()
            val args = Bundle().apply {
                putString(ARG_POST_ID, postId)
                putString(ARG_ORIGINAL_COMMUNITY_ID, originalCommunityId)
                putString(ARG_OPEN_FROM_COMMUNITY_ID, openFromCommunityId)
                putBoolean(ARG_FORCE_EXPAND_TAGS, forceExpandTags)
            }
            fragment.arguments = args
            return fragment
        }
    }

}
