/*
 * Shows one community. It reads the community id from a VIEW URI or an extra, starts the view
 * model with it, and reacts to each new DetailsState the view model emits. The About and Details
 * states put the matching fragment in the content view. Drive, Filters and Homepage open a
 * browser, the filter screen or a web tab, then send a done action back so the view model can
 * leave that state. Filter results return through onActivityResult as a new query. Back presses go
 * to the view model, and its Finished state decides between finish and up navigation.
 */
package com.calvinor.android.features.community.ui.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.app.NavUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import com.calvinor.android.content.LinkOpener
import com.calvinor.android.features.community.post.CommunityFilterQuery
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsAction
import com.calvinor.android.features.community.ui.details.state.DetailsState
import com.calvinor.android.features.community.ui.filter.CommunityFilterActivity
import com.calvinor.android.features.content.headless.toHeadlessUri
import com.calvinor.android.features.home.HomeActivity
import com.calvinor.android.features.search.SearchActivityLegacy
import com.calvinor.android.features.webtab.WebTabActivity
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.util.uri.AppUris
import javax.inject.Inject

/**
 * Activity showing a community, switching between its details and about fragments
 */
class CommunityDetailsActivity : CommunityDetailsActivityBase() {

    private val viewModel: CommunityDetailsViewModel by viewModels()

    @Inject
    lateinit var languageProvider: LanguageProvider

    /**
     * Set in onCreate before the state observer is registered. Fragment creation and filter
     * results read it, so it must be set before either runs.
     */
    private lateinit var communityId: String

    /**
     * Track the current state of the activity
     */
    private var currentState: DetailsState? = null

    /**
     * Always consumes the back press. ToggleLoadingAction lets the view model decide the outcome,
     * which arrives later as a state such as Finished.
     */
    override fun canHandleBack(): Boolean {
        viewModel.dispatch(CommunityDetailsAction.ToggleLoadingAction)
        return true
    }

    /**
     * Goes to the search screen when the intent says the user came from search, else to home.
     * FLAG_ACTIVITY_CLEAR_TOP returns to an existing copy of that screen in the task rather than
     * stacking a new one on top.
     */
    override fun getSupportParentActivityIntent(): Intent {
        return (if (intent.getBooleanExtra("com.clarins.inside.android.extra.EXTRA_IS_COMING_FROM_SEARCH", false)) {
            SearchActivityLegacy.createIntent(this)
        } else {
            HomeActivity.createIntent(this)
        }).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {

        // Only a successful result from the filter screen that carries data is handled. A result
        // without the filterQuery extra is ignored.
        if (requestCode == REQUEST_CODE_COMMUNITY_FILTERS && resultCode == RESULT_OK && data != null) {
            val filterQuery = data.getParcelableExtra<CommunityFilterQuery>("com.clarins.inside.android.extra.filterQuery")

            filterQuery?.let {
                viewModel.dispatch(CommunityDetailsAction.RequestNewQuery(communityId, it))
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val dataUri = intent.data
        val incomingCommunityId = if (Intent.ACTION_VIEW == intent.action && dataUri != null) {
            // A VIEW intent carries the community id in its URI
            AppUris.extractId(dataUri, AppUris.Model.COMMUNITY)
        } else {
            // Otherwise the community id comes as an extra
            intent.getStringExtra(EXTRA_COMMUNITY_ID)
        }

        // A null or blank id ends here. communityId stays unset, and neither the view model nor
        // the observer is started.
        if (incomingCommunityId.isNullOrBlank()) {
            // Bail out: there is no community to show.
            NavUtils.navigateUpFromSameTask(this)

            return
        } else {
            communityId = incomingCommunityId
        }

        // Refresh the community on load.
        viewModel.start(communityId)

        // States are compared with equals against the last handled one, so a repeated equal state
        // launches nothing a second time.
        viewModel.state.observe(this, Observer<DetailsState?> { state ->
            if (state != currentState) {
                currentState = state

                if (state is DetailsState.About) {
                    commitFragment(TAG_FRAGMENT_COMMUNITY_ABOUT) { CommunityAboutFragment.create() }
                } else if (state is DetailsState.Details) {
                    commitFragment(TAG_FRAGMENT_COMMUNITY_DETAILS) { CommunityDetailsFragment.newInstance(communityId) }
                } else if (state is DetailsState.Drive) {
                    // Drive, Filters and Homepage are one-shot states. Each opens something, then
                    // dispatches a done action so the view model moves on instead of sitting in
                    // that state.
                    LinkOpener.openLinkInBrowser(this@CommunityDetailsActivity, state.driveFolder.url)
                    viewModel.dispatch(CommunityDetailsAction.ToggleTypeDoneAction)
                } else if (state is DetailsState.Filters) {
                    // A saved filter is reopened for editing. Without one, the filter screen
                    // starts from a new CommunityFilterQuery for this community.
                    val savedQuery = state.query.filter
                    val requestedQuery = savedQuery ?: CommunityFilterQuery(communityId)

                    val intent = CommunityFilterActivity.newIntent(this, requestedQuery)
                    startActivityForResult(intent, REQUEST_CODE_COMMUNITY_FILTERS)

                    viewModel.dispatch(CommunityDetailsAction.ToggleModeDoneAction)
                } else if (state is DetailsState.Homepage) {
                    // If the URL does not resolve for the current language, nothing opens, but the
                    // done action below is still dispatched.
                    state.url.resolve(languageProvider)?.let {
                        startActivity(
                            WebTabActivity.createIntent(
                                this,
                                it.toHeadlessUri()
                            )
                        )
                    }
                    viewModel.dispatch(CommunityDetailsAction.ToggleKindDoneAction)
                } else if (state is DetailsState.Finished) {
                    // For fromUp, the back-from-stack extra makes up act like a plain finish.
                    // Otherwise it navigates to the parent from getSupportParentActivityIntent.
                    if (state.fromUp) {
                        if (intent.getBooleanExtra("com.clarins.inside.android.extra.EXTRA_IS_BACK_FROM_STACK", false)) {
                            finish()
                        } else {
                            onSupportNavigateUp()
                        }
                    } else {
                        finish()
                    }
                }
            }
        })
    }

    /**
     * If a fragment with this tag exists, flag 0 pops the back stack down to its entry and keeps
     * that entry. Otherwise the first fragment is added, and later ones replace the current one.
     * getFragment runs only when a new fragment is needed, and each new fragment goes on the back
     * stack under its tag.
     */
    private fun commitFragment(tag: String, getFragment: () -> Fragment) {
        if (supportFragmentManager.findFragmentByTag(tag) != null) {
            supportFragmentManager.popBackStackImmediate(tag, 0)
        } else if (supportFragmentManager.backStackEntryCount == 0) {
            supportFragmentManager
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(android.R.id.content, getFragment(), tag)
                .addToBackStack(tag)
                .commit()
        } else {
            supportFragmentManager
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(android.R.id.content, getFragment(), tag)
                .addToBackStack(tag)
                .commit()
        }
    }

    companion object {

        @JvmStatic
        fun newIntent(context: Context, communityId: String): Intent {
            return Intent(context, CommunityDetailsActivity::class.java).putExtra(EXTRA_COMMUNITY_ID, communityId)
        }

        /**
         * Adds the two flags read by getSupportParentActivityIntent and by the Finished state
         * handling.
         */
        fun newIntentWithNavigation(
            context: Context,
            communityId: String,
            isComingFromSearch: Boolean,
            isBackFromStack: Boolean
        ): Intent {
            return Intent(context, CommunityDetailsActivity::class.java)
                .putExtra(EXTRA_COMMUNITY_ID, communityId)
                .putExtra("com.clarins.inside.android.extra.EXTRA_IS_COMING_FROM_SEARCH", isComingFromSearch)
                .putExtra("com.clarins.inside.android.extra.EXTRA_IS_BACK_FROM_STACK", isBackFromStack)
        }

        private const val EXTRA_COMMUNITY_ID = "com.clarins.inside.android.extra.COMMUNITY_ID"
        private const val TAG_FRAGMENT_COMMUNITY_ABOUT = "frag:communityAbout"
        private const val TAG_FRAGMENT_COMMUNITY_DETAILS = "frag:communityDetails"
        /**
         * Pairs the filter screen launch with its result in onActivityResult.
         */
        private const val REQUEST_CODE_COMMUNITY_FILTERS = 4215
    }
}
