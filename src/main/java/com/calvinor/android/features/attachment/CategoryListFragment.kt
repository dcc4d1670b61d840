/*
 * Shows the document categories for one media type and reports the user's choice or close action
 * to a host through a Listener. newInstance stores the media type and an instance id as arguments,
 * and onCreate reads them back. onViewCreated builds the toolbar, list and state view, then sends
 * an Init command to a fragment-scoped view model. onStart observes two LiveData streams: list
 * updates drive the loading, error, empty or content state, while error updates show or dismiss a
 * snackbar. onDestroyView cancels the delayed command that a shown snackbar schedules.
 */
package com.calvinor.android.features.attachment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.widget.StatefulView
import com.clarins.inside.android.R
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.errors.ErrorMessages
import com.calvinor.android.features.attachment.model.CategoryListViewState
import com.calvinor.android.features.attachment.model.DocumentCategory
import com.calvinor.android.features.attachment.model.DocumentInitState
import com.calvinor.android.features.attachment.model.ErrorState
import com.calvinor.android.features.attachment.model.MediaFilter
import com.calvinor.android.features.attachment.widget.CategoryAdapter
import com.calvinor.android.livedata.nonNullObserve
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.widget.DividerItemDecoration
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.SectionAdapter
import com.calvinor.android.widget.StatefulNestedScrollView
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Fragment used to display a list of [DocumentCategory].
 *
 * Use the [CategoryListFragment.newInstance] factory method to
 * create an instance of this class.
 */
class CategoryListFragment : AttachmentDialogBase() {

    /**
     * Callbacks to the host: onClose comes from the toolbar's navigation button, and
     * onCategorySelected comes from a tap on a list row.
     */
    interface Listener {
        fun onClose()
        fun onCategorySelected(category: DocumentCategory)
    }

    companion object {

        private const val ARG_INSTANCE_ID = "arg:instanceId"
        private const val ARG_DOCUMENT_TYPE = "arg:documentType"

        /**
         * Creates a new instance of this class.
         *
         * @param documentType the requested type of media.
         * @param instanceId the base instance id.
         */
        fun newInstance(
            documentType: MediaFilter,
            instanceId: String
        ): CategoryListFragment {

            val fragment = CategoryListFragment()

            fragment.arguments = Bundle().apply {
                // The enum's name is stored as a string, and onCreate turns it back with valueOf,
                // so the stored text must match a MediaFilter constant exactly.
                putString(ARG_DOCUMENT_TYPE, documentType.name)
                putString(ARG_INSTANCE_ID, instanceId)
            }

            return fragment
        }
    }

    @Inject lateinit var trackingManager: TrackingManager

    @Inject lateinit var viewModelFactory: CategoryListViewModel.Factory

    /**
     * While this is null, close and category clicks are ignored.
     */
    var listener: Listener? = null

    private val screenName = TrackingScreenData("category_list")

    private lateinit var documentType: MediaFilter
    private lateinit var instanceId: String

    private lateinit var categoryAdapter: CategoryAdapter
    private lateinit var viewModel: CategoryListViewModel
    private lateinit var viewState: CategoryListViewState

    private lateinit var container: ViewGroup
    private lateinit var statefulView: StatefulNestedScrollView

    private var lastMessage: ErrorMessage? = null
    private var snackbar: Snackbar? = null

    /**
     * Reports the fixed "category_list" screen data.
     */
    override val screenState: TrackingScreenData?
        get() = screenName

    /**
     * Bound to the main looper, so the delayed runnable runs on the UI thread alongside the views
     * it affects.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Posted 5 seconds after a snackbar is shown, and sends the Loading command to the view model
     * rather than touching the snackbar itself.
     */
    private val hideSnackbarRunnable = Runnable {
        viewModel.onCommand(DocumentInitState.Loading)
    }

    /**
     * Reads the document type and the instance id from the arguments.
     * @param savedInstanceState Bundle: The saved state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // requireArguments throws if the fragment was built without arguments, and requireNotNull
        // throws if either key is missing, so creating the fragment through newInstance is a
        // precondition.
        val bundle = requireArguments()
        instanceId = requireNotNull(bundle.getString(ARG_INSTANCE_ID))

        val documentName = requireNotNull(bundle.getString(ARG_DOCUMENT_TYPE))

        // valueOf throws IllegalArgumentException for a name that isn't a MediaFilter constant.
        documentType = MediaFilter.valueOf(documentName)
    }

    /**
     * Creates the fragment view.
     * @param inflater The layout inflater instance.
     * @param container The parent view group.
     * @param savedInstanceState The instance state.
     * @return The associated view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_category_list, container, false) // no attach

    /**
     * Sets the visibility of your content to the user.
     * @param isVisibleToUser Boolean: True if your content is visible to the user. False otherwise.
     */
    override fun setUserVisible(isVisibleToUser: Boolean) {

        super.setUserVisible(isVisibleToUser)

        if (isVisibleToUser) {
            // The event is tracked on every change to visible, so hiding and showing the fragment
            // again tracks it again.
            trackingManager.track(AnalyticsEvent.MediaPicker)
        }
    }

    /**
     * Called when the view previously created by onCreateView has been detached from the fragment.
     */
    override fun onDestroyView() {

        // Cancels a pending Loading command so it doesn't fire after the view is gone.
        handler.removeCallbacks(hideSnackbarRunnable)

        // Only drops the references; the snackbar is not dismissed here.
        if (lastMessage != null) {
            snackbar = null
            lastMessage = null
        }

        super.onDestroyView()
    }

    // ===== LIFECYCLE =========================================================================== //

    /**
     * Called immediately after onCreateView has returned, but before any saved state has been
     * restored in to the view.
     * @param view The view returned by onCreateView.
     * @param savedInstanceState The instance state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()

        val toolbar: CalviNorToolbar = view.findViewById(R.id.toolbar)

        toolbar.setTitle(R.string.ui_mediaPicker_categoryList_title)

        toolbar.setOnNavigationClickListener(object : CalviNorToolbar.OnNavigationClickListener {
            override fun onNavigationClick(view: View) {
                listener?.onClose()
            }
        })

        toolbar.setNavigationIcon(R.drawable.ic_action_close)

        container = view.findViewById(R.id.fragment_coordinator_layout)

        val recyclerView: RecyclerView = view.findViewById(R.id.category_list)

        val llm = LinearLayoutManager(context)
        llm.setOrientation(LinearLayoutManager.VERTICAL)
        recyclerView.setLayoutManager(llm)

        val dividerItemDecoration = DividerItemDecoration(context, true)
        recyclerView.addItemDecoration(dividerItemDecoration)

        // Rows are held by categoryAdapter, while the RecyclerView is given the SectionAdapter
        // that delegates to it, so list updates go to categoryAdapter.items.
        categoryAdapter = CategoryAdapter(context)

        categoryAdapter.categoryClickListener = (object :
            CategoryAdapter.OnCategoryClickListener {
            override fun onCategoryClick(view: View, category: DocumentCategory) {
                listener?.onCategorySelected(category)
            }
        })

        val sectionAdapter = SectionAdapter()

        sectionAdapter.setDelegate(categoryAdapter)

        recyclerView.setAdapter(sectionAdapter)

        statefulView = view.findViewById(R.id.category_list_stateful)
        statefulView.setDataView(recyclerView)
        statefulView.setEmptySubtitle(R.string.ui_category_list_stateEmpty_subtitle)
        statefulView.setEmptyTitle(R.string.ui_category_list_stateEmpty_title)
        statefulView.setErrorActionText(R.string.ui_category_list_stateError_refresh)
        statefulView.setErrorImageResource(R.drawable.ic_category_list_state_error)
        statefulView.setErrorSubtitle(R.string.ui_category_list_stateError_subtitle)
        statefulView.setErrorTitle(R.string.ui_category_list_stateError_title)

        // This local shadows the listener property; its secondary action, the error state's
        // refresh button, sends the Ready command.
        val listener = (object : StatefulNestedScrollView.EmptyActionListener() {
            override fun onSecondaryAction(view: StatefulNestedScrollView) {
                viewModel.onCommand(DocumentInitState.Ready)
            }
        })

        statefulView.setOnActionClickListener(listener)

        // empty state
        statefulView.setState(StatefulView.STATE_EMPTY)

        // Scoped to this fragment, so the same view model instance is returned when the view is
        // created again, and each new view sends Init once more.
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(CategoryListViewModel::class.java)

        viewModel.onCommand(DocumentInitState.Init(documentType, instanceId))
    }

    override fun onStart() {

        super.onStart()

        // These observers are registered with the fragment as owner in every onStart; the ones
        // from an earlier start are removed first, so only one of each stays registered.
        viewModel.categoriesLiveData.removeObservers(this)
        viewModel.errorStateLiveData.removeObservers(this)
        viewModel.categoriesLiveData.nonNullObserve(this) { viewState ->
            this.viewState = viewState
            // viewState must be assigned before renderState, which reads it; the adapter gets the
            // new rows whatever state is then shown.
            categoryAdapter.items = viewState.data
            renderState()
        }

        // Errors shows only the first error, while NoErrors clears any snackbar on screen.
        viewModel.errorStateLiveData.nonNullObserve(this) { state ->

            when (state) {
                is ErrorState.Errors -> showSnackbar(state.getFirstError())
                is ErrorState.NoErrors -> dismissSnackbar()
            }
        }
    }

    // ===== PRIVATE METHODS ===================================================================== //

    private fun renderState() {

        // Checks run in priority order: loading, then an error message, then empty data, then
        // content. For example, isLoading true with a non-null errorMessage still shows loading.
        // Every state except content dismisses the snackbar.
        if (viewState.isLoading) {

            // loading state
            statefulView.setState(StatefulView.STATE_LOADING)

            dismissSnackbar()

        } else {

            val message = viewState.errorMessage

            if (message != null) {

                val context = requireContext()

                // Replaces the fixed error title set in onViewCreated with the resolved message
                // text.
                statefulView.setErrorTitle(ErrorMessages.getErrorMessage(message, context))
                // error state
                statefulView.setState(StatefulView.STATE_ERROR)

                dismissSnackbar()

            } else {

                val isEmpty = viewState.data.isEmpty()

                if (isEmpty) {
                    // empty state
                    statefulView.setState(StatefulView.STATE_EMPTY)

                    dismissSnackbar()

                } else {
                    // content state
                    statefulView.setState(StatefulView.STATE_NORMAL)
                }
            }
        }
    }

    private fun showSnackbar(message: ErrorMessage?) {

        // A null message leaves the current snackbar as it is.
        if (message == null) return

        // A message equal to the one on screen is skipped, so repeated emissions of the same error
        // don't stack snackbars or timers.
        if (message == lastMessage) return

        lastMessage = message

        val context = requireContext()

        val text = ErrorMessages.getErrorMessage(message, context)

        // LENGTH_INDEFINITE means the bar stays until dismissSnackbar runs; the timer below only
        // sends the Loading command, which leads to a dismiss only if a later list update renders
        // a non-content state.
        snackbar = Snackbar.make(container, text, Snackbar.LENGTH_INDEFINITE)

        snackbar?.show()

        // TimeUnit converts 5 seconds to 5000 milliseconds.
        handler.postDelayed(hideSnackbarRunnable, TimeUnit.SECONDS.toMillis(5))
    }

    private fun dismissSnackbar() {

        // Cancelling first stops a scheduled Loading command from firing after the bar it belonged
        // to is gone.
        handler.removeCallbacks(hideSnackbarRunnable)

        snackbar?.dismiss()

        // Clearing lastMessage lets the same error be shown again by a later Errors emission.
        lastMessage = null
        snackbar = null
    }
}
