/*
 * Hosts the additional-info screen and turns the fragment's menu callbacks into navigation. On
 * creation it reuses or adds an AdditionalInfoFragment under a fixed tag and attaches its own
 * Listener object to it. Each callback starts another screen or opens a link, except sign-out.
 * Sign-out clears a stored tab choice, asks the authentication repository to sync, and then
 * replaces this screen with the authenticator. The signOutStarted flag lets sign-out run at most
 * once per activity instance.
 */
package com.calvinor.android.features.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.clarins.inside.android.R
import com.calvinor.android.content.AccountPreferences
import com.calvinor.android.content.LinkOpener
import com.calvinor.android.features.authentication.AuthenticatorActivity
import com.calvinor.android.features.authentication.login.AuthenticationRepository
import com.calvinor.android.features.authentication.login.LocalLogoutUseCase
import com.calvinor.android.features.helpcenter.HelpCenterActivity
import com.calvinor.android.features.settings.SettingsActivity
import com.calvinor.android.features.user.directory.UserProfileDetailsActivity
import com.calvinor.android.usecase.SimpleTask
import javax.inject.Inject

class AdditionalInfoActivity : AdditionalInfoBaseActivity() {

    @Inject
    lateinit var ownerUseCase: AuthenticationRepository

    private var fragment: AdditionalInfoFragment? = null
    /**
     * Set on the first sign-out request and never cleared, so repeated taps while the repository
     * call is pending do not start a second logout.
     */
    private var signOutStarted: Boolean = false

    /**
     * Returns null when no owner is set, because the preferences are keyed by the owner's account
     * id.
     */
    private fun getUserPreferences(): AccountPreferences? {
        owner?.run {
            return AccountPreferences.getInstance(this@AdditionalInfoActivity, account.id)
        }
        return null
    }

    private val listener = object : AdditionalInfoFragment.Listener {
        override fun onSettingsClick() {
            this@AdditionalInfoActivity.startActivity(SettingsActivity.createIntent(this@AdditionalInfoActivity))
        }

        override fun onSignOutClick() {
            signOut()
        }

        override fun onProfileClick() {
            // Without an owner there is no account or organization id to pass on, so the tap is
            // ignored.
            val currentOwner = owner ?: return
            this@AdditionalInfoActivity.startActivity(
                UserProfileDetailsActivity.createIntent(
                    this@AdditionalInfoActivity,
                    currentOwner.account.id,
                    currentOwner.organization.id
                )
            )
        }

        override fun onHelpClick() {
            this@AdditionalInfoActivity.startActivity(HelpCenterActivity.createIntent(this@AdditionalInfoActivity))
        }

        override fun onWebVersionClick(url: String) {
            LinkOpener.openWebsite(this@AdditionalInfoActivity, url)
        }
    }

    private fun openAuthenticator() {
        startActivity(AuthenticatorActivity.createIntent(this@AdditionalInfoActivity))
        // Finishing here removes this screen from the back stack, so going back from the
        // authenticator does not return to it.
        finish()
    }

    private fun signOut() {
        if (signOutStarted) return
        signOutStarted = true
        // Writing null for the key removes the saved home tab for this account; when there is no
        // owner the safe calls skip the whole chain.
        getUserPreferences()?.edit()?.putString("prefs:homeSelectedTabTag", null)?.apply()
        // The authenticator is opened whether the call succeeds or fails
        ownerUseCase.syncInstance(object : SimpleTask.SimpleCallback<LocalLogoutUseCase.LogoutResponse> {
            override fun onSuccess(response: LocalLogoutUseCase.LogoutResponse) {
                openAuthenticator()
            }

            override fun onError(error: String) {
                openAuthenticator()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Looking up the tag first lets a fragment restored after recreation be reused instead of
        // adding a second copy on top of it.
        val fragment = supportFragmentManager.findFragmentByTag("frag:additional_info") as AdditionalInfoFragment?
            ?: AdditionalInfoFragment.create().also {
                supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, it, "frag:additional_info")
                    .commit()
            }
        this.fragment = fragment
        // The listener is a plain field and not saved state, so it is set again on every onCreate,
        // including after recreation.
        fragment?.listener = listener
    }

    companion object LAUNCHER {

        fun createIntent(context: Context) = Intent(context, AdditionalInfoActivity::class.java)
    }
}
