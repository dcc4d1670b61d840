/*
 * Lists, as one button each, the organization tokens of the LoginPickOrganization state published
 * by the activity-scoped AuthenticatorViewModel. A tap dispatches OnOrganizationTokenPicked with
 * that token and the provider type the state carries. A state equal to the last one drawn is
 * skipped, and each new one rebuilds the list from scratch.
 */
package com.calvinor.android.features.authentication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import com.clarins.inside.android.R
import com.calvinor.android.features.authentication.events.AuthenticationEvent
import com.calvinor.android.features.authentication.events.LoginState
import com.calvinor.android.tracking.TrackingScreenData
import com.calvinor.android.widget.CalviNorToolbar

/**
 * Lists the organizations that the signed-in identity belongs to (state
 * [LoginState.LoginPickOrganization]); picking one continues the sign-in with its token.
 */
class PickOrganizationFragment : AuthenticationPickerBase() {

    private lateinit var listView: LinearLayout

    private var state: LoginState.LoginPickOrganization? = null

    private val viewModel: AuthenticatorViewModel by activityViewModels()

    override val screenState: TrackingScreenData
        get() = TrackingScreenData("login_pick_organization")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_login_pick_organization, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<CalviNorToolbar>(R.id.toolbar)?.setOnNavigationClickListener(object : CalviNorToolbar.OnNavigationClickListener {
            override fun onNavigationClick(view: View) {
                requireBaseActivity().onBackPressed()
            }
        })
        listView = view.findViewById(R.id.login_pick_organization_list)
        viewModel.viewState.observe(viewLifecycleOwner) {
            if (it is LoginState.LoginPickOrganization && it != state) {
                state = it
                render(it)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the view model's current state is drawn into a recreated view instead of
        // being skipped as unchanged.
        state = null
    }

    private fun render(state: LoginState.LoginPickOrganization) {
        // Without this, buttons from an earlier state would stay above the new ones.
        listView.removeAllViews()
        state.tokens.forEach { token ->
            val button = Button(requireContext())
            // The label falls back from name to slug to id, taking the first that is not null.
            button.text = token.organizationName ?: token.organizationSlug ?: token.organizationId
            button.setOnClickListener {
                // Captures the state passed to render, so the provider type sent is the one from
                // the state that built this button.
                viewModel.dispatch(AuthenticationEvent.OnOrganizationTokenPicked(token, state.selectedProviderType))
            }
            listView.addView(button, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
    }

    companion object {
        fun newInstance(): PickOrganizationFragment = PickOrganizationFragment()
    }
}
