/*
 * Shows the onboarding launch screen and turns its button into an authentication event for the
 * AuthenticatorViewModel, which is scoped to the host activity and so shared with the other
 * authentication fragments there. onCreateView picks one of two layouts from a boolean resource.
 * onViewCreated sets the powered-by visibility and wires the button. onStart subscribes to the
 * view model's state, so that an error carried by an Onboarding state opens a blocking dialog
 * whose button dispatches a retry and then closes the dialog and the hosting activity.
 */
package com.calvinor.android.features.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.clarins.inside.android.R
import com.calvinor.android.common2.ErrorMessage
import com.calvinor.android.errors.ErrorMessages
import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.LoginState
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.widget.setVisibleOrGone

class LaunchFragment : AuthenticationFragmentBase() {

    override val screenState: TrackingScreenData = TrackingScreenData("onboarding")

    /**
     * Set from a boolean resource in onCreateView before any view exists, and used only to choose
     * the inflated layout.
     */
    private var illustrated = false

    private val viewModel: AuthenticatorViewModel by activityViewModels()

    private fun showErrorDialog(errorMessage: ErrorMessage) {
        // Not cancelable, so the OK button is the only way to leave the dialog, and it always ends
        // with the activity being finished.
        com.google.android.material.dialog.MaterialAlertDialogBuilder(requireContext())
                .setMessage(ErrorMessages.getErrorMessage(errorMessage, requireContext()))
                .setCancelable(false)
                .setPositiveButton(R.string.ui_home_root_dialog_ok_button) { dialog, _ ->
                    viewModel.dispatch(AuthenticationEvent.RetryClicked)
                    dialog.dismiss()
                    // If the fragment is already detached, activity is null and nothing is
                    // finished.
                    activity?.finish()
                }
                .show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        illustrated = resources.getBoolean(R.bool.launch_display_illustration)
        val rootLayout = if (illustrated) R.layout.fragment_launch else R.layout.fragment_launch_without_illustration

        // Inflate the layout for this fragment
        return inflater.inflate(rootLayout, container, false)
    }

    override fun onStart() {
        super.onStart()

        // Removing this fragment's earlier observers first means each onStart leaves exactly one
        // subscription. LiveData then redelivers the current value, so an Onboarding error still
        // held in the state opens the dialog again on every start.
        viewModel.viewState.removeObservers(this)
        viewModel.viewState.observe(this,
                object : Observer<LoginState> {
                    override fun onChanged(t: LoginState) {
                        // Other states, and Onboarding states with a null error, are ignored here.
                        if (t is LoginState.Onboarding) {
                            t.error?.let { showErrorDialog(it) }
                        }
                    }
                })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val poweredBy = view.findViewById<View>(R.id.launch_powered_by)
        val displayPoweredBy = resources.getBoolean(R.bool.launch_display_powered_by)
        poweredBy.setVisibleOrGone(displayPoweredBy)

        view
                .findViewById<View>(R.id.launch_btn)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val organizationId = resources.getString(R.string.organization_id)
                        // A blank value (empty or whitespace only) dispatches BackPressed instead
                        // of starting the organization sign-in.
                        val event = if (organizationId.isNotBlank()) {
                            AuthenticationEvent.SsoOrganizationIdReceived(organizationId)
                        } else {
                            AuthenticationEvent.BackPressed
                        }
                        viewModel.dispatch(event)
                    }
                })
    }

    companion object LaunchFragmentFactory {
        fun create(): LaunchFragment {
            return LaunchFragment()
        }
    }

}
