/*
 * Shows one workflow tab as a web page inside a WebView, driven by a view model shared across the
 * activity. The tab is fixed at creation through a serialized argument that onCreate reads back.
 * onViewCreated wires three things: the WebView, a message channel exposed to page scripts, and a
 * stateful view that switches between loading, error and normal according to the view model's
 * results. On success the page origin gets a cookie and the tab's URL is loaded. WebView state is
 * saved with the instance state and restored on recreation.
 */
package com.calvinor.android.features.workflow.ui.main

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.clarins.inside.android.R
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.auth.state.DialogState
import com.calvinor.android.auth.state.FeatureState
import com.calvinor.android.auth.state.RequestState
import com.calvinor.android.auth.workflow.MessageChannel
import com.calvinor.android.auth.workflow.WorkflowResult
import com.calvinor.android.errors.ErrorMessages
import com.calvinor.android.features.workflow.data.WorkflowMessageDataSourceImpl
import com.calvinor.android.features.workflow.ui.details.WorkflowDetailsActivity
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.widget.StatefulView

class WorkflowTabFragment : WorkflowTabFragmentBase() {
    companion object {
        private const val ARG_WORKFLOW_TAB = "arg:tab"

        /**
         * Creates a new instance of [WorkflowTabFragment].
         * @param tab The workflow tab.
         * @returns the new workflow tab fragment.
         */
        fun newInstance(tab: WorkflowTab): WorkflowTabFragment {
            val fragment = WorkflowTabFragment()
            val arguments = Bundle()
            // putSerializable requires WorkflowTab to be Serializable so onCreate can cast it
            // back.
            arguments.putSerializable(ARG_WORKFLOW_TAB, tab)
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Set in onCreate; it is read later when a Success result picks which URL to load.
     */
    private lateinit var workflowTab: WorkflowTab
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var container: View
    private lateinit var webView: WebView
    /**
     * Created in onViewCreated, which the fragment lifecycle runs before onResume, so the send in
     * onResume finds it initialized.
     */
    private lateinit var workflowDataSource: MessageChannel
    private val viewModel by activityViewModels<WorkflowTabViewModel>()
    private lateinit var stateFulView: StatefulView
    private val tracker = TrackingScreenData("workflow")
    /**
     * Holds the cookie of the last Success that loaded a page, not a URL, and is compared against
     * each new cookie.
     */
    private var currentUrl: String? = null

    override val screenState: TrackingScreenData
        get() = tracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        workflowTab = requireArguments().getSerializable(ARG_WORKFLOW_TAB) as WorkflowTab
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_workflow_tab, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Sends RequestState.Idle on every resume, the same message the pull-to-refresh sends.
        workflowDataSource.sendMessage(RequestState.Idle)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        swipeRefresh = view.findViewById(R.id.workflow_swipe_refresh)
        swipeRefresh.setOnRefreshListener {
            workflowDataSource.sendMessage(RequestState.Idle)
            // The spinner is hidden right after sending, not when a result arrives.
            swipeRefresh.isRefreshing = false
        }
        container = view.findViewById(R.id.workflow_container)

        // configure webview
        webView = view.findViewById(R.id.workflow_webview)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true

        val activity = requireActivity()
        workflowDataSource =
                WorkflowMessageDataSourceImpl(activity, webView)
        workflowDataSource.setListener(object : MessageChannel.Listener {
            override fun onMessage(message: DialogState) {
                // Only OpenRequest is handled, by opening the details screen with its data; any
                // other DialogState throws.
                when (message) {
                    is DialogState.OpenRequest -> {
                        val context = requireContext()
                        startActivity(WorkflowDetailsActivity.createIntent(context, message.data))
                    }
                    else -> throw IllegalStateException("Unexpected message in WorkflowTabFragment: $message")
                }
            }
            override fun onClosed() {
                // The Snackbar is anchored to the workflow container view.
                Snackbar.make(container, R.string.ui_error_genericClient, Snackbar.LENGTH_SHORT).show()
            }
        })
        // The cast succeeds because the channel was just built as WorkflowMessageDataSourceImpl.
        // Page scripts reach it under the name MobileParams.
        webView.addJavascriptInterface(workflowDataSource as WorkflowMessageDataSourceImpl, "MobileParams")

        stateFulView = view.findViewById(R.id.workflow_statefulview)
        stateFulView.setDataView(swipeRefresh)
        stateFulView.setErrorActionText(R.string.ui_generic_retryAction)
        stateFulView.setOnActionClickListener(object : StatefulView.OnActionClickListener {
            override fun onErrorActionClick(view: StatefulView) {
                // Retry sends FeatureState.Initial to the activity-scoped view model, so every
                // fragment of the activity observing resultLiveData sees the outcome.
                viewModel.handleCommand(FeatureState.Initial)
            }

            override fun onEmptyActionClick(view: StatefulView) {}
        })
        viewModel.resultLiveData.observe(viewLifecycleOwner, Observer { result ->
            when (result) {
                WorkflowResult.Dismissed -> {
                    stateFulView.state = StatefulView.STATE_LOADING
                }
                is WorkflowResult.Failure -> {
                    stateFulView.state = StatefulView.STATE_ERROR
                    val context = requireContext()
                    stateFulView.setErrorSubtitle(ErrorMessages.getErrorMessage(result.errorMessage, context))
                }
                is WorkflowResult.Success -> {
                    // The page only reloads when the cookie changes. Example: a first Success with
                    // cookie "a" stores "a" and loads; a later Success with "a" only sets the
                    // normal state; cookie "b" loads again.
                    if (currentUrl != result.cookie) {
                        currentUrl = result.cookie
                        val url = when (workflowTab) {
                            // A missing module or configuration falls back to an empty URL.
                            WorkflowTab.AssignedToMe -> result.workflowModule?.configuration?.assignedWorkflowUrl ?: ""
                            WorkflowTab.CreatedByMe -> result.workflowModule?.configuration?.createdWorkflowUrl ?: ""
                        }
                        val uri = Uri.parse(url)
                        val manager = CookieManager.getInstance()
                        manager.acceptCookie()
                        manager.setAcceptThirdPartyCookies(webView, true)
                        manager.setCookie("${uri.scheme}://${uri.host}", result.cookie)
                        webView.loadUrl(url)
                    }
                    stateFulView.state = StatefulView.STATE_NORMAL
                }
            }
        })
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        // Runs after onViewCreated, so webView is already set. It is restored only when a saved
        // bundle exists, pairing with saveState in onSaveInstanceState.
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState)
        }
    }
}
