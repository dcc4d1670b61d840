/*
 * Hosts the social-network sign-in flow. It resolves the network from the launching intent, hands
 * it to the view model with the owner's organization id, and attaches the sign-in fragment once.
 * It observes the view model's outcome and turns each final outcome into an activity result before
 * finishing. Back presses are sent to the view model as Idle, so cancelling goes through the same
 * observer.
 */
package com.calvinor.android.features.socialadvocacy.signin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.calvinor.android.features.socialadvocacy.dashboard.SocialNetworkData
import com.calvinor.android.features.socialadvocacy.signin.model.AuthorizationStep
import com.calvinor.android.features.socialadvocacy.signin.model.AuthorizeOutcome
import com.calvinor.android.tracking.ScreenViewEvent
import com.calvinor.android.tracking.SignInSuccessEvent
import com.clarins.inside.android.R

class SocialNetworkSignInActivity : HiltSignInActivity() {

    private val viewModel: SocialNetworkSignInViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val socialNetworkId =
            requireNotNull(intent.getStringExtra("com.clarins.inside.android.extra.socialNetworkId"))
        // Throws NoSuchElementException when the id matches no SocialNetworkData key, and the extra
        // itself must be non-null.
        val socialNetwork = SocialNetworkData.values().first { it.key == socialNetworkId }

        // dispatch state
        viewModel.state.observe(this) {
            // LiveData delivers only while this activity is at least started, and it replays the
            // latest outcome to a new observer after recreation.
            renderState(it)
        }

        // This is sent on every onCreate, but the view model ignores Init once it holds any state,
        // so recreation does not restart the sign-in.
        viewModel.handleCommand(AuthorizationStep.Init(requireOwner().organization.id, socialNetwork))

        val fragment =
            supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as SocialAdvocacySignInFragment?
        if (fragment == null) {
            val newFragment = SocialAdvocacySignInFragment()
            supportFragmentManager.beginTransaction().apply {
                add(android.R.id.content, newFragment, FRAGMENT_TAG)
                commit()
            }
        }
        trackingManager?.track(ScreenViewEvent)
    }

    /**
     * Only Completed, Cancelled and Error end the activity; Pending and Authorize fall to the else
     * branch and leave it open.
     */
    private fun renderState(state: AuthorizeOutcome) {
        when (state) {
            AuthorizeOutcome.Completed -> {
                setResult(Activity.RESULT_OK)
                trackingManager?.track(SignInSuccessEvent)
                finish()
            }
            AuthorizeOutcome.Cancelled -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            is AuthorizeOutcome.Error -> {
                val intent = Intent()
                intent.putExtra("com.clarins.inside.android.extra.errorMessage", state.message)
                // result code reporting a sign-in error
                setResult(190419, intent)
                finish()
            }
            else -> Unit
        }
    }

    override fun canHandleBack(): Boolean {
        // Idle makes the view model emit Cancelled, which renderState answers with RESULT_CANCELED
        // and finish.
        viewModel.handleCommand(AuthorizationStep.Idle)
        return true
    }

    override fun onBackPressedCommand(): Boolean {
        // Sends the same Idle command as canHandleBack and differs only in the returned flag.
        viewModel.handleCommand(AuthorizationStep.Idle)
        return false
    }

    override fun canRefresh(): Boolean = false

    companion object {
        /**
         * Fragment tag
         */
        const val FRAGMENT_TAG = "frag:fragment_sign_in"

        /**
         * @param socialNetworkId - String ID of the social network for which we are trying to call the sign in
         */
        fun createIntent(context: Context, socialNetworkId: String?): Intent {
            return Intent(context, SocialNetworkSignInActivity::class.java).apply {
                putExtra("com.clarins.inside.android.extra.socialNetworkId", socialNetworkId)
            }
        }
    }
}
