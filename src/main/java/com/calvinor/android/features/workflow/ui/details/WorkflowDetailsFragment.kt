/*
 * A screen that hosts a web page for viewing, creating or editing a workflow procedure, and that
 * talks to that page in both directions through a MessageChannel. When the shared view model
 * reports Success, the page is loaded with the given cookie. The page's replies then arrive as
 * DialogState messages that drive the toolbar, analytics and closing of the activity. Toolbar,
 * swipe and close actions are sent back to the page as RequestState messages. File-input requests
 * from the page are answered through a camera or gallery picker and onActivityResult.
 */
package com.calvinor.android.features.workflow.ui.details

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.clarins.inside.android.R
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.base.launchOnResult
import com.calvinor.android.content.Clock
import com.calvinor.android.auth.workflow.MessageChannel
import com.calvinor.android.auth.workflow.WorkflowResult
import com.calvinor.android.ui.imagepicker.ImagePickerChooserDialog
import com.calvinor.android.auth.state.DialogState
import com.calvinor.android.auth.state.FeatureState
import com.calvinor.android.auth.state.RequestState
import com.calvinor.android.errors.ErrorMessages
import com.calvinor.android.features.workflow.data.WorkflowMessageDataSourceImpl
import com.calvinor.android.provider.MediaFiles
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.StatefulView

class WorkflowDetailsFragment : WorkflowDetailsFragmentBase() {

    /**
     * launchCamera passes both of these to MediaFiles.getImageFile, so they must be assigned
     * before the user picks the camera, or reading the unset lateinit throws.
     */
    lateinit var timeProvider: Clock
    lateinit var dateTimeFormatProvider: DateTimeFormatProvider

    private lateinit var toolbar: CalviNorToolbar
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var container: View
    private lateinit var webView: WebView
    private lateinit var stateFulView: StatefulView

    /**
     * Holds the camera output URI from launchCamera until the REQUEST_CAMERA result arrives, where
     * it is delivered and then cleared.
     */
    private var imageUri: Uri? = null
    /**
     * The WebView's pending file-chooser callback. The cancel, gallery and camera paths each
     * answer it with a value or null and then drop it, so it is answered once per request.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * The cookie last used to load the page. A repeated Success carrying the same cookie therefore
     * neither reloads the page nor resets its state.
     */
    private var cookieValue: String? = null

    /**
     * A null or empty value is treated as a new procedure when choosing which analytics event to
     * track.
     */
    private var workflowData: String? = null
    /**
     * Assigned in onViewCreated, so any listener that uses it must not run before the view exists.
     */
    private lateinit var workflowDataSource: MessageChannel

    /**
     * Scoped to the host activity, so this fragment observes the same result stream as the
     * activity.
     */
    private val viewModel: WorkflowDetailsViewModel by activityViewModels()

    private val handler = Handler()
    private val timeoutMillis = 500L
    /**
     * Runs only if the page has not answered with DialogState.Opened within timeoutMillis after
     * startLoading.
     */
    private val timeoutRunnable = object : Runnable {
        override fun run() {
            activity?.finish()
        }
    }

    /**
     * Set by startLoading and cleared when the page replies with Opened. While it is set, repeated
     * close taps or reload calls neither resend the message nor stack timeouts.
     */
    private var requestPending = false
    /**
     * Sends a request to the web page and finishes the activity
     * unless the page answers before the timeout.
     */
    private fun startLoading() {
        if (!requestPending) {
            requestPending = true
            workflowDataSource.sendMessage(RequestState.Finished)
            handler.postDelayed(timeoutRunnable, timeoutMillis)
        }
    }

    private val analyticsScreen = TrackingScreenData("workflow_procedure")
    override val screenState: TrackingScreenData?
        get() = analyticsScreen

    /**
     * Routes picker results back to the WebView's file chooser. The gallery branch ignores
     * resultCode and relies on data being null when nothing was picked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_GALLERY -> {
                if (data == null || data.data == null) {
                    filePathCallback?.onReceiveValue(null)
                } else {
                    filePathCallback?.onReceiveValue(arrayOf(data.data!!))
                }
                filePathCallback = null
            }
            REQUEST_CAMERA -> {
                // Copies the mutable property into a local value so the null check smart-casts for
                // the arrayOf call.
                val imageUri = imageUri
                if (resultCode == Activity.RESULT_OK && imageUri != null) {
                    filePathCallback?.onReceiveValue(arrayOf(imageUri))
                } else {
                    filePathCallback?.onReceiveValue(null)
                }
                filePathCallback = null
                this.imageUri = null
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once here, so the value survives view recreation without re-reading the arguments.
        workflowData = arguments?.getString(WORKFLOW_DATA)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_workflow_details, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        swipeRefresh = view.findViewById(R.id.workflow_swipe_refresh)
        // Pull-to-refresh only sends RequestState.Idle to the page. It hides the spinner
        // immediately instead of waiting for a reply.
        swipeRefresh.setOnRefreshListener {
            workflowDataSource.sendMessage(RequestState.Idle)
            swipeRefresh.isRefreshing = false
        }

        toolbar = view.findViewById(R.id.toolbar)
        toolbar.inflateMenu(R.menu.fragment_procedure)
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_save -> {
                    workflowDataSource.sendMessage(RequestState.Pending)
                    // Chooses the save event the same way DisplayConf does: null or empty data
                    // counts as a new procedure, anything else as an edit.
                    if (workflowData == null || workflowData!!.isEmpty()) {
                        viewModel.onCommand(FeatureState.TrackEvent(AnalyticsEvent.ProceduresNewProcedureSave))
                    } else {
                        viewModel.onCommand(FeatureState.TrackEvent(AnalyticsEvent.ProcedureEditionSave))
                    }
                    true
                }
                R.id.action_edit -> {
                    workflowDataSource.sendMessage(RequestState.Started)
                    true
                }
                else -> false
            }
        }

        toolbar.setNavigationIcon(R.drawable.ic_action_close)
        // Closing does not finish at once. It asks the page first, and the activity finishes after
        // 500 ms unless Opened arrives.
        toolbar.setOnNavigationClickListener {
            startLoading()
        }

        container = view.findViewById(R.id.workflow_container)
        webView = view.findViewById(R.id.workflow_webview)
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            // Claims every file-input request by returning true and keeps the callback for later.
            // The fileChooserParams are ignored, so the picker always offers images.
            override fun onShowFileChooser(
                view: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                this@WorkflowDetailsFragment.filePathCallback = filePathCallback
                showImagePickerChooser()
                return true
            }
        }
        webView.settings.allowFileAccess = true
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true

        // Created after webView is set up because it needs it. It must exist before any toolbar or
        // swipe listener fires.
        workflowDataSource = WorkflowMessageDataSourceImpl(requireActivity(), webView)
        workflowDataSource.setListener(object : MessageChannel.Listener {
            override fun onMessage(message: DialogState) {
                when (message) {
                    // For example, tap close at 0 ms and receive Opened at 200 ms: the pending
                    // finish is cancelled and the activity stays open.
                    DialogState.Opened -> {
                        // Stop timers
                        handler.removeCallbacks(timeoutRunnable)
                        requestPending = false
                    }
                    DialogState.Closed -> {
                        // Send the workflow data to the page
                        workflowDataSource.sendMessage(RequestState.Request(workflowData))
                    }
                    // Unlike the close path, this finishes immediately with no timeout.
                    DialogState.Cancelled -> {
                        hostActivity.finish()
                    }
                    is DialogState.DisplayConf -> {
                        toolbar.setTitle(message.title)
                        toolbar.setMenuItemVisibleById(R.id.action_edit, message.isEdit)
                        toolbar.setMenuItemVisibleById(R.id.action_save, message.isSave)

                        // With no workflowData, the NewProcedure event is tracked whatever the
                        // flags say. Otherwise isEdit is checked before isSave, and if neither is
                        // set nothing is tracked.
                        if (workflowData == null || workflowData!!.isEmpty()) {
                            viewModel.onCommand(FeatureState.TrackEvent(AnalyticsEvent.ProceduresNewProcedure))
                        } else if (message.isEdit) {
                            viewModel.onCommand(FeatureState.TrackEvent(AnalyticsEvent.ProcedureDetails))
                        } else if (message.isSave) {
                            viewModel.onCommand(FeatureState.TrackEvent(AnalyticsEvent.ProcedureEdition))
                        }
                    }
                    else -> {
                        throw IllegalStateException(
                            "Unexpected message in WorkflowDetailsFragment: $message"
                        )
                    }
                }
            }

            override fun onClosed() {
                Snackbar.make(container, R.string.ui_error_genericClient, Snackbar.LENGTH_SHORT).show()
            }
        })
        // The cast requires the concrete WorkflowMessageDataSourceImpl. The page's JavaScript
        // reaches it under the name MobileParams.
        webView.addJavascriptInterface(workflowDataSource as WorkflowMessageDataSourceImpl, "MobileParams")

        stateFulView = view.findViewById(R.id.workflow_statefulview)
        stateFulView.setDataView(swipeRefresh)
        stateFulView.setErrorActionText(R.string.ui_generic_retryAction)
        stateFulView.setOnActionClickListener(object : StatefulView.OnActionClickListener {
            override fun onErrorActionClick(view: StatefulView) {
                // Retry re-issues the initial command to the view model. Its new result comes back
                // through the observer below.
                viewModel.onCommand(FeatureState.Initial)
            }

            override fun onEmptyActionClick(view: StatefulView) {}
        })

        viewModel.result.observe(
            viewLifecycleOwner,
            Observer {
                when (it) {
                    WorkflowResult.Dismissed -> {
                        stateFulView.setState(StatefulView.STATE_LOADING)
                    }
                    is WorkflowResult.Failure -> {
                        stateFulView.setState(StatefulView.STATE_ERROR)
                        stateFulView.setErrorSubtitle(
                            ErrorMessages.getErrorMessage(it.errorMessage, requireContext())
                        )
                    }
                    is WorkflowResult.Success -> {
                        // For example, Success with cookie A loads the page, a second Success with
                        // A only sets the normal state, and a Success with cookie B sets the
                        // cookie again and reloads.
                        if (cookieValue != it.cookie) {
                            cookieValue = it.cookie
                            // With no configured URL the empty string is parsed and loaded as is.
                            val workFlowUrl = it.workflowModule?.configuration?.detailsWorkflowUrl ?: ""

                            val uri = Uri.parse(workFlowUrl)
                            val cookieManager = CookieManager.getInstance()
                            cookieManager.acceptCookie()
                            cookieManager.setAcceptThirdPartyCookies(webView, true)
                            // The cookie is set on scheme and host only, so the path and query of
                            // the workflow URL are dropped from the cookie's URL.
                            cookieManager.setCookie("${uri.scheme}://${uri.host}", it.cookie)
                            webView.loadUrl(workFlowUrl)
                        }
                        // Runs on every Success, including those that did not reload the page.
                        stateFulView.setState(StatefulView.STATE_NORMAL)
                    }
                }
            }
        )
    }

    /**
     * The WebView history saved in onSaveInstanceState is restored here, after onViewCreated has
     * assigned webView.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState)
        }
    }

    /**
     * Behaves exactly like the close button: it asks the page and finishes after the timeout
     * unless the page answers.
     */
    fun reload() {
        startLoading()
    }

    /**
     * Only the cancel choice answers the callback here. Camera and gallery answer it later, in
     * onActivityResult.
     */
    private fun showImagePickerChooser() {
        ImagePickerChooserDialog.newInstance()
            .apply {
                listener = object : ImagePickerChooserDialog.ImagePickerListener {
                    override fun onCameraSelected() {
                        launchCamera()
                    }

                    override fun onGallerySelected() {
                        openFilePicker()
                    }

                    override fun onCancel() {
                        filePathCallback?.onReceiveValue(null)
                        filePathCallback = null
                    }
                }
            }
            .show(requireActivity().supportFragmentManager, "frag:imagePickerChooser")
    }

    /**
     * The picture is written to a new file that is exposed through the FileProvider authority. The
     * camera app gets write permission on that URI through the flag. launchOnResult receives a
     * fallback that shows the missing-camera message.
     */
    private fun launchCamera() {
        val ctx = requireContext()
        val image = MediaFiles.getImageFile(ctx, dateTimeFormatProvider, timeProvider)
        imageUri = androidx.core.content.FileProvider.getUriForFile(ctx, MediaFiles.mediaAuthority, image)
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        launchOnResult(takePictureIntent, REQUEST_CAMERA) {
            Snackbar.make(container, R.string.ui_workflow_errorMissingCamera, Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Asks for one local openable image. The chosen URI comes back through REQUEST_GALLERY.
     */
    private fun openFilePicker() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(IMAGE_MIME)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
            .putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        launchOnResult(intent, REQUEST_GALLERY) {
            Snackbar.make(container, R.string.ui_workflow_errorMissingImagePicker, Snackbar.LENGTH_SHORT).show()
        }
    }

    companion object {
        /**
         * These two request codes tell onActivityResult which picker produced the result.
         */
        private const val REQUEST_GALLERY = 56849
        private const val REQUEST_CAMERA = 7425

        private const val WORKFLOW_DATA = "arg:data"
        private const val IMAGE_MIME = "image/*"

        /**
         * workflowData may be null, which the screen then treats as a new procedure.
         */
        fun newInstance(workflowData: String?): WorkflowDetailsFragment {
            return WorkflowDetailsFragment().apply {
                arguments = bundleOf(WORKFLOW_DATA to workflowData)
            }
        }
    }
}
