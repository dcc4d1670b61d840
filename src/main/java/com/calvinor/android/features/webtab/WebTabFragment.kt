/*
 * Chooses between a custom tab and an embedded WebView for the URL held in the shared view model
 * state. Both onStart and the state observer call connectCustomTab, which binds the custom tabs
 * service and sets status. The session callback later sets status to VALIDATED or REFUSED after
 * relationship validation. renderState needs both state and status and combines them with the
 * cookie loading state. VALIDATED launches the custom tab with the cookie as a header and finishes
 * the activity. REFUSED loads the WebView with the cookie set in CookieManager. onStop unbinds and
 * clears lastUrl and status, so the next start reconnects.
 */
package com.calvinor.android.features.webtab

import android.content.ComponentName
import android.net.Uri
import android.os.Bundle
import android.provider.Browser
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.clarins.inside.android.R
import com.calvinor.android.dynamicTheme
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.errors.ErrorMessages
import com.calvinor.android.features.webtab.api.InitAction
import com.calvinor.android.features.webtab.api.WebTabState
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.FeatureFlags
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.StatefulView

/**
 * Opens the URL in a Chrome custom tab when the relationship with its origin is validated,
 * otherwise loads it in an embedded WebView with the session cookie.
 */
class WebTabFragment : HiltWebTabFragment() {

    // region Members
    private lateinit var toolbar: CalviNorToolbar
    private lateinit var webView: WebView
    private lateinit var stateFulView: StatefulView

    private val viewModel: WebTabViewModel by activityViewModels()

    /**
     * This is the last observed state. The observer compares against it, so an equal emission
     * neither reconnects nor re-renders.
     */
    private var state: WebTabState? = null
    /**
     * Stays null until connectCustomTab decides, and renderState does nothing while it is null.
     */
    private var status: WebTabStatus? = null
    private var serviceConnection: CustomTabsServiceConnection? = null
    private var customTabsSession: CustomTabsSession? = null

    /**
     * The URL the current binding was made for; connectCustomTab compares against it to skip
     * rebinding.
     */
    private var lastUrl: String? = null
    /**
     * The cookie last pushed into the WebView; loadWebView reloads only when the cookie differs
     * from it.
     */
    private var loadedCookie: String? = null

    override val screenState = TrackingScreenData("web_tab")
    // endregion

    // region Lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_web_tab, container, false)

    override fun onStart() {
        super.onStart()
        // On a start where no state has been observed yet, this returns early and the observer
        // triggers the connection instead.
        connectCustomTab()
    }

    override fun onStop() {
        serviceConnection?.let {
            try {
                // Unbinding a connection that is not bound throws IllegalArgumentException, which
                // is only printed here.
                hostActivity.unbindService(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        serviceConnection = null
        // Clearing lastUrl makes the next connectCustomTab rebind, even though customTabsSession
        // still holds its old value.
        lastUrl = null
        status = null

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setOnNavigationClickListener(object : CalviNorToolbar.OnNavigationClickListener {
            override fun onNavigationClick(view: View) {
                hostActivity.onBackPressed()
            }
        })

        webView = view.findViewById(R.id.webtab_webview)
        // With a WebViewClient set, links are loaded inside this WebView rather than handed to
        // another app.
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true

        stateFulView = view.findViewById(R.id.webtab_statefulview)
        stateFulView.setDataView(webView)
        stateFulView.setErrorActionText(R.string.ui_generic_retryAction)
        stateFulView.setOnActionClickListener(object : StatefulView.OnActionClickListener {
            override fun onEmptyActionClick(view: StatefulView) {
                // renderState never sets an empty state, so this click is treated as impossible
                // and throws IllegalStateException.
                error("Unexpected onEmptyActionClick on WebtabFragment")
            }

            override fun onErrorActionClick(view: StatefulView) {
                // The retry only appears in the cookie error state, so it asks the store to
                // reload.
                viewModel.dispatch(InitAction.Refresh)
            }
        })

        viewModel.state.observe(viewLifecycleOwner, Observer { st ->
            if (st != state) {
                state = st
                // connectCustomTab runs first so that status is set before renderState reads it.
                connectCustomTab()
                renderState()
            }
        })
    }
    // endregion

    // region Private methods

    private fun connectCustomTab() {
        // Without a URL, status stays null and nothing renders until a state with a URL arrives.
        val url = state?.url ?: return

        if (!FeatureFlags.customTabsEnabled) {
            // With the flag off, REFUSED routes straight to the WebView path.
            status = WebTabStatus.REFUSED
            return
        }

        // A live or pending session for the same URL is reused, which avoids rebinding on every
        // state change.
        if ((customTabsSession != null || serviceConnection != null) && url == lastUrl) {
            return
        }
        lastUrl = url

        val callback = object : CustomTabsCallback() {
            override fun onRelationshipValidationResult(
                relation: Int,
                requestedOrigin: Uri,
                result: Boolean,
                extras: Bundle?
            ) {
                status = if (result) WebTabStatus.VALIDATED else WebTabStatus.REFUSED
                renderState()
            }
        }

        val connection = object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
                // newSession can return null, in which case the validation below is skipped and
                // status stays LOADING.
                customTabsSession = client.newSession(callback)
                client.warmup(0)
                customTabsSession?.validateRelationship(
                    CustomTabsService.RELATION_USE_AS_ORIGIN,
                    Uri.parse(url),
                    null
                )
            }

            override fun onServiceDisconnected(name: ComponentName) {
            }
        }
        // A connection bound for a different URL is released before the new one replaces it.
        serviceConnection?.let {
            try {
                hostActivity.unbindService(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        serviceConnection = connection

        // With a null package list, the default custom tabs provider is returned, or null when
        // there is none. A null result also falls into the REFUSED branch.
        val customTabPackage = CustomTabsClient.getPackageName(requireContext(), null)
        // Only that exact package binds and waits for validation; any other provider falls back to
        // the WebView.
        if (customTabPackage != "com.android.chrome") {
            status = WebTabStatus.REFUSED
        } else {
            status = WebTabStatus.LOADING
            CustomTabsClient.bindCustomTabsService(requireContext(), customTabPackage, connection)
        }
    }

    private fun renderState() {
        val state = state ?: return
        val status = status ?: return

        // Both branches that use the cookie throw if it is null, so Idle is the only state where a
        // cookie must be present. For example, LOADING with Idle shows the spinner until the
        // callback sets VALIDATED, which then launches the tab.
        if (state.cookieState == SimpleLoadingState.Idle) {
            when (status) {
                WebTabStatus.LOADING -> {
                    stateFulView.setState(StatefulView.STATE_LOADING) // loading
                }
                WebTabStatus.VALIDATED -> {
                    stateFulView.setState(StatefulView.STATE_LOADING) // loading
                    openCustomTab(state)
                }
                WebTabStatus.REFUSED -> {
                    stateFulView.setState(StatefulView.STATE_NORMAL) // data view
                    loadWebView(state)
                }
            }
        } else if (state.cookieState == SimpleLoadingState.Loading) {
            stateFulView.setState(StatefulView.STATE_LOADING) // loading
        } else if (state.cookieState is SimpleLoadingState.ErrorState) {
            val textMessageError = state.cookieState.errorMessage
            // The stored error message is turned into displayable text before the error state is
            // shown.
            stateFulView.setErrorSubtitle(ErrorMessages.getErrorMessage(textMessageError, requireContext()))
            stateFulView.setState(StatefulView.STATE_ERROR) // error
        }
    }

    private fun loadWebView(state: WebTabState) {
        val url = state.url ?: error("Required value was null.")
        val cookie = state.cookie ?: error("Required value was null.")
        // Repeated renders with the same cookie do not reload the page, while a new cookie after a
        // Refresh does.
        if (cookie != loadedCookie) {
            loadedCookie = cookie

            val uri = Uri.parse(url)
            with(CookieManager.getInstance()) {
                acceptCookie()
                setAcceptThirdPartyCookies(webView, true)
                setCookie(uri.scheme + "://" + uri.host, cookie)
            }

            webView.loadUrl(url)
        }
    }

    private fun openCustomTab(state: WebTabState) {
        val cookie = state.cookie ?: error("Required value was null.")
        val url = state.url ?: error("Required value was null.")
        // This throws if the dynamic theme has no accent color.
        val accentColor = requireNotNull(requireContext().dynamicTheme.config?.accentColor)
        val builder =
            CustomTabsIntent.Builder(customTabsSession)
                .setToolbarColor(accentColor)
        val customTabsIntent = builder.build()
        // The cookie reaches the page as a request header rather than through CookieManager.
        customTabsIntent.intent.putExtra(
            Browser.EXTRA_HEADERS, Bundle().apply {
                putString("Cookie", cookie)
            })
        customTabsIntent.launchUrl(requireContext(), Uri.parse(url))
        // The host activity finishes right after launch, so it does not stay behind the custom
        // tab.
        hostActivity.finish()
    }
    // endregion
}
