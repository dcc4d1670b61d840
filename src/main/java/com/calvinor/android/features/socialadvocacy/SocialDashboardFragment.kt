/*
 * Shows the social advocacy feed as a list inside a stateful scroll view and lets the user open or
 * share each item. Setup in onViewCreated filters the organization's active, supported networks
 * for the adapter and sends Init to the activity-scoped view model. The view model's state comes
 * back through viewStateObserver into the adapter, the item decoration and refreshView, which
 * picks the loading, error, empty or data layout. Taps reach adapterListener, which opens links or
 * galleries or shows a SelectSharerProviderFragment whose choice returns through shareListener.
 * Media shares run in lifecycleScope coroutines that save each image as a cached JPEG and hand
 * content Uris to the share target.
 */
package com.calvinor.android.features.socialadvocacy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.request.ImageRequest
import com.google.android.material.snackbar.Snackbar
import com.clarins.inside.android.R
import com.calvinor.android.base.FragmentActivityLauncher
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.model.NetworkState.EmptyStatus
import com.calvinor.android.model.NetworkState.ErrorStatus
import com.calvinor.android.model.NetworkState.ReadyStatus
import com.calvinor.android.content.AccountPreferences
import com.calvinor.android.content.Clock
import com.calvinor.android.content.LinkOpener
import com.calvinor.android.errors.ErrorMessages
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.community.ImageFullscreenGalleryActivity
import com.calvinor.android.features.socialadvocacy.adapter.SocialDashboardAdapter
import com.calvinor.android.features.socialadvocacy.adapter.SocialDashboardAdapter.DashboardActionListener
import com.calvinor.android.features.socialadvocacy.dashboard.DashboardEvent.Dismiss
import com.calvinor.android.features.socialadvocacy.dashboard.DashboardEvent.Init
import com.calvinor.android.features.socialadvocacy.dashboard.DashboardEvent.Refresh
import com.calvinor.android.features.socialadvocacy.dashboard.DashboardEvent.Retry
import com.calvinor.android.features.socialadvocacy.dashboard.DashboardEvent.UpdateWelcomeBannerVisibility
import com.calvinor.android.features.socialadvocacy.dashboard.MessageQueueState
import com.calvinor.android.features.socialadvocacy.dashboard.ShareableContent
import com.calvinor.android.features.socialadvocacy.dashboard.ShareableContent.ShareableLink
import com.calvinor.android.features.socialadvocacy.dashboard.ShareableContent.ShareableMediaList
import com.calvinor.android.features.socialadvocacy.dashboard.ShareableMedia
import com.calvinor.android.features.socialadvocacy.dashboard.SocialDashboardItem
import com.calvinor.android.features.socialadvocacy.dashboard.SocialDashboardViewState
import com.calvinor.android.features.socialadvocacy.dashboard.SocialNetworkData
import com.calvinor.android.features.socialadvocacy.sharer.SocialSharerActivity
import com.calvinor.android.livedata.nonNullObserve
import com.calvinor.android.provider.MediaFiles
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.SocialNetwork
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.util.OwnerCrashReporter
import com.calvinor.android.util.theme.ThemeEngine as DynamicThemeLegacy
import com.calvinor.android.widget.DashboardItemDecoration
import com.calvinor.android.widget.StatefulNestedScrollView
import com.calvinor.android.widget.StatefulView
import com.squareup.picasso.Picasso
import androidx.core.content.FileProvider as ContentUriProvider
import coil.ImageLoader as AppImageLoader
import logging.core.Logger
import java.io.FileOutputStream
import java.net.URLConnection
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Dialog fragment hosting the social dashboard; injected fields must be set before onViewCreated,
 * since the adapter and Init both read them there.
 */
class SocialDashboardFragment : InjectableDialogFragment() {

    @Inject
    lateinit var languageProvider: LanguageProvider

    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var imageLoader: AppImageLoader

    @Inject
    lateinit var trackingManager: TrackingManager

    @Inject
    lateinit var ownerUseCase: AuthenticationRepository

    @Inject
    lateinit var dateTimeFormatProvider: DateTimeFormatProvider

    @Inject
    lateinit var timeProvider: Clock

    /**
     * Scoped to the activity, so the dashboard state outlives this fragment's view and is shared
     * with anything else using the same activity.
     */
    private val viewModel by activityViewModels<SocialDashboardViewModel>()

    /**
     * Main-looper handler, so hideSnackbarTask runs on the UI thread and can be cancelled by
     * dismissSnackbar.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Starts as a placeholder so applyItemDecoration always has a current instance to remove
     * before adding the next.
     */
    private var itemDecoration = DashboardItemDecoration(0, true)
    private val trackingScreen = TrackingScreenData("social_advocacy_feed")

    private lateinit var adapter: SocialDashboardAdapter
    private lateinit var container: ViewGroup
    private lateinit var recyclerView: RecyclerView
    private lateinit var statefulView: StatefulNestedScrollView
    private lateinit var dynamicTheme: DynamicThemeLegacy
    /**
     * Assigned in viewStateObserver before refreshView reads it; refreshView must not run before
     * the first state arrives.
     */
    private lateinit var viewState: SocialDashboardViewState

    /**
     * Last error shown, kept so the same message is not shown twice in a row.
     */
    private var lastMessage: ErrorMessage? = null
    private var snackbar: Snackbar? = null
    /**
     * Picker currently shown or reused; the media and Instagram share coroutines dismiss it once
     * they finish.
     */
    private var selectNetworkFragment: SelectSharerProviderFragment? = null

    override fun setUserVisible(isVisibleToUser: Boolean) {
        super.setUserVisible(isVisibleToUser)

        // Sends the dashboard screen event every time the fragment becomes visible to the user,
        // not only the first time.
        if (isVisibleToUser) {
            // Track screen.
            trackingManager.track(AnalyticsEvent.SocialAdvocacyDashboard)
        }
    }

    override val screenState: TrackingScreenData get() = trackingScreen

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful return from SocialSharerActivity shows the success snackbar; a
        // cancelled or failed share shows nothing here.
        if (requestCode == REQUEST_CODE_SHARE) {
            if (resultCode == Activity.RESULT_OK) {
                Snackbar.make(container, R.string.ui_social_sharer_success_message, Snackbar.LENGTH_LONG)
                    .show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Theme colors are read later when opening links in a custom tab.
        dynamicTheme = DynamicThemeLegacy.getInstance(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_social_dashboard, container, false)
    }

    override fun onStart() {
        super.onStart()

        // The same observer instance is passed on every onStart and is bound to this fragment's
        // lifecycle.
        viewModel.getGlobalViewState().observe(this, viewStateObserver)

        // A new share state observer is made on each onStart, so onStop removes it.
        viewModel.getShareState().nonNullObserve(this) {
            // An Error state shows only its first error; NoErrors clears the snackbar and the
            // remembered message.
            when (it) {
                is MessageQueueState.Error -> displayMessage(it.firstError)
                is MessageQueueState.NoErrors -> dismissSnackbar()
            }
        }
    }

    override fun onStop() {
        // Dropping the share observers here keeps only one active after the next onStart adds a
        // new one.
        viewModel.getShareState().removeObservers(this)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context

        container = view.findViewById(R.id.fragment_coordinator_layout)
        recyclerView = view.findViewById<RecyclerView>(R.id.social_dashboard_list).apply {
            layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        }
        statefulView = view.findViewById<StatefulNestedScrollView>(R.id.social_dashboard_stateful_view).apply {
            // The recycler view is the content shown when the stateful view is in its data state.
            setDataView(recyclerView)
            // Empty layout
            setEmptyTitle(R.string.ui_social_dashboard_list_stateEmpty_title)
            setEmptySubtitle(R.string.ui_social_dashboard_list_stateEmpty_subtitle)
            setEmptyImageResource(R.drawable.ic_social_dashboard_list_state_empty)
            // Error layout
            setErrorTitle(R.string.ui_social_dashboard_list_stateError_title)
            setErrorSubtitle(R.string.ui_social_dashboard_list_stateError_subtitle)
            setErrorActionText(R.string.ui_social_dashboard_list_stateError_refresh)
            setErrorImageResource(R.drawable.ic_social_dashboard_list_state_error)
            // Action buttons
            setOnActionClickListener(object : StatefulNestedScrollView.EmptyActionListener() {
                // The secondary action on the empty or error layout sends Dismiss to the view
                // model.
                override fun onSecondaryAction(view: StatefulNestedScrollView) = viewModel.handleCommand(Dismiss)
            })
        }

        val owner = requireBaseActivity().owner
        // A missing owner or organization gives an empty list, so the adapter then has no sharing
        // methods.
        val organizationSharingMethods = owner?.organization?.socialNetworkSettings.orEmpty()
            .filter { it.isSocialNetworkSupported && it.isSocialNetworkActive }

        adapter = SocialDashboardAdapter(languageProvider, picasso, organizationSharingMethods).apply {
            listener = adapterListener
        }
        recyclerView.adapter = adapter

        // This second lookup uses requireOwner, so unlike the line above it throws when there is
        // no owner.
        val organization = requireBaseActivity().requireOwner().organization
        // Same supported-and-active test as the adapter's list; true when at least one such
        // network exists.
        val hasSharingMethods = organization.socialNetworkSettings.any { it.isSocialNetworkActive && it.isSocialNetworkSupported }
        val isSuperAdmin = owner?.hasSocialAdvocacyAsSuperAdmin == true
        // This is null when there is no authenticated account, true when the banner has not been
        // seen yet, and false once it has.
        val shouldShowWelcomeBanner = hasSeenWelcomeBanner()?.not()

        // Init gets true for the banner only when an account exists and has not yet seen it; null
        // and false both pass false.
        viewModel.handleCommand(
            Init(
                organization.id,
                hasSharingMethods,
                isSuperAdmin,
                shouldShowWelcomeBanner == true
            )
        )

        // Called after the flag was read above, so this view shows the banner once and later views
        // see it as already seen.
        markWelcomeBannerSeen()
        applyItemDecoration(context, shouldShowWelcomeBanner)
    }

    /**
     * Applies each new view state: items first, then the load-more footer, the banner flag and
     * decoration, and finally the stateful layout.
     */
    private val viewStateObserver = Observer<SocialDashboardViewState> { state ->
        viewState = state

        // Set items.
        adapter.submitList(state.data)

        // Set load more item in the adapter.
        val loadMoreState = when {
            // Order matters: loading more wins over a stored error, so a retry shows the loading
            // footer even while the previous error is still set.
            state.isLoadingMore -> EmptyStatus
            state.errorMessageLoadingMore != null -> ErrorStatus(ErrorMessages.getErrorMessage(state.errorMessageLoadingMore, requireContext()))
            else -> ReadyStatus
        }
        adapter.setLoadMoreState(loadMoreState)

        // Set welcome banner visibility.
        adapter.hasWelcomeBanner = state.hasWelcomeBanner == true
        // The decoration is rebuilt on every state so its banner spacing matches the adapter's
        // current banner flag.
        applyItemDecoration(requireContext(), adapter.hasWelcomeBanner)

        refreshView()
    }

    private val adapterListener = object : DashboardActionListener {
        override fun onItemClick(view: View, dashboardItem: SocialDashboardItem) {
            // Reuses a picker already attached under the tag; only a newly created one gets the
            // listener and content and is shown, while one found by tag is kept as is.
            selectNetworkFragment = childFragmentManager.findFragmentByTag(FRAGMENT_SELECT_SOCIAL_NETWORK) as SelectSharerProviderFragment? ?: SelectSharerProviderFragment.FACTORY.create(dashboardItem.shareableContent).also {
                it.setListener(shareListener)
                it.setShareableContent(dashboardItem.shareableContent)
                it.show(childFragmentManager, FRAGMENT_SELECT_SOCIAL_NETWORK)
            }
        }

        override fun onImageClick(view: View, dashboardItem: SocialDashboardItem, imageUrl: String) {
            openImageGallery(dashboardItem, imageUrl)
        }

        override fun onShareClick(view: View, dashboardItem: SocialDashboardItem) {
            openDashboardItem(dashboardItem)
        }

        override fun onLoadMoreClick(view: View) {
            // The load-more footer's tap sends Retry to the view model.
            viewModel.handleCommand(Retry)
        }

        override fun onWelcomeBannerClose(view: View) {
            // Closing the banner goes through the view model; the banner and decoration then
            // update from the next state.
            viewModel.handleCommand(UpdateWelcomeBannerVisibility(false))
        }
    }

    private val shareListener = object : SelectSharerProviderFragment.ShareTargetListener {
        // Instagram is handled in place and returns true; every other network id opens
        // SocialSharerActivity for a result and returns false.
        override fun onShareTargetSelected(shareableContent: ShareableContent, socialNetworkId: String): Boolean {
            return when (socialNetworkId) {
                SocialNetworkData.INSTAGRAM.key -> {
                    // Only media lists start an Instagram share; a link chosen for Instagram does
                    // nothing but still returns true.
                    if (shareableContent is ShareableMediaList) startInstagramShare(shareableContent)
                    true
                }
                else -> {
                    val intent = SocialSharerActivity.createShareIntent(requireContext(), shareableContent, socialNetworkId)
                    startActivityForResult(intent, REQUEST_CODE_SHARE)
                    false
                }
            }
        }

        // Links share text at once and return false; media lists start an async share that
        // dismisses the picker itself and return true.
        override fun onContentShareSelected(shareableContent: ShareableContent): Boolean {
            return when (shareableContent) {
                is ShareableLink -> {
                    shareText(shareableContent)
                    false
                }
                is ShareableMediaList -> {
                    shareMedia(shareableContent)
                    true
                }
            }
        }
    }

    /**
     * Posted five seconds after a message is shown; when it runs it sends Refresh to the view
     * model.
     */
    private val hideSnackbarTask = Runnable { viewModel.handleCommand(Refresh) }

    private fun displayMessage(message: ErrorMessage?) {
        if (message == null) return
        // Equal messages are skipped until dismissSnackbar clears lastMessage, so a repeated error
        // does not stack snackbars or timers.
        if (message == lastMessage) return

        lastMessage = message
        // Indefinite length: the snackbar stays until dismissSnackbar, which the NoErrors share
        // state or a non-data layout in refreshView triggers.
        snackbar = Snackbar.make(
            container,
            ErrorMessages.getErrorMessage(message, requireContext()),
            Snackbar.LENGTH_INDEFINITE
        ).also {
            it.show()
        }

        handler.postDelayed(hideSnackbarTask, TimeUnit.SECONDS.toMillis(5))
    }

    private fun dismissSnackbar() {
        // Removing the pending task first keeps a Refresh from firing after the message is gone.
        handler.removeCallbacks(hideSnackbarTask)
        snackbar?.dismiss()
        snackbar = null
        lastMessage = null
    }

    /**
     * Logs the cause when there is one, then always shows the same try-again message through
     * displayMessage's duplicate check.
     */
    private fun showError(throwable: Exception?) {
        Logger.error(throwable)
        val titleResource = R.string.ui_social_sharer_try_again
        val message = ErrorMessage.of(titleResource)
        displayMessage(message)
    }

    /**
     * Returns per-account preferences only for an authenticated owner with a non-null account id;
     * any other auth state gives null.
     */
    private fun getCurrentAccount(): AccountPreferences? = when (val user = ownerUseCase.currentState()) {
        is AuthState.Authenticated -> user.owner?.account?.id?.let { AccountPreferences.getInstance(requireContext(), it) }
        else -> null
    }

    private fun hasSeenWelcomeBanner(): Boolean? {
        // Null when there is no account; otherwise the stored flag, defaulting to false when it
        // was never written.
        return getCurrentAccount()?.getBoolean(PREFS_USER_HAS_SEEN_SOCIAL_ADVOCACY_WELCOME_BANNER, false)
    }

    private fun markWelcomeBannerSeen() {
        // No-op without an account; apply writes the flag asynchronously.
        getCurrentAccount()?.edit()?.putBoolean(PREFS_USER_HAS_SEEN_SOCIAL_ADVOCACY_WELCOME_BANNER, true)?.apply()
    }

    private fun openDashboardItem(dashboardItem: SocialDashboardItem) {
        when (val content = dashboardItem.shareableContent) {
            is ShareableLink -> {
                // requireNotNull throws when the link has no URL, so link items are expected to
                // carry one.
                val url = requireNotNull(content.shareableUrl?.value)
                LinkOpener.openCustomTab(requireActivity(), dynamicTheme.colors.primaryColor, url)
            }
            is ShareableMediaList -> startActivity(
                ImageFullscreenGalleryActivity.createIntent(requireActivity(), 0, ArrayList(content.mediaList.mapNotNull { it.imageUrl }))
            )
        }
    }

    private fun openImageGallery(dashboardItem: SocialDashboardItem, imageUrl: String) {
        when (val content = dashboardItem.shareableContent) {
            is ShareableLink -> {
                val url = requireNotNull(content.shareableUrl?.value)
                LinkOpener.openCustomTabWithTheme(requireActivity(), dynamicTheme.colors, url)
            }
            is ShareableMediaList -> {
                val images = ArrayList(content.mediaList.mapNotNull { it.imageUrl })
                // Index is taken after dropping null URLs: for URLs a, null, b and a tap on b, the
                // list is a, b and the index is 1. A URL not in the list gives -1.
                startActivity(ImageFullscreenGalleryActivity.createIntent(requireActivity(), images.indexOf(imageUrl), images))
            }
        }
    }

    private fun shareText(shareableContent: ShareableLink) {
        // Collects the description and URL, skipping missing or empty ones, then joins them with a
        // blank line: description d and URL u give d, an empty line, then u.
        val shareText: MutableList<CharSequence> = ArrayList()
        shareableContent.description?.resolveFromLanguageCodes(languageProvider)?.let {
            if (it.isNotEmpty()) shareText.add(it)
        }

        shareableContent.shareableUrl?.value?.let {
            if (it.isNotEmpty()) shareText.add(it)
        }

        // The title goes along as a separate field; the error callback shows the try-again message
        // without a cause.
        LinkOpener.shareText(
            requireActivity(),
            shareText.joinToString("\n\n"),
            shareableContent.title?.resolveFromLanguageCodes(languageProvider),
            R.string.ui_social_dashboard_share_title
        ) { showError(null) }
    }

    private fun shareMedia(shareableContent: ShareableMediaList) {
        // Runs in lifecycleScope, so the share is cancelled if the fragment is destroyed while
        // images load.
        lifecycleScope.launch {
            try {
                // Images load one after another; any single failure aborts the whole share and no
                // files are sent.
                val mediaUris = loadMediaUris(shareableContent.mediaList)
                LinkOpener.shareFiles(
                    requireActivity(),
                    mediaUris,
                    shareableContent.resolveDefaultMedia()?.resolveFromLanguageCodes(languageProvider),
                    R.string.ui_share_default_title
                ) { showError(null) }
                // Tracked after handing the files to the share sheet, as a native share.
                trackingManager.track(AnalyticsEvent.SocialAdvocacySharer(SocialNetwork.NATIVE))
            } catch (exception: Exception) {
                // Cancellation is rethrown so the coroutine stops instead of showing an error for
                // a closed screen.
                if (exception is CancellationException) throw exception
                showError(exception)
            }

            // Reached after success or a handled failure, so the picker closes either way; it is
            // skipped only on cancellation.
            selectNetworkFragment?.dismiss()
        }
    }


    private fun startInstagramShare(shareableContent: ShareableMediaList) = lifecycleScope.launch {
        // Tracked before the image loads, so the event is sent even when the share later fails.
        trackingManager.track(AnalyticsEvent.SocialAdvocacySharer(SocialNetwork.INSTAGRAM))

        try {
            // Only the first media item is shared; an empty list makes first() throw, which the
            // catch below turns into the try-again message.
            val mediaUri = loadShareableMediaUri(shareableContent.mediaList.first())

            // Action and target package come from string resources; the intent is limited to that
            // package.
            Intent(resources.getString(R.string.instagram_intent_add_to_feed)).apply {
                setPackage(resources.getString(R.string.instagram_package))
                // Read permission lets the receiving app open the content Uri from this app's file
                // provider.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                putExtra(Intent.EXTRA_STREAM, mediaUri)
                // MIME type is guessed from the cached file's name; guessContentTypeFromName
                // returns null when the extension is not recognised.
                setDataAndType(mediaUri, URLConnection.guessContentTypeFromName(mediaUri.lastPathSegment))
            }.also {
                // Launch failures go to the error callback instead of throwing inside the
                // coroutine.
                FragmentActivityLauncher.launch(this@SocialDashboardFragment, it, onError = { showError(null) })
            }
        } catch (exception: Exception) {
            if (exception is CancellationException) throw exception
            showError(exception)
        }

        selectNetworkFragment?.dismiss()
    }

    /**
     * Runs the image load on the IO dispatcher within the caller's coroutine; it returns the
     * file's content Uri on success or rethrows the caught exception, so
     * callers see failures as thrown exceptions. Each call decodes the image, writes it as a JPEG
     * at quality 90 into a cache file and returns a content Uri for that file.
     */
    private suspend fun loadShareableMediaUri(shareableMedia: ShareableMedia, index: Int? = null): Uri = withContext(Dispatchers.IO) {
            try {
                val request = ImageRequest.Builder(requireContext())
                    .data(shareableMedia.imageUrl)
                    .build()
                val result = requireNotNull(imageLoader.execute(request).drawable).toBitmap()

                // The index becomes a file-name suffix: index 2 gives "_2", while the Instagram
                // call passes no index and gets "_null".
                val file = MediaFiles.getImageCacheFile(requireContext(), dateTimeFormatProvider, timeProvider, "_$index")
                // The content Uri is built before the file is written; the file is filled in below
                // before the Uri is returned.
                val uri = ContentUriProvider.getUriForFile(requireContext(), MediaFiles.mediaAuthority, file)

                // The stream is flushed and closed before returning, so the file is fully written
                // by the time the Uri reaches the share target.
                val fos = FileOutputStream(file)
                // The bitmap is always written as JPEG at quality 90, whatever the source format
                // was.
                result.compress(Bitmap.CompressFormat.JPEG, 90, fos)
                fos.flush()
                fos.close()

                uri
            } catch (exception: Exception) {
                // Every failure is logged and reported here as well as rethrown, so callers only
                // need to show their own message.
                Logger.error(exception)
                OwnerCrashReporter.recordException(exception)
                throw exception
            }
    }

    /**
     * Passes each item's position so every cached file gets its own suffix; loading is sequential
     * because each call suspends in turn.
     */
    private suspend fun loadMediaUris(shareableMediaList: List<ShareableMedia>): List<Uri> {
        return shareableMediaList.mapIndexed { index, media ->
            loadShareableMediaUri(media, index)
        }
    }

    private fun applyItemDecoration(context: Context, showWelcomeBanner: Boolean?) {
        val itemVerticalSpacing = context.resources.getDimensionPixelSize(R.dimen.card_margin_bottom)
        // The previous decoration is removed first; RecyclerView applies every added decoration,
        // so without this the spacing would stack on each state update.
        recyclerView.removeItemDecoration(itemDecoration)
        // A null banner flag is treated as no banner.
        itemDecoration = DashboardItemDecoration(itemVerticalSpacing, showWelcomeBanner == true)
        recyclerView.addItemDecoration(itemDecoration)
    }

    private fun refreshView() {
        val state = viewState
        // A view-model empty message wins over everything else, including loading, and returns
        // early with its own title, subtitle and image.
        state.emptyMessage?.let { emptyMessage ->
            statefulView.setEmptyTitle(emptyMessage.titleResId)
            // A missing subtitle is passed as 0.
            statefulView.setEmptySubtitle(emptyMessage.subtitleResId ?: 0)
            statefulView.setEmptyImageResource(emptyMessage.iconResId)
            statefulView.setState(EMPTY_STATE)
            return
        }

        when {
            state.isLoading -> {
                statefulView.setState(LOADING_STATE)
                dismissSnackbar()
            }
            // The error layout is used only when there is no data; an error with items still
            // loaded falls through to the data layout.
            state.errorMessage != null && state.data.isNullOrEmpty() -> {
                statefulView.setErrorTitle(ErrorMessages.getErrorMessage(state.errorMessage, requireContext()))
                statefulView.setState(ERROR_STATE)
                dismissSnackbar()
            }
            state.data.isNullOrEmpty() -> {
                statefulView.setState(EMPTY_STATE)
                dismissSnackbar()
            }
            else -> {
                // The data layout is the only branch that keeps the current snackbar; the others
                // clear it.
                statefulView.setState(DATA_STATE)
            }
        }
    }

    companion object {

        /**
         * Matched in onActivityResult to recognise results from SocialSharerActivity.
         */
        private const val REQUEST_CODE_SHARE = 2329
        /**
         * Tag used both to show the picker and to find an existing one in onItemClick.
         */
        private const val FRAGMENT_SELECT_SOCIAL_NETWORK = "frag:selectSocialNetwork"
        /**
         * Key in per-account preferences, so each account sees the welcome banner once.
         */
        private const val PREFS_USER_HAS_SEEN_SOCIAL_ADVOCACY_WELCOME_BANNER = "prefs:userHasSeenSocialAdvocacyWelcomeBanner"

        /**
         * Short aliases for the StatefulView states that refreshView switches between.
         */
        private const val DATA_STATE = StatefulView.STATE_NORMAL
        private const val EMPTY_STATE = StatefulView.STATE_EMPTY
        private const val ERROR_STATE = StatefulView.STATE_ERROR
        private const val LOADING_STATE = StatefulView.STATE_LOADING

        fun newInstance() = SocialDashboardFragment()
    }
}
