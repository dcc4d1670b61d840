/*
 * Runs the e-mail step of sign-in as a thin view over the activity-scoped AuthenticatorViewModel.
 * Each edit of the address is dispatched as LoginSsoMailInputChanged, and confirm dispatches
 * SsoMailSubmitted. Each LoginSsoMail state that differs from the last one drawn goes through
 * render. The fragment keeps only that last state and the last error shown, so a repeated state or
 * error is not drawn twice. An error shows in a snackbar whose dismissal tells the view model it
 * was handled.
 */
package com.calvinor.android.features.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.activityViewModels
import com.clarins.inside.android.R
import com.google.android.material.snackbar.Snackbar
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.errors.ErrorMessages
import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.EditResult
import com.calvinor.android.features.authentication.events.LoginState
import com.calvinor.android.text.SimpleTextWatcher
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.setTextIfDifferentWithoutFiringTextWatcher
import com.calvinor.android.widget.setVisibleOrGone

/**
 * Finds the organization of the user from an e-mail address (state [LoginState.LoginSsoMail]): the
 * address is sent on confirm and the providers found lead to the provider picker.
 */
class EmailLoginFragment : AuthenticationPreferenceBase() {

    private lateinit var emailView: EditText
    private lateinit var confirmButton: View
    private lateinit var progressBarView: View

    /**
     * Compared by equality in the observer, so an equal state published again is skipped.
     */
    private var state: LoginState.LoginSsoMail? = null
    /**
     * Kept when the view is destroyed, so an error already shown is not shown again while the
     * fragment lives.
     */
    private var lastError: ErrorMessage? = null

    /**
     * Shared with the activity, so the other sign-in steps see the same state and events.
     */
    private val viewModel: AuthenticatorViewModel by activityViewModels()

    override val screenState: TrackingScreenData
        get() = TrackingScreenData("login_sso_mail")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_login_sso_mail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<CalviNorToolbar>(R.id.toolbar)?.setOnNavigationClickListener(object : CalviNorToolbar.OnNavigationClickListener {
            override fun onNavigationClick(view: View) {
                requireBaseActivity().onBackPressed()
            }
        })
        emailView = view.findViewById(R.id.login_sso_mail_email_view)
        emailView.addTextChangedListener(textWatcher)
        confirmButton = view.findViewById(R.id.login_sso_mail_confirm_btn)
        confirmButton.setOnClickListener { viewModel.dispatch(AuthenticationEvent.SsoMailSubmitted) }
        progressBarView = view.findViewById(R.id.progress_bar)
        viewModel.viewState.observe(viewLifecycleOwner) {
            if (it is LoginState.LoginSsoMail && it != state) {
                state = it
                render(it)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the state the view model still holds is drawn onto a recreated view;
        // otherwise the equality check would skip it and the new view would stay empty.
        state = null
    }

    private val textWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            viewModel.dispatch(AuthenticationEvent.LoginSsoMailInputChanged(s.toString()))
        }
    }

    private fun render(state: LoginState.LoginSsoMail) {
        // Given textWatcher so that writing the state's address does not dispatch
        // LoginSsoMailInputChanged back to the view model and loop.
        emailView.setTextIfDifferentWithoutFiringTextWatcher(state.email, textWatcher)
        val result = state.state
        // EditSuccess is the request in flight: the form is locked until its answer.
        val sending = result == EditResult.EditSuccess
        progressBarView.setVisibleOrGone(sending)
        emailView.isEnabled = !sending
        // Enabled only for an EditFailure whose isValid is true; for example, EditFailure with
        // isValid true and no error enables it, while EditSuccess, the request in flight, disables
        // it.
        confirmButton.isEnabled = result is EditResult.EditFailure && result.isValid
        if (result is EditResult.EditFailure) {
            result.error?.let { showError(it) }
        }
    }

    private fun showError(error: ErrorMessage) {
        // A state drawn again with the same error would otherwise stack a second snackbar.
        if (error == lastError) return
        lastError = error
        Snackbar.make(requireView(), ErrorMessages.getErrorMessage(error, requireContext()), Snackbar.LENGTH_LONG)
            .addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    // Sent only once the snackbar is gone, so the view model drops the error after
                    // the user has seen it.
                    viewModel.dispatch(AuthenticationEvent.ErrorHandled(error))
                }
            })
            .show()
    }

    companion object {
        fun newInstance(): EmailLoginFragment = EmailLoginFragment()
    }
}
