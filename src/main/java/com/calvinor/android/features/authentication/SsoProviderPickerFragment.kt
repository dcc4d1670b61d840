/*
 * Shows the list of sign-in providers for an organisation and turns the view model's
 * LoginSsoPickProvider states into screen content. States arrive through an activity-scoped
 * observer and are rendered only when they differ from the last one. Rendering picks loading,
 * empty, error or normal mode on the StatefulView, then rebuilds the provider rows and sets the
 * progress bar, error snackbar, help links and their buttons. User actions such as picking a
 * provider, retrying, dismissing an error or tapping a help link are sent back as
 * AuthenticationEvents, so the view model owns the flow and this fragment only draws and forwards.
 */
package com.calvinor.android.features.authentication

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.clarins.inside.android.R
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.util.theme.ThemeEngine
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.content.LinkOpener
import com.calvinor.android.errors.ErrorMessages
import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.LoginState
import com.calvinor.android.features.authentication.events.PickState
import com.calvinor.android.features.authentication.model.IdentityProvider
import com.calvinor.android.features.authentication.model.LoginMethod
import com.calvinor.android.features.authentication.widget.IdentityProviderGoogleView
import com.calvinor.android.features.authentication.widget.IdentityProviderCalviNorView
import com.calvinor.android.features.authentication.widget.IdentityProviderMicrosoftView
import com.calvinor.android.features.authentication.widget.IdentityProviderSamlView
import com.calvinor.android.support.nullIfBlank
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.StatefulView
import com.calvinor.android.widget.setVisibleOrGone

class SsoProviderPickerFragment : AuthenticationListBase() {
    private lateinit var statefulView: StatefulView
    private lateinit var logoView: ImageView
    private lateinit var providerListView: LinearLayout
    private lateinit var providerTitleView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var firstSignInView: View
    private lateinit var container: ViewGroup
    private lateinit var forgotCredentialsView: View

    /**
     * Last state drawn, compared with equals to skip redundant renders, and read by the
     * error-retry action to get the organisation id; it is cleared in onDestroyView so a recreated
     * view draws the state again.
     */
    private var currentState: LoginState.LoginSsoPickProvider? = null

    /**
     * The last error displayed, kept so the same error is not shown again.
     */
    private var lastShownError: ErrorMessage? = null

    /**
     * Reports this screen under the fixed SCREEN_NAME from the companion object.
     */
    override val screenState: TrackingScreenData = TrackingScreenData(SCREEN_NAME)

    /**
     * One shared callback set on every provider row, so tapping any row dispatches that row's
     * provider as the selected customer.
     */
    private val onProviderClick: (IdentityProvider) -> Unit = {
        viewModel.dispatch(AuthenticationEvent.SsoCustomerSelected(it))
    }

    /**
     * Scoped to the activity, so this fragment shares one view model and its state stream with the
     * activity's other fragments.
     */
    private val viewModel: AuthenticatorViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login_sso_pick_provider, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this reset, an equal state arriving after the view is rebuilt would be skipped
        // and the new views would stay blank.
        currentState = null
    }

    private val viewStateObserver = Observer<Any?> {
            if (it is LoginState.LoginSsoPickProvider) {
                // Renders only on a change; an equal state re-delivered on onStart or by the
                // LiveData does nothing.
                if (currentState != it) {
                    renderState(it)
                }

                // Assigned after rendering so renderState can still read the previous value
                // through currentState.
                currentState = it
            }
    }

    override fun onStart() {
        super.onStart()
        // The observer is registered with the fragment itself as lifecycle owner; it is removed and
        // registered again on each onStart so only one is active and it receives the latest state;
        // only LoginSsoPickProvider states are handled and others are ignored here.
        viewModel.viewState.removeObserver(viewStateObserver)
        viewModel.viewState.observe(this, viewStateObserver)
    }

    /**
     * Builds the screen from one state; the workplace title is set first, and in the PickProviders
     * case a non-blank organisation name replaces it, so with workplace "North" and organisation
     * "North Ltd" the title shows "North Ltd".
     */
    private fun renderState(state: LoginState.LoginSsoPickProvider) {
        val pickProviderState = state.providerState
        val workplace = state.workplace.nullIfBlank()
        if (workplace != null) {
            providerTitleView.text = getString(R.string.ui_authentication_organisationProviderList_title, workplace)
        }

        when (pickProviderState) {
            // Idle and loading both show the loading view, so nothing appears until providers, an
            // empty result or a failure arrive.
            PickState.PickIdle,
            PickState.PickLoading -> statefulView.setState(StatefulView.STATE_LOADING)

            // Empty mode shows the title and subtitle set in onViewCreated.
            PickState.PickDone -> statefulView.setState(StatefulView.STATE_EMPTY)

            is PickState.PickFailed -> {
                // The message is turned into text before switching to error mode, so the subtitle
                // is in place when the error view appears.
                val errorMessage = ErrorMessages.getErrorMessage(pickProviderState.message, requireContext())
                statefulView.setErrorSubtitle(errorMessage)
                statefulView.setState(StatefulView.STATE_ERROR)
            }

            is PickState.PickProviders -> {
                statefulView.setState(StatefulView.STATE_NORMAL)

                // Use the organization name as title when available
                val organisationName = state.organization?.organizationName.nullIfBlank()
                if (organisationName != null) {
                    providerTitleView.text = getString(
                        R.string.ui_authentication_organisationProviderList_title,
                        organisationName
                    )
                }

                // Rows are rebuilt on each render of this case, so the list always matches the
                // state's providers.
                populateProviders(pickProviderState)

                // While loading, the progress bar shows and populateProviders disables every row,
                // which blocks a second selection.
                progressBar.setVisibleOrGone(pickProviderState.isLoading)
                val error = pickProviderState.error
                if (error != null) {
                    showLastError(error)
                }

                // A link in the state is opened as soon as it is rendered, and the open method
                // then dispatches an event to the view model.
                val forgotCredentialsLink = pickProviderState.forgotCredentialsLink
                if (forgotCredentialsLink != null) {
                    openForgotCredentialsUrl(forgotCredentialsLink)
                }

                val firstSignInUrl = pickProviderState.firstSignInLink
                if (firstSignInUrl != null) {
                    openFirstSignInUrl(firstSignInUrl)
                }

                // Null organisation or config gives an empty string, which hides the button; it is
                // also hidden while loading.
                val firstSignInLink = state.organization?.mobileLoginConfiguration?.linkDocHowToLogin.orEmpty()
                firstSignInView.setVisibleOrGone(
                    !pickProviderState.isLoading && firstSignInLink.isNotEmpty()
                )

                // The listener is replaced on each render, so a tap sends the link from the latest
                // rendered state.
                firstSignInView.setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(view: View) {
                            viewModel.dispatch(AuthenticationEvent.SsoFirstSignInClicked(firstSignInLink))
                        }
                    }
                )

                // Same rule as the first-sign-in button: shown only when not loading and the
                // recovery link is non-empty.
                val passwordRecoverLink = state.organization?.mobileLoginConfiguration?.linkDocPasswordRecover.orEmpty()
                forgotCredentialsView.setVisibleOrGone(
                    !pickProviderState.isLoading && passwordRecoverLink.isNotEmpty()
                )
                forgotCredentialsView.setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(view: View) {
                            viewModel.dispatch(AuthenticationEvent.SsoForgotCredentialsClicked(passwordRecoverLink))
                        }
                    }
                )
            }
        }
    }

    /**
     * Show the given error, only if it hasn't been displayed before.
     */
    private fun showLastError(it: ErrorMessage) {
        // Compared with equals, so an error that stays in later states shows one snackbar, but a
        // different error shows again.
        if (lastShownError != it) {
            lastShownError = it
            val msg = ErrorMessages.getErrorMessage(it, requireContext())
            val snack = Snackbar.make(container, msg, Snackbar.LENGTH_LONG).apply {
                // When the snackbar goes away for any reason, ErrorHandled is dispatched with that
                // same error.
                addCallback(
                    object : Snackbar.Callback() {
                        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                            viewModel.dispatch(AuthenticationEvent.ErrorHandled(it))
                        }
                    }
                )
            }
            snack.show()
        }
    }

    private fun openFirstSignInUrl(resetUrl: String) {
        // requireNotNull throws IllegalArgumentException if the theme has no colors or no primary
        // color; the value is passed as the custom tab color.
        val snackbarColor = requireNotNull(ThemeEngine.getInstance(requireContext()).colors?.primaryColor)
        LinkOpener.openCustomTab(requireActivity(), snackbarColor, resetUrl)
        // Sent after the tab is launched; the view model handles it from there.
        viewModel.dispatch(AuthenticationEvent.SsoRetryClicked)
    }

    private fun openForgotCredentialsUrl(resetUrl: String) {
        val snackbarColor = requireNotNull(ThemeEngine.getInstance(requireContext()).colors?.primaryColor)
        LinkOpener.openCustomTab(requireActivity(), snackbarColor, resetUrl)
        // Sent after the tab is launched, as SsoBackClicked rather than the retry event used for
        // first sign-in.
        viewModel.dispatch(AuthenticationEvent.SsoBackClicked)
    }

    private fun populateProviders(pickProviderState: PickState.PickProviders) {
        val factory = LayoutInflater.from(providerListView.context)
        val horizontalPadding = providerListView.context.resources.getDimensionPixelSize(R.dimen.spacing_large)

        // Old rows are cleared first so repeated renders do not stack duplicates.
        providerListView.removeAllViews()
        pickProviderState.providers.forEach {
            // Used as an expression, so the when must cover every LoginMethod and picks the row
            // widget from the provider type.
            val providerView = when (it.type) {
                LoginMethod.EMAIL -> IdentityProviderCalviNorView.inflate(factory, providerListView)
                LoginMethod.MICROSOFT -> IdentityProviderMicrosoftView.inflate(factory, providerListView)
                LoginMethod.GOOGLE -> IdentityProviderGoogleView.inflate(factory, providerListView)
                LoginMethod.SAML -> IdentityProviderSamlView.inflate(factory, providerListView)
            }

            providerView.onClickListener = onProviderClick
            providerView.bind(it)
            // Rows are enabled only when the state is not loading.
            providerView.isEnabled = !pickProviderState.isLoading

            val layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The spacing_large dimension is applied as a top margin, spacing each row from the
            // one above it.
            layoutParams.topMargin = horizontalPadding
            providerListView.addView(providerView, layoutParams)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar's navigation button runs the activity's back handling.
        view.findViewById<CalviNorToolbar>(R.id.toolbar).setOnNavigationClickListener(object : CalviNorToolbar.OnNavigationClickListener {
            override fun onNavigationClick(view: View) = requireBaseActivity().onBackPressed()
        })

        ViewCompat.requestApplyInsets(view)
        container = view.findViewById(R.id.fragment_container)

        // If loading the drawable throws, logo stays null and the logo view is hidden below.
        var logo: Drawable? = null
        try {
            logo = AppCompatResources.getDrawable(requireContext(), R.drawable.sign_in_logo)
        } catch (e: Exception) {
        }
        logoView = view.findViewById(R.id.login_sso_company_logo)
        logoView.setImageDrawable(logo)
        logoView.setVisibleOrGone(logo != null)

        providerListView = view.findViewById(R.id.login_sso_pick_provider_list)
        progressBar = view.findViewById(R.id.login_sso_pick_provider_progressBar)
        firstSignInView = view.findViewById(R.id.login_sso_first_sign_in_btn)
        providerTitleView = view.findViewById(R.id.login_sso_pick_provider_title)

        // Set intranet name as title until we have the organization info.
        val intranetName = getString(R.string.intranet_name).nullIfBlank()
        if (intranetName != null) {
            providerTitleView.text = getString(R.string.ui_authentication_organisationProviderList_title, intranetName)
        }

        forgotCredentialsView = view.findViewById(R.id.login_sso_forgot_credentials_btn)
        statefulView = view.findViewById(R.id.login_sso_pick_provider_statefulView)
        // Gives the StatefulView the container it shows in normal mode and hides in the other
        // modes.
        statefulView.setDataView(view.findViewById(R.id.login_sso_pick_provider_data_container))

        statefulView.setErrorTitle(R.string.ui_authentication_ssoCustomerErrorTitle)
        statefulView.setErrorActionText(R.string.ui_authentication_ssoCustomerErrorAction)
        statefulView.setOnActionClickListener(object : StatefulView.EmptyActionClickAdapter() {
            override fun onErrorActionClick(view: StatefulView) {
                // Retry asks for the organisation's providers again using the id from the last
                // rendered state; a null or blank id does nothing.
                currentState?.organisationId?.let {
                    if (it.isNotBlank()) {
                        viewModel.dispatch(AuthenticationEvent.SsoOrganizationIdReceived(it))
                    }
                }
            }
        })

        // Texts for the empty mode that renderState selects on PickDone.
        statefulView.setEmptyTitle(requireContext().getText(R.string.ui_authentication_ssoCustomerEmptyTitle))
        statefulView.setEmptySubtitle(R.string.ui_authentication_ssoCustomerEmptySubtitle)
    }

    companion object {
        private const val SCREEN_NAME = "login_sso_pick_provider"

        /**
         * Takes no arguments; all content comes from the shared view model.
         */
        fun newInstance(): SsoProviderPickerFragment = SsoProviderPickerFragment()
    }
}
