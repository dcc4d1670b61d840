/*
 * Shows a SAML sign-in page in a WebView and passes the result to the shared
 * AuthenticatorViewModel. The view model's SsoSignIn state picks the provider page. renderState
 * loads that page's URL once per change and updates the toolbar title and progress. The
 * SamlWebViewClient dispatches SsoSignInSuccess with the token it reports, and it re-renders when
 * a page finishes so the progress indicator turns off. Other view states are ignored.
 */
package com.calvinor.android.features.authentication

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.fragment.app.activityViewModels
import com.clarins.inside.android.R
import com.calvinor.android.config.ConfigFactory
import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.LoginState
import com.calvinor.android.features.authentication.webview.SamlWebViewClient
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.widget.CalviNorToolbar
import androidx.core.view.ViewCompat

/**
 * Fragment to login via SAML.
 */
class SamlSignInFragment : AuthenticationServiceBase() {

    companion object {
        fun newInstance() = SamlSignInFragment()
    }

    private lateinit var toolbar: CalviNorToolbar
    private lateinit var webView: WebView
    private var state: LoginState.SsoSignIn? = null
    private val viewModel: AuthenticatorViewModel by activityViewModels()

    private var loadingPage = false
    private var currentUrl: String? = null

    override val screenState = TrackingScreenData("login_sso_webview")
    private val requestCode: Int = 35208

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_saml_sign_in, container, false)

    /**
     * Clearing state and currentUrl lets a recreated view load the provider page again, since
     * renderState loads only when the URL differs from currentUrl.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        state = null
        currentUrl = null
    }

    override fun onStart() {
        super.onStart()
        // Removing earlier observers first keeps repeated onStart calls from stacking observers on
        // the same view lifecycle; a state equal to the last one is skipped so the page is not
        // rendered twice.
        viewModel.viewState.removeObservers(viewLifecycleOwner)
        viewModel.viewState.observe(viewLifecycleOwner) { viewState ->
            if (viewState is LoginState.SsoSignIn) {
                val previousState = state
                state = viewState
                if (previousState != viewState) {
                    renderState(viewState)
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.requestApplyInsets(view)
        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_action_close)
        toolbar.setOnNavigationClickListener {
            requireBaseActivity().onBackPressed()
        }
        webView = view.findViewById(R.id.saml_sign_in_web_view)
        webView.settings.javaScriptEnabled = true
        // Cookies are cleared each time the view is created, so the provider page starts without a
        // session left from an earlier sign-in.
        CookieManager.getInstance().removeAllCookies(null)
        val authenticationUrl = ConfigFactory.getConfig(requireContext()).samlUrl
        webView.setWebViewClient(object : SamlWebViewClient(authenticationUrl) {
            override fun onTokenReceived(token: String) {
                timber.log.Timber.d("onTokenReceived")
                viewModel.dispatch(AuthenticationEvent.SsoSignInSuccess(token))
            }

            // Clearing loadingPage and rendering again turns off the toolbar progress; the URL is
            // not reloaded because it already matches currentUrl.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                loadingPage = false
                state?.let {
                    renderState(it)
                }
            }
        })
    }

    private fun renderState(state: LoginState.SsoSignIn) {
        // A null provider URL loads nothing and leaves loadingPage unchanged; a new URL sets
        // loadingPage so progress shows until onPageFinished clears it.
        if (currentUrl != state.selectedProvider.url) {
            state.selectedProvider.url?.let { url ->
                loadingPage = true
                currentUrl = url
                webView.loadUrl(url)
            }
        }
        toolbar.setTitle(state.selectedProvider.name ?: "SAML")
        // Progress is keyed by this fragment's request code, so each render turns the same
        // indicator on or off.
        toolbar.setProgressRequested(requestCode, loadingPage)
    }
}
