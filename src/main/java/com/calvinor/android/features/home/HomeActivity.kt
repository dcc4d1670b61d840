/*
 * Shows the home screen and mirrors each HomeState emitted by HomeViewModel onto the toolbars,
 * error view, content container and bottom navigation. Fragment switching is handed to
 * HomeNavigator. User actions, lifecycle callbacks and incoming intent URLs become HomeEvent
 * dispatches, so the view model picks the next state and the activity only renders it. While a
 * state involves the app-directory feature, the activity also observes AppDirectoryViewModel. When
 * that model moves from a directory list into an entry list, the activity reports an opened
 * sub-screen back to the home view model. lastState and directoryState keep the last rendered
 * values so that repeated emissions are skipped.
 */
package com.calvinor.android.features.home

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.clarins.inside.android.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.calvinor.android.CustomerLogoLoader
import com.calvinor.android.errors.ErrorMessages
import com.calvinor.android.features.app.directory.AppDirectoryViewModel
import com.calvinor.android.features.app.directory.callback.AppDirectoryMode
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult
import com.calvinor.android.features.app.directory.callback.AppDirectoryState
import com.calvinor.android.features.app.directory.callback.AppDirectoryViewState
import com.calvinor.android.features.authentication.model.Owner
import com.calvinor.android.features.base.model.FeatureModule
import com.calvinor.android.features.base.model.FeatureType
import com.calvinor.android.features.home.action.HomeEvent
import com.calvinor.android.features.home.action.HomeIcon
import com.calvinor.android.features.home.tab.HomeTab
import com.calvinor.android.features.info.AdditionalInfoActivity
import com.calvinor.android.util.ImageTransformation
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.util.theme.ThemeEngine as DynamicThemeLegacy
import com.calvinor.android.widget.EmptyView
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.setVisibleOrGone
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.squareup.picasso.Transformation
import javax.inject.Inject

/**
 * Root [android.app.Activity] of the application. It sets up the main views (app bars and tabs)
 * and delegates the management of the displayed fragments to the [HomeNavigator].
 */
class HomeActivity : HomeBaseActivity() {

    /**
     * Shown in the main and error states and hidden otherwise; it carries the profile menu, the
     * title, the customer logo and the main loading indicator.
     */
    private lateinit var toolbar: CalviNorToolbar
    /**
     * Visible only in the SecondLevel state, where it replaces the main toolbar and provides up
     * navigation.
     */
    private lateinit var secondLevelToolbar: CalviNorToolbar

    /**
     * Assigned in onCreate and released in the Idle, Error and Closed states; SecondLevel leaves
     * it untouched, so the tab fragments remain underneath.
     */
    private lateinit var tabHelper: HomeNavigator

    /**
     * Picasso holds targets weakly, so this field keeps the current avatar target reachable until
     * the bitmap arrives; each updateProfileMenu call replaces it.
     */
    private var picassoTarget: Target? = null
    private val homeViewModelLazy = viewModels<HomeViewModel>()
    private val directoryViewModelLazy = viewModels<AppDirectoryViewModel>()
    private val avatarTransformation: Transformation = ImageTransformation()

    @Inject
    lateinit var languageProvider: LanguageProvider

    @Inject
    lateinit var picasso: Picasso

    /**
     * The last rendered home state, used both to skip duplicate emissions and by canHandleBack to
     * decide whether the directory view model must also navigate up.
     */
    private var lastState: HomeState? = null
    /**
     * Starts as null, so a first emission that is already an entry list does not count as a
     * list-to-entry transition.
     */
    private var directoryState: AppDirectoryViewState? = null

    private val homeViewModel: HomeViewModel
        get() = homeViewModelLazy.value

    private val directoryViewModel: AppDirectoryViewModel
        get() = directoryViewModelLazy.value

    /**
     * Kept as a single lambda instance so that removeObserver in observeState receives the same
     * reference that was passed to observe.
     */
    private val stateObserver: (AppDirectoryState) -> Unit = { state ->
        val viewState = state.viewState
        if (viewState != directoryState) {
            // Only the step from DirectoryListState to AppDirectoryEntryListState dispatches; for
            // example, returning from an entry list to a directory list only updates
            // directoryState.
            if (viewState is AppDirectoryViewState.AppDirectoryEntryListState && directoryState is AppDirectoryViewState.DirectoryListState) {
                // Title precedence: the DetailsMode title, then the directory name resolved for
                // the current language, then an empty string.
                val title = (state.mode as? AppDirectoryMode.DetailsMode)?.title
                    ?: viewState.directory?.name?.resolve(languageProvider)

                homeViewModel.dispatch(
                    HomeEvent.OnFeatureSubScreenOpened(
                        FeatureType.APP_DIRECTORIES,
                        HomeIcon.UP,
                        title ?: ""
                    )
                )
            }
            // Recorded even when nothing was dispatched, so the next comparison starts from the
            // state actually seen.
            directoryState = viewState
        }
    }

    private lateinit var customerLogoLoader: CustomerLogoLoader
    private lateinit var customerLogoView: ImageView

    /**
     * Overrides the back button behavior by forwarding it to the view models.
     */
    override fun canHandleBack(): Boolean {
        // The home view model is always told first; lastState below is still the state rendered
        // before this back press.
        homeViewModel.dispatch(HomeEvent.OnBack)

        val lastState = lastState
        // Only a second-level app-directory screen also forwards up-navigation to the directory
        // view model; other features rely on the home view model alone.
        if (lastState is HomeState.SecondLevel) {
            when (lastState.feature) {
                FeatureType.APP_DIRECTORIES -> {
                    directoryViewModel.sendCommand(AppDirectoryResult.NavigateUpAction)
                }
                else -> Unit
            }
        }

        // Capture all back events; the view model is responsible for the backward direction.
        return true
    }

    /**
     * Views must be looked up before the HomeNavigator and the state observer are created, because
     * the observer lambda captures them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_home)
        toolbar = findViewById(R.id.toolbar)
        toolbar.inflateMenu(R.menu.activity_home)
        // Unhandled menu items return false so the toolbar treats them as not consumed.
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_profile -> {
                    homeViewModel.dispatch(HomeEvent.OnInit)
                    startActivity(AdditionalInfoActivity.createIntent(this))
                    true
                }
                else -> false
            }
        }

        secondLevelToolbar = findViewById(R.id.second_level_toolbar)
        // Routed through onBackPressed, so the up arrow follows the same canHandleBack path as the
        // system back key.
        secondLevelToolbar.setOnNavigationClickListener {
            onBackPressed()
        }

        customerLogoView = findViewById(R.id.home_customer_logo)
        customerLogoLoader =
            CustomerLogoLoader(toolbar, customerLogoView, picasso, null)

        val container = findViewById<View>(R.id.content)
        val errorView = findViewById<EmptyView>(R.id.error_view)
        errorView.apply {
            setActionText(R.string.ui_mobileConfiguration_stateError_refresh)
            // Retry is only possible from the error view; the view model decides which state
            // follows.
            setOnActionClickListener {
                homeViewModel.dispatch(HomeEvent.OnRetry)
            }
            setImageResource(R.drawable.ic_mobile_configuration_state_error)
        }
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottom_navigation)

        val themeEngine = DynamicThemeLegacy.getInstance(applicationContext)

        // The trailing lambda receives tab selections from the bottom navigation and turns each
        // one into an OnTabSelected event.
        tabHelper = HomeNavigator(
            bottomNavigationView,
            supportFragmentManager,
            R.id.content,
            themeEngine,
            languageProvider
        ) {
            homeViewModel.dispatch(HomeEvent.OnTabSelected(it))
        }

        // The first OnRetry starts the same loading path as the error view's retry action.
        homeViewModel.dispatch(HomeEvent.OnRetry)

        // The launching intent's URL is forwarded as a string; onNewIntent does the same for later
        // intents.
        intent?.data?.let { homeViewModel.dispatch(HomeEvent.OnNewUrlReceived(it.toString())) }

        homeViewModel.uiState.observe(
            this,
            Observer { state ->
                if (state != lastState) {
                    when {
                        // Handle idle state
                        state == HomeState.Idle -> {
                            bottomNavigationView.setVisibleOrGone(false)
                            container.setVisibleOrGone(false)
                            toolbar.setVisibleOrGone(false)
                            secondLevelToolbar.setVisibleOrGone(false)
                            errorView.setVisibleOrGone(false)
                            tabHelper.release()

                            updateToolbarTitle(null)
                        }

                        // Handle error state
                        state is HomeState.Error -> {
                            bottomNavigationView.setVisibleOrGone(false)
                            container.setVisibleOrGone(false)
                            toolbar.setVisibleOrGone(true)
                            secondLevelToolbar.setVisibleOrGone(false)
                            errorView.setVisibleOrGone(true)
                            errorView.setTitle(ErrorMessages.getErrorMessage(state.error, this))
                            tabHelper.release()

                            updateToolbarTitle(null)
                        }
                        // Handle closed state
                        state == HomeState.Closed -> {
                            bottomNavigationView.setVisibleOrGone(true)
                            toolbar.setVisibleOrGone(true)
                            secondLevelToolbar.setVisibleOrGone(false)
                            errorView.setVisibleOrGone(false)
                            tabHelper.release()

                            if (!isFinishing) finish()
                        }

                        // Handle main state, load the tabs
                        state is HomeState.MainLevel -> {
                            bottomNavigationView.setVisibleOrGone(true)
                            container.setVisibleOrGone(true)
                            toolbar.setVisibleOrGone(true)
                            secondLevelToolbar.setVisibleOrGone(false)
                            errorView.setVisibleOrGone(false)

                            // Tabs are installed before selection so that the selected feature
                            // name is looked up among the new tabs.
                            tabHelper.setFeatureTabs(state.tabs)
                            tabHelper.selectTabByFeatureName(state.selectedTab)

                            updateProfileMenu(state.owner)
                            updateToolbarTitle(state.owner)

                            showLoading(state.isLoading)
                        }

                        // Handle second level state
                        state is HomeState.SecondLevel -> {
                            bottomNavigationView.setVisibleOrGone(false)
                            container.setVisibleOrGone(true)
                            toolbar.setVisibleOrGone(false)
                            secondLevelToolbar.setVisibleOrGone(true)
                            errorView.setVisibleOrGone(false)
                            updateSecondLevelToolbar(state)
                        }
                    }
                    // Directory observation is adjusted after the views are updated, and lastState
                    // is written last so the inequality check above compares against the
                    // previously rendered state.
                    observeState(state)
                    lastState = state
                }
            },
        )
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.data?.let {
            homeViewModel.dispatch(HomeEvent.OnNewUrlReceived(it.toString()))
        }
    }

    override fun onPause() {
        homeViewModel.dispatch(HomeEvent.OnStart)
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        homeViewModel.dispatch(HomeEvent.OnResume)
    }

    /**
     * Stops directory observation in the Idle, Error and Closed states and starts it only when the
     * new state involves the app-directory feature; other states leave the current subscription
     * unchanged.
     */
    private fun observeState(state: HomeState) {
        when {
            state == HomeState.Idle -> {
                directoryViewModel.state.removeObserver(stateObserver)
            }

            state is HomeState.Error -> {
                directoryViewModel.state.removeObserver(stateObserver)
            }

            state == HomeState.Closed -> {
                directoryViewModel.state.removeObserver(stateObserver)
            }

            state is HomeState.MainLevel -> {
                // Only MainTab entries are checked; a directory module placed in any other tab
                // type does not start observation.
                if (state.tabs.filterIsInstance<HomeTab.MainTab>().any { it.featureModule is FeatureModule.AppDirectoriesModule }) {
                    directoryViewModel.state.observe(this, stateObserver)
                }
            }

            state is HomeState.SecondLevel -> {
                when {
                    state.feature == FeatureType.APP_DIRECTORIES -> {
                        directoryViewModel.state.observe(this, stateObserver)
                    }
                }
            }
        }
    }

    private fun updateProfileMenu(owner: Owner) {
        val profileMenuItem: MenuItem? =
            toolbar.menu.findItem(R.id.action_profile)

        // When the menu item is missing, neither the icon nor the target is touched.
        if (profileMenuItem != null) {
            picassoTarget = object : HomeImageCallback() {
                override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom?) {
                    profileMenuItem.icon = BitmapDrawable(resources, bitmap)
                }
            }

            val avatarUrl = owner.account.profilePictureUrl
            // A null or blank URL falls back to the bundled default profile image instead of
            // starting a request.
            if (avatarUrl.isNullOrBlank()) {
                // No avatar, display the default profile picture
                profileMenuItem.setIcon(R.drawable.ic_menu_default_image_profile)
            } else {
                // The avatar is center-cropped into a square of menu_avatar_size on both sides,
                // then transformed before it reaches the target.
                picasso.load(avatarUrl).run {
                    centerCrop()
                    transform(avatarTransformation)
                    resize(
                        resources.getDimensionPixelSize(R.dimen.menu_avatar_size),
                        resources.getDimensionPixelSize(R.dimen.menu_avatar_size)
                    )
                    into(picassoTarget as Target)
                }
            }
        }
    }

    /**
     * The title, up icon and loading flag all come directly from the SecondLevel state.
     */
    private fun updateSecondLevelToolbar(state: HomeState.SecondLevel) {
        secondLevelToolbar.title = state.toolbarTitle
        secondLevelToolbar.setNavigationIcon(HomeIconMapper.iconResource(state.toolbarUpIcon))
        secondLevelToolbar.setProgressRequested(4120, state.isLoading)
    }

    private fun updateToolbarTitle(owner: Owner?) {
        // A null owner, as in the Idle and Error states, or an owner without an organization name
        // falls back to the app name.
        val toolbarTitle = owner?.organization?.name ?: getString(R.string.app_name)
        toolbar.title = toolbarTitle

        // Customer logo
        customerLogoView.contentDescription = toolbarTitle
        // The logo loader receives a null logo whenever the owner, organization or customization
        // is missing, together with the same title text.
        customerLogoLoader.bindCustomerLogo(owner?.organization?.customization?.logo, toolbarTitle)
    }

    private fun showLoading(isRequested: Boolean) {
        toolbar.setProgressRequested(4112, isRequested)
    }

    companion object {

        /**
         * FLAG_ACTIVITY_CLEAR_TOP removes any activities stacked above an existing HomeActivity in
         * the task.
         */
        @JvmStatic
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }
    }
}
