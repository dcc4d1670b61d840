/*
 * Screen where the user types an organization slug and confirms it, driven by the activity-scoped
 * AuthenticatorViewModel. Each text change is dispatched to the view model, and the fragment
 * re-renders from the LoginSsoWorkplace states it observes. Callbacks are paired with the
 * lifecycle: the text watcher is attached in onResume and removed in onPause, and the state
 * observer is attached in onStart and removed in onStop. The last rendered state is cached so
 * identical emissions are skipped, and the cache is cleared on stop and on view destruction. When
 * no attempts remain, a 20-second timer later dispatches OrganizationSelectionCleared. Each
 * distinct error is shown once in a Snackbar and acknowledged when the Snackbar is dismissed.
 */
package com.calvinor.android.features.authentication

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.clarins.inside.android.R
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.errors.ErrorMessages
import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.LoginState
import com.calvinor.android.text.SimpleTextWatcher
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.KeyboardUtils
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.setVisibleOrGone
import com.calvinor.android.widget.setVisibleOrInvisible
import java.util.concurrent.TimeUnit

/**
 * Fragment allowing the user to enter the slug of the organization he wants to log in to.
 */
class WorkplaceSsoFragment : AuthenticationWorkerBase() {

    override val screenState: TrackingScreenData
        get() = screenName

    /**
     * Inflates the layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_login_sso_workplace, container, false)

    override fun onDestroyView() {
        super.onDestroyView()

        state = null
        // Resetting the flag makes a newly created view take focus and open the keyboard again on
        // its first onStart.
        focusRequested = false

        // Runs after the view is torn down and only hides the keyboard if the activity still has a
        // focused view.
        hideKeyboard()
    }

    override fun onPause() {
        // Removed before pausing so that text set while not resumed, including by renderState, is
        // not dispatched back as input.
        workplaceView.removeTextChangedListener(textWatcher)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        workplaceView.addTextChangedListener(textWatcher)
    }

    override fun onStart() {
        super.onStart()

        // Focus and keyboard are requested once per view, not on every return to the foreground.
        if (!focusRequested) {
            workplaceView.requestFocus()
            KeyboardUtils.showKeyboard(requireContext(), workplaceView)

            focusRequested = true
        }

        // The observer is bound to the fragment's own lifecycle, while the view model belongs to
        // the activity.
        viewModel.viewState.observe(this, stateObserver)
    }

    override fun onStop() {
        viewModel.viewState.removeObserver(stateObserver)
        // Forgetting the rendered state makes the first emission after a restart render in full.
        state = null
        // Cancelling here means a lockout that is still pending is dropped if the fragment stops.
        // After a restart the state is null and pendingTimeout is null, so a full render posts a
        // fresh 20-second timer.
        pendingTimeout?.let {
            handler.removeCallbacks(it)
        }
        pendingTimeout = null
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<CalviNorToolbar>(R.id.toolbar).setOnNavigationClickListener(object : CalviNorToolbar.OnNavigationClickListener {
            override fun onNavigationClick(v: View?) {
                requireBaseActivity().onBackPressed()
            }
        })

        ViewCompat.requestApplyInsets(view)

        container = view.findViewById(R.id.fragment_container)
        progressBarView = view.findViewById(R.id.progress_bar)

        workplaceView = view.findViewById(R.id.login_sso_workplace_slug_view)
        workplaceView.setOnEditorActionListener(editorActionListener)

        warningView = view.findViewById(R.id.login_sso_workplace_warning_view)

        confirmButton = view.findViewById(R.id.login_sso_workplace_confirm_btn)
        confirmButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Uses the same event as the keyboard done action, but is only reachable while
                // renderState keeps the button enabled.
                viewModel.dispatch(AuthenticationEvent.ProvidersRequested)
            }
        })

        ssoFindWithMailButton = view.findViewById(R.id.login_sso_workplace_findWithEmail_btn)
        ssoFindWithMailButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                viewModel.dispatch(AuthenticationEvent.ReloadClicked)
            }
        })
    }

    private fun renderState(state: LoginState.LoginSsoWorkplace) {
        val isLoading = state.isLoading
        val isNotFound = state.isNotFound
        val remainingAttemptBeforeBlocking = state.remainingAttemptsBeforeBlocking
        // A count of zero or below counts as locked out; for example, 0 remaining gives true and 1
        // gives false.
        val isTooManyAttempts = remainingAttemptBeforeBlocking <= 0
        val isValid = state.isValid

        // Too many attempts wins over not found for the warning text. When neither holds, the old
        // text stays but is hidden below.
        when {
            isTooManyAttempts -> {
                // Repeated renders during a lockout reuse the timer already posted instead of
                // stacking more.
                if (pendingTimeout == null) {
                    val pendingTimeout = object : Runnable {
                        override fun run() {
                            viewModel.dispatch(AuthenticationEvent.OrganizationSelectionCleared)
                            // Clearing the reference lets a later lockout post a new timer.
                            this@WorkplaceSsoFragment.pendingTimeout = null
                        }
                    }
                    this.pendingTimeout = pendingTimeout
                    handler.postDelayed(pendingTimeout, TimeUnit.SECONDS.toMillis(20))
                }

                warningView.text = getString(R.string.ui_authentication_findOrganization_tooManyAttemptsWarning)
            }
            isNotFound -> {
                warningView.text = getString(R.string.ui_authentication_findOrganization_organizationNotFound)
            }
        }

        // Invisible rather than gone, so the warning's space stays reserved in the layout.
        warningView.setVisibleOrInvisible(isNotFound || isTooManyAttempts)

        progressBarView.setVisibleOrGone(isLoading)
        workplaceView.isEnabled = !isLoading

        // For example, not loading, valid and 1 remaining enables the button; with 0 remaining it
        // stays disabled even if the slug is valid.
        val canConfirm = !isLoading && isValid && !isTooManyAttempts
        confirmButton.isEnabled = canConfirm

        ssoFindWithMailButton.isEnabled = !isLoading

        /*
         * Update the workplace input field ONLY if its content differs from the state
         */
        if (workplaceView.text.toString() != state.workplace) {
            // While resumed, setText fires the text watcher and dispatches the same value again,
            // so skipping equal text avoids that extra round trip.
            workplaceView.setText(state.workplace)
        }

        // A state still carrying an error that was already shown is filtered out inside showError.
        if (null != state.error) { showError(state.error) }
    }

    private val screenName = TrackingScreenData("login_sso_workplace")
    private lateinit var container: ViewGroup
    private lateinit var progressBarView: View
    private lateinit var workplaceView: EditText

    /**
     * Initializes and retrieves the [AuthenticatorViewModel] attached to the activity that hosts this fragment.
     */
    private val viewModel: AuthenticatorViewModel by viewModels<AuthenticatorViewModel>(
        ownerProducer = this::requireActivity,
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )
    private lateinit var warningView: TextView
    private lateinit var confirmButton: View
    private lateinit var ssoFindWithMailButton: View

    /**
     * Keeps track of the latest rendered state.
     */
    private var state: LoginState.LoginSsoWorkplace? = null

    private val stateObserver = Observer<Any?> { state ->
        if (state is LoginState.LoginSsoWorkplace) {
            when {
                // Equal states are not re-rendered. Because the cache is cleared in onStop, the
                // first emission after onStart always renders.
                state != this.state -> renderState(state)
            }

            // Only LoginSsoWorkplace states update the cache; other state types are ignored
            // entirely.
            this.state = state
        }
    }

    /**
     * Flag indicating whether the focus has been explicitly requested on the slug input field. It is requested only on
     * the first [onStart] call.
     */
    private var focusRequested = false

    private val editorActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // The IME action is consumed only when a rendered state exists and confirming is
            // allowed. Otherwise it returns false so the default handling runs.
            if (actionId == EditorInfo.IME_ACTION_DONE
                && state?.let { !it.isLoading && it.isValid && it.remainingAttemptsBeforeBlocking > 0 } == true
            ) {
                // The checks match canConfirm in renderState, but they are read from the cached
                // state rather than from the button.
                viewModel.dispatch(AuthenticationEvent.ProvidersRequested)
                return true
            }
            return false
        }
    }

    private val textWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Sends the field's full current text rather than the changed range.
            viewModel.dispatch(AuthenticationEvent.LoginSsoWorkplaceInputChanged(workplaceView.text.toString()))
        }
    }

    /**
     * Bound to the main looper, so the lockout timeout dispatches on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Non-null exactly while a lockout timer is posted and has not run or been cancelled.
     */
    private var pendingTimeout: Runnable? = null
    /**
     * Never reset here, so an error equal to the last one shown is not displayed again.
     */
    private var lastErrorShown: ErrorMessage? = null

    /**
     * Renders a Snackbar containing the human readable error message and notifies the [viewModel] that the error
     * has been handled once the Snackbar is dismissed.
     * @param errorMessage The error.
     */
    private fun showError(errorMessage: ErrorMessage) {
        // Prevents a second Snackbar when the view model re-emits a state that still holds the
        // same error before ErrorHandled clears it.
        if (lastErrorShown == errorMessage) {
            return
        }
        lastErrorShown = errorMessage

        val errorHumanReadable = ErrorMessages.getErrorMessage(errorMessage, requireContext())
        val snackbar = Snackbar.make(container, errorHumanReadable, Snackbar.LENGTH_LONG)
        snackbar.addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                // Any dismissal, whether by timeout, swipe or replacement, acknowledges the error.
                viewModel.dispatch(AuthenticationEvent.ErrorHandled(errorMessage))
            }
        })
        snackbar.show()
    }

    private fun hideKeyboard() {
        // Without a focused view there is nothing to hide the keyboard from, so it returns early.
        val currentFocus = requireActivity().currentFocus ?: return
        KeyboardUtils.hideKeyboard(requireContext(), currentFocus)
    }

    companion object {

        /**
         * Creates a new instance of this fragment.
         */
        fun create() = WorkplaceSsoFragment()
    }
}
