/*
 * Shows the documents and folders described by a MediaQuery from the fragment arguments, feeding
 * view-model state into a RecyclerView inside a stateful container that switches between loading,
 * error, empty and normal. onViewCreated builds the adapter and container and then dispatches
 * InitMediaPicker. onStart subscribes to the view state, the global error state and, in selection
 * mode, a cart view model shared across the activity; onStop removes those observers. A file click
 * either toggles its cart selection or opens its link. A folder click builds a PathQuery for that
 * folder and hands it to the Listener. Global errors appear as an indefinite snackbar, with a
 * five-second timer that dispatches Cancel.
 */
package com.calvinor.android.features.attachment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.widget.StatefulView
import com.clarins.inside.android.R
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common2.ResultStatus
import com.calvinor.android.content.LinkOpener
import com.calvinor.android.errors.message
import com.calvinor.android.features.attachment.model.*
import com.calvinor.android.features.attachment.model.LocalizedDocument.FileDocument
import com.calvinor.android.features.attachment.model.LocalizedDocument.FolderDocument
import com.calvinor.android.features.attachment.widget.DocumentAdapter
import com.calvinor.android.livedata.nonNullObserve
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.DateTimeFormatProvider
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.StatefulNestedScrollView
import com.squareup.picasso.Picasso
import java.util.concurrent.TimeUnit

/**
 * The host must assign dateTimeFormatProvider, languageProvider, picasso and cartViewModelFactory
 * before onViewCreated, since the adapter and cart view model are built from these lateinit fields
 * there; reading one unset throws UninitializedPropertyAccessException.
 */
class DocumentListFragment : AddLinkDialogBase() {

    private val screenData = TrackingScreenData("document_list")
    private val viewModel: DocumentListViewModel by viewModels()
    lateinit var dateTimeFormatProvider: DateTimeFormatProvider

    lateinit var languageProvider: LanguageProvider
    lateinit var picasso: Picasso

    lateinit var cartViewModelFactory: CartViewModel.Factory
    /**
     * Created only for a PathQuery in Selection mode; otherwise it stays null and the cart
     * observer in onStart is skipped.
     */
    private var cartViewModel: CartViewModel? = null

    private lateinit var documentsAdapter: DocumentAdapter
    var listener: Listener? = null
    /**
     * Latest emission of viewStateLiveData; updateStatefulState is called only from that observer,
     * after this field is assigned.
     */
    private lateinit var viewState: DocumentListViewState
    private lateinit var container: ViewGroup
    private lateinit var statefulView: StatefulNestedScrollView
    /**
     * The error currently shown in the snackbar; showError ignores a message equal to it, so
     * repeated emissions of the same pending error don't stack snackbars.
     */
    private var lastError: ErrorMessage? = null
    private var snackbar: Snackbar? = null
    /**
     * Last cart state delivered by the observer; onFileClick uses it to choose between Select and
     * Unselect.
     */
    private var selectedDocument: CartSelectedDocuments? = null

    /**
     * Runs on the main looper; showError posts hideMessageRunnable here, and clearSnackbar and
     * onDestroyView remove it.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val hideMessageRunnable = Runnable { viewModel.dispatchCommand(MediaPickerEvent.Cancel) }

    companion object {

        private const val ARG_DOCUMENT_LIST_QUERY = "arg:documentListQuery"
        private const val ARG_TITLE = "arg:title"

        /**
         * Document list arguments:
         *
         * - [ARG_DOCUMENT_LIST_QUERY]: [MediaQuery] that describes the initial content (mandatory).
         * - [ARG_TITLE]: Title of the view (optional).
         *
         * @param documentListQuery that describes the initial content (mandatory)
         * @param title of the view (optional)
         */
        fun newInstance(documentListQuery: MediaQuery, title: String?) =
            DocumentListFragment().apply {
                // The title may be null, in which case onViewCreated falls back to a default title
                // chosen by the query type.
                arguments = Bundle().apply {
                    putParcelable(ARG_DOCUMENT_LIST_QUERY, documentListQuery)
                    putString(ARG_TITLE, title)
                }
            }
    }

    /**
     * Navigation is delegated to the host: the fragment never pushes a new fragment itself, it
     * only reports the next query or the up action.
     */
    interface Listener {
        /**
         * Triggered when the user open a new [DocumentListFragment]
         *
         * @param query [MediaQuery] that describes the initial content
         * @param title Title of the view
         */
        fun onQueryOpened(query: MediaQuery, title: String?)

        /**
         * Triggered when the user clicks on the toolbar back button
         */
        fun onNavigateUp()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_document_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()
        val arguments = requireArguments()
        // Throws IllegalArgumentException if the fragment was created without the query that
        // newInstance puts in the arguments.
        val documentListQuery = requireNotNull(arguments.getParcelable<MediaQuery>(ARG_DOCUMENT_LIST_QUERY))

        val toolbar = view.findViewById<CalviNorToolbar>(R.id.toolbar)
        // The default title is used only when ARG_TITLE is null: a PathQuery gets the document
        // list title and a WidgetQuery gets the widget file list title.
        val defaultTitle = when (documentListQuery) {
            is MediaQuery.PathQuery -> context.getString(R.string.ui_document_list_defaultTitle)
            is MediaQuery.WidgetQuery -> context.getString(R.string.ui_content_widget_file_list_default_title)
        }
        val title = arguments.getString(ARG_TITLE)
        toolbar.setTitle(title ?: defaultTitle)

        toolbar.setOnNavigationClickListener { listener?.onNavigateUp() }
        container = view.findViewById(R.id.fragment_coordinator_layout)
        val documentsList = view.findViewById<RecyclerView>(R.id.document_list)

        documentsList.layoutManager = LinearLayoutManager(context).apply {
            setOrientation(LinearLayoutManager.VERTICAL)
        }

        documentsAdapter = DocumentAdapter(dateTimeFormatProvider, languageProvider, picasso)
        // Clicks are routed by document subtype, and the original query is passed along so the
        // handlers can see its type and mode.
        documentsAdapter.listener = object : DocumentAdapter.DocumentListener {
            override fun onDocumentClick(view: View, document: LocalizedDocument) {
                when (document) {
                    is FileDocument -> onFileClick(document, documentListQuery)
                    is FolderDocument -> onFolderClick(document, documentListQuery)
                }
            }

            override fun onLoadMoreClick(view: View) {
                viewModel.dispatchCommand(MediaPickerEvent.Close)
            }
        }
        documentsList.adapter = documentsAdapter

        statefulView = view.findViewById(R.id.document_list_stateful)
        statefulView.setDataView(documentsList)
        statefulView.setEmptySubtitle(R.string.ui_document_list_stateEmpty_subtitle)
        statefulView.setEmptyTitle(R.string.ui_document_list_stateEmpty_title)
        statefulView.setEmptyImageResource(R.drawable.ic_document_list_state_empty)
        statefulView.setErrorActionText(R.string.ui_document_list_stateError_refresh)
        statefulView.setErrorImageResource(R.drawable.ic_document_list_state_error)
        statefulView.setErrorSubtitle(R.string.ui_document_list_stateError_subtitle)
        statefulView.setErrorTitle(R.string.ui_document_list_stateError_title)
        statefulView.setOnActionClickListener(object : StatefulNestedScrollView.EmptyActionListener() {
            override fun onSecondaryAction(view: StatefulNestedScrollView?) {
                viewModel.dispatchCommand(MediaPickerEvent.Confirm)
            }
        })
        // Starts in the empty state until the first view state arrives and updateStatefulState
        // replaces it.
        statefulView.setState(StatefulView.STATE_EMPTY)

        // This condition must match the one in onFileClick, which calls
        // requireNotNull(cartViewModel) in that branch.
        if (documentListQuery is MediaQuery.PathQuery && documentListQuery.mode == PickerMode.Selection) {
            // Scoped to the activity, so every fragment in the same activity gets the same
            // CartViewModel instance and sees the same selection.
            cartViewModel = ViewModelProvider(requireActivity(), cartViewModelFactory)
                .get(CartViewModel::class.java)
        }

        // Dispatched on every onViewCreated, so a recreated view sends the query to the view model
        // again.
        viewModel.dispatchCommand(MediaPickerEvent.InitMediaPicker(documentListQuery))
    }

    override fun onStart() {
        super.onStart()

        // Observers use the fragment as owner and are added in onStart and removed in onStop, so
        // each start registers exactly one fresh set.
        cartViewModel?.stateLiveData?.observe(
            this,
            Observer {
                selectedDocument = it
                documentsAdapter.setSelection(it)
            }
        )

        viewModel.viewStateLiveData.nonNullObserve(this) {
            viewState = it
            documentsAdapter.submitList(it.data)

            // isLoadingMore wins over an error: loading more gives EmptyStatus, a load-more error
            // gives ErrorStatus with its text, and anything else gives ReadyStatus.
            val loadingMoreStatus = when {
                viewState.isLoadingMore -> ResultStatus.EmptyStatus
                viewState.errorMessageLoadingMore != null -> ResultStatus.ErrorStatus(
                    errorMessage = viewState.errorMessageLoadingMore!!.message(requireContext())
                )
                else -> ResultStatus.ReadyStatus
            }
            documentsAdapter.setLoadingState(loadingMoreStatus)

            updateStatefulState()
        }

        // Only the first pending error is shown; NoErrors dismisses the snackbar, and other states
        // leave it as it is.
        viewModel.globalStateLiveData.nonNullObserve(this) {
            if (it is ErrorMessageState.PendingErrors) {
                showError(it.peekFirstError())
            } else if (it is ErrorMessageState.NoErrors) {
                clearSnackbar()
            }
        }
    }

    override fun onStop() {
        cartViewModel?.stateLiveData?.removeObservers(this)
        viewModel.viewStateLiveData.removeObservers(this)
        viewModel.globalStateLiveData.removeObservers(this)
        super.onStop()
    }

    override fun onDestroyView() {
        // Removing the timer keeps Cancel from being dispatched after the view is gone.
        handler.removeCallbacks(hideMessageRunnable)

        // Resetting lastError lets the same error be shown again once a new view is created.
        if (lastError != null) {
            this.snackbar = null
            lastError = null
        }
        super.onDestroyView()
    }

    override val screenState: TrackingScreenData get() = screenData

    private fun showError(message: ErrorMessage?) {
        // A null message is ignored.
        message ?: return
        if (message == lastError) {
            return
        }

        lastError = message
        // LENGTH_INDEFINITE keeps the snackbar up until clearSnackbar runs; the delayed runnable
        // only dispatches Cancel to the view model.
        snackbar = Snackbar.make(container, message.message(requireContext()), Snackbar.LENGTH_INDEFINITE)
            .apply { show() }

        handler.postDelayed(hideMessageRunnable, TimeUnit.SECONDS.toMillis(5L))
    }

    private fun clearSnackbar() {
        handler.removeCallbacks(hideMessageRunnable)

        snackbar?.dismiss()

        lastError = null
        this.snackbar = null
    }

    private fun onFileClick(document: FileDocument, documentListQuery: MediaQuery) {
        when {
            documentListQuery is MediaQuery.PathQuery && documentListQuery.mode == PickerMode.Selection -> {
                requireNotNull(cartViewModel).onCommand(
                    when {
                        // If the document is already in the cart state, the click unselects it;
                        // otherwise, including before any cart state has arrived (selectedDocument
                        // null), it selects it.
                        selectedDocument?.containsDocument(document) == true -> FileSelectionAction.Unselect(document)
                        else -> FileSelectionAction.Select(document)
                    }
                )
            }
            else -> {
                // Picks the file variant for the user's language through languageProvider; if
                // there is none, or it has no displayUrl, an error snackbar is shown instead.
                val newLink = document.findDocumentFileForLanguage(languageProvider)?.displayUrl
                if (newLink != null) {
                    LinkOpener.openLinkInBrowser(requireActivity(), newLink, R.string.ui_error_open_document)
                } else {
                    showError(ErrorMessage.fromResId(R.string.ui_error_open_document))
                }
            }
        }
    }

    private fun onFolderClick(folder: FolderDocument, documentListQuery: MediaQuery) {
        // A folder without a docPath does nothing, so no Listener call is made.
        if (!folder.hasDocPath() || folder.docPath == null) return

        val title = folder.localizedName(languageProvider)
        // A PathQuery keeps its mode and filters and swaps in the folder path. A WidgetQuery
        // becomes a Pick-mode PathQuery over MediaFilter.ALL with no serialized properties, so a
        // folder opened from a widget is never in Selection mode.
        val nextQuery = when (documentListQuery) {
            is MediaQuery.PathQuery -> documentListQuery.copy(
                docPath = requireNotNull(folder.docPath)
            )
            is MediaQuery.WidgetQuery -> MediaQuery.PathQuery(
                docPath = requireNotNull(folder.docPath),
                mode = PickerMode.Pick,
                searchTypes = MediaFilter.ALL,
                serializedProperties = null
            )
        }

        listener?.onQueryOpened(nextQuery, title)
    }

    private fun updateStatefulState() {
        // Order matters: loading wins even when data exists, and the error screen appears only
        // when there is no data. With data and an errorMessage, the list stays NORMAL and this
        // method shows no error. Each non-normal branch also clears the snackbar.
        when {
            viewState.isLoading -> {
                statefulView.setState(StatefulView.STATE_LOADING)
                clearSnackbar()
            }
            viewState.errorMessage != null && viewState.data.isNullOrEmpty() -> {
                // Replaces the static error title set in onViewCreated with the text of the
                // view-state error.
                statefulView.setErrorTitle(viewState.errorMessage?.message(requireContext()))
                statefulView.setState(StatefulView.STATE_ERROR)
                clearSnackbar()
            }
            viewState.data.isNullOrEmpty() -> {
                statefulView.setState(StatefulView.STATE_EMPTY)
                clearSnackbar()
            }
            else -> statefulView.setState(StatefulView.STATE_NORMAL)
        }
    }
}
