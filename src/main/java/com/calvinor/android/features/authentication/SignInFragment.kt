/*
 * Shows the sign-in screen and mirrors the SignIn state held by a view model shared with the host
 * activity. Views are looked up in onViewCreated, and every button only dispatches an event to the
 * view model. From onStart the fragment observes viewState, binds each changed SignIn state to the
 * views and opens an error dialog whose button reports the error as handled. The last bound state
 * is kept so that equal states are skipped, and it is dropped together with the view.
 */
package com.calvinor.android.features.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.clarins.inside.android.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.errors.ErrorMessages
import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.LoginState
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.setVisibleOrGone

class SignInFragment : AuthenticationViewBase() {

    /**
     * Scoped to the host activity, so other fragments in that activity share this instance and its
     * viewState.
     */
    private val viewModel: AuthenticatorViewModel by activityViewModels()

    private val screenTracker = TrackingScreenData("login")

    override val screenState: TrackingScreenData
        get() = screenTracker

    private lateinit var errorMessageView: TextView

    private lateinit var progressBarView: ProgressBar

    private lateinit var signInWithWorkplaceView: View
    private lateinit var signInWithWorkplaceTitleView: View

    private lateinit var signInWithGoogleView: View

    private lateinit var signInWithMicrosoftView: View

    private lateinit var signInTitleView: View
    /**
     * Last state bound to the current widgets; null means the next SignIn emission is bound even
     * if it equals an earlier one.
     */
    private var state: LoginState.SignIn? = null

    /**
     * Kept across states, so an emission carrying an error equal to the one already shown opens no
     * second dialog.
     */
    private var lastError: ErrorMessage? = null

    private fun showError(error: ErrorMessage) {
        if (lastError != error) {
            // Show a single dialog
            lastError = error
            // Not cancelable, so the dialog closes only through its button, which dispatches
            // ErrorHandled before dismissing.
            MaterialAlertDialogBuilder(requireContext())
                .setMessage(ErrorMessages.getErrorMessage(error, requireContext()))
                .setCancelable(false)
                .setPositiveButton(R.string.ui_authentication_fail_dialog_ok_button) { di, _ ->
                    viewModel.dispatch(AuthenticationEvent.ErrorHandled(error))
                    di.dismiss()
                }
                .show()
        }
    }

    /**
     * Loading disables every control, and isMicrosoftForced hides the workplace and Google
     * entries, leaving Microsoft. For example, isLoading false, isGoogleEnable false and
     * isMicrosoftForced false shows all buttons, disables only Google and shows the error text.
     */
    private fun bindState(state: LoginState.SignIn) {
        progressBarView.setVisibleOrGone(state.isLoading)

        signInTitleView.isEnabled = !state.isLoading

        signInWithWorkplaceView.isEnabled = !state.isLoading
        signInWithWorkplaceView.setVisibleOrGone(!state.isMicrosoftForced)
        signInWithWorkplaceTitleView.setVisibleOrGone(!state.isMicrosoftForced)

        signInWithGoogleView.isEnabled = !state.isLoading && state.isGoogleEnable
        signInWithGoogleView.setVisibleOrGone(!state.isMicrosoftForced)

        signInWithMicrosoftView.isEnabled = !state.isLoading

        // The error text is shown exactly when Google sign-in is not enabled.
        errorMessageView.setVisibleOrGone(!state.isGoogleEnable)

        state.error?.let {
            showError(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_signin, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A recreated view starts with unbound widgets, so the stored state must not block binding
        // the next emission.
        state = null
    }

    override fun onStart() {
        super.onStart()

        // onStart runs again each time the fragment returns to the foreground; removing first
        // leaves one observer instead of adding another per start.
        viewModel.viewState.removeObservers(this)
        viewModel.viewState.observe(this) { newState ->
            if (newState is LoginState.SignIn) {
                // An equal state is skipped, which also avoids repeating work for it; the
                // reference is still stored.
                if (state != newState) {
                    bindState(newState)
                }
                state = newState
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<CalviNorToolbar>(R.id.toolbar).setOnNavigationClickListener(object : CalviNorToolbar.OnNavigationClickListener {
            override fun onNavigationClick(view: View) {
                requireBaseActivity().onBackPressed()
            }
        })

        androidx.core.view.ViewCompat.requestApplyInsets(view)

        view.findViewById<View>(R.id.fragment_container)

        errorMessageView = view.findViewById(R.id.error_message)
        progressBarView = view.findViewById(R.id.progress_bar)

        signInTitleView = view.findViewById(R.id.sign_in_description_title)

        signInWithWorkplaceTitleView = view.findViewById(R.id.sign_in_with_company_workplace_title)
        signInWithWorkplaceView = view.findViewById(R.id.sign_in_with_company_workplace_btn)

        // The view model decides what follows each dispatched event.
        signInWithWorkplaceView.setOnClickListener {
            viewModel.dispatch(AuthenticationEvent.HelpClicked)
        }

        signInWithGoogleView = view.findViewById(R.id.sign_in_google_btn)
        signInWithGoogleView.setOnClickListener {
            viewModel.dispatch(AuthenticationEvent.CreateAccountClicked)
        }

        signInWithMicrosoftView = view.findViewById(R.id.sign_in_microsoft_btn)
        signInWithMicrosoftView.setOnClickListener {
            viewModel.dispatch(AuthenticationEvent.TermsRequested)
        }
    }

    companion object {

        /**
         * Builds the fragment with no arguments.
         */
        fun create(): SignInFragment = SignInFragment()
    }
}
