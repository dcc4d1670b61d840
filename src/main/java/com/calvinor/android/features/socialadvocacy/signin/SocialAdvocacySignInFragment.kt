/*
 * Hosts a social-network authorization page in a WebView and shows either that page or a progress
 * bar, depending on the sign-in state from the activity-scoped SocialNetworkSignInViewModel. When
 * the view is created, it enables JavaScript, clears cookies and reads the authenticated cell host
 * for the WebView client. Redirects that the client reports go back to the view model as
 * AuthorizeSocialNetwork commands. Each new state is stored in state and drawn by render(). The
 * loading flag links render() to onPageFinished.
 */
package com.calvinor.android.features.socialadvocacy.signin

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.clarins.inside.android.R
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.model.AuthState
import com.calvinor.android.features.socialadvocacy.dashboard.SocialNetworkData
import com.calvinor.android.features.socialadvocacy.signin.model.AuthorizationStep
import com.calvinor.android.features.socialadvocacy.signin.model.AuthorizeOutcome
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.widget.setVisibleOrGone
import javax.inject.Inject

/**
 *  Sign in screen for social networks. This screen displays the social network associated to
 *  the shared [SocialNetworkSignInViewModel].
 *
 */
class SocialAdvocacySignInFragment : HiltSignInFragment() {

    @Inject
    lateinit var trackingManager: TrackingManager

    @Inject
    lateinit var ownerUseCase: AuthenticationRepository

    /**
     * The screen name includes the network's trackingName, so reading it needs the view model's
     * socialNetworkData.
     */
    override val screenState: TrackingScreenData
        get() = TrackingScreenData("social_advocacy_connector_${viewModel.socialNetworkData.trackingName}")

    override fun setUserVisible(isVisible: Boolean) {
        super.setUserVisible(isVisible)
        // The sign-in event is tracked only when the screen becomes visible, not when it is
        // hidden.
        if (isVisible) {
            trackingManager.track(AnalyticsEvent.SocialAdvocacySignIn(viewModel.socialNetworkData.network))
        }
    }

    private lateinit var progressBar: ProgressBar
    private lateinit var webView: WebView
    private lateinit var toolbar: Toolbar
    private lateinit var toolbarIcon: ImageView
    /**
     * Holds the latest state from the view model, and render() reads it. It stays null until the
     * first emission, and a null state falls to the no-op branch.
     */
    private var state: AuthorizeOutcome? = null
    /**
     * Holds the URL last handed to the WebView, so a repeated Authorize state with the same URL
     * does not reload the page.
     */
    private var lastUrl: String? = null
    /**
     * True from loadUrl until the next onPageFinished. While it is true, the progress bar is shown
     * in place of the WebView.
     */
    private var loading = false

    /**
     * Scoped to the host activity, so this fragment reads the same state and socialNetworkData as
     * the activity's other users of that view model.
     */
    private val viewModel by activityViewModels<SocialNetworkSignInViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_social_advocacy_signin, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(R.id.social_signin_progressbar)
        webView = view.findViewById(R.id.social_signin_webview)

        webView.settings.apply {
            javaScriptEnabled = true
        }
        CookieManager.getInstance().apply {
            // Clearing cookies each time the view is created means the provider page starts with
            // no earlier session. No callback is passed, so the removal is not awaited.
            removeAllCookies(null)
        }

        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_action_close)
        toolbar.setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        toolbarIcon = view.findViewById(R.id.toolbar_icon)

        val authentication = ownerUseCase.currentState()
        // Fails with IllegalStateException when the user is not authenticated. requireNotNull
        // below fails when cellUrl has no host.
        check(authentication is AuthState.Authenticated)
        val host = requireNotNull(Uri.parse(authentication.token.cellUrl)?.host)

        webView.webViewClient = object : SignInWebViewClient(host) {
            override fun onRedirect(uri: Uri) {
                viewModel.handleCommand(AuthorizationStep.AuthorizeSocialNetwork(uri))
            }

            // Only the first page finish after a load from render() clears loading and redraws.
            // Finishes from later navigation inside the page change nothing.
            override fun onPageFinished(view: WebView?, url: String) {
                if (loading) {
                    loading = false
                    render()
                }
            }
        }

        // Bound to the view lifecycle, so updates stop once the view is destroyed.
        viewModel.state.observe(
            viewLifecycleOwner,
            Observer {
                state = it
                render()
            }
        )

        // This runs after toolbar and toolbarIcon are bound, because applyTheme writes to both.
        applyTheme(viewModel.socialNetworkData, view.context)
    }

    private fun applyTheme(theme: SocialNetworkData, context: Context) {
        toolbar.setBackgroundColor(ContextCompat.getColor(context, theme.primaryColorRes))
        toolbarIcon.setImageResource(theme.iconRes)
        requireActivity().window.statusBarColor = ContextCompat.getColor(context, theme.primaryDarkColorRes)
    }

    private fun render() {
        // Example: Authorize("A") arrives with lastUrl null, so A loads and loading becomes true.
        // The page then finishes, loading becomes false and render runs again. Now lastUrl equals
        // A, so there is no reload and the WebView is shown.
        when (val state = state) {
            is AuthorizeOutcome.Authorize -> {
                if (lastUrl != state.authorizeUrl) {
                    lastUrl = state.authorizeUrl
                    loading = true
                    webView.loadUrl(state.authorizeUrl)
                }
                this.progressBar.setVisibleOrGone(loading)
                this.webView.setVisibleOrGone(!loading)
            }
            AuthorizeOutcome.Pending -> {
                this.progressBar.visibility = View.VISIBLE
                this.webView.visibility = View.GONE
            }
            else -> {
                // Do nothing
            }
        }
    }
}
