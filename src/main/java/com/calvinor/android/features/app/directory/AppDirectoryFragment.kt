/*
 * Shows an app directory's entries as a list, driven by a view model shared across the activity,
 * and maps each loading, empty, error or displayed state onto a stateful scroll view. The state is
 * observed from onStart, and each entry-list state that differs from the last one is rendered
 * once. One-shot effects held in the displayed state, an error and a clicked link, are handled
 * here and then reported back to the view model as commands. Clicks go the other way: the adapter
 * listener sends an open-link command, the view model returns the link in state, and renderState
 * opens it.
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
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common2.LocalizedString
import com.calvinor.android.content.LinkOpener
import com.calvinor.android.errors.ErrorMessages
import com.calvinor.android.features.app.directory.adapter.EntryAdapter
import com.calvinor.android.features.app.directory.adapter.FavouriteHeaderAdapter
import com.calvinor.android.features.app.directory.callback.AppDirectoryResult
import com.calvinor.android.features.app.directory.callback.AppDirectoryState
import com.calvinor.android.features.app.directory.callback.AppDirectoryViewState
import com.calvinor.android.features.app.directory.callback.AppDirectoryViewState.AppDirectoryEntryListState
import com.calvinor.android.features.app.directory.callback.AppDirectoryMode
import com.calvinor.android.features.app.directory.model.AppDirectoryEntry
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.LanguageProvider
import com.calvinor.android.util.theme.ThemeEngine as DynamicThemeLegacy
import com.calvinor.android.widget.CompositeAdapter
import com.calvinor.android.widget.StatefulNestedScrollView
import com.squareup.picasso.Picasso
import javax.inject.Inject

class AppDirectoryFragment : AppDirectoryFragmentBase() {

    @Inject
    lateinit var languageProvider: LanguageProvider

    @Inject
    lateinit var trackingManager: TrackingManager

    @Inject
    lateinit var picasso: Picasso

    /**
     * Scoped to the activity, so the same instance and state are shared with other fragments of
     * that activity.
     */
    private val viewModel: AppDirectoryViewModel by activityViewModels()

    /**
     * Last entry-list state rendered, compared by equality so an identical state is not drawn
     * twice and its effects do not run again.
     */
    private var selectedState: AppDirectoryEntryListState? = null

    private lateinit var containerView: ViewGroup
    private lateinit var statefulView: StatefulNestedScrollView
    private lateinit var recyclerView: RecyclerView
    private lateinit var compositeAdapter: CompositeAdapter
    private lateinit var directoryEntryItemsAdapter: EntryAdapter

    /**
     * Stops the same error from raising a second snackbar while it stays in the state; it is never
     * reset here, so a later equal error is not shown.
     */
    private var lastShownError: ErrorMessage? = null

    override val screenState: TrackingScreenData? = TrackingScreenData("app_directory_entries")

    /**
     * Each time the fragment becomes visible while the current view state is an entry list, an
     * event carrying that list's directory id is tracked; any other view state sends nothing.
     */
    override fun setUserVisible(isVisible: Boolean) {
        super.setUserVisible(isVisible)
        if (isVisible) {
            viewModel.state.value?.viewState?.let {
                if (it is AppDirectoryEntryListState) {
                    trackingManager.track(AnalyticsEvent.AppDirectoryEntry(it.directoryId))
                }
            }
        }
    }

    companion object {
        fun newInstance(): AppDirectoryFragment = AppDirectoryFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DynamicThemeLegacy.getInstance(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_app_directory_entry, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cleared so that, after the view is recreated, the next observed state is rendered onto
        // the new views even if it equals the last one.
        selectedState = null
    }

    override fun onStart() {
        super.onStart()
        // The observer is bound to the fragment's lifecycle rather than the view's, so earlier
        // observers are removed first to avoid stacking one per onStart.
        viewModel.state.removeObservers(this)
        viewModel.state.observe(this, Observer {
            val state = it.viewState
            // Only entry-list states are handled; other view states leave the screen and
            // selectedState unchanged.
            if (state is AppDirectoryEntryListState) {
                // For example, when the same state is delivered again on restart it is skipped, so
                // no snackbar or link is triggered twice.
                if (selectedState != state) {
                    renderState(it.mode, state)
                }
                selectedState = state
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context

        containerView = view.findViewById(R.id.fragment_coordinator_layout)
        recyclerView = view.findViewById(R.id.app_directory_entry_list)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        statefulView = view.findViewById(R.id.app_directory_entry_stateful_view)
        statefulView.apply {
            dataView = recyclerView

            setEmptyActionText(R.string.ui_app_directoryEntry_stateEmpty_refresh)
            setEmptyTitle(R.string.ui_app_directoryEntry_stateEmpty_title)
            setEmptySubtitle(R.string.ui_app_directoryEntry_stateEmpty_subtitle)
            setEmptyImageResource(R.drawable.ic_app_directory_state_empty)

            setErrorActionText(R.string.ui_app_directoryEntry_stateError_refresh)
            setErrorTitle(R.string.ui_app_directoryEntry_stateError_title)
            setErrorSubtitle(R.string.ui_app_directoryEntry_stateError_subtitle)
            setErrorImageResource(R.drawable.ic_app_directory_state_error)

            // The primary and secondary actions of the empty and error views both ask the view
            // model to retry.
            setOnActionClickListener(object : StatefulNestedScrollView.EmptyActionListener() {
                override fun onPrimaryAction(view: StatefulNestedScrollView) {
                    viewModel.sendCommand(AppDirectoryResult.Retry)
                }

                override fun onSecondaryAction(view: StatefulNestedScrollView) {
                    viewModel.sendCommand(AppDirectoryResult.Retry)
                }
            })
        }

        val headerAdapter = FavouriteHeaderAdapter()
        directoryEntryItemsAdapter = EntryAdapter(languageProvider, picasso).apply { listener = entryClickListener }

        // The header adapter is added before the entry adapter; the entry adapter's list is
        // replaced later in renderState.
        compositeAdapter = CompositeAdapter().apply {
            addAdapter(headerAdapter)
            addAdapter(directoryEntryItemsAdapter)
        }.also { recyclerView.adapter = it }
    }

    /**
     * Idle maps to the empty view and Error to the error view. Only Displayed shows the list, and
     * only Displayed can carry an inline error or a clicked link.
     */
    private fun renderState(mode: AppDirectoryMode, state: AppDirectoryEntryListState) {
        when (val dataState = state.dataState) {
            AppDirectoryViewState.DataState.Loading -> statefulView.setState(StatefulView.STATE_LOADING)
            is AppDirectoryViewState.DataState.Idle -> statefulView.setState(StatefulView.STATE_EMPTY)
            is AppDirectoryViewState.DataState.Error -> statefulView.setState(StatefulView.STATE_ERROR)
            is AppDirectoryViewState.DataState.Displayed -> {
                statefulView.setState(StatefulView.STATE_NORMAL)
                directoryEntryItemsAdapter.appDirectoryEntries = dataState.directoryEntries

                // An error here arrives with data already shown, so it appears as a snackbar
                // instead of switching to the error view.
                dataState.error?.apply { showErrorSnackbar(this) }
                dataState.clickedLink?.apply { openLink(this) }
            }
        }
    }

    /**
     * Dismissing the snackbar in any way sends ErrorHandledResult, so the view model can remove
     * the error from its state.
     */
    private fun showErrorSnackbar(error: ErrorMessage) {
        if (lastShownError != error) {
            lastShownError = error
            val snackbar =
                Snackbar.make(containerView, ErrorMessages.getErrorMessage(error, requireContext()), Snackbar.LENGTH_LONG)
            snackbar.addCallback(object : Snackbar.Callback() {
                override fun onDismissed(snackbar: Snackbar?, event: Int) {
                    viewModel.sendCommand(AppDirectoryResult.ErrorHandledResult(error))
                }
            })
            snackbar.show()
        }
    }

    /**
     * If the link cannot be resolved for the current language, nothing is opened. ClearClickedLink
     * is still sent either way, so the same link is not opened again on the next render.
     */
    private fun openLink(linkUrl: LocalizedString) {
        linkUrl.resolve(languageProvider)?.also {
            LinkOpener.openLinkInBrowser(requireActivity(), it)
        }
        viewModel.sendCommand(AppDirectoryResult.ClearClickedLink)
    }

    /**
     * Created when the fragment is constructed, so it already exists when onViewCreated hands it
     * to the entry adapter.
     */
    private val entryClickListener: EntryAdapter.OnEntryClickListener =
        object : EntryAdapter.OnEntryClickListener {
            override fun onEntryClick(directoryEntry: AppDirectoryEntry) {
                viewModel.sendCommand(AppDirectoryResult.OpenLink(directoryEntry.link))
            }
        }
}
