/*
 * Displays terms and conditions held in the shared AuthenticatorViewModel and sends the user's
 * responses back as events. The observer registered in onStart keeps a copy of the last Terms
 * state and calls render only when a new one differs from it, ignoring every other LoginState;
 * onDestroyView clears that copy so a rebuilt view is rendered again. render maps each Terms
 * variant onto the StatefulView, toolbox, progress bar and web view, building the page from the
 * localized description with an added stylesheet. Errors arriving with a Displayed state go to a
 * snackbar shown once per distinct error, which reports ErrorHandled when it is dismissed.
 */
package com.calvinor.android.features.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.clarins.inside.android.R
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.content.LinkOpener
import com.calvinor.android.errors.ErrorMessages
import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.LoginState
import com.calvinor.android.html.HtmlUtils
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.StatefulView
import com.calvinor.android.widget.setVisibleOrGone
import javax.inject.Inject

class TermsFragment : AuthenticationCardBase() {
    /**
     * Root view that anchors the error snackbar.
     */
    private lateinit var container: View
    private lateinit var statefulView: StatefulView
    private lateinit var webView: WebView
    private lateinit var toolbox: View
    private lateinit var progressbar: ProgressBar
    private lateinit var acceptButton: View
    private lateinit var refuseButton: View

    /**
     * render reads this to resolve the localized description and redirect URL, so it must be
     * injected before the first Terms state is rendered.
     */
    @Inject
    lateinit var languageProvider: LanguageProvider

    /**
     * Null before the first Terms state and after onDestroyView, so the first state delivered to a
     * new view always differs and is rendered.
     */
    private var state: LoginState.Terms? = null

    /**
     * Not reset in onDestroyView, so an error equal to the last one shown stays suppressed even
     * after the view is recreated.
     */
    private var lastError: ErrorMessage? = null

    private val viewModel: AuthenticatorViewModel by activityViewModels()

    private val stateObserver = object : Observer<LoginState> {
        override fun onChanged(t: LoginState) {
            if (t is LoginState.Terms) {
                val oldState = state
                this@TermsFragment.state = t
                // For example, a second Displayed state equal to the first causes no render; one
                // that differs only in isLoading does.
                if (oldState != t) {
                    render(t)
                }
            }
        }
    }

    private fun showError(error: ErrorMessage) {
        if (lastError == error) {
            return
        }

        lastError = error

        val message = ErrorMessages.getErrorMessage(error, requireContext())

        val snackbar = Snackbar.make(container, message, Snackbar.LENGTH_LONG)
        // onDismissed fires however the snackbar closes, including timeout or swipe, and reports
        // the error as handled to the view model.
        snackbar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                viewModel.dispatch(AuthenticationEvent.ErrorHandled(error))
            }
        })
        snackbar.show()
    }

    private fun render(state: LoginState.Terms) {
        when (state) {
            LoginState.Terms.Dismissed -> {
                // While dismissed, the stateful view shows its loading state and the buttons and
                // progress bar are hidden.
                statefulView.setState(StatefulView.STATE_LOADING)
                progressbar.visibility = View.GONE
                toolbox.visibility = View.GONE
            }
            is LoginState.Terms.Displayed -> {
                statefulView.setState(StatefulView.STATE_NORMAL)
                // Both buttons are disabled while a request is in flight, and the progress bar is
                // shown only for that time.
                acceptButton.isEnabled = !state.isLoading
                refuseButton.isEnabled = !state.isLoading
                progressbar.setVisibleOrGone(state.isLoading)
                toolbox.visibility = View.VISIBLE

                // The resolved description is parsed as an HTML fragment, given the stylesheet,
                // and serialized back to a full document with outerHtml.
                val terms = state.terms.description.resolve(languageProvider)
                val document = HtmlUtils.parseHtmlFragment(terms)
                HtmlUtils.addStylesheet(document)
                val toDisplay = document.outerHtml()

                // Asset base URL so that packaged resources referenced by the HTML resolve
                webView.loadDataWithBaseURL(
                        "file:///android_asset/",
                        toDisplay,
                        "text/html",
                        "UTF-8",
                        null)

                // The error check comes after loading the page; showError's equality guard keeps a
                // re-render carrying the same error from showing it twice.
                state.error?.let {
                    showError(it)
                }
            }
            is LoginState.Terms.TermsError -> {
                statefulView.setState(StatefulView.STATE_ERROR)
                statefulView.setErrorSubtitle(ErrorMessages.getErrorMessage(state.error, requireContext()))
                progressbar.visibility = View.GONE
                toolbox.visibility = View.GONE
            }
            is LoginState.Terms.Refused -> {
                toolbox.visibility = View.GONE
                progressbar.visibility = View.GONE
                // If the redirect URL resolves to null, no browser is opened, but
                // ProviderSelectionConfirmed is dispatched either way.
                state.redirectUrl.resolve(languageProvider)?.let {
                    LinkOpener.openLinkInBrowser(requireActivity(), it)
                }
                viewModel.dispatch(AuthenticationEvent.ProviderSelectionConfirmed)
            }
            // Accepted leaves the current view unchanged.
            LoginState.Terms.Accepted -> Unit
        }
    }

    override val screenState: TrackingScreenData = TrackingScreenData("terms_and_conditions")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_terms, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        state = null
    }

    override fun onStart() {
        super.onStart()

        // Observing with the fragment as owner in onStart ties the subscription to the fragment
        // lifecycle; LiveData then redelivers the latest state, which the equality check below
        // filters. The same observer instance is removed and registered again, so repeated starts
        // register it once and a recreated view gets the latest state.
        viewModel.viewState.removeObserver(stateObserver)
        viewModel.viewState.observe(this, stateObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Asks for window insets to be dispatched again to the newly created view hierarchy.
        androidx.core.view.ViewCompat.requestApplyInsets(view)

        container = view.findViewById(R.id.fragment_container)
        webView = view.findViewById(R.id.terms_webview)

        statefulView = view.findViewById(R.id.terms_stateful_view)
        statefulView.apply {
            // The web view becomes the content that the stateful view shows or hides for its
            // loading, normal and error states.
            setDataView(webView)
            setErrorTitle(R.string.ui_authentication_termsAndConditions_errorTitle)
            setErrorActionText(R.string.ui_authentication_termsAndConditions_errorAction)
            // Only onErrorActionClick is overridden here; the error action dispatches
            // TermsAcceptClicked.
            setOnActionClickListener(object : StatefulView.EmptyActionClickAdapter() {
                override fun onErrorActionClick(view: StatefulView) {
                    viewModel.dispatch(AuthenticationEvent.TermsAcceptClicked)
                }
            })
        }

        toolbox = view.findViewById(R.id.terms_toolbox)
        progressbar = view.findViewById(R.id.terms_progressbar)

        acceptButton = view.findViewById(R.id.terms_accept)
        acceptButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                viewModel.dispatch(AuthenticationEvent.TermsDeclineClicked)
            }
        })

        refuseButton = view.findViewById(R.id.terms_refuse)
        refuseButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                viewModel.dispatch(AuthenticationEvent.ProviderSelectionCancelled)
            }
        })
    }

    /**
     * Creates the fragment with no arguments; all its data comes from the shared view model.
     */
    companion object TermsFragmentFactory {
        fun create(): TermsFragment {
            return TermsFragment()
        }
    }

}
