/*
 * Shows the directory list held by the activity-scoped AppDirectoryViewModel and turns user
 * actions back into commands for it. Views are looked up and wired in onViewCreated, and the state
 * observer is attached in onStart, so the adapter and stateful view exist before the first state
 * is rendered. Only DirectoryListState values are rendered, and only when they differ from the
 * last one rendered, which is kept in state. Item clicks, retry actions and snackbar dismissals
 * each send an AppDirectoryResult to the view model, which answers through the same observed
 * state.
 */
package com.calvinor.android.features.app.directory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.widget.StatefulView
import com.clarins.inside.android.R
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.errors.ErrorMessages
import com.calvinor.android.features.app.directory.adapter.DirectoryAdapter
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult
import com.calvinor.android.features.app.directory.callback.AppDirectoryState
import com.calvinor.android.features.app.directory.callback.AppDirectoryViewState
import com.calvinor.android.features.app.directory.model.AppDirectory
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.util.theme.ThemeEngine as DynamicThemeLegacy
import com.calvinor.android.widget.StatefulNestedScrollView

class AppDirectoryListFragment : AppDirectoryViewBase() {
    /**
     * Must be assigned before setUserVisible(true) is called, since it is used there without a
     * check.
     */
    lateinit var trackingManager: TrackingManager

    /**
     * Must be assigned before onViewCreated, which passes it to the DirectoryAdapter constructor.
     */
    lateinit var languageProvider: LanguageProvider

    private lateinit var container: ViewGroup
    private lateinit var recyclerView: RecyclerView
    private lateinit var appDirectoryItemsAdapter: DirectoryAdapter
    private lateinit var statefulView: StatefulNestedScrollView
    /**
     * The last list state handed to renderState; cleared in onDestroyView so the first emission to
     * a new view is rendered even if it equals the old one.
     */
    private var state: AppDirectoryViewState.DirectoryListState? = null

    /**
     * An error equal to this one is not shown again, even after other states have been rendered in
     * between.
     */
    private var lastMessage: ErrorMessage? = null

    /**
     * Scoped to the activity, so this fragment shares its view model with
     * MainAppDirectoryFragment, whose child fragment manager hosts it.
     */
    private val viewModelDelegate =
        activityViewModels<AppDirectoryViewModel>()

    private val screenTracker = TrackingScreenData("app_directory")

    /**
     * Each distinct error shows one long snackbar anchored on the coordinator layout, and
     * dismissal for any reason sends ErrorHandledResult so the view model can drop the error from
     * its state.
     */
    private fun showSnackbar(errorMessage: ErrorMessage) {
        if (errorMessage != lastMessage) {
            lastMessage = errorMessage
            val context = requireContext()
            Snackbar.make(container, ErrorMessages.getErrorMessage(errorMessage, context), Snackbar.LENGTH_LONG)
                .addCallback(object : Snackbar.Callback() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        requireViewModel().sendCommand(
                            AppDirectoryResult.ErrorHandledResult(errorMessage)
                        )
                    }
                })
                .show()
        }
    }

    // Switches the stateful view to the display code matching the list state
    private fun renderState(state: AppDirectoryViewState.DirectoryListState) = when {
        state == AppDirectoryViewState.DirectoryListState.Empty -> statefulView.setState(StatefulView.STATE_LOADING)
        state is AppDirectoryViewState.DirectoryListState.Idle -> statefulView.setState(StatefulView.STATE_EMPTY)
        state is AppDirectoryViewState.DirectoryListState.Error -> statefulView.setState(StatefulView.STATE_ERROR)
        // Replaces the adapter items with the new directories, then shows the attached error, if
        // any, over the list.
        state is AppDirectoryViewState.DirectoryListState.Displayed -> {
            statefulView.setState(StatefulView.STATE_NORMAL)
            appDirectoryItemsAdapter.items = state.directories

            state.error?.let { showSnackbar(it) }
        }
        else -> Unit
    }

    /**
     * Sends the list analytics event every time the fragment becomes visible, not only the first
     * time.
     */
    override fun setUserVisible(isVisible: Boolean) {
        super.setUserVisible(isVisible)

        if (isVisible) {
            trackingManager.track(AnalyticsEvent.AppDirectoryList)
        }
    }

    override val screenState: TrackingScreenData
        get() = screenTracker

    private val appDirectoryListener = object : DirectoryAdapter.OnItemClickListener {
        override fun onItemClick(appDirectory: AppDirectory) {
            val result = AppDirectoryResult.ItemClicked(appDirectory)

            requireViewModel().sendCommand(result)
        }
    }

    companion object {
        fun newInstance() = AppDirectoryListFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DynamicThemeLegacy.getInstance(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_app_directory, container, false)
    }

    /**
     * Resetting state here keeps the observer in onStart from skipping a render on the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        state = null
    }

    override fun onStart() {
        super.onStart()

        // onStart runs on every start of the fragment, so earlier observers for this view owner
        // are removed first; otherwise each restart would add another one and render twice.
        requireViewModel().state.removeObservers(viewLifecycleOwner)
        requireViewModel().state.observe(
            viewLifecycleOwner,
            object : Observer<AppDirectoryState> {
                override fun onChanged(state : AppDirectoryState) {
                    val viewState = state.viewState
                    // Entry-list states are ignored here, so state keeps the last list state while
                    // another child fragment is shown.
                    if (viewState is AppDirectoryViewState.DirectoryListState) {
                        // Equality is checked with equals, so an equal but new instance does not
                        // re-render; the stored value is updated either way.
                        if (this@AppDirectoryListFragment.state != viewState) {
                            renderState(viewState)
                        }

                        this@AppDirectoryListFragment.state = viewState
                    }
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = view.context

        // Used only as the snackbar anchor.
        container = view.findViewById(R.id.fragment_coordinator_layout)


        recyclerView = view.findViewById(R.id.app_directory_list)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        statefulView =
            view.findViewById(R.id.app_directory_list_stateful_view)
        statefulView.setDataView(recyclerView)
        statefulView.setEmptyActionText(R.string.ui_app_directory_stateEmpty_refresh)
        statefulView.setEmptyTitle(R.string.ui_app_directory_stateEmpty_title)
        statefulView.setEmptySubtitle(R.string.ui_app_directory_stateEmpty_subtitle)
        statefulView.setEmptyImageResource(R.drawable.ic_app_directory_state_empty)
        statefulView.setErrorActionText(R.string.ui_app_directory_stateError_refresh)
        statefulView.setErrorTitle(R.string.ui_app_directory_stateError_title)
        statefulView.setErrorSubtitle(R.string.ui_app_directory_stateError_subtitle)
        statefulView.setErrorImageResource(R.drawable.ic_app_directory_state_error)
        // Both actions do the same thing: ask the view model to load the list again.
        statefulView.setOnActionClickListener(object :
            StatefulNestedScrollView.EmptyActionListener() {
            override fun onPrimaryAction(view: StatefulNestedScrollView) {
                requireViewModel().sendCommand(AppDirectoryResult.Retry)
            }

            override fun onSecondaryAction(view: StatefulNestedScrollView) {
                requireViewModel().sendCommand(AppDirectoryResult.Retry)
            }
        })

        // Created after languageProvider is set; the click listener is set before the adapter is
        // attached to the list.
        appDirectoryItemsAdapter = DirectoryAdapter(languageProvider)
        appDirectoryItemsAdapter.listener = appDirectoryListener
        recyclerView.adapter = appDirectoryItemsAdapter
    }

    /**
     * The delegate resolves the view model on first access, which needs the fragment to be
     * attached to its activity.
     */
    private fun requireViewModel() = viewModelDelegate.value
}
