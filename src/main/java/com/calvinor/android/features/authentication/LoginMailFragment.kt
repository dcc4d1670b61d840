/*
 * Drives the email login screen from the activity-scoped AuthenticatorViewModel. It renders each
 * observed LoginState.LoginMail and turns taps, keyboard actions and text edits into
 * AuthenticationEvent dispatches. Any edit in either field sends both field values. Render writes
 * the state's email and password back into the fields only when they differ, so the view model's
 * state decides what the fields show. The edit state selects an email step, with a confirm button
 * and an optional help link, or a password step, with sign-in and an error dialog. Focus and
 * keyboard are set up in onStart, and keyboard and autofill are settled in onDestroyView.
 */
package com.calvinor.android.features.authentication

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.autofill.AutofillManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import com.clarins.inside.android.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import com.calvinor.android.util.theme.ThemeEngine
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.content.LinkOpener
import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.EditState
import com.calvinor.android.features.authentication.events.LoginState
import com.calvinor.android.text.SimpleTextWatcher
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.util.KeyboardUtils
import com.calvinor.android.widget.CalviNorToolbar
import com.calvinor.android.widget.setTextIfDifferentWithoutFiringTextWatcher as setTextIfDifferent
import com.calvinor.android.widget.setVisibleOrGone

class LoginMailFragment : AuthenticationDialogBase() {

    // region UI
    private lateinit var emailGroup: Group
    private lateinit var passwordGroup: Group
    private lateinit var emailView: EditText
    private lateinit var confirmButton: View
    private lateinit var findCredentialTitle: View
    private lateinit var findCredentialButton: View
    private lateinit var passwordSubtitleView: TextView
    private lateinit var passwordView: EditText
    private lateinit var passwordContainer: TextInputLayout
    private lateinit var progressBarView: View
    private lateinit var signInButton: View
    private lateinit var forgotPasswordButton: View
    //endregion

    private var state: LoginState.LoginMail? = null

    /**
     * Makes onStart focus the email field and show the keyboard once per view. onDestroyView
     * resets it, so a recreated view gets focus again.
     */
    private var focusRequested = false
    /**
     * Read by commitOrCancelAutofill when the view is destroyed: true commits the pending autofill
     * session, false cancels it.
     */
    private var autofillCommit = false

    /**
     * Last error shown in a dialog. A later render carrying an equal error opens no second dialog.
     * It is not cleared in onDestroyView, so this holds across view recreation too.
     */
    private var lastErrorData: ErrorMessage? = null

    /**
     * Scoped to the activity, so the same view model instance outlives this fragment's view.
     */
    private val viewModel: AuthenticatorViewModel by activityViewModels()

    override val screenState: TrackingScreenData
        get() = TrackingScreenData("login_mail")

    //region Fragment lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login_mail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<CalviNorToolbar>(R.id.toolbar).setOnNavigationClickListener(object :
            CalviNorToolbar.OnNavigationClickListener {
            override fun onNavigationClick(view: View) {
                this@LoginMailFragment
                    .requireBaseActivity()
                    .onBackPressed()
            }
        })

        ViewCompat.requestApplyInsets(view)

        val fragmentContainer: ViewGroup = view.findViewById(R.id.fragment_container)
        emailGroup = view.findViewById(R.id.login_mail_group)
        passwordGroup = view.findViewById(R.id.login_mail_password_group)
        emailView = view.findViewById(R.id.login_mail_email_view)
        confirmButton = view.findViewById(R.id.login_mail_confirm_btn)
        // The email step enables this button only when editState.isValid.
        confirmButton.setOnClickListener {
            viewModel.dispatch(AuthenticationEvent.SsoCloseClicked)
        }
        findCredentialTitle = view.findViewById(R.id.login_mail_find_credential_title)
        findCredentialButton = view.findViewById(R.id.login_mail_find_credential_btn)
        passwordSubtitleView = view.findViewById(R.id.login_mail_password_subtitle)
        passwordView = view.findViewById(R.id.login_mail_password_view)
        // The Done key on the password keyboard submits just like the sign-in button.
        passwordView.setOnEditorActionListener(editorActionListener)
        passwordContainer = view.findViewById(R.id.login_mail_password_container)
        progressBarView = view.findViewById(R.id.progress_bar)
        signInButton = view.findViewById(R.id.login_mail_signin_btn)
        signInButton.setOnClickListener {
            submit()
        }
        forgotPasswordButton = view.findViewById(R.id.login_mail_forgot_password_btn)

        // Observes with the view lifecycle as owner and skips rendering when the state equals the
        // last one seen. Because onDestroyView clears state, a recreated view always gets one full
        // render.
        viewModel.viewState.observe(viewLifecycleOwner) {
            // Other LoginState types are ignored and leave the stored state untouched.
            if (it is LoginState.LoginMail) {
                if (it != state) {
                    render(it)
                }
                state = it
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        state = null
        focusRequested = false
        // Hides the keyboard for whichever view in the activity holds focus, before this view goes
        // away.
        hideKeyboard()
        commitOrCancelAutofill()
    }

    override fun onStart() {
        super.onStart()

        if (!focusRequested) {
            emailView.requestFocus()
            KeyboardUtils.showKeyboard(requireContext(), emailView)
            focusRequested = true
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Watchers are attached after super has restored the saved field text. Text restored from
        // saved state therefore dispatches no EmailInputChanged.
        emailView.addTextChangedListener(textWatcher)
        passwordView.addTextChangedListener(textWatcher)
    }
    //endregion

    private val textWatcher = object : SimpleTextWatcher() {
        // Sends both fields whichever one changed. For example, typing "a" in the email field
        // while the password holds "x" dispatches EmailInputChanged("a", "x").
        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
            viewModel.dispatch(
                AuthenticationEvent.EmailInputChanged(
                    emailView.text.toString(),
                    passwordView.text.toString()
                )
            )
        }
    }

    private val editorActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?) = when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                submit()
                true
            }
            else -> false
        }
    }

    //region Utils
    private fun openUrl(url: String) {
        // Opens the url in a custom tab tinted with the theme's primary colour. requireNotNull
        // throws IllegalArgumentException if the theme has no colours or no primary colour.
        LinkOpener.openCustomTab(
            requireActivity(),
            requireNotNull(ThemeEngine.getInstance(requireContext()).colors?.primaryColor).toInt(),
            url
        )
        viewModel.dispatch(AuthenticationEvent.SsoLoginClicked)
    }

    private fun hideKeyboard() {
        requireActivity().currentFocus?.let { KeyboardUtils.hideKeyboard(requireContext(), it) }
    }

    private fun commitOrCancelAutofill() {
        // AutofillManager exists only from API 26 (O), so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val afm = ContextCompat.getSystemService(requireContext(), AutofillManager::class.java)
            if (afm != null) {
                if (autofillCommit) {
                    afm.commit()
                } else {
                    afm.cancel()
                }
            }
        }
    }

    private fun submit() {
        viewModel.dispatch(AuthenticationEvent.SsoSubmitClicked)
    }
    //endregion

    //region Rendering
    private fun render(state: LoginState.LoginMail) {
        val editState = state.state
        // The progress bar at the end of render is shown exactly when the edit state is EditIdle.
        val inProgress = editState is EditState.EditIdle

        if (editState is EditState.EditIdle) {
            // While idle, the password field and sign-in are disabled and the password toggle is
            // removed. Group visibility is left as the previous render set it.
            passwordView.isEnabled = false
            signInButton.isEnabled = false
            passwordContainer.endIconMode = TextInputLayout.END_ICON_NONE
        } else if (editState is EditState.EditEmail) {

            emailGroup.setVisibleOrGone(true)
            passwordGroup.setVisibleOrGone(false)

            confirmButton.isEnabled = editState.isValid

            // Update the text only when it differs from the state.
            if (emailView.text.toString() != state.email) {
                emailView.setTextIfDifferent(state.email, textWatcher)
            }
            // Empty when the organization, its mobile login configuration or the link is null. In
            // that case the help title and button are hidden.
            val linkDocHowToLogin =
                state.organization?.mobileLoginConfiguration?.linkDocHowToLogin.orEmpty()
            val isInLMS = linkDocHowToLogin.isNotEmpty()

            findCredentialTitle.setVisibleOrGone(isInLMS)
            findCredentialButton.setVisibleOrGone(isInLMS)

            // Reassigned on each email-step render, so a click uses this render's link. The click
            // only dispatches the event. Opening happens when a later state carries
            // firstSignInLink.
            findCredentialButton.setOnClickListener {
                viewModel.dispatch(
                    AuthenticationEvent.LoginFirstSignInClicked(
                        url = linkDocHowToLogin
                    )
                )
            }

            // openUrl also dispatches SsoLoginClicked after opening the tab.
            editState.firstSignInLink?.let { openUrl(it) }
        } else if (editState is EditState.EditPassword) {
            emailGroup.setVisibleOrGone(false)
            passwordGroup.setVisibleOrGone(true)
            passwordView.isEnabled = true

            // Shows the email entered in the email step above the password field.
            passwordSubtitleView.text = state.email
            signInButton.isEnabled = editState.isValid

            // Only update the end icon mode when the value changes.
            val inputLayoutValue = if (passwordView.text.isEmpty()) {
                TextInputLayout.END_ICON_NONE
            } else {
                TextInputLayout.END_ICON_PASSWORD_TOGGLE
            }

            if (passwordContainer.endIconMode != inputLayoutValue) {
                passwordContainer.endIconMode = inputLayoutValue
            }
            // Requested on every password-step render, so focus returns to the password field
            // after each state change.
            passwordView.requestFocus()

            if (passwordView.text.toString() != state.password) {
                passwordView.setTextIfDifferent(state.password, textWatcher)
            }
            // The forgot-password button is hidden on every password-step render.
            forgotPasswordButton.visibility = View.GONE

            // showErrorDialog skips an error equal to the last one shown.
            editState.error?.let { showErrorDialog(it) }
        }
        progressBarView.setVisibleOrGone(inProgress)
    }
    private fun showErrorDialog(error: ErrorMessage) {
        if (lastErrorData != error) {
            lastErrorData = error
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(com.clarins.inside.android.R.string.ui_authentication_calvinor_dialogErrorTitle)
                .setMessage(com.clarins.inside.android.R.string.ui_authentication_calvinor_dialogErrorMessage)
                .setCancelable(true)
                .setOnDismissListener {
                    // Runs however the dialog closes: the retry button, back, or a tap outside,
                    // since it is cancelable. Either way the view model receives ErrorHandled with
                    // this error.
                    viewModel.dispatch(AuthenticationEvent.ErrorHandled(error))
                }
                .setPositiveButton(com.clarins.inside.android.R.string.ui_authentication_calvinor_dialogErrorRetry, DismissClickListener)
                .show()
        }
    }
    //endregion

    companion object {
        /**
         * Takes no arguments. All screen content comes from the shared view model.
         */
        fun newInstance(): LoginMailFragment = LoginMailFragment()
    }
}

/**
 * Stateless singleton shared by every error dialog. Dismissing here triggers the dialog's
 * OnDismissListener, which dispatches ErrorHandled.
 */
private object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
