/*
 * Shows the about page of a community from the details state shared through the activity's view
 * model: views are bound once in onViewCreated, then every non-null DetailsState.About emitted by
 * viewModel.state is rendered, and other state types are ignored. Rendering fills the title,
 * description and privacy views, shows or hides the request-access block, and reports
 * OnAboutDisplayed back to the view model. The last rendered state is kept so identical emissions
 * are skipped, and so the request-access click and setUserVisible can read the current community.
 * Request-access errors appear as a Snackbar once each, and dismissing it dispatches
 * OnErrorHandled.
 */
package com.calvinor.android.features.community.ui.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.clarins.inside.android.R
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.errors.ErrorMessages
import com.calvinor.android.features.community.images.CommunityVisibility
import com.calvinor.android.features.community.post.AccessRequestState
import com.calvinor.android.features.community.post.mapper.getDescription
import com.calvinor.android.features.community.post.mapper.getIconResourceId
import com.calvinor.android.features.community.post.mapper.getText
import com.calvinor.android.features.community.ui.details.action.CommunityDetailsAction
import com.calvinor.android.features.community.ui.details.action.DetailsResult
import com.calvinor.android.features.community.ui.details.state.DetailsState
import com.calvinor.android.features.community.ui.details.state.RequestAccessLoadingState
import com.calvinor.android.livedata.nonNullObserve
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.ButtonState
import com.calvinor.android.widget.ExpandableTextView
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.StatefulButton
import com.calvinor.android.widget.setResourceOrGone
import com.calvinor.android.widget.setStringOrGone

/**
 * Display the about section of a community.
 */
class CommunityAboutFragment : DetailsFragmentHiltBase() {

    /**
     * Resolves the localized title and description; it must be set before the first render, or
     * reading it throws UninitializedPropertyAccessException.
     */
    lateinit var languageProvider: LanguageProvider

    companion object Factory {
        fun create() = CommunityAboutFragment()
    }
    /**
     * Last rendered About state, compared in renderState to skip repeats; while null, the
     * request-access click and setUserVisible do nothing.
     */
    private var currentState: DetailsState.About? = null

    private lateinit var toolbar: CalviNorToolbar

    private lateinit var container: ViewGroup
    private lateinit var descriptionView: ExpandableTextView
    private lateinit var privacyIconView: ImageView
    private lateinit var privacyTitleView: TextView
    private lateinit var privacyDescriptionView: TextView

    private lateinit var requestAccessButton: StatefulButton
    private lateinit var requestAccessContainer: ViewGroup

    override val screenState = TrackingScreenData("community_info")

    /**
     * Scoped to the activity, so other fragments of the same activity share this state and see the
     * actions dispatched here.
     */
    private val viewModel: CommunityDetailsViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_community_about, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.findViewById(R.id.toolbar)

        // The navigation click does not close anything here; it only dispatches SetLoadingAction
        // to the shared view model.
        toolbar.setOnNavigationClickListener(object : CalviNorToolbar.OnNavigationClickListener {
            override fun onNavigationClick(v: View) {
                viewModel.dispatch(CommunityDetailsAction.SetLoadingAction)
            }
        }
        )

        container = view.findViewById(R.id.container)

        descriptionView = view.findViewById(R.id.community_description)

        privacyIconView = view.findViewById(R.id.community_privacy_icon)
        privacyTitleView = view.findViewById(R.id.community_privacy_title)
        privacyDescriptionView = view.findViewById(R.id.community_privacy_description)

        requestAccessContainer = view.findViewById(R.id.request_access_container)
        requestAccessButton = view.findViewById(R.id.request_access_btn)
        requestAccessButton.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The action hard-codes the move from CAN_REQUEST_ACCESS to REQUEST_PENDING;
                    // the state currently shown is not checked before dispatching.
                    currentState?.community?.let {
                        viewModel.dispatch(
                            CommunityDetailsAction.UpdateRequestAccessState(
                                communityId = it.id,
                                communityDetailsLevel = DetailsResult.Initial,
                                previousRequestAccess = AccessRequestState.CAN_REQUEST_ACCESS,
                                newRequestAccess = AccessRequestState.REQUEST_PENDING,
                                privacy = it.privacy
                            )
                        )
                    }
                }
            }
        )

        // Observation is tied to the view lifecycle, so it stops when the view is destroyed and
        // restarts with a new view.
        viewModel.state.nonNullObserve(viewLifecycleOwner) { globalState ->
            if (globalState is DetailsState.About) {
                renderState(globalState)
            }
        }
    }

    private fun renderState(aboutState: DetailsState.About) {
        // An equal state is skipped, so repeated emissions do not dispatch OnAboutDisplayed again;
        // a state without a community is still stored but draws nothing.
        if (currentState != aboutState) {
            currentState = aboutState
            aboutState.community?.let { community ->
                val context = requireContext()

                toolbar.title = community.getLocalizedTitle(languageProvider)

                descriptionView.setText(community.description?.resolve(languageProvider))

                val privacy: CommunityVisibility? = community.privacy
                // With null privacy, each of the three setters receives null.
                privacyIconView.setResourceOrGone(privacy?.let { it.getIconResourceId() })
                privacyTitleView.setStringOrGone(privacy?.let { it.getText(context) })
                privacyDescriptionView.setStringOrGone(
                    privacy?.let {
                        it.getDescription(
                            context
                        )
                    }
                )

                // Block visibility depends on community.accessState, but the button's look comes
                // from aboutState.requestAccessLoadingState.
                if (community.accessState != null) {
                    showRequestAccess(aboutState.requestAccessLoadingState)
                } else {
                    hideRequestAccess()
                }

                // Runs even when the block is hidden, so a request-access error still reaches the
                // Snackbar.
                handleRequestAccessState(aboutState.requestAccessLoadingState)

                // Sent once per distinct rendered state that has a community; setUserVisible sends
                // it again on each return to visibility.
                viewModel.dispatch(CommunityDetailsAction.OnAboutDisplayed(community.id, community.privacy))
            }
        }
    }

    /**
     * Only ErrorState acts here; Loading, other states or a null argument do nothing.
     */
    private fun handleRequestAccessState(requestAccessState: RequestAccessLoadingState?) {
        val loadingState = requestAccessState?.loadingState
        if (loadingState is SimpleLoadingState.ErrorState) {
            showError(loadingState.errorMessage)
        }
    }

    private fun showRequestAccess(requestAccessState: RequestAccessLoadingState?) {
        requestAccessContainer.visibility = View.VISIBLE

        val state = requestAccessState?.state
        // Loading is checked first, so Loading with state REQUEST_PENDING still shows the sending
        // label; any other state or null leaves the button as it was.
        val buttonState = when {
            requestAccessState?.loadingState is SimpleLoadingState.Loading -> ButtonState.Loading(
                resources.getString(R.string.ui_community_details_requestAccess_sending)
            )
            state == AccessRequestState.CAN_REQUEST_ACCESS -> ButtonState.Idle(
                resources.getString(R.string.ui_community_details_requestAccess_idle),
                iconResId = null
            )
            state == AccessRequestState.REQUEST_PENDING -> ButtonState.Success(
                resources.getString(R.string.ui_community_details_requestAccess_requested),
                iconResId = R.drawable.ic_action_check
            )
            else -> null
        }
        buttonState?.let { requestAccessButton.setStatefulButtonState(it) }
    }

    /**
     * Holds the last error shown and is never reset, so a later error equal to it is not shown
     * again.
     */
    private var lastError: ErrorMessage? = null
    private fun showError(errorMessage: ErrorMessage) {
        if (errorMessage == lastError) return
        lastError = errorMessage

        val context = requireContext()

        // The callback fires on any dismissal, whether by timeout, swipe or replacement, and each
        // one reports the error as handled.
        Snackbar.make(container, ErrorMessages.getErrorMessage(errorMessage, context), Snackbar.LENGTH_LONG).apply {
            addCallback(
                object : Snackbar.Callback() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        viewModel.dispatch(
                            CommunityDetailsAction.OnErrorHandled(errorMessage)
                        )
                    }
                }
            )
        }.show()
    }

    private fun hideRequestAccess() {
        requestAccessContainer.visibility = View.GONE
    }

    /**
     * Becoming visible again re-reports the rendered community; before the first render there is
     * nothing to report.
     */
    override fun setUserVisible(isVisible: Boolean) {
        super.setUserVisible(isVisible)

        if (isVisible) {
            currentState?.community?.let {
                viewModel.dispatch(CommunityDetailsAction.OnAboutDisplayed(it.id, it.privacy))
            }
        }
    }
}
