/*
 * Shows a list of languages taken from the view model shared with the activity and lets the user
 * pick a content language. A Load action is dispatched when the fragment is created. Picking a row
 * dispatches SelectContentLanguage, pulling to refresh dispatches Retry, and the toolbar
 * navigation dispatches Dismiss. Each state emission drives the refresh spinner and the adapter
 * rows, and shows an error Snackbar. When that Snackbar is dismissed, ErrorHandled is reported
 * back, and lastMessage stops the same error from being shown again on later emissions.
 */
package com.calvinor.android.features.preferredlang

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.clarins.inside.android.R
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.common3.SimpleLoadingState
import com.calvinor.android.errors.ErrorMessages
import com.calvinor.android.features.preferredlang.store2.PreferredLanguageAction
import com.calvinor.android.features.preferredlang.adapters.PickContentAdapter
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.widget.CalviNorToolbar

class PreferredLanguagePickFragment : HiltFragmentBase() {

    companion object {
        fun create() = PreferredLanguagePickFragment()
    }

    /**
     * Scoped to the activity, so this fragment and the settings fragment observe and dispatch to
     * one instance.
     */
    private val viewModel: PreferredLanguageViewModel by activityViewModels()

    private lateinit var container: View
    private lateinit var toolbar: CalviNorToolbar
    private lateinit var swipeToRefresh: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView

    /**
     * The observer runs on every emission, so this remembers the last error shown to avoid
     * stacking Snackbars for an unchanged ErrorState.
     */
    private var lastMessage: ErrorMessage? = null

    /**
     * Built with the fragment instance rather than the view, so it survives view recreation and
     * keeps its rows until the next setItems.
     */
    private val adapter = PickContentAdapter().apply {
        onItemSelectedListener = {
            viewModel.dispatch(PreferredLanguageAction.SelectContentLanguage(it))
        }
    }

    override val screenState = TrackingScreenData("preferred_lang_pick")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Dispatched in onCreate rather than onViewCreated, so returning from the back stack with
        // a new view does not reload.
        viewModel.dispatch(PreferredLanguageAction.Load)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_preferred_language_pick, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Kept only as the anchor view for the Snackbar in showMessage.
        container = view.findViewById(R.id.fragment_coordinator_layout)

        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setTitle(R.string.ui_preferred_language_title_content)
        toolbar.setOnNavigationClickListener {
            viewModel.dispatch(PreferredLanguageAction.Dismiss)
        }

        swipeToRefresh = view.findViewById(R.id.preferred_lang_pick_refresh)
        swipeToRefresh.setOnRefreshListener {
            viewModel.dispatch(PreferredLanguageAction.Retry)
        }

        recyclerView = view.findViewById(R.id.preferred_lang_pick_list)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        recyclerView.adapter = adapter

        // Bound to viewLifecycleOwner so the callback stops when the view is destroyed and never
        // touches stale lateinit views.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            val loadingState = state.state.refreshOwnerState
            if (loadingState is SimpleLoadingState.ErrorState) {
                showMessage(loadingState.errorMessage)
            }
            // The spinner is on only for Loading, so an ErrorState also stops it.
            swipeToRefresh.isRefreshing = loadingState == SimpleLoadingState.Loading

            // The current contentLang is passed along, or null when no preferred language is set,
            // so the adapter can mark the selection.
            adapter.setItems(state.availableLanguages, state.preferredLanguage?.contentLang)
        }
    }

    private fun showMessage(message: ErrorMessage) {
        // Compared with equals, so an ErrorState carrying message A emitted twice shows one
        // Snackbar, and a different message B shows a new one.
        if (lastMessage != message) {
            lastMessage = message
            val context = requireContext()
            val bar = Snackbar.make(container, ErrorMessages.getErrorMessage(message, context), Snackbar.LENGTH_LONG)
                .apply {
                    addCallback(object : Snackbar.Callback() {
                        override fun onDismissed(snackbar: Snackbar?, event: Int) {
                            // Fires on any dismissal, such as a timeout, a swipe or being
                            // replaced, and reports the captured message rather than lastMessage.
                            viewModel.dispatch(PreferredLanguageAction.ErrorHandled(message))
                        }
                    })
                }
            bar.show()
        }
    }
}
