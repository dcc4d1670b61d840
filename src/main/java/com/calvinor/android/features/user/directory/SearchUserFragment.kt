/*
 * Runs a user search screen. Typed keywords go to SearchUserViewModel as DirectoryAction commands.
 * The view model's state and paged list come back through LiveData and drive the keywords field,
 * the result list and a stateful container around that list. Views and listeners are wired in
 * onViewCreated, the text watcher is attached in onViewStateRestored, and both are released in
 * onDestroyView. When the rendered state is Initial, the registered SearchUserListener is asked to
 * close.
 */
package com.calvinor.android.features.user.directory

import android.os.Bundle
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.widget.StatefulView
import com.clarins.inside.android.R
import com.calvinor.android.errors.ErrorMessages
import com.calvinor.android.features.user.directory.listener.DirectoryAction
import com.calvinor.android.features.user.directory.listener.SearchResultState
import com.calvinor.android.features.user.directory.listener.SearchUserState
import com.calvinor.android.features.user.directory.widget.PlainDividerItemDecoration
import com.calvinor.android.features.user.directory.widget.UserDirectoryAdapter
import com.calvinor.android.common2.ResultStatus
import com.calvinor.android.tracking.AnalyticsEvent
import com.calvinor.android.tracking.TrackingManager
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.text.SimpleTextWatcher
import com.calvinor.android.util.KeyboardUtils
import com.calvinor.android.util.theme.ThemeEngine
import com.calvinor.android.util.theme.ThemeViewBinder
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.SpacingDecoration
import com.calvinor.android.widget.SpacingItemDecoration
import com.calvinor.android.widget.StatefulNestedScrollView
import com.calvinor.android.widget.setTextIfDifferent
import com.calvinor.android.widget.setVisibleOrGone
import com.squareup.picasso.Picasso

class SearchUserFragment : UserSearchHiltFragment() {

    companion object {

        fun newInstance() = SearchUserFragment()
    }

    /**
     * Must be assigned before setUserVisible(true) runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var trackingManager: TrackingManager

    /**
     * Must be assigned before onViewCreated, where the adapter is built with it.
     */
    lateinit var picasso: Picasso

    private val viewModel: SearchUserViewModel by viewModels()
    /**
     * Last state passed to renderState. It is null until the first emission, so the first non-null
     * state always renders, and later emissions equal to it are skipped.
     */
    private var state: SearchUserState? = null

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: UserDirectoryAdapter

    /**
     * Makes onStart show the keyboard only once per view. onDestroyView resets it, so a recreated
     * view gets focus and the keyboard again.
     */
    private var focusRequested = false
    private lateinit var keywordsFieldView: EditText
    /**
     * Created in onCreate, bound to the clear button in onViewCreated and unbound in
     * onDestroyView, so it outlives each view but is never bound to two at once.
     */
    private lateinit var clearSearchDynamicThemeViewDecorator: ThemeViewBinder
    private lateinit var clearSearchView: View
    private lateinit var toolbar: CalviNorToolbar

    private lateinit var statefulView: StatefulNestedScrollView

    private var listener: SearchUserListener? = null

    /**
     * Sends the analytics event every time the fragment becomes visible, not just the first time.
     */
    override fun setUserVisible(visible: Boolean) {
        super.setUserVisible(visible)
        if (visible) {
            trackingManager.track(AnalyticsEvent.UserDirectorySearch)
        }
    }

    override val screenState: TrackingScreenData?
        get() = TrackingScreenData("search_user")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        clearSearchDynamicThemeViewDecorator =
            ThemeViewBinder(ThemeEngine.getInstance(requireContext()))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = R.layout.search_user_fragment
        return inflater.inflate(layout, container, false)
    }

    /**
     * Removes the watcher added in onViewStateRestored. hideKeyboard acts on whatever view
     * currently has focus in the activity.
     */
    override fun onDestroyView() {
        clearSearchDynamicThemeViewDecorator.unbind()
        keywordsFieldView.removeTextChangedListener(textWatcher)

        focusRequested = false
        hideKeyboard()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        if (!focusRequested) {
            showKeyboard()
            focusRequested = true
        }
        // Both observers use the fragment as their lifecycle owner, not the view's. They are
        // registered again on every onStart and removed in onStop, so the fragment keeps one
        // observer of each.
        viewModel.state.observe(
            this,
            Observer { newState ->
                if (newState != state) {
                    // The render runs before the field is updated, and renderState reads only its
                    // parameter, so the previous value is still there during rendering.
                    renderState(newState)
                    state = newState
                }
            }
        )

        viewModel.pagedListset.observe(
            this,
            Observer {
                adapter.submitList(it)
            }
        )
    }

    override fun onStop() {
        viewModel.state.removeObservers(this)
        viewModel.pagedListset.removeObservers(this)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setOnNavigationClickListener(object : CalviNorToolbar.OnNavigationClickListener {
            override fun onNavigationClick(v: View?) {
                // The toolbar's navigation button sends Clear rather than finishing anything
                // itself. Closing happens only if the resulting state is Initial.
                viewModel.handleCommand(DirectoryAction.Clear)
            }
        })

        keywordsFieldView = view.findViewById(R.id.keywords_field)
        keywordsFieldView.setOnEditorActionListener(editorActionListener)
        keywordsFieldView.setOnKeyListener(keyListener)

        clearSearchView = view.findViewById(R.id.clear_search_btn)
        clearSearchView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Sends empty keywords straight to the view model without editing the field. The
                // field text changes only when a rendered state carries keywords that differ from
                // it.
                viewModel.handleCommand(DirectoryAction.KeywordsChanged(""))
            }
        })
        clearSearchDynamicThemeViewDecorator.bindTagged(clearSearchView)

        adapter = UserDirectoryAdapter(picasso)
        adapter.userClickListener = { user -> openUserProfile(user.id, user.organizationId) }
        // The adapter's load-more callback sends Dismiss to the view model.
        adapter.loadMoreListener = {
            viewModel.handleCommand(DirectoryAction.Dismiss)
        }

        recyclerView = view.findViewById(R.id.search_result_list)

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        // Three decorations are stacked on the same list: a divider plus two spacing decorations,
        // both using spacing_large.
        recyclerView.addItemDecoration(PlainDividerItemDecoration(requireContext(), true))
        val spacing = resources.getDimensionPixelSize(R.dimen.spacing_large)
        recyclerView.addItemDecoration(SpacingDecoration(spacing))
        recyclerView.addItemDecoration(SpacingItemDecoration(spacing))

        recyclerView.adapter = adapter
        statefulView = view.findViewById(R.id.search_result_list_stateful_view)
        // The stateful view shows the recycler view in its normal state and the empty or error
        // content configured below in its other states.
        statefulView.setDataView(recyclerView)

        statefulView.setEmptyImageResource(R.drawable.ic_search_user_state_empty)
        statefulView.setEmptyTitle(R.string.ui_search_user_stateEmpty_title)
        statefulView.setEmptySubtitle(R.string.ui_search_user_stateEmpty_subtitle)
        statefulView.setErrorActionText(R.string.ui_search_user_stateError_refresh)
        statefulView.setErrorImageResource(R.drawable.ic_search_user_state_error)
        statefulView.setErrorSubtitle(R.string.ui_search_user_stateError_subtitle)
        statefulView.setErrorTitle(R.string.ui_search_user_stateError_title)
        // Only the secondary action is overridden: in the error state it sends Retry.
        statefulView.setOnActionClickListener(object : StatefulNestedScrollView.EmptyActionListener() {
            override fun onSecondaryAction(view: StatefulNestedScrollView?) {
                viewModel.handleCommand(DirectoryAction.Retry)
            }
        })
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Attached after super, so text the framework restores into the field does not reach this
        // watcher or send a command.
        keywordsFieldView.addTextChangedListener(textWatcher)
    }

    private val textWatcher: TextWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // The clear button is shown only for non-blank text. For example, "  " hides the
            // button but still sends "  " as keywords.
            clearSearchView.setVisibleOrGone(!s.isNullOrBlank())
            viewModel.handleCommand(DirectoryAction.KeywordsChanged(s.toString()))
        }
    }

    /**
     * Does nothing when no view in the activity has focus.
     */
    private fun hideKeyboard() {
        val currentActivity = requireActivity()
        val currentFocus = currentActivity.currentFocus
        currentFocus?.let {
            KeyboardUtils.hideKeyboard(requireContext(), it)
        }
    }

    private val editorActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // The IME search action calls clearSearch and returns true, which consumes the action.
            // Any other action returns false so default handling continues.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                clearSearch()
                return true
            }
            return false
        }
    }

    private val keyListener = object : View.OnKeyListener {
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
            // Only the key-down of Enter triggers clearSearch. The matching key-up falls through
            // and returns false.
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                clearSearch()
                return true
            }
            return false
        }
    }

    private fun openUserProfile(userId: String, organizationId: String) {
        // The profile opens only when the owner exists and hasUserDirectoryV2 is true. A null
        // owner or false ignores the click.
        if (requireBaseActivity().owner?.hasUserDirectoryV2 == true) {
            startActivity(UserProfileDetailsActivity.createIntent(requireContext(), userId, organizationId))
        }
    }

    private fun showKeyboard() {
        keywordsFieldView.requestFocus()

        KeyboardUtils.showKeyboard(requireContext(), keywordsFieldView)
    }

    private fun renderState(state: SearchUserState) {
        // Passes the watcher along with the state's keywords, so the field is updated from state
        // only when its text differs.
        keywordsFieldView.setTextIfDifferent(state.queryField.keywords, textWatcher)

        // Mapping as coded: Empty and Results show the normal list, Loading2 shows the loading
        // view, Loading shows the empty view, and Failed shows the error view. Initial leaves the
        // stateful view unchanged and notifies the listener. Every branch sets the adapter's
        // load-more state.
        when (state.internalState) {
            SearchResultState.Empty -> {
                adapter.setLoadMoreState(ResultStatus.ReadyStatus)
                statefulView.setState(StatefulView.STATE_NORMAL)
            }
            SearchResultState.Loading2 -> {
                adapter.setLoadMoreState(ResultStatus.ReadyStatus)
                statefulView.setState(StatefulView.STATE_LOADING)
            }
            is SearchResultState.Results -> {
                val loadMoreError = (state.internalState as SearchResultState.Results).errorLoadingMore

                // isLoadingMore is checked first, so a result that is loading more and also
                // carries errorLoadingMore yields EmptyStatus. With no loading and an error, it
                // yields ErrorStatus with the resolved message. Otherwise it yields ReadyStatus.
                val loadingMoreState = when {
                    (state.internalState as SearchResultState.Results).isLoadingMore ->
                        ResultStatus.EmptyStatus

                    loadMoreError != null ->
                        ResultStatus.ErrorStatus(ErrorMessages.getErrorMessage(loadMoreError, requireContext()))

                    else ->
                        ResultStatus.ReadyStatus
                }

                adapter.setLoadMoreState(loadingMoreState)
                statefulView.setState(StatefulView.STATE_NORMAL)
            }
            SearchResultState.Loading -> {
                adapter.setLoadMoreState(ResultStatus.ReadyStatus)
                statefulView.setState(StatefulView.STATE_EMPTY)
            }
            is SearchResultState.Failed -> {
                adapter.setLoadMoreState(ResultStatus.ReadyStatus)
                statefulView.setState(StatefulView.STATE_ERROR)
            }
            SearchResultState.Initial -> {
                adapter.setLoadMoreState(ResultStatus.ReadyStatus)
                // If no listener has been set, reaching Initial only resets the load-more state.
                listener?.onClose()
            }
        }
    }

    /**
     * Sends Refresh, then hides the keyboard using the keywords field's window, whether or not
     * that field still has focus.
     */
    private fun clearSearch() {
        viewModel.handleCommand(DirectoryAction.Refresh)
        KeyboardUtils.hideKeyboard(requireContext(), keywordsFieldView)
    }

    interface SearchUserListener {

        fun onClose()
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    fun setListener(listener: SearchUserListener) {
        this.listener = listener
    }
}
