/*
 * Shows one directory user profile as a collapsing header with cover, avatar, name and job title,
 * contact buttons, and a list of information rows followed by organization chart entries. The user
 * and organization ids come from the arguments built by newInstance. onViewCreated wires the views
 * and sends Init to the view model, whose states and one-off fetch effects are observed only
 * between onStart and onStop. Each state redraws the whole screen through renderViewState, while
 * Error and Loading effects show or clear a single snackbar. An app bar offset listener and a
 * theme listener share collapseThreshold and toolbarBackground to switch the toolbar between its
 * transparent and colored looks.
 */
package com.calvinor.android.features.user.directory

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.widget.StatefulView
import com.clarins.inside.android.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.arguments.BundleArgs
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.content.LinkOpener
import com.calvinor.android.errors.ErrorMessages
import com.calvinor.android.features.user.directory.model.ContactField
import com.calvinor.android.features.user.directory.model.OrganizationChartItem
import com.calvinor.android.features.user.directory.model.UserProfile
import com.calvinor.android.features.user.directory.model.UserProfileAction
import com.calvinor.android.features.user.directory.model.UserProfileDetailsViewState
import com.calvinor.android.features.user.directory.model.UserProfileFetchState
import com.calvinor.android.features.user.directory.model.UserProfileIdentifier
import com.calvinor.android.features.user.directory.model.UserProfileInformation
import com.calvinor.android.features.user.directory.widget.DividerItemDecoration
import com.calvinor.android.features.user.directory.widget.OrganizationChartSectionAdapter
import com.calvinor.android.features.user.directory.widget.UserProfileInformationSectionAdapter
import com.calvinor.android.livedata.nonNullObserve
import com.calvinor.android.support.nullIfBlank
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.ImageTransformation
import com.calvinor.android.util.theme.ThemeEngine as DynamicThemeLegacy
import com.calvinor.android.widget.CompositeAdapter
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.SectionAdapter
import com.calvinor.android.widget.StatefulNestedScrollView
import com.calvinor.android.widget.setStringOrGone
import com.calvinor.android.widget.setVisibleOrGone
import com.calvinor.android.widget.setVisibleOrInvisible
import com.squareup.picasso.Picasso
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * View displaying a user profile details.
 * It uses the [UserProfileDetailsViewModel] as its state store and communication with data.
 */
class UserProfileDetailsFragment : UserContactHiltFragment() {

    /**
     * Error currently shown in the snackbar. showErrorSnackbar compares against it to avoid
     * showing the same error twice, and dismissErrorSnackbar clears it together with snackbar.
     */
    private var lastError: ErrorMessage? = null
    private var snackbar: Snackbar? = null

    private lateinit var dynamicTheme: DynamicThemeLegacy
    /**
     * Time in milliseconds of the last toolbar color refresh, passed to isUpdatedSince so the
     * background drawable is rebuilt only after the theme changed again. It starts at zero.
     */
    private var lastThemeUpdate: Long = 0L

    private lateinit var defaultProfileDrawable: Drawable
    private lateinit var defaultThumbnailDrawable: Drawable
    /**
     * Scroll distance in pixels past which the header counts as collapsed. layoutChangeListener
     * recomputes it and the app bar offset listener reads it.
     */
    private var collapseThreshold: Int = 0
    /**
     * Colored drawable built from the theme's primary color. It stays null until
     * updateToolbarBackground first builds it, and it is applied to the toolbar only while the
     * header is collapsed.
     */
    private var toolbarBackground: Drawable? = null

    /**
     * Built in onCreate from the arguments and read by the Init command and by setUserVisible
     * tracking, so neither may run before onCreate.
     */
    private lateinit var userProfileId: UserProfileIdentifier

    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var trackingManager: TrackingManager

    // View binding
    private lateinit var viewState: UserProfileDetailsViewState

    /**
     * Looked up in onViewCreated; any rendering before that throws because these are lateinit.
     */
    private lateinit var container: ViewGroup
    private lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
    private lateinit var toolbar: CalviNorToolbar
    private lateinit var coverImageView: ImageView
    private lateinit var profileImageView: ImageView
    private lateinit var profileExtendedTitleView: TextView
    private lateinit var profileStickyTitleView: TextView
    private lateinit var profileSubtitleFirstLineView: TextView
    private lateinit var contactPhoneView: View
    private lateinit var contactMailView: View
    private lateinit var contactChatView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var statefulView: StatefulNestedScrollView

    /**
     * The information adapter is added before the chart adapter, so information rows come first in
     * the list.
     */
    private lateinit var compositeAdapter: CompositeAdapter
    private lateinit var informationAdapter: UserProfileInformationSectionAdapter
    private lateinit var organizationChartAdapter: OrganizationChartSectionAdapter

    // Tracking

    private val trackingScreen = TrackingScreenData("user_profile")

    /**
     * A profile view event is sent on every change to visible, so repeated visibility changes send
     * repeated events.
     */
    override fun setUserVisible(isVisible: Boolean) {
        super.setUserVisible(isVisible)
        if (isVisible) {
            trackingManager.trackEvent(
                AnalyticsEvent.UserProfile(userProfileId.userId)
            )
        }
    }

    override val screenState: TrackingScreenData
        get() = trackingScreen

    private val viewModel: UserProfileDetailsViewModel by viewModels()

    /**
     * Main-thread handler used only for the delayed Idle command that follows an error snackbar.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val profileImageTransformation = ImageTransformation()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = requireContext()

        dynamicTheme = DynamicThemeLegacy.getInstance(context)

        val arguments = requireArguments()
        val userId = BundleArgs.getStringArg(arguments, ARG_USER_ID)
        val organizationId = BundleArgs.getStringArg(arguments, ARG_ORGANIZATION_ID)
        userProfileId = UserProfileIdentifier(userId, organizationId)

        // requireNotNull makes a missing drawable fail here at creation instead of later during
        // binding.
        defaultProfileDrawable = requireNotNull(AppCompatResources.getDrawable(context, R.drawable.ic_default_image_profile))
        val colorScrim = ContextCompat.getColor(context, R.color.content_scrim)
        defaultThumbnailDrawable = requireNotNull(AppCompatResources.getDrawable(context, R.drawable.bkg_default))
        // mutate gives this drawable its own state, so the scrim filter does not tint other users
        // of the same resource. SRC_OVER draws the scrim color over the background image.
        defaultThumbnailDrawable.mutate().colorFilter = PorterDuffColorFilter(colorScrim, PorterDuff.Mode.SRC_OVER)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_user_profile_details, container, false)
    }

    override fun onDestroyView() {
        // Removing the theme listener and any pending Idle command keeps both from running against
        // views that are gone.
        dynamicTheme.removeListener(themeChangeListener)
        handler.removeCallbacks(hideSnackbarRunnable)
        lastError?.let {
            snackbar = null
            lastError = null
        }
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Each new state replaces viewState before renderViewState runs, which reads only that
        // field.
        viewModel.state.nonNullObserve(this) { state ->
            viewState = state
            renderViewState()
        }
        // An Error effect shows the snackbar, and a Loading effect removes it together with any
        // pending Idle command.
        viewModel.viewEffect.nonNullObserve(this) { effect ->
            when(effect) {
                is UserProfileFetchState.Error -> showErrorSnackbar(effect.firstErrorMessage)
                is UserProfileFetchState.Loading -> dismissErrorSnackbar()
                else -> {
                    // Nothing to do
                }
            }
        }
    }

    override fun onStop() {
        // Observers registered in onStart are removed here, so they are added only once per start.
        viewModel.state.removeObservers(this)
        viewModel.viewEffect.removeObservers(this)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = view.context

        container = view.findViewById(R.id.fragment_coordinator_layout)

        collapsingToolbarLayout = view.findViewById(R.id.collapsing_toolbar)
        // Both the collapsing toolbar and the expanded title report layout changes, so the
        // threshold is recomputed whenever either is laid out again.
        collapsingToolbarLayout.addOnLayoutChangeListener(layoutChangeListener)

        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setOnNavigationClickListener(object : CalviNorToolbar.OnNavigationClickListener {
            override fun onNavigationClick(v: View?) {
                requireBaseActivity().onBackPressed()
            }
        })

        coverImageView = view.findViewById(R.id.user_profile_cover_image)
        profileImageView = view.findViewById(R.id.user_profile_image)
        profileExtendedTitleView = view.findViewById(R.id.toolbar_expanded_title)
        profileExtendedTitleView.addOnLayoutChangeListener(layoutChangeListener)
        profileStickyTitleView = view.findViewById(R.id.toolbar_sticky_title)
        // Starts hidden because the header starts expanded. The offset listener shows it once the
        // header collapses.
        profileStickyTitleView.visibility = View.INVISIBLE
        profileSubtitleFirstLineView = view.findViewById(R.id.user_profile_subtitle_1)
        view.findViewById<AppBarLayout>(R.id.app_bar_layout)
            .addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                    // verticalOffset is zero when fully expanded and grows negative while
                    // scrolling. With a cover bottom of 600 and a minimum height of 168 the
                    // threshold is 432, so an offset of -500 shows the sticky title.
                    val isShown = (-verticalOffset > collapseThreshold)
                    profileStickyTitleView.setVisibleOrInvisible(isShown)
                    // When collapsed, the toolbar gets the themed background and light tints are
                    // no longer forced. When expanded, it turns transparent with forced light
                    // tints over the cover.
                    toolbar.setBackground(if (isShown) toolbarBackground else null)
                    toolbar.setForceLightIconTint(!isShown)
                    toolbar.setForceLightProgressIndicatorTint(!isShown)
                    toolbar.setForceLightTextTint(!isShown)
                }
            })

        contactPhoneView = view.findViewById(R.id.user_profile_contact_phone)
        contactMailView = view.findViewById(R.id.user_profile_contact_mail)
        contactChatView = view.findViewById(R.id.user_profile_contact_chat)

        recyclerView = view.findViewById(R.id.user_profile_information_recycler_view)
        recyclerView.addItemDecoration(DividerItemDecoration(context))
        recyclerView.layoutManager = LinearLayoutManager(context).apply {
            orientation = 1
        }

        informationAdapter = UserProfileInformationSectionAdapter(context)
        // Tapping an information row opens its url in the browser. A row without a url does
        // nothing.
        informationAdapter.itemClickListener = (object : UserProfileInformationSectionAdapter.SectionItemClickListener {
            override fun onItemClick(v: View, item: UserProfileInformation) {
                openUrlInBrowser(item)
            }
        })
        organizationChartAdapter = OrganizationChartSectionAdapter(context, picasso).apply {
            itemClickListener = (object : OrganizationChartSectionAdapter.OnItemClickListener {
                override fun onItemClick(v: View, item: OrganizationChartItem) {
                    // Tapping a chart entry opens that person's profile, subject to the check in
                    // startProfileActivity.
                    startProfileActivity(item.userId, item.organizationId)
                }
            })
        }
        compositeAdapter = CompositeAdapter().apply {
            addAdapter(informationAdapter)
            addAdapter(organizationChartAdapter)
        }
        // The SectionAdapter wraps the composite adapter, and this wrapper is the one the list
        // uses.
        val sectionAdapter = SectionAdapter().apply {
            setDelegate(compositeAdapter)
        }
        recyclerView.adapter = sectionAdapter

        statefulView = view.findViewById(R.id.user_profile_stateful_view)
        // The stateful view swaps the list for loading, empty or error content. Of these texts,
        // only the error title is replaced later, by updateStatefulState.
        statefulView.setDataView(recyclerView)
        statefulView.setErrorActionText(R.string.ui_user_profile_stateError_refresh)
        statefulView.setErrorImageResource(R.drawable.ic_user_profile_state_error)
        statefulView.setErrorSubtitle(R.string.ui_user_profile_stateError_subtitle)
        statefulView.setErrorTitle(R.string.ui_user_profile_stateError_title)

        statefulView.setOnActionClickListener(object : StatefulNestedScrollView.EmptyActionListener() {
            // The error view's retry action sends Idle first, then Reset.
            override fun onSecondaryAction(target: StatefulNestedScrollView) {
                viewModel.handleCommand(UserProfileAction.Idle)
                viewModel.handleCommand(UserProfileAction.Reset)
            }
        })
        // Stays empty until the first view state is rendered after onStart.
        statefulView.setState(StatefulView.STATE_EMPTY)

        // Init is sent here, before onStart registers the state and effect observers.
        viewModel.handleCommand(UserProfileAction.Init(userProfileId))
        // Builds the initial toolbar color before listening for later theme changes.
        updateToolbarBackground()
        dynamicTheme.addListener(themeChangeListener)
    }

    /**
     * Listener to handle dynamic host theme changes
     */
    private val themeChangeListener = object : DynamicThemeLegacy.ThemeListener {
        override fun onThemeChanged(theme: DynamicThemeLegacy) {
            updateToolbarBackground()
        }
    }

    /**
     * Listener to detect size updates
     */
    private val layoutChangeListener = View.OnLayoutChangeListener { _: View, _: Int, _: Int, _: Int, _: Int, _: Int, _: Int, _: Int, _: Int ->
        collapseThreshold = (coverImageView.bottom - androidx.core.view.ViewCompat.getMinimumHeight(collapsingToolbarLayout))
    }

    /**
     * Sends the idle command once the snackbar delay is over
     */
    private val hideSnackbarRunnable: Runnable = Runnable {
        // Runs five seconds after an error snackbar is shown. It does not dismiss the snackbar,
        // which has indefinite length.
        viewModel.handleCommand(UserProfileAction.Idle)
    }

    // Binding


    private fun renderViewState() {
        // Binds the header, the contact buttons, both list sections and the toolbar progress, then
        // the stateful view, all from one state snapshot.
        val state = viewState

        bindUserProfile(state.userProfile)
        bindContactButtons(state.contactChatList, state.contactMailList, state.contactPhoneList)
        bindInformationAndChart(state.informationList, state.organizationChartItemList)
        setLoading(state.isLoadingGlobal)
        updateStatefulState(state)
    }

    private fun bindContactButtons(contactChatList: List<ContactField>, contactMailList: List<ContactField>, contactPhoneList: List<ContactField>) {
        // Each button is visible only when its list is non-empty. A click always opens the chooser
        // over that list, even when it has a single entry.
        contactChatView.setVisibleOrGone(contactChatList.isNotEmpty())
        contactChatView.setOnClickListener { showContactFieldsChooser(contactChatList) }
        contactMailView.setVisibleOrGone(contactMailList.isNotEmpty())
        contactMailView.setOnClickListener { showContactFieldsChooser(contactMailList) }
        contactPhoneView.setVisibleOrGone(contactPhoneList.isNotEmpty())
        contactPhoneView.setOnClickListener { showContactFieldsChooser(contactPhoneList) }
    }

    private fun setLoading(isLoading: Boolean) {
        toolbar.setProgressRequested(16385, isLoading)
    }

    private fun bindInformationAndChart(informationList: List<UserProfileInformation>, organizationChartItemList: List<OrganizationChartItem>) {
        informationAdapter.items = informationList
        organizationChartAdapter.items = organizationChartItemList
    }

    private fun updateStatefulState(viewState: UserProfileDetailsViewState) {
        val errorMessage = viewState.errorMessageState
        // Loading wins over an error, so a state with both shows the loading view. The list
        // appears only when neither is set.
        when {
            viewState.isLoadingState -> statefulView.setState(StatefulView.STATE_LOADING)
            errorMessage != null -> {
                // Replaces the static error title with the text for this specific error before
                // switching to the error view.
                statefulView.setErrorTitle(ErrorMessages.getErrorMessage(errorMessage, requireContext()))
                statefulView.setState(StatefulView.STATE_ERROR)
            }
            else -> statefulView.setState(StatefulView.STATE_NORMAL)
        }
    }

    private fun bindUserProfile(userProfile: UserProfile?) {
        // The scrimmed default background is shown while the cover loads and when loading fails.
        picasso.load(userProfile?.coverPictureUrl)
            .fit()
            .centerCrop()
            .placeholder(defaultThumbnailDrawable)
            .error(defaultThumbnailDrawable)
            .into(coverImageView)
        // A null or empty avatar url sets the default picture directly and makes no request.
        // Otherwise the loaded image goes through profileImageTransformation.
        if (TextUtils.isEmpty(userProfile?.profilePictureUrl)) {
            profileImageView.setImageDrawable(defaultProfileDrawable)
        } else {
            picasso.load(userProfile?.profilePictureUrl)
                .fit()
                .centerCrop()
                .placeholder(defaultProfileDrawable)
                .error(defaultProfileDrawable)
                .transform(profileImageTransformation)
                .into(profileImageView)
        }

        // Both titles show the full name, and the sticky copy is visible only while collapsed.
        profileExtendedTitleView.text = userProfile?.fullName
        profileStickyTitleView.text = userProfile?.fullName

        // The subtitle line is hidden when there is no job title.
        profileSubtitleFirstLineView.setStringOrGone(userProfile?.jobTitle)
    }


    // Actions


    private fun showErrorSnackbar(errorMessage: ErrorMessage?) {
        // A null message is ignored. Because lastError is cleared only on dismissal, the same
        // error reappears only after a Loading effect has cleared it.
        errorMessage ?: return
        if (errorMessage == this.lastError) {
            // Prevent showing twice the snackbar
            return
        }

        lastError = errorMessage
        val context = requireContext()
        // With indefinite length, the snackbar stays until dismissErrorSnackbar runs. The Idle
        // command is posted after 5 seconds, which is 5000 ms.
        this.snackbar = Snackbar.make(container, ErrorMessages.getErrorMessage(errorMessage, context), Snackbar.LENGTH_INDEFINITE).apply {
            show()
            // Schedule the idle command after a delay
            handler.postDelayed(hideSnackbarRunnable, TimeUnit.SECONDS.toMillis(5))
        }
    }

    private fun dismissErrorSnackbar() {
        handler.removeCallbacks(hideSnackbarRunnable)
        snackbar?.dismiss()
        snackbar = null
        lastError = null
    }

    private fun startProfileActivity(userId: String, organizationId: String) {
        // Opening another profile works only when the owner reports hasUserDirectoryV2 as true. A
        // null owner blocks it as well.
        if (requireBaseActivity().owner?.hasUserDirectoryV2 != true) {
            return
        }

        startActivity(UserProfileDetailsActivity.createIntent(requireContext(), userId, organizationId))
    }

    private fun openUrlInBrowser(userProfileInformation: UserProfileInformation) {
        // A null or blank url makes the tap do nothing.
        val value = userProfileInformation.url?.nullIfBlank() ?: return
        LinkOpener.openLinkInBrowser(requireActivity(), value)
    }

    private fun showContactFieldsChooser(contactFieldList: List<ContactField>) {
        val bottomSheet = ContactFieldChooserBottomSheet.newInstance(contactFieldList)
        bottomSheet.listener = (object : ContactFieldChooserBottomSheet.OnContactFieldSelectedListener {
            override fun onContactFieldSelected(contactField: ContactField) {
                // A selected contact field with a blank url is ignored.
                val url = contactField.url.nullIfBlank() ?: return
                LinkOpener.openLinkInBrowser(requireActivity(), url)
            }
        })
        bottomSheet.show(requireActivity().supportFragmentManager, "frag:contactFieldsChooser")
    }

    private fun updateToolbarBackground() {
        // Rebuilds the drawable only when the theme has changed since the last refresh. The
        // toolbar is updated in place only if it already shows a background, which means the
        // header is collapsed. Otherwise the offset listener applies the new drawable on the next
        // collapse.
        if (dynamicTheme.isUpdatedSince(lastThemeUpdate)) {
            toolbarBackground = ColorDrawable(dynamicTheme.colors.primaryColor)
            if (toolbar.background != null) {
                toolbar.setBackground(toolbarBackground)
            }
            lastThemeUpdate = System.currentTimeMillis()
        }
    }

    companion object {

        private const val ARG_USER_ID: String = "arg:userId"
        private const val ARG_ORGANIZATION_ID: String = "arg:organizationId"

        /**
         * Stores both ids under the keys that onCreate reads back. onCreate then builds
         * userProfileId from them.
         */
        fun newInstance(userId: String, organizationId: String): UserProfileDetailsFragment {
            return UserProfileDetailsFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_USER_ID, userId)
                    putString(ARG_ORGANIZATION_ID, organizationId)
                }
            }
        }

    }

}
